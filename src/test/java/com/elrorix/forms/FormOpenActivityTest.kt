package com.elrorix.forms

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.util.AppScriptConnectionService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The oldest FormsApp responses screen (FormOpenActivity): the form's responses through bufferFormResponses. */
@RunWith(RobolectricTestRunner::class)
class FormOpenActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun theFormsResponsesAreListed() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS") // the user allows the contacts permission
        val form = TestGoogleForms.createForm(app, email, "Picnic", """[{"itemTitle":"Dish","itemType":0}]""")
        repeat(2) { TestGoogleForms.respond(form.getString("formId"), emptyMap()) }
        val intent = Intent(app, FormOpenActivity::class.java).putExtra("FORM_URL", form.getString("editURL"))
            .putExtra("FORM_ID", form.getString("formId")).putExtra("FORM_TITLE", "Picnic").putExtra("FORM_RESPONSE_COUNT", 2)

        val screen = Robolectric.buildActivity(FormOpenActivity::class.java, intent).setup().get()
        val fetch = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AppScriptConnectionService::class.java.name }
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, fetch).create().handleIntent()

        val list = screen.findViewById<ListView>(R.id.listView_form_responses)
        waitFor("the responses listed") { list.adapter?.count == 2 }
        assertEquals("2", screen.findViewById<android.widget.TextView>(R.id.txt_form_response_count).text.toString())
    }

    @Test
    fun aTappedResponseOpensWithItsOwnEmail() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS")
        val form = TestGoogleForms.createForm(app, email, "Picnic", """[{"itemTitle":"Dish","itemType":0}]""")
        TestGoogleForms.respond(form.getString("formId"), mapOf("email" to "ann@example.com"))
        TestGoogleForms.respond(form.getString("formId"), mapOf("email" to "bob@example.com"))
        val intent = Intent(app, FormOpenActivity::class.java).putExtra("FORM_URL", form.getString("editURL"))
            .putExtra("FORM_ID", form.getString("formId")).putExtra("FORM_TITLE", "Picnic").putExtra("FORM_RESPONSE_COUNT", 2)
        val screen = Robolectric.buildActivity(FormOpenActivity::class.java, intent).setup().get()
        val fetch = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AppScriptConnectionService::class.java.name }
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, fetch).create().handleIntent()
        val list = screen.findViewById<ListView>(R.id.listView_form_responses)
        waitFor("the responses listed") { list.adapter?.count == 2 }

        val row = list.adapter.getView(0, null, list)
        list.performItemClick(row, 0, 0)

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ResponseViewActivity::class.java.name, opened.component!!.className)
        assertEquals(row.findViewById<android.widget.TextView>(R.id.txt_response_title).text.toString(),
            opened.getStringExtra("RESPONSE_EMAIL"))
    }
}
