/*
 * Drives the quiz answers screen end to end under Robolectric against a test server. Each test
 * signs in, creates a one-question quiz, posts answers and opens the screen with the extras the
 * quiz control passes. It then waits until the count badge and the list both show one entry per
 * answer. From there the tests act as a user would, tapping rows, the mark button,
 * bottom-navigation items and dialog buttons, and check the result on the server, on the stored
 * quiz or in the Downloads folder. The controller that open keeps is torn down after each test.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.modules.PostFormID
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.network.Network
import com.torrafen.repository.UserRepository
import com.torrafen.views.OlderApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Kotlin generation's answers of a quiz: loaded from the quiz server into Room, then marked, published, exported, deleted. */
@RunWith(RobolectricTestRunner::class)
class AnswerAnalyzeActivityKotlinTest {
    /**
     * The application context under test, which every account, quiz and server helper below takes.
     */
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * Set afresh by each call to open, so open must run before serverAnswers or any check on the
     * quiz.
     */
    private lateinit var quizId: String
    /**
     * The default question for open: a short-text question worth 2 marks with "Mars" as its
     * correct answer. Other tests derive variants with copy, so the id and title stay the same.
     */
    private val textQuestion = QuestionsItemQuiz(id = "q1", type = "SHORT_TEXT", title = "Which planet is red?", marks = 2, correctAnswer = "Mars")

    /**
     * Null until open builds the screen, so leave does nothing when a test fails before that
     * point.
     */
    private var controller: ActivityController<AnswerAnalyzeActivityKotlin>? = null

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    /** The user leaves the screen: it stops observing the database and the servers that later tests use. */
    @After
    fun leave() {
        // Steps the screen back from resumed through pause and stop to destroy, in the order the
        // system uses.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theQuizsAnswersAreCounted() {
        // The check is inside open: with two answers it waits until the badge reads "2" and the
        // list holds two rows.
        open("Mars", "Venus")
    }

    @Test
    fun aTextAnswerGetsCustomMarks() {
        // A long-text question with no correct answer leaves its single answer to be marked by
        // hand.
        val root = open("Mars", question = textQuestion.copy(type = "LONG_TEXT", correctAnswer = null)).window.decorView // awaits marks
        // Tapping the first row opens that answer's sheet.
        root.findViewById<RecyclerView>(R.id.listView_form_responses).getChildAt(0).performClick()
        // The sheet counts as shown once the answer text "Mars" appears among the visible texts.
        TestAccounts.waitFor("the answer sheet") { OlderApp.shownTexts(root).contains("Mars") }
        root.findViewById<View>(R.id.linear_quiz_individual_answer_mark).performClick()
        val evaluation = ShadowDialog.getLatestDialog()
        // Enters 1 of the question's 2 marks as a custom mark before saving.
        evaluation.findViewById<TextView>(R.id.edt_individual_evaluation_custom_marks).text = "1"
        evaluation.findViewById<View>(R.id.button_individual_evaluation_save_marks).performClick()
        // Saving goes over the network, so this polls the server until the first answer reports
        // its results as evaluated, instead of checking once right after the click.
        TestAccounts.waitFor("the answer evaluated on the server") { serverAnswers()[0]?.quizData?.results?.isEvaluated == true }
    }

    @Test
    fun aChoiceQuestionShowsItsFlaggedChoiceAsTheCorrectAnswer() {
        // Only the second choice is flagged as the answer, so the dialog must show its label
        // "Mars" and not the first choice's label.
        val choices = listOf(ChoicesItemQuiz(id = "c1", label = "Venus", isAnswer = false), ChoicesItemQuiz(id = "c2", label = "Mars", isAnswer = true))
        // The submitted answer is the choice id "c2", not its label.
        val root = open("c2", question = textQuestion.copy(type = "MULTIPLE_CHOICE", correctAnswer = null, choices = choices)).window.decorView
        root.findViewById<RecyclerView>(R.id.listView_form_responses).getChildAt(0).performClick()
        // Waits until the sheet's mark control exists. The condition's result is only that lookup;
        // the texts it fetches are not used.
        TestAccounts.waitFor("the answer sheet") { OlderApp.shownTexts(root); root.findViewById<View>(R.id.linear_quiz_individual_answer_mark) != null }
        root.findViewById<View>(R.id.linear_quiz_individual_answer_mark).performClick()
        val evaluation = ShadowDialog.getLatestDialog()
        // correctAnswer is null here, so the "Mars" shown can only come from the flagged choice's
        // label.
        assertEquals("Mars", evaluation.findViewById<TextView>(R.id.txt_individual_evaluation_correct_answer).text.toString())
    }

    @Test
    fun publishingTheResultsReachesTheServer() {
        val screen = open("Mars")
        // Setting the selected item runs the same listener a tap would, which shows a confirmation
        // dialog.
        screen.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_publish
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // Polls the quiz stored on the server until its publish flag is true.
        TestAccounts.waitFor("the quiz published") { OlderApp.getQuiz(app, quizId).isPublish == true }
    }

    @Test
    fun answersAreExportedToDownloads() {
        val screen = open("Mars", "Venus")
        // The export item opens a sheet, and its CSV button writes the file.
        screen.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.export_response
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_bottom_sheet_export_csv).performClick()
        // The Downloads folder under the app's external files directory. The !! fails the test if
        // that directory is not available.
        val downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // The wait ends only on a CSV that also contains the second answer "Venus", so a CSV
        // without it does not count.
        TestAccounts.waitFor("the csv in Downloads") { downloads.listFiles()!!.any { it.name.endsWith(".csv") && "Venus" in it.readText() } }
    }

    @Test
    fun selectedAnswersAreDeletedOnTheServer() {
        val root = open("Mars", "Venus").window.decorView
        val list = root.findViewById<RecyclerView>(R.id.listView_form_responses)
        // The long press on the first row starts selection, and the plain click on the second row
        // adds it, so both answers are selected.
        list.getChildAt(0).performLongClick()
        list.getChildAt(1).performClick()
        root.findViewById<View>(R.id.btn_multiple_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // Passes once the server returns no respondents for the quiz.
        TestAccounts.waitFor("no answers left on the server") { serverAnswers().isEmpty() }
    }

    @Test
    fun aQuizPageWithoutAQuestionListShowsItsAnswers() {
        // With questions null the quiz is created without a question list. The question is still
        // used to type the answers.
        val root = open("Mars", questions = null).window.decorView
        // Switches to the individual view. The test has no assertion beyond reading the visible
        // texts without an exception.
        root.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_individual
        OlderApp.shownTexts(root)
    }

    /**
     * Fetches the quiz's answers straight from the quiz API with the owner's token. A missing
     * respondents list becomes an empty list, so the deletion test's isEmpty check holds either
     * way.
     */
    private fun serverAnswers() = Network.quizApiService.getAnswersOnline(PostFormID(quizId), OlderApp.quizToken(app), "application/json")
        .execute().body()!!.formResponses?.respondents.orEmpty()

    /** The answers screen as the quiz control opens it for the quiz's owner, once it lists the answers given. */
    private fun open(vararg answers: String, question: QuestionsItemQuiz = textQuestion, questions: List<QuestionsItemQuiz>? = listOf(question)): AnswerAnalyzeActivityKotlin {
        // Signs in before creating, so the quiz belongs to the account the screen is opened for as
        // owner.
        OlderApp.signIn(app)
        quizId = OlderApp.createQuiz(app, "Planets quiz", question, questions)
        // Each string becomes one answer, posted to the quiz's public path with the question's
        // type. The type must be non-null.
        answers.forEach { OlderApp.respond("quiz/id/$quizId", it, question.type!!) }

        UserRepository.setCurrentFormID(app, quizId) // as NewQuizControlActivity does before opening it
        RuntimeEnvironment.setQualifiers("+h2000dp") // room for the list below the flat toolbars
        val intent = Intent(app, AnswerAnalyzeActivityKotlin::class.java).putExtra("INTENT_FORM_ID", quizId)
            .putExtra("FORM_TITLE", "Planets quiz").putExtra("INTENT_IS_OWNER", true).putExtra("INTENT_EDIT_MARKS", true)
        // setup runs the screen through create, start and resume. The controller is kept so leave
        // can tear it down.
        val screen = Robolectric.buildActivity(AnswerAnalyzeActivityKotlin::class.java, intent).setup().also { controller = it }.get()
        // The list fills asynchronously, so both the badge text and the row count are polled until
        // they equal the number of answers. For example, two answers need "2" and two rows; no
        // answers would need "0" and an empty list.
        TestAccounts.waitFor("the answers counted and listed") {
            OlderApp.shownTexts(screen.window.decorView)
            screen.findViewById<TextView>(R.id.response_count_icon)?.text?.toString() == answers.size.toString() &&
                screen.findViewById<RecyclerView>(R.id.listView_form_responses)?.childCount == answers.size
        }
        return screen
    }
}
