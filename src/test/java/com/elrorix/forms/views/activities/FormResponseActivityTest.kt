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
import android.widget.ListView
import com.github.mikephil.charting.charts.HorizontalBarChart
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import java.io.File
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

    /**
     * Walks the view tree depth first, so the texts come out in child order; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the screen as the home does and runs the fetch service that its table starts. */
    private fun open(form: org.json.JSONObject, title: String): FormResponseActivity {
        // FORM_RESPONSE_COUNT is passed as 0, and the real answers come only from the fetch.
        val intent = Intent(app, FormResponseActivity::class.java)
            .putExtra("FORM_URL", form.getString("editURL"))
            .putExtra(AppConstants.INTENT_FORM_ID, form.getString("formId"))
            .putExtra("FORM_TITLE", title)
            .putExtra("FORM_RESPONSE_COUNT", 0)
        val screen = Robolectric.buildActivity(FormResponseActivity::class.java, intent).setup().get()
        // The first service the screen starts must be the fetch; its class name is checked before
        // the service is run.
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
        // The adapter is filled once the fetch result reaches the screen, so the test polls until
        // there is one row per response.
        waitFor("the responses table") { table.adapter?.itemCount == 2 }
        // The table's rows, laid out at a phone's size (the host window leaves the list no height).
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        table.layout(0, 0, 1080, 1920)
        // The header Dish and both answers must appear; if not, the failure message lists every
        // text found.
        assertTrue(texts(table).toString(), texts(table).containsAll(listOf("Dish", "Salad", "Pie")))
        // The total label is the response count, a space and the responses string: here "2 "
        // followed by that string.
        assertEquals("2 " + screen.getString(R.string.responses),
            screen.findViewById<TextView>(R.id.txt_form_total_response_count).text.toString())
    }

    @Test
    fun aFetchTheScriptRefusesIsReportedAndClosesTheScreen() {
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        val gone = org.json.JSONObject().put("editURL", TestServer.server.url() + "gforms/d/gone/edit").put("formId", "gone")

        val screen = open(gone, "Gone")

        // The refusal shows the cannot-connect alert. Pressing its positive button and idling the
        // main looper lets the screen finish.
        waitFor("the failure alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.cannot_connect_server), shadowOf(alert).message.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    /**
     * Same phone-sized measure and layout as the first test; view holders and row texts can only
     * be read after it.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** A form of the chosen account with one question (of `type`) and these answers, newest last. */
    private lateinit var email: String

    /**
     * Each call adds and chooses a new account and keeps it in email, which the first-visit test
     * returns through the chooser's result. The two options are sent for every type.
     */
    private fun formAnswered(type: Int, vararg answers: String): org.json.JSONObject {
        email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        val form = TestGoogleForms.createForm(app, email, "Picnic",
            """[{"itemTitle":"Dish","itemType":$type,"itemOption1":["Salad","Pie"]}]""")
        val itemId = form.getJSONObject("formData").getJSONArray("formItems").getJSONObject(0).get("itemId")
        answers.forEach { TestGoogleForms.respond(form.getString("formId"), mapOf("item_$itemId" to it)) }
        return form
    }

    /**
     * Each row view is asked from the adapter directly, with no recycled view, so every row counts
     * even when the list has not been laid out.
     */
    private fun listTexts(list: ListView) = (0 until list.adapter.count).flatMap { texts(list.adapter.getView(it, null, list)) }

    @Test
    fun aResponseOpensOnItsOwnStepsToTheNextAndCanBeDeleted() {
        val form = formAnswered(0, "Salad", "Pie")
        val screen = open(form, "Picnic")
        val table = screen.findViewById<RecyclerView>(R.id.listView_form_responses)
        waitFor("the responses table") { table.adapter?.itemCount == 2 }
        layOut(table)
        // Tapping the first row opens a dialog whose open button starts the single-response
        // screen.
        table.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ind_response_open).performClick()

        val opened = shadowOf(screen).nextStartedActivity
        val view = Robolectric.buildActivity(FormResponseViewActivity::class.java, opened).setup().get()
        val answers = view.findViewById<ListView>(R.id.listView_form_response_view)
        val first = listTexts(answers)
        view.findViewById<View>(R.id.button_response_view_next).performClick()
        // From each page's texts, the first answer found is kept. The first page shows Pie, the
        // newer of the two answers, and next moves on to Salad.
        assertEquals(listOf("Pie", "Salad"), listOf(first, listTexts(answers)).map { t -> t.first { it == "Pie" || it == "Salad" } })
        // After next, the counter reads "2 / 2": the second of two responses.
        assertEquals("2 / 2", view.findViewById<TextView>(R.id.txt_response_count).text.toString())

        view.findViewById<View>(R.id.button_response_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the deletion") { view.isFinishing }
        // The view finishes with result code 802; the test then hands that code to the table's
        // screen, as the finished activity's result.
        assertEquals(802, shadowOf(view).resultCode)
        // The table loads the responses again: the one left on the server.
        shadowOf(screen).receiveResult(opened, 802, null)
        // Other services may have been started as well. The sequence skips them until the next
        // fetch service, and first throws if there is none left.
        val reload = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AppScriptConnectionService::class.java.name }
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, reload).create().handleIntent()
        waitFor("the table reloaded") { table.adapter?.itemCount == 1 }
        layOut(table)
        // The deleted response was the one on screen after next, Salad, so only Pie should remain.
        assertTrue(texts(table).contains("Pie") && !texts(table).contains("Salad"))
    }

    @Test
    fun aFirstVisitAsksForTheAccountAndThenShowsTheResponses() {
        val form = formAnswered(0, "Salad")
        // With no saved account key, the screen asks for an account instead of fetching.
        app.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, android.content.Context.MODE_PRIVATE).edit()
            .remove(AppConstants.ACCOUNT_KEY).commit() // no account chosen yet
        val intent = Intent(app, FormResponseActivity::class.java)
            .putExtra("FORM_URL", form.getString("editURL"))
            .putExtra(AppConstants.INTENT_FORM_ID, form.getString("formId"))
            .putExtra("FORM_TITLE", "Picnic")
            .putExtra("FORM_RESPONSE_COUNT", 0)
        val screen = Robolectric.buildActivity(FormResponseActivity::class.java, intent).setup().get()

        // The chooser is the activity the screen started for a result; its reply carries the email
        // that formAnswered added.
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertTrue("the account chooser", chooser != null)
        shadowOf(screen).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, email))
        val fetch = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AppScriptConnectionService::class.java.name }
        Robolectric.buildIntentService(AppScriptConnectionService::class.java, fetch).create().handleIntent()
        val table = screen.findViewById<RecyclerView>(R.id.listView_form_responses)
        waitFor("the responses table") { table.adapter?.itemCount == 1 }
    }

    @Test
    fun theSummaryCountsAChoiceQuestionsAnswersInCharts() {
        // The answers Salad, Pie and Pie on a type 2 question give counts of 2 for Pie and 1 for
        // Salad out of 3, which is 66.7% and 33.3% to one decimal place.
        val form = formAnswered(2, "Salad", "Pie", "Pie")
        val screen = open(form, "Picnic")
        screen.findViewById<View>(R.id.button_response_summary).performClick()

        val bars = screen.findViewById<HorizontalBarChart>(R.id.layout_summary_barChart)
        waitFor("the summary's chart") { bars.data != null }
        // There is one bar entry for each of the two options, Salad and Pie.
        assertEquals(2, bars.data.entryCount)
        val results = texts(screen.findViewById(R.id.layout_summary_results))
        assertTrue(results.toString(), results.containsAll(listOf("Pie", "2", "66.7%", "Salad", "1", "33.3%")))
    }

    @Test
    fun exportIsForBuyersOnly() {
        // Without a purchase, the CSV button shows the purchase-required alert, and that alert's
        // message is what the test checks.
        val screen = open(formAnswered(0, "Salad"), "Picnic")
        screen.findViewById<View>(R.id.button_response_export).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_export_csv).performClick()
        assertEquals(screen.getString(R.string.formsapp_export_purchase_required),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun exportWritesEveryResponseAsCSVAndOpensIt() {
        val screen = open(formAnswered(0, "Salad", "Pie"), "Picnic")
        // The purchase flag is set after the screen is open but before export is asked for.
        app.setAppPurchased(true) // paid, set by the test alone
        screen.findViewById<View>(R.id.button_response_export).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_export_csv).performClick()

        // The export finishes later, so the test waits for the ACTION_VIEW start that opens the
        // file.
        waitFor("the exported file opened") { shadowOf(screen).peekNextStartedActivity()?.action == android.content.Intent.ACTION_VIEW }
        // The file is named after the title passed to open and sits under FormsApp in the app's
        // external files directory.
        val csv = File(screen.getExternalFilesDir(null), "FormsApp/Picnic.csv").readLines()
        // Cells are quoted, and the header line ends with the question title.
        assertTrue(csv[0], csv[0].endsWith("\"Dish\""))
        // The last cell of each data line is the answer; Pie, the newer answer, comes first, as it
        // does on the single-response screen.
        assertEquals(listOf("\"Pie\"", "\"Salad\""), csv.drop(1).map { it.substringAfterLast(",") })
    }
}
