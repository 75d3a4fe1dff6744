package com.elrorix.forms

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.elrorix.forms.stubs.signin.GoogleSignInStandIn
import com.elrorix.forms.utils.AppConstants
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Google accounts and Google Forms on the servers' stand-in, through the Apps Script client as the app builds it. */
object TestGoogleForms {
    /** Points the Apps Script calls and the sign-in stand-in's tokens at the stand-in. */
    fun pointAppAtIt() {
        TestServer.pointAppAtIt()
        AppConstants.APP_SCRIPT_ROOT_URL = TestServer.server.url() + "script/"
        GoogleSignInStandIn.setTokenSource { TestServer.server.googleToken(it) }
    }

    /** Adds a Google account to the device (the sign-in stand-in's account). */
    fun addGoogleAccount(context: Context, email: String = TestAccounts.newEmail("g")): String {
        shadowOf(AccountManager.get(context)).addAccount(Account(email, "com.google"))
        return email
    }

    /** The account the FormsApp screens use, saved as their account chooser saves it. */
    fun chooseAccount(context: Context, email: String) {
        context.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE).edit()
            .putString(AppConstants.ACCOUNT_KEY, email).commit()
    }

    /** One Apps Script function as `email`, as the app calls it: the result text. */
    fun run(context: Context, email: String, function: String, parameters: List<Any>): String {
        val credential = GoogleAccountCredential.usingOAuth2(context, AppConstants.SCOPES.toList())
        credential.selectedAccountName = email
        val script = Script.Builder(NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
            .setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL).setApplicationName("test").build()
        val request = ExecutionRequest().setFunction(function).setParameters(parameters)
        val operation = script.scripts().run(AppConstants.currentAPIId, request).execute()
        check(operation.error == null) { "$function: ${operation.error}" }
        return operation.response["result"].toString()
    }

    /** createFormUpdated2 as `email`: the result {publishURL, editURL, formId, formData:{formItems}}. */
    fun createForm(context: Context, email: String, title: String, itemsJson: String = "[]"): JSONObject =
        JSONObject(run(context, email, "createFormUpdated2", listOf(title, "about $title", itemsJson, false, false, "", false, false, false)))

    /** The account's forms as the home lists them (getFormsFromServer). */
    fun forms(context: Context, email: String): JSONArray = JSONArray(run(context, email, "getFormsFromServer", listOf(50)))

    /** A respondent's submission to the form's page on the stand-in: fields item_{itemId}. */
    fun respond(formId: String, fields: Map<String, Any>) {
        val connection = URL(TestServer.server.url() + "gforms/d/$formId/formResponse").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        connection.outputStream.use { it.write(JSONObject(fields).toString().toByteArray()) }
        check(connection.responseCode == 200) { "formResponse answered ${connection.responseCode}" }
        connection.disconnect()
    }
}
