/*
 * Robolectric tests of the quiz control activity, run against the server that
 * OlderApp.pointAtServer selects before each test. Each test signs in, creates a quiz on the
 * server and copies the server's quiz into Room. It then opens the activity with the quiz id as an
 * intent extra and waits for the title to show. The first test flips the accepting-answers switch
 * and polls the server until the quiz is inactive. The second saves one quick setting, deletes the
 * quiz on the server, saves again, and checks that the rejected value reaches neither the database
 * nor the reopened dialog.
 */
package com.torrafen.views.activities.quizcontrol

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Status
import com.torrafen.network.Network
import com.torrafen.views.OlderApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Kotlin generation's quiz control, on a quiz kept in Room as its dashboard keeps it: the accepting-answers switch and the quick settings. */
@RunWith(RobolectricTestRunner::class)
class NewQuizControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingAnswersOffReachesTheServer() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Capitals quiz")
        // The quiz is stored in Room before the activity is built, so the activity starts with a
        // stored copy, as it would after the dashboard.
        runBlocking { TorraFenDatabase.getDatabase(app).getQuizDAO().insertQuiz(OlderApp.getQuiz(app, quizId)) }

        val intent = Intent(app, NewQuizControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quizId)
        val control = Robolectric.buildActivity(NewQuizControlActivity::class.java, intent).setup().get()
        // Waiting for the title means the activity has loaded its quiz before the switch is
        // clicked.
        TestAccounts.waitFor("the quiz on its control screen") { "Capitals quiz" in OlderApp.shownTexts(control.window.decorView) }
        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        TestAccounts.waitFor("the quiz turned off on the server") { OlderApp.getQuiz(app, quizId).setting?.isActive == false }
    }

    @Test
    fun aQuickSettingsSaveTheServerRejectsIsNotStoredOnTheDevice() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Capitals quiz")
        val dao = TorraFenDatabase.getDatabase(app).getQuizDAO()
        runBlocking { dao.insertQuiz(OlderApp.getQuiz(app, quizId)) }
        val intent = Intent(app, NewQuizControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quizId)
        val control = Robolectric.buildActivity(NewQuizControlActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("the quiz on its control screen") { "Capitals quiz" in OlderApp.shownTexts(control.window.decorView) }
        // Reads the stored setting from the DAO on the IO dispatcher. The !! fails the test if the
        // stored quiz has no setting.
        fun stored() = runBlocking { withContext(Dispatchers.IO) { dao.getQuizByIdNonLive(quizId).setting!! } }
        // Opens the quick-settings dialog, ticks one box and saves. Each lookup takes the latest
        // dialog, so it acts on the dialog just opened.
        fun saveTicking(box: Int) {
            control.findViewById<View>(R.id.btn_form_setting).performClick()
            ShadowDialog.getLatestDialog().findViewById<CheckBox>(box).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_quiz_quick_setting_save).performClick()
        }

        // The quiz on screen is kept so that the reference check below can tell when the activity
        // has swapped in the stored quiz after the first save.
        val shown = control.quiz
        saveTicking(R.id.checkbox_torrafen_view_summary)
        TestAccounts.waitFor("the confirmed setting stored") { stored().allowSummaryView == true }
        TestAccounts.waitFor("the stored quiz back on the screen") { control.quiz !== shown }
        // The quiz is deleted from another device, so the server rejects the next save.
        Network.quizApiService.deleteSpecificQuiz(quizId, OlderApp.quizToken(app)).execute()
        saveTicking(R.id.checkbox_torrafen_shuffle_question)
        // ViewModelProvider with the activity as owner returns the activity's own view model, so
        // this reads the reply that the second save posts.
        val reply = ViewModelProvider(control)[QuizControlViewModel::class.java].getUpdateQuickSettings()
        TestAccounts.waitFor("the server's rejection") { reply.value?.status == Status.ERROR }

        // The error reply has already arrived, so the database is checked once: the rejected
        // shuffle tick must not be stored.
        assertEquals(false, stored().isShuffled)
        // Opened again, the settings show what the server kept, not the rejected tick.
        control.findViewById<View>(R.id.btn_form_setting).performClick()
        assertEquals(false, ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.checkbox_torrafen_shuffle_question).isChecked)
    }
}
