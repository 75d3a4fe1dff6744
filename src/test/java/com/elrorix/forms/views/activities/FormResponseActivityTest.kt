package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestGoogleForms
import com.elrorix.forms.TestServer
import com.elrorix.forms.services.AppScriptConnectionService
import com.elrorix.forms.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** One Google Form's responses screen, fetched through AppScriptConnectionService from the stand-in; a refused fetch. */
@RunWith(RobolectricTestRunner::class)
class FormResponseActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestGoogleForms.pointAppAtIt()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the screen as the home does and runs the fetch service that its table starts. */
    private fun open(form: org.json.JSONObject, title: String): FormResponseActivity {
        val intent = Intent(app, FormResponseActivity::class.java)
            .putExtra("FORM_URL", form.getString("editURL"))
            .putExtra(AppConstants.INTENT_FORM_ID, form.getString("formId"))
            .putExtra("FORM_TITLE", title)
            .putExtra("FORM_RESPONSE_COUNT", 0)
        val screen = Robolectric.buildActivity(FormResponseActivity::class.java, intent).setup().get()
        val fetch = shadowOf(app).nextStartedService
        assertEquals(AppScriptConnectionService::class.java.name, fetch.component!!.className)
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, fetch).create().handleIntent()
        return screen
    }

    @Test
    fun theFormsSubmittedResponsesAreShown() {
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        val form = TestGoogleForms.createForm(app, email, "Picnic", """[{"itemTitle":"Dish","itemType":0}]""")
        val itemId = form.getJSONObject("formData").getJSONArray("formItems").getJSONObject(0).get("itemId")
        TestGoogleForms.respond(form.getString("formId"), mapOf("item_$itemId" to "Salad"))
        TestGoogleForms.respond(form.getString("formId"), mapOf("item_$itemId" to "Pie"))

        val screen = open(form, "Picnic")

        val table = screen.findViewById<RecyclerView>(R.id.listView_form_responses)
        waitFor("the responses table") { table.adapter?.itemCount == 2 }
        // The table's rows, laid out at a phone's size (the host window leaves the list no height).
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        table.layout(0, 0, 1080, 1920)
        assertTrue(texts(table).toString(), texts(table).containsAll(listOf("Dish", "Salad", "Pie")))
        assertEquals("2 " + screen.getString(R.string.responses),
            screen.findViewById<TextView>(R.id.txt_form_total_response_count).text.toString())
    }

    @Test
    fun aFetchTheScriptRefusesIsReportedAndClosesTheScreen() {
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        val gone = org.json.JSONObject().put("editURL", TestServer.server.url() + "gforms/d/gone/edit").put("formId", "gone")

        val screen = open(gone, "Gone")

        waitFor("the failure alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.cannot_connect_server), shadowOf(alert).message.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
