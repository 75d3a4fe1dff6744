/*
 * Robolectric tests of NewResponseAnalyzeActivity: `open` signs in, creates a "Lunch order" form
 * (with an optional question), posts one response per answer, sets the current form id, starts the
 * screen as the form's owner and waits until the response count matches. Each test then searches,
 * filters, selects and deletes, opens chart dialogs, browses one response, exports a CSV, or makes
 * the server unreachable, and checks the screen or the server's response count. `open` stores the
 * form id and the activity controller in fields, so tests can query the server and `leave` can
 * tear the screen down after each test.
 */
package com.torrafen.views.activities

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.modules.ChoicesItem
import com.torrafen.modules.QuestionsItem
import com.torrafen.refactor.views.responses.TestResponses
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.views.OlderApp
import com.torrafen.views.dialogs.BarChartDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Kotlin generation's responses of a form: loaded from the form server into Room, then searched, summed up, browsed, deleted, exported. */
@RunWith(RobolectricTestRunner::class)
class NewResponseAnalyzeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * Set by each `open` call and read afterwards to ask the server for the form's response count.
     */
    private lateinit var formId: String

    /**
     * Null until `open` or a test builds the screen; `leave` tears down whatever it holds.
     */
    private var controller: ActivityController<NewResponseAnalyzeActivity>? = null

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    /** The user leaves the screen: it stops observing the database and the servers that later tests use. */
    @After
    fun leave() {
        // The safe calls make this a no-op when no screen was built; each lifecycle step returns
        // the controller for the next one.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theFormsResponsesAreCounted() {
        // `open` already waits until the count shows two, so reaching the end is the check.
        open("Soup", "Salad")
    }

    @Test
    fun searchKeepsTheMatchingResponses() {
        val root = open("Soup", "Salad").window.decorView
        // Both rows are seen first, so a missing "Soup" later comes from the search and not from a
        // slow load.
        TestAccounts.waitFor("both listed") { OlderApp.shownTexts(root).containsAll(listOf("Soup", "Salad")) }
        root.findViewById<View>(R.id.btn_search).performClick()
        // The lowercase query is expected to match "Salad".
        root.findViewById<TextView>(R.id.edt_toolbar_search).text = "sal"
        TestAccounts.waitFor("only the match") { OlderApp.shownTexts(root).let { "Salad" in it && "Soup" !in it } }
    }

    @Test
    fun aQuestionFilterKeepsTheMatchingResponses() {
        val root = open("Soup", "Salad").window.decorView
        TestAccounts.waitFor("both listed") { OlderApp.shownTexts(root).containsAll(listOf("Soup", "Salad")) }
        root.findViewById<View>(R.id.btn_answer_filter).performClick()
        val filter = ShadowDialog.getLatestDialog()
        OlderApp.shownTexts(filter.window!!.decorView) // the question and operation spinners pick their first items ("contains")
        filter.findViewById<TextView>(R.id.user_entered_text).text = "sal"
        // The condition is added to the dialog's list first; `apply` then filters the responses by
        // it.
        filter.findViewById<View>(R.id.add_filter).performClick()
        filter.findViewById<View>(R.id.apply).performClick()
        TestAccounts.waitFor("only the match") { OlderApp.shownTexts(root).let { "Salad" in it && "Soup" !in it } }
    }

    @Test
    fun selectedResponsesAreDeletedOnTheServer() {
        val root = open("Soup", "Salad").window.decorView
        val list = root.findViewById<RecyclerView>(R.id.listView_summary_responses)
        // A child count of two means both responses are bound as rows.
        TestAccounts.waitFor("both listed") { OlderApp.shownTexts(root); list.childCount == 2 }
        // The long press on the first row starts selection, and the plain click on the second row
        // adds it.
        list.getChildAt(0).findViewById<View>(R.id.response_holder).performLongClick()
        OlderApp.shownTexts(root)
        list.getChildAt(1).performClick()
        root.findViewById<View>(R.id.img_toolbar_long_press_delete_forms).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // A count of zero on the server shows that both selected responses were deleted.
        TestAccounts.waitFor("no responses left on the server") { OlderApp.getForm(app, formId).responseCount == 0 }
    }

    @Test
    fun aChoiceQuestionIsSummedUpWithAChart() {
        // The answers posted for this question are the choice ids, not the labels.
        val question = QuestionsItem(id = "q1", type = "MULTIPLE_CHOICE", title = "Main course", choices = listOf(ChoicesItem("c1", "Fish"), ChoicesItem("c2", "Pasta")))
        // Three responses: "Fish" is chosen once and "Pasta" twice.
        val screen = open("c1", "c2", "c2", question = question)
        screen.navView.selectedItemId = R.id.navigation_questions
        TestAccounts.waitFor("the question's summary") {
            // The summary numbers the question's title, here "1. ", and the chart icon must exist
            // before it can be tapped.
            OlderApp.shownTexts(screen.window.decorView).containsAll(listOf("1. Main course", "Pasta")) && screen.findViewById<View>(R.id.ic_bar_chart) != null
        }
        screen.findViewById<View>(R.id.ic_bar_chart).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is BarChartDialog)
    }

    @Test
    fun oneResponseIsBrowsedAndDeleted() {
        val root = open("Soup", "Salad").window.decorView
        TestAccounts.waitFor("both listed") { OlderApp.shownTexts(root).containsAll(listOf("Soup", "Salad")) }
        TestResponses.rowOf(TestResponses.withText(root, "Soup")!!).performClick()
        TestAccounts.waitFor("the response on its own") { OlderApp.shownTexts(root).contains("Soup") && root.findViewById<View>(R.id.button_response_delete) != null }
        // The order of responses in the single view is not fixed, so the test steps to the next
        // one and then to the previous one, each only while "Salad" is not shown.
        listOf(R.id.button_response_view_next, R.id.button_response_view_previous).forEach { if ("Salad" !in OlderApp.shownTexts(root)) root.findViewById<View>(it).performClick() }
        assertTrue("Salad" in OlderApp.shownTexts(root))
        root.findViewById<View>(R.id.button_response_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // Deleting from the single view removes one of the two responses.
        TestAccounts.waitFor("one response left on the server") { OlderApp.getForm(app, formId).responseCount == 1 }
    }

    @Test
    fun responsesAreExportedToDownloads() {
        val screen = open("Soup", "Salad")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Selecting the export item opens a bottom-sheet dialog whose CSV button starts the
        // export.
        screen.navView.selectedItemId = R.id.export_response
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bottom_sheet_export_csv).performClick()
        // The app's own external Downloads folder; `!!` fails when external storage is
        // unavailable.
        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // Waits for any CSV file that holds one of the answers.
        TestAccounts.waitFor("the csv in Downloads") { downloads.listFiles()!!.any { it.name.endsWith(".csv") && "Salad" in it.readText() } }
    }

    @Test
    fun exportStartsWithoutTheLegacyStoragePermission() {
        val screen = open("Soup", "Salad")
        screen.navView.selectedItemId = R.id.export_response // the app's own Downloads folder needs no permission
        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_bottom_sheet_export_csv))
    }

    @Test
    fun thePieChartCanBeSharedAgain() {
        val question = QuestionsItem(id = "q1", type = "MULTIPLE_CHOICE", title = "Main course", choices = listOf(ChoicesItem("c1", "Fish"), ChoicesItem("c2", "Pasta")))
        val screen = open("c1", "c2", question = question)
        screen.navView.selectedItemId = R.id.navigation_questions
        TestAccounts.waitFor("the question's summary") {
            OlderApp.shownTexts(screen.window.decorView).contains("1. Main course") && screen.findViewById<View>(R.id.ic_pie_chart) != null
        }
        screen.findViewById<View>(R.id.ic_pie_chart).performClick()
        val share = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_share_summary_piechart)
        share.performClick()
        // Moves the clock forward 300 ms so the work delayed after the share tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The share button is expected to be visible again after that delay, so it can be tapped a
        // second time.
        assertEquals(View.VISIBLE, share.visibility)
    }

    @Test
    fun aNotificationShowsItsOwnFormNotTheOneOpenedBefore() {
        // Another answered form, "Breakfast order", is made the current one before this screen
        // opens.
        val root = open("Soup", "Salad", openedBefore = "Breakfast order").window.decorView
        TestAccounts.waitFor("both listed") { OlderApp.shownTexts(root).containsAll(listOf("Soup", "Salad")) }
        // "Toast" is only the other form's answer, so its absence shows the screen lists the form
        // named in the intent.
        assertTrue("Toast" !in OlderApp.shownTexts(root))
    }

    @Test
    fun backClosesTheScreenWhoseResponsesCouldNotLoad() {
        OlderApp.signIn(app)
        // The intent carries only the form id, without a title or owner flag.
        val intent = Intent(app, NewResponseAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", OlderApp.createForm(app, "Lunch order"))
        val url = AppConstants.SURVEY_HEART_URL
        AppConstants.SURVEY_HEART_URL = "http://127.0.0.1:1/" // the form server can no longer be reached
        // `finally` restores the URL once setup returns, even if setup throws, so later tests
        // reach the server again.
        val screen = try { Robolectric.buildActivity(NewResponseAnalyzeActivity::class.java, intent).setup().also { controller = it }.get() }
            finally { AppConstants.SURVEY_HEART_URL = url }
        // The progress bar turning GONE marks the load as ended.
        TestAccounts.waitFor("the load given up") { screen.findViewById<View>(R.id.linear_progress_individual_response_launch).visibility == View.GONE }
        // Back is expected to close the screen even when a tab other than the first is selected.
        screen.navView.selectedItemId = R.id.navigation_questions
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    /** The responses screen as the form control opens it for the form's owner, once it counts the answers given;
     *  or, with [openedBefore], as a new-response notification opens it while another answered form of the owner is still the current one. */
    private fun open(vararg answers: String, question: QuestionsItem? = null, openedBefore: String? = null): NewResponseAnalyzeActivity {
        OlderApp.signIn(app)
        // The other form's id, answered with "Toast"; null when `openedBefore` is not given.
        val before = openedBefore?.let { OlderApp.createForm(app, it).also { id -> OlderApp.respond("form/$id", "Toast") } }
        formId = if (question == null) OlderApp.createForm(app, "Lunch order") else OlderApp.createForm(app, "Lunch order", question)
        // Each answer is a separate response, typed as the question's type or as SHORT_TEXT when
        // no question is given.
        answers.forEach { OlderApp.respond("form/$formId", it, question?.type ?: "SHORT_TEXT") }

        UserRepository.setCurrentFormID(app, before ?: formId) // as NewFormControlActivity does before opening it; the launch screen leaves it as it was
        RuntimeEnvironment.setQualifiers("+h2000dp") // room for the list below the flat toolbars
        val intent = Intent(app, NewResponseAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", formId)
            .putExtra("FORM_TITLE", "Lunch order").putExtra("INTENT_IS_OWNER", true)
        // The controller is kept so `leave` can tear the screen down after the test.
        val screen = Robolectric.buildActivity(NewResponseAnalyzeActivity::class.java, intent).setup().also { controller = it }.get()
        TestAccounts.waitFor("the responses counted") {
            OlderApp.shownTexts(screen.window.decorView)
            // The count view may not exist yet, hence the safe calls; for two answers the expected
            // text is "2".
            screen.findViewById<TextView>(R.id.response_count_icon)?.text?.toString() == answers.size.toString()
        }
        return screen
    }
}
