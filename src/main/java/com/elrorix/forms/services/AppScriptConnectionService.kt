/*
 * Runs one Apps Script function for each incoming intent and broadcasts the outcome.
 * onHandleIntent builds a Script client from the application's Google credential, which is wrapped
 * to stretch the read timeout. It calls getDataFromScriptApi with the intent's METHOD_NAME and the
 * application's stored parameters, then puts RESPONSE, IS_SUCCESS and EXCEPTION_CODE on a reply
 * intent that reuses the request's action. A script-side error sets isServerExceptionCatched and
 * serverErrorCode before it is thrown as an IOException, so the client code written in the catch
 * is later replaced by the server code.
 */
package com.elrorix.forms.services

import android.app.IntentService
import android.content.Intent
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import com.google.api.services.script.model.Operation
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.utils.AppConstants
import java.io.IOException

class AppScriptConnectionService : IntentService("AppScriptConnectionService") {

    /**
     * Set by getDataFromScriptApi when the operation carries an error, then read and cleared in
     * onHandleIntent after the call, so it must be reset before the next intent is handled.
     */
    private var isServerExceptionCatched = false
    /**
     * Error code of the last failed script operation; only read while isServerExceptionCatched is
     * true.
     */
    private var serverErrorCode: Int = 0

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val applicationContext = application as FormsApplication
            val transport = NetHttpTransport()
            val jsonFactory = JacksonFactory.getDefaultInstance()
            // If getGoogleAccountCredential returns null, the builder gets a null initializer, but
            // the guard below then skips the call.
            val scriptService = Script.Builder(transport, jsonFactory,
                    applicationContext.getGoogleAccountCredential()?.setHttpTimeout())
                    .setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL)
                    .setApplicationName(getString(R.string.app_name))
                    .build()
            val methodName = intent.getStringExtra("METHOD_NAME")
            // Built even when nothing runs, so a missing method name, empty parameters or a
            // missing credential still yields a broadcast, one without any IS_SUCCESS extra.
            val responseIntent = Intent()

            if (intent.action != null) {
                // Echoing the request's action lets the receiver that asked for this call match
                // the reply.
                responseIntent.action = intent.action
            }

            if (methodName != null && methodName.isNotEmpty() && applicationContext.getAppScriptConnectionParameter() != null && applicationContext.getAppScriptConnectionParameter()!!.isNotEmpty()
                    && applicationContext.getGoogleAccountCredential() != null) {
                try {
                    responseIntent.putExtra("RESPONSE", scriptService.getDataFromScriptApi(methodName, applicationContext.getAppScriptConnectionParameter()!!))
                    responseIntent.putExtra("IS_SUCCESS", true)
                } catch (e: IOException) {
                    responseIntent.putExtra("EXCEPTION_CODE", getClientExceptionCode(e))
                    responseIntent.putExtra("IS_SUCCESS", false)
                }

            }

            // Runs after the catch so the server code overwrites the client one: a script error
            // reaches the catch as a plain IOException (code 100) and ends here as 100 or 103.
            if (isServerExceptionCatched) {
                responseIntent.putExtra("IS_SUCCESS", false)
                responseIntent.putExtra("EXCEPTION_CODE", getServerException())
                isServerExceptionCatched = false
            }

            sendBroadcast(responseIntent)
        }
    }

    /**
     * Maps the stored script error code: 3 gives 103, any other value gives 100.
     */
    private fun getServerException(): Int {
        return if (serverErrorCode == 3)
            103
        else
            100
    }

    /**
     * A Play Services availability problem gives 101, an auth error that needs user action gives
     * 102, and anything else, or null, gives 100.
     */
    private fun getClientExceptionCode(lastError: Exception?): Int {
        var errorCode = 100
        if (lastError != null) {
            if (lastError is GooglePlayServicesAvailabilityIOException) {
                errorCode = 101
            } else if (lastError is UserRecoverableAuthIOException) {
                errorCode = 102
            }
        }
        return errorCode
    }

    /** Wraps the initializer and sets a long read timeout for the Apps Script call  */
    private fun HttpRequestInitializer.setHttpTimeout(): HttpRequestInitializer {
        return HttpRequestInitializer { httpRequest ->
            this.initialize(httpRequest)
            // 380000 × 10 = 3,800,000 ms, about 63 minutes, ten times the value the notification
            // worker uses.
            val readTimeoutMillis = 380000 * 10
            httpRequest.readTimeout = readTimeoutMillis
        }
    }

    /**
     * Google ApiAppScript API call on this Script service
     *
     * @param methodName      the method name
     * @param callParameters  the method parameters
     * @return data fetched from the script api
     */
    @Throws(IOException::class)
    private fun Script.getDataFromScriptApi(methodName: String, callParameters: List<Any>): String {
        val request = ExecutionRequest()
                .setFunction(methodName)
                .setParameters(callParameters)
        // Synchronous network call that blocks the service's worker thread until the script
        // returns or the read timeout fires.
        val op = this.scripts().run(AppConstants.currentAPIId, request).execute()
        // Records the error state before throwing, because the catch in onHandleIntent cannot tell
        // a script error from a transport one.
        if (op.error != null) {
            isServerExceptionCatched = true
            serverErrorCode = op.error.code.toInt()
            throw IOException(getScriptError(op))
        }
        if (op.response != null && op.response.get("result") != null) {
            return op.response.get("result").toString()
        }
        // A run with no error and no result returns an empty string, which the caller still
        // reports as a success.
        return ""
    }


    /**
     * Expects error.details to hold at least one entry, a map with errorMessage and an optional
     * scriptStackTraceElements list.
     */
    private fun getScriptError(op: Operation): String? {
        if (op.error == null) {
            return null
        }
        val detail = op.error.details[0] as Map<String, Any>
        val stacktrace = detail["scriptStackTraceElements"] as List<Map<String, Any>>?

        val sb = StringBuilder()
        sb.append("\nScript error message: ")
        sb.append(detail["errorMessage"])

        if (stacktrace != null) {
            sb.append("\nScript error stacktrace:")
            // Each frame becomes its own indented line of the form "function:lineNumber", e.g.
            // "doGet:12".
            for (ste in stacktrace) {
                sb.append("\n  ")
                sb.append(ste["function"])
                sb.append(":")
                sb.append(ste["lineNumber"])
            }
        }
        sb.append("\n")
        return sb.toString()
    }
}
