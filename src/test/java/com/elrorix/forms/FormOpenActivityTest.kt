/*
 * Drives FormOpenActivity against TestGoogleForms. openWithResponses picks an account, creates a
 * one-question form and posts one response per map. It then opens the screen with the form's URL,
 * id, title and count as extras. It runs the AppScriptConnectionService that the screen started by
 * hand and waits until the ListView holds every response. The tests check the count text, and that
 * tapping a row starts ResponseViewActivity with that row's title as RESPONSE_EMAIL.
 */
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

    /** Opens the screen on a one-question form with one response per entry of [responses], once they are listed. */
    private fun openWithResponses(vararg responses: Map<String, Any>): Pair<FormOpenActivity, ListView> {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS") // the user allows the contacts permission
        val form = TestGoogleForms.createForm(app, email, "Picnic", """[{"itemTitle":"Dish","itemType":0}]""")
        responses.forEach { TestGoogleForms.respond(form.getString("formId"), it) }
        val intent = Intent(app, FormOpenActivity::class.java).putExtra("FORM_URL", form.getString("editURL"))
            .putExtra("FORM_ID", form.getString("formId")).putExtra("FORM_TITLE", "Picnic").putExtra("FORM_RESPONSE_COUNT", responses.size)

        val screen = Robolectric.buildActivity(FormOpenActivity::class.java, intent).setup().get()
        // Robolectric only records started services. This drains the queue until the script
        // service appears (first throws if none does), and handleIntent then runs its fetch
        // synchronously.
        val fetch = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AppScriptConnectionService::class.java.name }
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, fetch).create().handleIntent()

        val list = screen.findViewById<ListView>(R.id.listView_form_responses)
        // The adapter count reaches responses.size only once the fetched responses are in the
        // list.
        waitFor("the responses listed") { list.adapter?.count == responses.size }
        return screen to list
    }

    @Test
    fun theFormsResponsesAreListed() {
        val (screen, _) = openWithResponses(emptyMap(), emptyMap())
        // Two empty responses must show the count "2".
        assertEquals("2", screen.findViewById<android.widget.TextView>(R.id.txt_form_response_count).text.toString())
    }

    @Test
    fun aTappedResponseOpensWithItsOwnEmail() {
        val (screen, list) = openWithResponses(mapOf("email" to "ann@example.com"), mapOf("email" to "bob@example.com"))

        // getView builds the row the adapter shows at position 0, so the expected email is read
        // from the same row that is clicked.
        val row = list.adapter.getView(0, null, list)
        list.performItemClick(row, 0, 0)

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ResponseViewActivity::class.java.name, opened.component!!.className)
        assertEquals(row.findViewById<android.widget.TextView>(R.id.txt_response_title).text.toString(),
            opened.getStringExtra("RESPONSE_EMAIL"))
    }
}
