/*
 * Runs the quiz storage screens against the test server. quizWithAFile signs in, creates a quiz
 * with one file-upload question, and posts one respondent's file to the quiz's submit page. It
 * then saves the fetched quiz to Realm through StorageScreens. Each test opens one screen (by
 * quiz, by question or by respondent), waits for exactly one row, and deletes everything. It then
 * waits for the quiz's storage on the server to reach zero.
 */
package com.torrafen.refactor.views.dashboard.others.storage

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.PagesItemQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuestionIdsQuiz
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuizIds
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByRespondentIdsQuiz
import io.realm.kotlin.ext.realmListOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Manage storage for quizzes: by quiz, by question, by respondent. */
@RunWith(RobolectricTestRunner::class)
class ManageStorageQuizTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private val api by lazy { TestAccounts.quizApi(app) }

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Returns the stored quiz together with the id of its upload question.
     */
    private fun quizWithAFile(): Pair<Quiz, String> {
        TestAccounts.signIn(app)
        val created = runBlocking {
            api.createQuiz(UpdateQuiz().apply {
                quizAppData = Quiz().apply {
                    welcomeScreen = WelcomeScreen().apply { title = "Lab report quiz" }
                    pages = realmListOf(PagesItemQuiz().apply {
                        questions = realmListOf(QuizQuestions().apply { title = "Your report"; type = "FILE_UPLOAD" })
                    })
                }
            }).body()!!.quizData!!
        }
        // The id is assigned by the server on creation; the quiz has one page with one question.
        val questionId = created.pages[0].questions[0].id!!
        // Quiz submissions use the quiz/id/<id>/submit path, unlike forms.
        StorageScreens.submitFile("${TestServer.server.url()}quiz/id/${created.id}/submit", questionId)
        val quiz = runBlocking { api.getQuizById(created.id).body()!! }
        // Fails early if the upload did not count against the quiz's storage.
        assertTrue(quiz.storageUsed!! > 0)
        // Every screen in these tests is opened only after this write.
        StorageScreens.keepLocally(quiz)
        return quiz to questionId
    }

    /**
     * Null storage counts as 0, so a cleared quiz also ends the waits.
     */
    private fun storedOnServer(quizId: String) = runBlocking { api.getQuizById(quizId).body()!!.storageUsed ?: 0L }

    @Test
    fun byQuizTheQuizWithFilesIsListedAndItsFilesDeleted() {
        val (quiz, _) = quizWithAFile()
        val screen = StorageScreens.open(ManageStorageByQuizIds::class.java)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the files gone from the server") { storedOnServer(quiz.id) == 0L }
    }

    @Test
    fun byQuestionTheUploadQuestionIsListedAndItsFilesDeleted() {
        val (quiz, _) = quizWithAFile()
        // The screen reads the quiz id, and the quiz title under Quizzes.
        val intent = Intent(app, ManageStorageByQuestionIdsQuiz::class.java).putExtra("Quiz_ID", quiz.id).putExtra("Quizzes", "Lab report quiz")
        val screen = StorageScreens.open(ManageStorageByQuestionIdsQuiz::class.java, intent)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the files gone from the server") { storedOnServer(quiz.id) == 0L }
    }

    @Test
    fun byRespondentTheRespondentIsListedAndTheirFileDeleted() {
        val (quiz, questionId) = quizWithAFile()
        // The respondent screen also needs the upload question's id and title.
        val intent = Intent(app, ManageStorageByRespondentIdsQuiz::class.java).putExtra("Quiz_ID", quiz.id)
            .putExtra("question_id", questionId).putExtra("questions_title", "Your report").putExtra("Quizzes", "Lab report quiz")
        val screen = StorageScreens.open(ManageStorageByRespondentIdsQuiz::class.java, intent)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the file gone from the server") { storedOnServer(quiz.id) == 0L }
    }
}
