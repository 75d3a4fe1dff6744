/*
 * Robolectric tests for FirebaseMessagingService. Each test builds a fresh service, feeds it a
 * RemoteMessage with a data map, and reads the notifications posted to the shadow
 * NotificationManager. It then opens DashboardActivity with the Intent saved in the notification's
 * PendingIntent and follows the activities it starts. The three cases are a plain title/body
 * message, a new-response message for a form stored in Realm, and a collaboration message received
 * while the process looks backgrounded.
 */
package com.torrafen.refactor.services

import android.app.ActivityManager
import android.app.NotificationManager
import android.os.Process
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.notifications.NotificationViewer
import com.torrafen.refactor.views.responses.ResponseActivity
import io.realm.kotlin.UpdatePolicy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages turned into notifications, and where a tap on one leads. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * A getter rather than a stored value, so every read sees the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Each call creates a new service and delivers one message built from the given key/value
     * pairs.
     */
    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    /** Opens the dashboard with the tapped notification's intent and returns the last screen of the app it starts. */
    private fun tapLatest() = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(notifications.last().contentIntent).savedIntent)
        .setup().get().let { dashboard -> generateSequence { shadowOf(dashboard).nextStartedActivity }.last { it.component != null } }

    @Test
    fun aGeneralMessageIsShownAndOpensInTheViewer() {
        TestAccounts.signIn(app)
        receive("TITLE" to "New themes", "BODY" to "Ten new themes are out")
        // "android.title" is the extras key for the notification's title.
        assertEquals("New themes", notifications.last().extras.getString("android.title"))

        val next = tapLatest()
        assertEquals(NotificationViewer::class.java.name, next.component!!.className)
        val viewer = Robolectric.buildActivity(NotificationViewer::class.java, next).setup().get()
        assertEquals("New themes", viewer.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals("Ten new themes are out", viewer.findViewById<TextView>(R.id.textViewDesc).text.toString())
    }

    @Test
    fun newResponsesToAStoredFormAreCountedAndOpenItsResponses() {
        TestAccounts.signIn(app)
        // A nanoTime-based id keeps this form apart from forms stored by earlier tests in the same
        // Realm; `dateCreated` and the title give it the fields a stored form needs.
        val form = Form().apply { id = "push${System.nanoTime()}"; dateCreated = "1700000000000"; welcomeScreen = WelcomeScreen().apply { title = "Club survey" } }
        // The form must already be in Realm before the push arrives.
        DataBaseDomainModule.provideRealm().apply { writeBlocking { copyToRealm(form, UpdatePolicy.ALL) } }.close()
        // Notifications are counted before the push, because earlier tests may already have posted
        // some.
        val before = notifications.size
        // The "formsapp" value is a JSON string that names the stored form and a response count of
        // 3.
        receive("formsapp" to """{"sync_survey_heart":true,"data_survey_heart":{"form_id":"${form.id}","response_count":3}}""")

        waitFor("the response notification") { notifications.size > before }
        // The text joins the count and the string resource, so 3 gives "3 " followed by the
        // localized "new responses".
        assertEquals("3 " + app.getString(R.string.new_responses), notifications.last().extras.getCharSequence("android.text").toString())
        val next = tapLatest()
        assertEquals(ResponseActivity::class.java.name, next.component!!.className)
        // The response screen gets the form's id in INTENT_FORM_ID.
        assertEquals(form.id, next.getStringExtra("INTENT_FORM_ID"))
    }

    @Test
    fun aCollaborationMessageInTheBackgroundIsShownAndOpensTheSharedTab() {
        val email = TestAccounts.signIn(app)
        // A process entry for this package with importance CACHED makes the app appear to be in
        // the background when the message arrives.
        val process = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        receive("createdNotification" to """{"user_id":"$email","title":"Form shared with you","description":"Ada shared a form","date":"1700000000000","form_id":"f1"}""")

        assertEquals("Form shared with you", notifications.last().extras.getString("android.title"))
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(notifications.last().contentIntent).savedIntent).setup()
        // The dashboard opened from this notification selects the shared tab in the bottom
        // navigation.
        assertEquals(R.id.fragment_shared_dashboard, dashboard.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // The dashboard is taken down through its lifecycle so it does not outlast the test.
        dashboard.pause().stop().destroy()
    }
}
