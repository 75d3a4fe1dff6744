package com.torrafen.views.activities

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.views.OlderApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Kotlin generation's answers of a quiz: loaded from the quiz server into Room and counted on the overview tab. */
@RunWith(RobolectricTestRunner::class)
class AnswerAnalyzeActivityKotlinTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun theQuizsAnswersAreCounted() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Planets quiz")
        OlderApp.respond("quiz/id/$quizId", "Mars")
        OlderApp.respond("quiz/id/$quizId", "Venus")

        val intent = Intent(app, AnswerAnalyzeActivityKotlin::class.java).putExtra("INTENT_FORM_ID", quizId).putExtra("FORM_TITLE", "Planets quiz")
        val screen = Robolectric.buildActivity(AnswerAnalyzeActivityKotlin::class.java, intent).setup().get()
        TestAccounts.waitFor("two answers counted") {
            OlderApp.shownTexts(screen.window.decorView)
            screen.findViewById<TextView>(R.id.response_count_icon)?.text?.toString() == "2"
        }
    }
}
