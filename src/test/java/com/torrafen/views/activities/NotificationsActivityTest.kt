/*
 * Robolectric tests of NotificationsActivity: a new user creates a form and a quiz, each gets one
 * response, the form is stored in Room, and the screen is refreshed until two "Garden" rows show.
 * The tests then check that both notifications are marked seen on the servers, that opening the
 * form's notification starts the form control and removes it, that deleting one and clearing all
 * empty both the list and the servers, and that a clear which cannot reach the server closes its
 * loading dialog. `onServer` joins both servers' lists so each check covers the screen and the
 * servers.
 */
package com.torrafen.views.activities

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts.waitFor
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.NotificationsBody
import com.torrafen.network.Network
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

/** The Kotlin generation's notification centre: new responses on both servers listed, marked seen, opened, deleted, cleared. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        OlderApp.pointAtServer()
        // The view-model factory singleton keeps an earlier test's Application, whose account it would read.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Room is one database per process: earlier tests' users left their notifications there (signing out clears it).
        thread { TorraFenDatabase.getDatabase(app).clearAllTables() }.join()
    }

    private fun rows(screen: NotificationsActivity): List<View> {
        // Advances the looper 100 ms so queued list updates are applied before the rows are read.
        shadowOf(screen.mainLooper).idleFor(Duration.ofMillis(100))
        val list = screen.findViewById<RecyclerView>(R.id.listview_notifications)
        // A hidden list counts as empty, and only visible children count as rows.
        return if (list.visibility != View.VISIBLE) emptyList() else list.children.filter { it.visibility == View.VISIBLE }.toList()
    }

    private fun texts(screen: NotificationsActivity) = rows(screen).map { it.findViewById<TextView>(R.id.txt_desc).text.toString() }

    /** The signed-in user's notifications on both servers, as the servers keep them. */
    private fun onServer() = NotificationsBody(UserRepository.getUserAccountEmail(app)).let { body ->
        Network.apiService.getNotifications(body, OlderApp.formToken(app), "application/json")!!.execute().body()!!.result!! +
            Network.quizApiService.getNotifications(body, OlderApp.quizToken(app), "application/json").execute().body()!!.result!!
    }

    /** A form and a quiz of a new user, each with a response; the notifications screen, refreshed from both servers. */
    private fun openWithAFormAndAQuizAnswered(): Pair<NotificationsActivity, String> {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Garden survey")
        OlderApp.respond("form/$formId", "Roses")
        // Quizzes are answered at a "quiz/id/" path, forms at "form/".
        OlderApp.respond("quiz/id/" + OlderApp.createQuiz(app, "Garden quiz"), "Tulips")
        // Stores the form in the local Room database before the screen opens.
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId)) }
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.refresh).performClick()
        // One row for the form and one for the quiz, both titles containing "Garden".
        waitFor("both notifications") { texts(screen).count { "Garden" in it } == 2 }
        return screen to formId
    }

    @Test
    fun aNewResponseIsListedMarkedSeenAndOpensTheForm() {
        val (screen, formId) = openWithAFormAndAQuizAnswered()
        // Listing the notifications is expected to set `isNotified` on every one of them on both
        // servers.
        waitFor("both marked seen on the servers") { onServer().all { it.isNotified == true } }

        rows(screen).first { "Garden survey" in it.findViewById<TextView>(R.id.txt_desc).text }.performClick()
        // `peek` leaves the intent in the queue, so the next line can still take it.
        waitFor("the form control") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NewFormControlActivity::class.java.name, next.component!!.className)
        assertEquals(formId, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
        // Opening the form's notification removes it from the server, leaving only the quiz's one.
        waitFor("the opened notification gone from the server") { onServer().size == 1 }
    }

    @Test
    fun oneIsDeletedThenAllAreCleared() {
        val (screen, _) = openWithAFormAndAQuizAnswered()
        rows(screen).first { "Garden quiz" in it.findViewById<TextView>(R.id.txt_desc).text }.findViewById<View>(R.id.imageView_delete).performClick()
        // The screen and the servers must both show one remaining notification, the form's.
        waitFor("one left") { texts(screen).let { it.size == 1 && "Garden survey" in it[0] } && onServer().size == 1 }

        screen.findViewById<View>(R.id.clearAllContainer).performClick()
        // Clearing all must empty the list, show the empty-state view and empty both servers.
        waitFor("none left") { texts(screen).isEmpty() && screen.findViewById<View>(R.id.no_notification_container).visibility == View.VISIBLE && onServer().isEmpty() }
    }

    @Test
    fun clearAllThatCannotReachTheServerClosesItsLoadingBox() {
        val (screen, _) = openWithAFormAndAQuizAnswered()
        val url = AppConstants.SURVEY_HEART_URL
        AppConstants.SURVEY_HEART_URL = "http://127.0.0.1:1/" // the form server can no longer be reached
        try {
            screen.findViewById<View>(R.id.clearAllContainer).performClick()
            // The clear fails against the unreachable address, and the loading dialog must still
            // close.
            waitFor("the loading box closed") { !ShadowDialog.getLatestDialog().isShowing }
        } finally {
            AppConstants.SURVEY_HEART_URL = url
        }
        // Both rows stay because the clear did not go through.
        assertEquals(2, texts(screen).size)
    }
}
