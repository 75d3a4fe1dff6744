package com.torrafen.refactor.views.builder.quizBuilder

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.di.ApiModule
import com.torrafen.refactor.models.apiResponse.LoginQuizBody
import com.torrafen.refactor.models.apiResponse.QuizAppData
import com.torrafen.refactor.models.apiResponse.User
import com.torrafen.refactor.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The quiz builder: a blank quiz with a title and a question, saved to the quiz server. */
@RunWith(RobolectricTestRunner::class)
class QuizBuilderContainerTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private val quizApi by lazy {
        ApiModule.provideQuizApi(
            ApiModule.provideQuizRetrofit(ApiModule.provideOkHttpClientQuiz(ApiModule.provideLoggingInterceptor(), app))
        )
    }

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aBlankQuizWithATitleAndAQuestionIsSavedToTheQuizServer() {
        val email = TestAccounts.signIn(app)
        runBlocking { // the quiz server's login, as LoginViewModel makes it next to the form one
            val body = LoginQuizBody().apply { quizAppData = QuizAppData(User("", email, "android.google.sash")) }
            UserRepository.setQuizUserAPIToken(app, quizApi.loginUser(body).body()!!.token)
        }
        val intent = Intent(app, QuizBuilderContainer::class.java).putExtra("INTENT_BLANK_FORM", true)
        val builder = Robolectric.buildActivity(QuizBuilderContainer::class.java, intent).setup().get()
        shadowOf(builder.mainLooper).idle()

        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Capitals quiz")
        builder.findViewById<android.view.View>(R.id.add_question_btn).performClick()
        shadowOf(builder.mainLooper).idle()
        val types = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView_inflate_form_items)
        types.performItemClick(null, 0, 0) // short answer
        shadowOf(builder.mainLooper).idleFor(Duration.ofSeconds(1)) // the card scrolls into view after 100 ms
        // The question's text is typed in its card editor; here it is set on the shared question list.
        ViewModelProvider(builder)[QuizBuilderViewModel::class.java].quizQuestionsList.last().title = "Capital of France?"

        val nav = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.quizSubmit // first submit of a new quiz opens its settings
        shadowOf(builder.mainLooper).idle()
        nav.selectedItemId = R.id.quizSubmit // then saves

        TestAccounts.waitFor("the quiz on the server") {
            runBlocking { quizApi.getQuizOnline().body()!!.result.any { it.welcomeScreen?.title == "Capitals quiz" } }
        }
    }
}
