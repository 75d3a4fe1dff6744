/*
 * Builds a guest who has one shared form and one shared quiz, opens the notifications screen as
 * that guest and checks the list against both servers. titles reads the visible rows, row finds a
 * row by its title, and onServer counts notifications across the form and quiz APIs. The tests
 * poll these with waitFor until the screen and the servers agree. Opening a notification must
 * start form control with the form id, and deleting one and then clearing all must empty the list
 * step by step.
 */
package com.torrafen.refactor.views.notifications

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.dashboard.sharedDashboard.Sharing
import com.torrafen.refactor.views.formControl.FormControl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The notifications screen: the list from both servers, opening one, deleting one, clearing all. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        // There is no sign-in here: the helper signs in first as the owner and then as the guest.
        TestServer.pointAppAtIt()
    }

    private fun titles(screen: NotificationsActivity): List<String> {
        // Advances the looper by 100 ms so that pending list updates have run before the rows are
        // read.
        shadowOf(screen.mainLooper).idleFor(Duration.ofMillis(100))
        val list = screen.findViewById<RecyclerView>(R.id.listview_notifications)
        // A hidden list counts as empty, which the clear-all test relies on once the empty-state
        // container is shown.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only visible rows are read, so hidden children do not add titles.
        return list.children.filter { it.visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.txt_title).text.toString() }.toList()
    }

    /**
     * Picks the first attached row whose title matches; first throws if none does, so call it only
     * after waitFor has seen the title.
     */
    private fun row(screen: NotificationsActivity, title: String) =
        screen.findViewById<RecyclerView>(R.id.listview_notifications).children.first { it.findViewById<TextView>(R.id.txt_title).text == title }

    private fun onServer() = runBlocking {
        // Sums both servers, so with one form notification and one quiz notification the count
        // starts at 2.
        TestAccounts.formApi(app).getNotifications().body()!!.result.size + TestAccounts.quizApi(app).getNotifications().body()!!.result.size
    }

    /** A form and a quiz shared with a new user, who then opens the notifications and refreshes them. */
    private fun openNotificationsOfAGuest(): Pair<NotificationsActivity, String> {
        // A new address for each run means the guest starts with no older notifications.
        val guest = TestAccounts.newEmail("guest")
        TestAccounts.signIn(app)
        val formId = Sharing.shareForm(app, "Garden plan", guest)
        Sharing.shareQuiz(app, "Garden quiz", guest)
        // Switches to the guest after sharing, so the screen lists that account's notifications.
        TestAccounts.signIn(app, guest)
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        // The refresh click loads the list again after the screen is built.
        screen.findViewById<View>(R.id.refresh).performClick()
        waitFor("both notifications") { titles(screen).toSet() == setOf("Form shared with you", "Quiz shared with you") }
        return screen to formId
    }

    @Test
    fun aNotificationOpensTheSharedFormFetchedFromTheServer() {
        val (screen, formId) = openNotificationsOfAGuest()
        row(screen, "Form shared with you").performClick()

        // peek leaves the intent in the queue, so the next line can pop it.
        waitFor("the form control") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(FormControl::class.java.name, next.component!!.className)
        assertEquals(formId, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
        // One notification stays on the servers, the quiz's, once the opened form's notification
        // is gone.
        waitFor("the opened notification gone from the server") { onServer() == 1 }
    }

    @Test
    fun oneNotificationIsDeletedThenAllAreCleared() {
        val (screen, _) = openNotificationsOfAGuest()
        row(screen, "Quiz shared with you").findViewById<View>(R.id.imageView_delete).performClick()
        // After the quiz's notification is deleted, the form's remains both on screen and on the
        // servers.
        waitFor("one left") { titles(screen) == listOf("Form shared with you") && onServer() == 1 }

        screen.findViewById<View>(R.id.clearAllContainer).performClick()
        waitFor("none left") {
            titles(screen).isEmpty() && screen.findViewById<View>(R.id.no_notification_container).visibility == View.VISIBLE && onServer() == 0
        }
    }
}
