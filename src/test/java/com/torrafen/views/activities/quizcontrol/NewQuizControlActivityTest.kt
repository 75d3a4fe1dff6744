package com.torrafen.views.activities.quizcontrol

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.views.OlderApp
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Kotlin generation's quiz control, on a quiz kept in Room as its dashboard keeps it: the accepting-answers switch. */
@RunWith(RobolectricTestRunner::class)
class NewQuizControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingAnswersOffReachesTheServer() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Capitals quiz")
        runBlocking { TorraFenDatabase.getDatabase(app).getQuizDAO().insertQuiz(OlderApp.getQuiz(app, quizId)) }

        val intent = Intent(app, NewQuizControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quizId)
        val control = Robolectric.buildActivity(NewQuizControlActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("the quiz on its control screen") { "Capitals quiz" in OlderApp.shownTexts(control.window.decorView) }
        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        TestAccounts.waitFor("the quiz turned off on the server") { OlderApp.getQuiz(app, quizId).setting?.isActive == false }
    }
}
