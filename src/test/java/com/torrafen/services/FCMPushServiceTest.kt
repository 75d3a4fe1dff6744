/*
 * Tests the two older push services, com.torrafen.services.FCMPushService and
 * com.torrafen.controllers.services.FCMPushService, on a push about a new response.
 * formWithAResponse signs in, creates a form, submits one answer and builds the matching push.
 * Each test first stores the form where its generation keeps forms and delivers the push through
 * receive. It checks the notification's text or title, then taps it through tapLatest. The launch
 * screen must pass on to that generation's response screen with the form id.
 */
package com.torrafen.services

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.repos.FormRepository
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.LaunchActivity
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NewResponseAnalyzeActivity
import com.torrafen.views.activities.ResponseAnalyzeActivity
import com.torrafen.views.fragments.FormDashboardFragment
import com.torrafen.views.fragments.FormDashboardFragmentKotlin
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Both older generations' push services: a response push for the user's form is shown and opens the form's responses from the home. */
@RunWith(RobolectricTestRunner::class)
class FCMPushServiceTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * A getter, so each read returns every notification posted up to that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun pointAtServer() {
        OlderApp.pointAtServer()
        // No dashboard is showing (other tests may leave these set).
        FormDashboardFragmentKotlin.isAppOpened = false
        FormDashboardFragment.isAppOpened = false
    }

    /** A respondent answers a new form of a signed-in user; the push the form server sends for it. */
    private fun formWithAResponse(title: String): Pair<String, RemoteMessage> {
        val email = OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, title)
        OlderApp.respond("form/$formId", "Yes")
        // response_count is 1 to match the single answer just submitted, and user_id is the email
        // that signIn returned.
        val data = """{"sync_survey_heart":true,"data_survey_heart":{"form_id":"$formId","response_count":1,"user_id":"$email"}}"""
        return formId to RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("formsapp" to data)).build()
    }

    /** Delivers the push as FCM does, off the main thread. */
    private fun receive(service: Class<out FirebaseMessagingService>, push: RemoteMessage) {
        // The service is built and created through Robolectric so that it has a context before a
        // message is handed to it.
        val started = Robolectric.buildService(service).create().get()
        // The message handler runs on a new thread that is joined, so it runs off the main thread
        // yet finishes before the assertions.
        thread { started.onMessageReceived(push) }.join()
    }

    /** Taps the latest notification: the home it opens, and the screen that home opens next. */
    private fun tapLatest(home: Class<out Activity>): Intent {
        // The saved intent of the notification's PendingIntent is the one a tap would start, and
        // it must target the given home activity.
        val tap = shadowOf(notifications.last().contentIntent).savedIntent
        assertEquals(home.name, tap.component!!.className)
        // The home is built with that intent, and the activity it starts next is returned for the
        // caller to check.
        return shadowOf(Robolectric.buildActivity(home, tap).setup().get()).nextStartedActivity
    }

    @Test
    fun theKotlinGenerationsResponsePushOpensTheFormsResponses() {
        val (formId, push) = formWithAResponse("Bake sale")
        // The form is inserted into the Room database before the push arrives.
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId)) }

        receive(FCMPushService::class.java, push)
        // The Kotlin service's notification text is the count followed by the new_response string.
        assertEquals("1 " + app.getString(R.string.new_response), notifications.last().extras.getCharSequence("android.text").toString())
        val next = tapLatest(NewLaunchActivity::class.java)
        assertEquals(NewResponseAnalyzeActivity::class.java.name, next.component!!.className)
        assertEquals(formId, next.getStringExtra("INTENT_FORM_ID"))
    }

    @Test
    fun theJavaGenerationsResponsePushOpensTheFormsResponses() {
        val (formId, push) = formWithAResponse("Car wash")
        // The Java generation gets the form through FormRepository's offline list, as a
        // one-element JSON array built from the Gson form.
        FormRepository.saveFormsListOffline(app, JSONArray().put(JSONObject(Gson().toJson(OlderApp.getForm(app, formId)))))

        receive(com.torrafen.controllers.services.FCMPushService::class.java, push)
        // This service puts the form's title in the notification's title.
        assertEquals("Car wash", notifications.last().extras.getString("android.title"))
        val next = tapLatest(LaunchActivity::class.java)
        assertEquals(ResponseAnalyzeActivity::class.java.name, next.component!!.className)
        assertEquals(formId, next.getStringExtra("INTENT_FORM_ID"))
    }
}
