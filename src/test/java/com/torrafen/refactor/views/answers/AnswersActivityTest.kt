/*
 * Robolectric tests for AnswersActivity on quizzes made with TestQuizzes. `openWithAnswers` posts
 * answers, starts the activity and waits for the list to fill. Position 0 of the list is the
 * quiz's status card and the answers start at position 1. Tests drive the toolbar, the bottom
 * navigation and the dialogs that open from them, calling `idle` to let pending main-looper work
 * run. Results are checked on screen, in the adapter's current list, or on the server through
 * TestQuizzes.
 */
package com.torrafen.refactor.views.answers

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestQuizzes
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.adapters.answers.AnswersListAdapter
import com.torrafen.refactor.models.apiResponse.AnswerModelRequest
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.views.webviews.PdfWebView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The answers of a quiz (the quiz control's "answers"), with answers posted as the quiz page posts them. */
@RunWith(RobolectricTestRunner::class)
class AnswersActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
        // Set before any activity is built, so every test lays out on the tall screen.
        RuntimeEnvironment.setQualifiers("h1600dp") // a tall screen: the lists show all their rows
    }

    /** A new quiz with answers ("Paris"/"Rome", "Because <n>"), opened in AnswersActivity. */
    private fun openWithAnswers(vararg choices: String): Pair<AnswersActivity, Quiz> {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        choices.forEachIndexed { n, choice -> TestQuizzes.answer(quiz, choice, "Because $n", "r$n@example.org") }
        val intent = Intent(app, AnswersActivity::class.java).putExtra("INTENT_FORM_ID", quiz.id)
        val screen = Robolectric.buildActivity(AnswersActivity::class.java, intent).setup().get()
        // The elvis gives 0 while the list or adapter is missing, and more than 1 item means the
        // status card plus at least one answer.
        TestAccounts.waitFor("the answers list") { list(screen)?.adapter?.itemCount ?: 0 > 1 }
        return screen to quiz
    }

    private fun list(screen: AnswersActivity) = screen.findViewById<RecyclerView>(R.id.listView_form_responses)
    /**
     * The adapter's current list holds only the answers that are shown, without the status card.
     */
    private fun shown(screen: AnswersActivity) = (list(screen).adapter as AnswersListAdapter).currentList
    private fun nav(screen: AnswersActivity) = screen.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    /**
     * Advances the main looper by one second, so posted and delayed work, frames included, runs
     * before the next check.
     */
    private fun idle(screen: AnswersActivity) = shadowOf(screen.mainLooper).idleFor(Duration.ofSeconds(1)) // frames too
    /**
     * Depth-first search that returns the first EditText under `view`, or null when there is none.
     */
    private fun editTextIn(view: View): EditText? = view as? EditText
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editTextIn(g.getChildAt(it)) } }

    @Test
    fun answersAreListedPageByPageAsTheListScrolls() {
        // 55 answers alternate Paris and Rome: the first page shows at least 50, and scrolling to
        // the end must load the remaining 5.
        val (screen, _) = openWithAnswers(*Array(55) { if (it % 2 == 0) "Paris" else "Rome" })
        TestAccounts.waitFor("the first page") { shown(screen).size >= 50 }
        list(screen).scrollToPosition(list(screen).adapter!!.itemCount - 1)
        idle(screen)
        TestAccounts.waitFor("the second page") { shown(screen).size == 55 }
    }

    @Test
    fun searchFindsAnswersByTheirText() {
        val (screen, _) = openWithAnswers("Paris", "Rome", "Paris")
        // The first click opens the search field, and the second click, after the text is set,
        // runs the search.
        screen.findViewById<View>(R.id.btn_answer_search).performClick()
        idle(screen)
        // The lowercase query is expected to match r1's "Because 1".
        screen.findViewById<EditText>(R.id.edt_toolbar_search).setText("because 1")
        screen.findViewById<View>(R.id.btn_answer_search).performClick()
        TestAccounts.waitFor("one answer found") { shown(screen).map { it.responderEmail } == listOf("r1@example.org") }
    }

    @Test
    fun theFilterKeepsAnswersWithTheChosenOption() {
        val (screen, _) = openWithAnswers("Paris", "Rome", "Paris")
        screen.findViewById<View>(R.id.btn_answer_filter).performClick()
        idle(screen)
        val dialog = ShadowDialog.getLatestDialog() // question 1, "contains", option "Paris"
        dialog.findViewById<View>(R.id.add_filter).performClick()
        dialog.findViewById<View>(R.id.apply).performClick()
        // Paris answers are at indices 0 and 2; the emails are sorted so the order the list shows
        // them in does not matter.
        TestAccounts.waitFor("the Paris answers") { shown(screen).mapNotNull { it.responderEmail }.sorted() == listOf("r0@example.org", "r2@example.org") }
    }

    @Test
    fun anAnswerShowsItsMarksAndTheOwnerEvaluatesIt() {
        val (screen, quiz) = openWithAnswers("Paris")
        // Position 1 is the first answer, because position 0 is the status card.
        list(screen).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(screen)
        val answer = screen.findViewById<RecyclerView>(R.id.recycle_view_form_response_view)
        // Row 2 of the answer's detail list holds the long text answer, which is scrolled into
        // view so its view holder exists.
        answer.scrollToPosition(2)
        idle(screen)
        val longAnswer = answer.findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(longAnswer.findViewById<TextView>(R.id.txt_inflate_item_response).text.contains("Because 0"))
        longAnswer.findViewById<View>(R.id.linear_quiz_individual_answer_mark).performClick()
        val marks = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The marks dialog's only field gets 3.
        editTextIn(marks.window!!.decorView)!!.setText("3")
        marks.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestAccounts.waitFor("the marks on the server") {
            val stored = runBlocking { TestQuizzes.quizApi(app).getAnswersByPage(AnswerModelRequest(quiz.id, 0, 50)).body()!! }
            // The quiz has one answer, so `single()` holds; one of its responses must carry marks
            // 3 on the server.
            stored.answersData.single().responses.any { it.marks == 3L }
        }
    }

    @Test
    fun resultsArePublishedOnlyOnceEveryAnswerIsEvaluated() {
        val (screen, quiz) = openWithAnswers("Paris")
        idle(screen)
        val row = list(screen).findViewHolderForAdapterPosition(1)!!.itemView // the long answer awaits its marks
        assertEquals(app.getString(R.string.pending_evaluation), row.findViewById<TextView>(R.id.txt_quiz_answer_evaluated_status).text.toString())
        nav(screen).selectedItemId = R.id.navigation_publish
        idle(screen)
        // Publishing while an answer awaits marks shows a dialog titled "pending evaluation"
        // instead of publishing.
        assertEquals(app.getString(R.string.pending_evaluation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Passes while publish is false or null, since the quiz may not carry the flag before it
        // is ever published.
        assertNotEquals(true, TestQuizzes.onServer(app, quiz.id).isPublish)

        // Asking the provider with the same activity returns the activity's own view model, so the
        // change below reaches the screen.
        val model = ViewModelProvider(screen)[AnswersViewModel::class.java]
        val answer = model.answersList.value!!.single()
        // The second question on the first page is the long answer; giving it 2 marks should leave
        // every answer evaluated.
        model.setCustomMarks(answer.id, quiz.pages[0].questions[1].id!!, 2)
        TestAccounts.waitFor("the answer evaluated") { model.answersList.value!!.single().evaluated == true }
        nav(screen).selectedItemId = R.id.navigation_publish
        idle(screen)
        // With every answer marked, publishing asks for confirmation, and its positive button
        // publishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        TestAccounts.waitFor("the results published") { TestQuizzes.onServer(app, quiz.id).isPublish == true }
    }

    @Test
    fun theSpreadsheetExportIsSavedInDownloads() {
        val (screen, _) = openWithAnswers("Paris", "Rome")
        nav(screen).selectedItemId = R.id.export_response
        idle(screen)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bottom_sheet_export_xlsx).performClick()
        TestAccounts.waitFor("the saved file") {
            // The safe call keeps waiting while the done container is not in the latest dialog
            // yet.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_download_done_container)?.visibility == View.VISIBLE
        }
        val name = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_downloaded_file_name).text
        // The saved file name is the assertion message, so a failure shows the actual name.
        assertTrue(name.toString(), name.endsWith(".xlsx"))
    }

    @Test
    fun thePdfExportOpensThePdfViewOnTheServersPdf() {
        val (screen, quiz) = openWithAnswers("Paris")
        nav(screen).selectedItemId = R.id.export_response
        idle(screen)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bottom_sheet_export_pdf).performClick()
        val started = shadowOf(screen).nextStartedActivity
        val pdf = Robolectric.buildActivity(PdfWebView::class.java, started).setup().get()
        val url = shadowOf(pdf.findViewById<WebView>(R.id.webview_load_url)).lastLoadedUrl
        // The PDF view must load the server's pdf-export URL for this quiz's id.
        assertTrue(url, url.contains("pdf-export?id=" + quiz.id))
    }

    @Test
    fun theStatusCardTurnsAcceptingAnswersOff() {
        val (screen, quiz) = openWithAnswers("Paris")
        idle(screen)
        val card = list(screen).findViewHolderForAdapterPosition(0)!!.itemView
        card.findViewById<View>(R.id.form_status_response_screen_parent).performClick()
        idle(screen)
        // Opening the status menu turns the card's arrow by 180 degrees.
        assertEquals(180f, card.findViewById<View>(R.id.drop_down_icon).rotation) // the arrow turns (ViewRotation)
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.item_Button).performClick()
        // Choosing the popup's item must switch the quiz to inactive on the server.
        TestAccounts.waitFor("the quiz turned off on the server") { TestQuizzes.onServer(app, quiz.id).setting?.isActive == false }
    }
}
