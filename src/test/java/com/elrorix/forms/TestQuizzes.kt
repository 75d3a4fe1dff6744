package com.elrorix.forms

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.PagesItemQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizChoices
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.network.QuizApiClient
import com.torrafen.refactor.repository.UserRepository
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.realmListOf
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL

/** Quizzes on the servers' stand-in, made through the app's own quiz server client. */
object TestQuizzes {
    fun quizApi(context: Context): QuizApiClient = TestAccounts.quizApi(context)

    /** TestAccounts.signIn logs in to the quiz server too, as LoginViewModel does next to the form one. */
    fun signIn(context: Context, email: String = TestAccounts.newEmail("quizzer")): String = TestAccounts.signIn(context, email)

    /** A quiz of the signed-in user: a 2-mark choice question (Paris is right) and a long answer, on the server and in Realm. */
    fun newQuiz(context: Context, title: String = "Capitals quiz"): Quiz {
        val quiz = Quiz().apply {
            quiz = true
            quizzoryV2 = true
            userId = UserRepository.getUserAccountEmail(context)
            theme = "classic_theme"
            welcomeScreen = WelcomeScreen().apply { this.title = title }
            setting = Setting()
            pages = realmListOf(PagesItemQuiz().apply {
                questions = realmListOf(
                    QuizQuestions().apply {
                        this.title = "Capital of France?"; type = "MULTIPLE_CHOICE"; marks = 2
                        choices = realmListOf(QuizChoices().apply { label = "Paris"; isAnswer = true },
                            QuizChoices().apply { label = "Rome" })
                    },
                    QuizQuestions().apply { this.title = "Why?"; type = "LONG_TEXT"; marks = 3 })
            })
        }
        val saved = runBlocking { quizApi(context).createQuiz(UpdateQuiz().apply { quizAppData = quiz }).body()!!.quizData!! }
        keepLocally(saved)
        return saved
    }

    /** Puts the quiz into Realm, where the dashboard keeps the quizzes it lists. */
    fun keepLocally(quiz: Quiz) {
        val realm = DataBaseDomainModule.provideRealm()
        realm.writeBlocking { copyToRealm(quiz, UpdatePolicy.ALL) }
        realm.close()
    }

    /** The quiz as the quiz server holds it now. */
    fun onServer(context: Context, id: String): Quiz = runBlocking { quizApi(context).getQuizById(id).body()!! }

    /** Submits an answer as the quiz page does: choice label for the choice question, text for the long answer. */
    fun answer(quiz: Quiz, choice: String, text: String, email: String = "") {
        val (mcq, long) = quiz.pages[0].questions
        val responses = JsonArray()
        responses.add(JsonObject().apply {
            addProperty("question_id", mcq.id); addProperty("type", mcq.type)
            addProperty("choice", mcq.choices.first { it.label == choice }.id)
        })
        responses.add(JsonObject().apply { addProperty("question_id", long.id); addProperty("type", long.type); addProperty("text", text) })
        val body = JsonObject().apply { add("responses", responses); addProperty("responder_email_id", email) }
        val http = URL(TestServer.server.url() + "quiz/id/${quiz.id}/submit").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toString().toByteArray()) }
        check(http.responseCode == 200) { "answer refused: ${http.responseCode}" }
    }
}
