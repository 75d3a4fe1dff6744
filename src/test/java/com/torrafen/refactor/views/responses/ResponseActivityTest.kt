/*
 * Runs ResponseActivity on a form built by TestResponses, which submits Ann, Bob and Cid after any
 * guests: two of them choose Red and one chooses Blue. Each test opens the activity, reads the
 * primary fragment of the navigation host through current, and uses texts, withText and rowOf to
 * find views by their shown text. The bottom navigation switches between overview, list and
 * export, and waitFor polls until the fragment, the list or the server reaches the expected state.
 * Exports are captured from Robolectric's content resolver or fetched again with OkHttp.
 */
package com.torrafen.refactor.views.responses

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.github.mikephil.charting.charts.PieChart
import com.torrafen.R
import com.torrafen.refactor.models.apiResponse.GetResponseBody
import com.torrafen.refactor.views.responses.TestResponses.current
import com.torrafen.refactor.views.responses.TestResponses.find
import com.torrafen.refactor.views.responses.TestResponses.rowOf
import com.torrafen.refactor.views.responses.TestResponses.texts
import com.torrafen.refactor.views.responses.TestResponses.withText
import com.torrafen.refactor.views.responses.fragments.IndividualResponse
import com.torrafen.refactor.views.responses.fragments.QuestionWiseResponses
import com.torrafen.refactor.views.responses.fragments.ResponsesList
import com.torrafen.refactor.views.webviews.PdfWebView
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** ResponseActivity on a form with responses: overview, question-wise view, list, export, delete all. */
@RunWith(RobolectricTestRunner::class)
class ResponseActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Asks for page 0 with up to 50 responses and reads responseCount, the total the server
     * reports.
     */
    private fun serverCount(formId: String) =
        runBlocking { TestAccounts.formApi(app).getResponsesByPage(GetResponseBody(formId, 0, 50)).body()!!.responseCount }

    private fun openList(activity: ResponseActivity): View {
        // Selecting the menu item navigates to the list fragment, and waitFor holds until it is
        // the primary one.
        activity.binding.bottomNavigationView.selectedItemId = R.id.responses_list
        waitFor("the list") { current(activity) is ResponsesList }
        return current(activity).requireView()
    }

    @Test
    fun overviewShowsCountAndAnalyticsStopsAcceptingAndSharesTheSummaryLink() {
        val survey = TestResponses.formWithResponses(app)
        val activity = TestResponses.open(app, survey.form.id)
        val overview = current(activity).requireView()
        // "Blue" appears once the analytics cards are bound, so it marks the overview as loaded.
        waitFor("the analytics cards") { texts(overview).contains("Blue") }
        val shown = texts(overview)
        // Expects 3 responses, Red chosen by 2, Blue by 1, and both question titles; the full list
        // is the failure message.
        assertTrue(shown.toString(), shown.containsAll(listOf("3", "1. Favourite colour", "Red", "2", "1", "2. Name")))

        overview.findViewById<View>(R.id.form_status_response_screen_parent).performClick()
        // The status view opens a popup window, and its item button is expected to stop accepting
        // responses on the server.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.item_Button).performClick()
        waitFor("the form closed on the server") { runBlocking { TestAccounts.formApi(app).getSpecificForm(survey.form.id).body()!!.setting?.isActive == false } }

        overview.findViewById<View>(R.id.btn_share_summary).performClick()
        // The share intent is read from the application's shadow.
        val shared = shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.endsWith("/form/summary/${survey.form.id}"))
    }

    @Test
    fun questionWiseResponsesChartTheChoicesAndListEachAnswer() {
        val survey = TestResponses.formWithResponses(app)
        val activity = TestResponses.open(app, survey.form.id)
        val overview = current(activity).requireView()
        waitFor("the analytics cards") { withText(overview, "1. Favourite colour") != null }
        // The row that holds the title is clicked, not the title text itself, to open the
        // question-wise screen.
        rowOf(withText(overview, "1. Favourite colour")!!).performClick()
        waitFor("the question-wise screen") { current(activity) is QuestionWiseResponses }
        val screen = current(activity).requireView()
        // At least two "Red" entries means that both Red answers are listed.
        waitFor("the answers") { texts(screen).count { it == "Red" } >= 2 }
        screen.findViewById<View>(R.id.imageViewPieTop).performClick()
        // The chart's values add up to 3: two Red plus one Blue.
        assertEquals(3f, find(screen, PieChart::class.java)!!.data.yValueSum)

        // Spinner position 1 picks the second question, Name, whose answers are the three names.
        screen.findViewById<Spinner>(R.id.spinner_survey_heart_individual_question).setSelection(1)
        waitFor("the names") { texts(screen).containsAll(listOf("Ann", "Bob", "Cid")) }
    }

    @Test
    fun theListLoadsTheNextPageOnScrollAndOpensAResponse() {
        // Fifty guests plus Ann, Bob and Cid make 53 responses, so the first page of 50 leaves 3
        // for the second page.
        val survey = TestResponses.formWithResponses(app, guests = 50)
        val activity = TestResponses.open(app, survey.form.id)
        val list = openList(activity).findViewById<RecyclerView>(R.id.listView_form_responses)
        // The cast to ListAdapter gives access to currentList, the rows submitted so far.
        val adapter = list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>
        waitFor("the first page") { adapter.currentList.size == 50 }
        // Scrolls near the end of the first page, then by 10,000 px further, to reach the bottom
        // and load the next page.
        list.scrollToPosition(40)
        shadowOf(activity.mainLooper).idle()
        list.scrollBy(0, 10_000)
        // 50 from the first page plus 3 from the second.
        waitFor("the second page") { adapter.currentList.size == 53 }

        // Returns to the top, where Cid, the newest response, is looked up among the attached
        // rows.
        list.scrollToPosition(0)
        shadowOf(activity.mainLooper).idle()
        rowOf(withText(list, "Cid")!!).performClick()
        waitFor("the response") { current(activity) is IndividualResponse }
        assertTrue(texts(current(activity).requireView()).contains("Cid"))
    }

    @Test
    fun exportSavesXlsxAndCsvInDownloadsAndOpensThePdfView() {
        val survey = TestResponses.formWithResponses(app)
        val activity = TestResponses.open(app, survey.form.id)
        // Registers two buffers, for the xlsx and then the csv, before either export inserts into
        // MediaStore.
        val files = TestResponses.captureDownloads(app)
        // Each pass reopens the export sheet through the bottom navigation and waits for its done
        // view before the next format.
        for (button in listOf(R.id.button_bottom_sheet_export_xlsx, R.id.button_bottom_sheet_export_csv)) {
            activity.binding.bottomNavigationView.selectedItemId = R.id.export_response
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            waitFor("the saved file") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_download_done_container)?.visibility == View.VISIBLE }
        }
        // The last two inserts are the two exports, in click order.
        val saved = shadowOf(app.contentResolver).insertStatements.takeLast(2).map { it.contentValues }
        assertEquals(listOf("Club survey.xlsx", "Club survey.csv"), saved.map { it.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) })
        assertEquals("Download", saved[0].getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // An xlsx file is a zip archive, and its first two bytes read "PK".
        assertEquals("PK", String(files[0].toByteArray().copyOf(2)))
        // The csv is plain text, so a respondent's name shows up in it.
        assertTrue(files[1].toString().contains("Bob"))

        activity.binding.bottomNavigationView.selectedItemId = R.id.export_response
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bottom_sheet_export_pdf).performClick()
        // Builds the PDF view from the intent that the export started.
        val pdfView = Robolectric.buildActivity(PdfWebView::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = shadowOf(pdfView.findViewById<android.webkit.WebView>(R.id.webview_load_url))
        // Replays the web view's last URL with its extra headers through OkHttp; "%PDF" is the
        // start of every PDF file.
        val request = Request.Builder().url(webView.lastLoadedUrl)
        webView.lastAdditionalHttpHeaders.forEach { (k, v) -> request.header(k, v) }
        OkHttpClient().newCall(request.build()).execute().use { assertTrue(it.body!!.string().startsWith("%PDF")) }
    }

    @Test
    fun deletingEveryResponseOfTheFormEmptiesItOnTheServer() {
        val survey = TestResponses.formWithResponses(app)
        val activity = TestResponses.open(app, survey.form.id)
        val list = openList(activity).findViewById<RecyclerView>(R.id.listView_form_responses)
        waitFor("the responses") { withText(list, "Ann") != null }
        // The long click starts selection on Ann's row, and plain clicks then add Bob and Cid.
        rowOf(withText(list, "Ann")!!).performLongClick()
        rowOf(withText(list, "Bob")!!).performClick()
        rowOf(withText(list, "Cid")!!).performClick()
        current(activity).requireView().findViewById<View>(R.id.btn_multiple_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // Five seconds of looper time let the delete and the list refresh run.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(5))
        waitFor("no responses on the server") { serverCount(survey.form.id) == 0 }
        // Ann's row must be gone from the list as well as from the server.
        assertEquals(null, withText(list, "Ann"))
    }
}
