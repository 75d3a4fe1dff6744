/*
 * One Robolectric test for QuizControlActivity. It fetches the quiz with `OlderApp.getQuiz` and
 * passes it as Gson JSON in INTENT_SELECTED_FORM_DATA. It then clicks the accepting-answers switch
 * and waits until the server's copy of the quiz reports the quiz as inactive.
 */
package com.torrafen.quiz.views.activities

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.views.OlderApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Java generation's quiz control, opened with the quiz's JSON as its dashboard opens it: the accepting-answers switch. */
@RunWith(RobolectricTestRunner::class)
class QuizControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingAnswersOffReachesTheServer() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Rivers quiz")
        val intent = Intent(app, QuizControlActivity::class.java)
            .putExtra("INTENT_SELECTED_FORM_DATA", Gson().toJson(OlderApp.getQuiz(app, quizId)))
        val control = Robolectric.buildActivity(QuizControlActivity::class.java, intent).setup().get()

        // A click toggles the switch and runs the same listener as a user tap.
        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        // A null setting makes the condition false, so the wait goes on until the server has a
        // setting with `isActive` false.
        TestAccounts.waitFor("the quiz turned off on the server") { OlderApp.getQuiz(app, quizId).setting?.isActive == false }
    }
}
