/*
 * Robolectric tests for AnswerAnalyzeActivity on quizzes made through OlderApp. Each test signs
 * in, creates a quiz and posts answers with `OlderApp.respond`. It then starts the activity with
 * the quiz id and title as extras and waits until the response count label shows the number of
 * answers. After that it checks the individual tab, the export sheet, and the order of evaluation
 * statuses in the evaluation dialog.
 */
package com.torrafen.quiz.views.activities

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.views.OlderApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Java generation's answers of a quiz: fetched from the quiz server, counted on the summary, shown on the individual tab. */
@RunWith(RobolectricTestRunner::class)
class AnswerAnalyzeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    /**
     * Every test needs the activity and OlderApp to talk to the same server, so this runs before
     * each one.
     */
    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun theQuizsAnswersAreCounted() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Oceans quiz")
        OlderApp.respond("quiz/id/$quizId", "Pacific")
        // Two answers are posted, so the summary count must read "2" and the individual seekbar's
        // max must be 2.
        OlderApp.respond("quiz/id/$quizId", "Atlantic")

        // The activity reads the quiz id from INTENT_FORM_ID and the title from FORM_TITLE.
        val intent = Intent(app, AnswerAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", quizId).putExtra("FORM_TITLE", "Oceans quiz")
        val screen = Robolectric.buildActivity(AnswerAnalyzeActivity::class.java, intent).setup().get()
        // The count is loaded asynchronously, so the test waits for the label rather than reading
        // it once.
        TestAccounts.waitFor("two answers counted") {
            screen.findViewById<TextView>(R.id.txt_form_total_response_count).text.toString() == "2"
        }
        screen.findViewById<View>(R.id.button_response_individual).performClick()
        // Switching to the individual tab hides the summary container.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_container_summary_response).visibility)
        assertEquals(2, screen.findViewById<SeekBar>(R.id.seekbar_response_view).max)
    }

    @Test
    fun exportOpensWithoutTheLegacyStoragePermission() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Oceans quiz")
        val intent = Intent(app, AnswerAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", quizId).putExtra("FORM_TITLE", "Oceans quiz")
        val screen = Robolectric.buildActivity(AnswerAnalyzeActivity::class.java, intent).setup().get()
        screen.onClickExportResponseData(null) // the app's own Downloads folder needs no permission
        // The export sheet opening at once, with no permission prompt first, is shown by its CSV
        // button being present.
        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_bottom_sheet_export_csv))
    }

    @Test
    fun theEvaluationDialogShowsAnUngradedAnswerAsPendingAfterAGradedOne() {
        OlderApp.signIn(app)
        // The first question has a correct answer, so it can be graded automatically; the second
        // has none and is left for the quiz owner to mark.
        val quizId = OlderApp.createQuiz(app, "Seas quiz", questions = listOf(
            QuestionsItemQuiz(id = "q1", type = "SHORT_TEXT", title = "Largest ocean", marks = 1, correctAnswer = "Pacific"),
            QuestionsItemQuiz(id = "q2", type = "SHORT_TEXT", title = "Why", marks = 1)))
        OlderApp.respond("quiz/id/$quizId", "Pacific", respondent = "Ann")

        val intent = Intent(app, AnswerAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", quizId).putExtra("FORM_TITLE", "Seas quiz")
        val screen = Robolectric.buildActivity(AnswerAnalyzeActivity::class.java, intent).setup().get()
        // Waits for the single answer to be counted before opening the individual tab.
        TestAccounts.waitFor("the answer counted") { screen.findViewById<TextView>(R.id.txt_form_total_response_count).text.toString() == "1" }
        screen.findViewById<View>(R.id.button_response_individual).performClick()
        val answers = screen.findViewById<RecyclerView>(R.id.recycle_view_form_response_view)
        // Waits until the first question's title is on screen, so the answer's rows are bound
        // before one is clicked.
        TestAccounts.waitFor("the answer shown") { "Largest ocean" in OlderApp.shownTexts(screen.window.decorView).joinToString() }
        // Opens the evaluation dialog from the first answer row.
        answers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.linear_quiz_individual_answer_mark).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        val status = dialog.findViewById<TextView>(R.id.txt_answer_evaluated_status)
        // The first row shown in the dialog is reported as evaluated.
        assertEquals(app.getString(R.string.evaluated), status.text.toString())
        dialog.findViewById<View>(R.id.button_individual_evaluation_answer_view_next).performClick()
        // After "next", the same status view shows the ungraded question as pending.
        assertEquals(app.getString(R.string.pending), status.text.toString())
    }
}
