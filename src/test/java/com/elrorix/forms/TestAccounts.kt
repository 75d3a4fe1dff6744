package com.elrorix.forms

import android.content.Context
import android.os.Looper
import com.torrafen.refactor.di.ApiModule
import com.torrafen.refactor.models.apiResponse.LoginFormBody
import com.torrafen.refactor.models.apiResponse.LoginQuizBody
import com.torrafen.refactor.models.apiResponse.QuizAppData
import com.torrafen.refactor.models.apiResponse.TorraFen
import com.torrafen.refactor.models.apiResponse.TorraFenValidation
import com.torrafen.refactor.models.apiResponse.User
import com.torrafen.refactor.models.apiResponse.UserValidation
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.network.FormApiClient
import com.torrafen.refactor.network.QuizApiClient
import com.torrafen.refactor.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/** Accounts on the servers' stand-in, made through the app's own form server client. */
object TestAccounts {
    private val count = AtomicInteger()

    fun newEmail(name: String) = "$name${count.incrementAndGet()}.${System.nanoTime()}@example.org"

    /** The form server client as the app's ApiModule builds it (its token comes from the saved account). */
    fun formApi(context: Context): FormApiClient = ApiModule.provideFormsApi(
        ApiModule.provideFormRetrofit(ApiModule.provideOkHttpClientForm(ApiModule.provideLoggingInterceptor(), context))
    )

    /** The quiz server client as the app's ApiModule builds it. */
    fun quizApi(context: Context): QuizApiClient = ApiModule.provideQuizApi(
        ApiModule.provideQuizRetrofit(ApiModule.provideOkHttpClientQuiz(ApiModule.provideLoggingInterceptor(), context))
    )

    /** Signs up on the stand-in, logs in to both servers as the app does, and saves the account the way LoginActivity saves it. */
    fun signIn(context: Context, email: String = newEmail("user"), password: String = "Secret#123"): String {
        val api = formApi(context)
        runBlocking {
            api.signUpUser(Validation(TorraFenValidation(UserValidation(email, "android.password.sash", password))))
            val body = LoginFormBody().apply { torraFen = TorraFen(User("", email, "android.google.sash", null)) }
            UserRepository.setUserAccountEmail(context, email)
            UserRepository.setFormUserAPIToken(context, api.loginUser(body).body()!!.token)
            val quizBody = LoginQuizBody().apply { quizAppData = QuizAppData(User("", email, "android.google.sash")) }
            UserRepository.setQuizUserAPIToken(context, quizApi(context).loginUser(quizBody).body()!!.token)
        }
        return email
    }

    /** Runs the main looper until the condition holds (background calls to the stand-in post their results there). */
    fun waitFor(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
