/*
 * Exercises quiz control on a new quiz that exists on the quiz server and in Realm, as the quizzes
 * tab leaves it. open builds the screen and waits until the status switch has a click listener,
 * which the tests take as the sign that the quiz is bound. confirm presses the positive button of
 * the latest dialog. Each test then clicks a control and polls the server or Realm with waitFor,
 * since those writes finish asynchronously. The delete test also leaves state in
 * DashboardActivity's static fields, which it resets itself.
 */
package com.torrafen.refactor.views.quizControl

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestQuizzes
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.views.answers.AnswersActivity
import com.torrafen.refactor.views.collaborator.QuizCollaboratorContainer
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.torrafen.refactor.views.dashboard.DashboardActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Quiz control on a quiz put on the quiz server and in Realm, as the quizzes tab leaves it. */
@RunWith(RobolectricTestRunner::class)
class QuizControlTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * The quiz id is passed under INTENT_SELECTED_FORM_DATA.
     */
    private fun open(quiz: Quiz): QuizControl {
        val intent = Intent(app, QuizControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quiz.id)
        val control = Robolectric.buildActivity(QuizControl::class.java, intent).setup().get()
        // Clicking before the switch has a listener would do nothing, so the wait comes first.
        TestAccounts.waitFor("the quiz in quiz control") { control.binding.switchFormControlStatus.hasOnClickListeners() }
        return control
    }

    private fun openNewQuiz(): Pair<QuizControl, Quiz> {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        return open(quiz) to quiz
    }

    /**
     * Only the latest dialog is searched, so call this right after the click that shows the
     * confirmation.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()

    private fun localQuiz(id: String): Quiz? {
        // Opens a Realm of its own and closes it in finally, even when find throws; $0 binds the
        // id. The result is only ever compared with null, since the realm is closed before it is
        // returned.
        val realm = DataBaseDomainModule.provideRealm()
        return try { realm.query<Quiz>("id==$0", id).first().find() } finally { realm.close() }
    }

    @Test
    fun turningAcceptingAnswersOffReachesTheQuizServer() {
        val (control, quiz) = openNewQuiz()
        control.binding.switchFormControlStatus.performClick()
        // With a null setting, the safe call gives null, which is not false, so polling goes on
        // until the server reports the quiz off.
        TestAccounts.waitFor("the quiz turned off on the server") { TestQuizzes.onServer(app, quiz.id).setting?.isActive == false }
    }

    @Test
    fun favouriteIsSavedOnTheServerAndShownAfterward() {
        val (control, quiz) = openNewQuiz()
        control.binding.btnFormFavourite.performClick()
        // A non-empty dateFavoured on the server marks the quiz as a favourite.
        TestAccounts.waitFor("the favourite on the server") { !TestQuizzes.onServer(app, quiz.id).dateFavoured.isNullOrEmpty() }
        // The label change shows that the screen picked up the favourite as well.
        TestAccounts.waitFor("the remove-favourite label") { control.binding.favouriteText.text == app.getString(R.string.remove_favourite) }
    }

    @Test
    fun deleteRemovesTheQuizLocallyAndHandsItToTheDashboard() {
        val (control, quiz) = openNewQuiz()
        control.binding.btnFormDelete.performClick()
        confirm()
        // The screen is already finishing right after confirm, while the Realm removal is still
        // awaited below.
        assertTrue(control.isFinishing)
        TestAccounts.waitFor("the quiz gone from Realm") { localQuiz(quiz.id) == null }
        // The deleted quiz reaches the dashboard through DashboardActivity's static flag and list.
        assertTrue(DashboardActivity.isQuizDeleted && DashboardActivity.deletedQuiz.any { it.id == quiz.id })
        DashboardActivity.deletedQuiz.clear() // no dashboard here to take them
        // The flag is reset too, so a later test does not see a deletion it did not make.
        DashboardActivity.isQuizDeleted = false
    }

    @Test
    fun aCollaboratorAddedOnTheCollaboratorsScreenReachesTheServer() {
        val (control, quiz) = openNewQuiz()
        control.binding.btnFormCollaborate.performClick()
        // The click only queues the intent; the next line builds the collaborators screen from it.
        val started = shadowOf(control).nextStartedActivity
        assertEquals(QuizCollaboratorContainer::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(QuizCollaboratorContainer::class.java, started).setup().get()
        // The add button is not found until the collaborators page has been inflated.
        TestAccounts.waitFor("the collaborators page") { screen.findViewById<View>(R.id.add_collab) != null }
        screen.findViewById<View>(R.id.add_collab).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.torraFenEditTextView).setText("friend@example.org")
        dialog.findViewById<View>(R.id.add_filter).performClick()
        TestAccounts.waitFor("the collaborator on the server") {
            TestQuizzes.onServer(app, quiz.id).collaborators.any { it.userId == "friend@example.org" }
        }
    }

    @Test
    fun aCollaboratorLeavesTheQuiz() {
        // The owner's id returned here is sent below as shared_by.
        val owner = TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app, "Shared quiz")
        val friend = TestAccounts.newEmail("friend")
        runBlocking {
            // Raw JSON with the quiz id, the friend as user_id and the owner as shared_by, posted
            // straight to the quiz API.
            val body = """{"quiz_id":"${quiz.id}","role":1,"user_id":"$friend","shared_by":"$owner"}"""
            TestQuizzes.quizApi(app).addCollaborator(body.toRequestBody("application/json".toMediaType()))
        }
        // Signs in as the friend, then stores the server's copy of the quiz in Realm so that quiz
        // control finds it.
        TestQuizzes.signIn(app, friend)
        TestQuizzes.keepLocally(TestQuizzes.onServer(app, quiz.id))
        val control = open(quiz)
        // The leave button must be visible for this collaborator.
        assertEquals(View.VISIBLE, control.binding.btnLeaveCollaboration.visibility)
        control.binding.btnLeaveCollaboration.performClick()
        confirm()
        // Polls instead of asserting at once, since the screen closes only after the confirmation.
        TestAccounts.waitFor("the screen closed") { control.isFinishing }
        // Neither the friend's shared quizzes on the server nor Realm may still hold the quiz.
        assertTrue(runBlocking { TestQuizzes.quizApi(app).getSharedQuizzes().body()!!.result }.none { it.id == quiz.id })
        assertNull(localQuiz(quiz.id))
    }

    @Test
    fun shareShowsTheQuizLinkAndCopiesIt() {
        val (control, quiz) = openNewQuiz()
        control.binding.btnFormShare.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val link = dialog.findViewById<TextView>(R.id.pageLink).text.toString()
        // The link is also the failure message, so a mismatch shows the actual link.
        assertTrue(link, link.endsWith("/id/" + quiz.id))
        dialog.findViewById<View>(R.id.btn_form_success_copy).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(link, clip)
    }

    @Test
    fun answersOpenOnlyOnceTheQuizHasSome() {
        val (control, quiz) = openNewQuiz()
        control.binding.btnFormResponses.performClick()
        assertNull(shadowOf(control).nextStartedActivity) // no answers yet
        TestQuizzes.answer(quiz, "Paris", "Because")
        TestQuizzes.keepLocally(TestQuizzes.onServer(app, quiz.id)) // the dashboard's refresh
        // The count reads "1" only after the refreshed copy of the quiz has been stored.
        TestAccounts.waitFor("the answer count") { control.binding.txtFormResponseCount.text == "1" }
        control.binding.btnFormResponses.performClick()
        val started = shadowOf(control).nextStartedActivity
        assertEquals(AnswersActivity::class.java.name, started.component?.className)
        // The answers screen gets the quiz id under INTENT_FORM_ID.
        assertEquals(quiz.id, started.getStringExtra("INTENT_FORM_ID"))
    }
}
