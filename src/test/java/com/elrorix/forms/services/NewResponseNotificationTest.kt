package com.elrorix.forms.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.TestGoogleForms
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.activities.FormResponseActivity
import com.google.common.util.concurrent.Futures
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.UUID
import java.util.concurrent.Executors

/** New responses on a Google Form announced by the WorkManager poll and by the older pull service. */
@RunWith(RobolectricTestRunner::class)
class NewResponseNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private lateinit var formId: String

    /** A chosen account whose form got two responses since the home last listed it (with none). */
    @Before
    fun twoNewResponses() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        // createForm calls the script as the account added just above, so the shadow
        // AccountManager has to hold that account before this call.
        val form = TestGoogleForms.createForm(app, email, "Picnic")
        formId = form.getString("formId")
        repeat(2) { TestGoogleForms.respond(formId, emptyMap()) }
        // The stored count of 0 against the server's 2 gives the difference of 2 that the
        // notification text is checked for; the stored count is then expected to become 2.
        PreferenceStorage.setPreferenceString(app, AppConstants.FORM_OFFLINE_DATA, """[{"formId":"$formId","responseCount":0}]""")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network gets Wi-Fi capabilities, so the connectivity that the worker and the
        // service read reports a connection.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    /** The notification 1112 says "2 new responses" on the form and opens its responses screen. */
    private fun assertAnnounced() {
        // Robolectric's NotificationManager shadow keeps posted notifications, so the one with id
        // 1112 can be read back after the run.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1112)
        assertEquals("Picnic", shadowOf(notification).contentTitle)
        assertEquals("2 " + app.getString(R.string.new_response), shadowOf(notification).contentText)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(FormResponseActivity::class.java.name, open.component!!.className)
        assertEquals(formId, open.getStringExtra(AppConstants.INTENT_FORM_ID))
        // The offline record is read back with an empty array as the default; a count of 2 means
        // the run announced the responses and also stored the server's count.
        val stored = JSONArray(PreferenceStorage.getPreferenceString(app, AppConstants.FORM_OFFLINE_DATA, "[]"))
        assertEquals(2, stored.getJSONObject(0).getInt("responseCount"))
    }

    @Test
    fun theWorkerAnnouncesNewResponses() {
        // The worker as WorkManager builds and runs it (its own background thread stands aside).
        val executor = Executors.newSingleThreadExecutor()
        // One object serves as both updaters, and each method returns an already completed future,
        // so any progress or foreground call from the worker returns at once.
        val updater = object : ProgressUpdater, ForegroundUpdater {
            override fun updateProgress(context: Context, id: UUID, data: Data) = Futures.immediateVoidFuture()
            override fun setForegroundAsync(context: Context, id: UUID, info: ForegroundInfo) = Futures.immediateVoidFuture()
        }
        // The tag list holds only the worker's tag and the two counters are 0; the same
        // single-thread executor backs both the background executor and the task executor.
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf(AppConstants.NOTIFICATION_WORKER_TAG),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), updater, updater)
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(app, NotificationWorker::class.java.name, parameters) as NotificationWorker

        // doWork is called directly on the test thread, so the result, the notification and the
        // stored count are all in place when it returns.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertAnnounced()
    }

    @Test
    fun thePullServiceAnnouncesNewResponses() {
        // buildIntentService followed by create and handleIntent runs the service's work on the
        // test thread, with an intent aimed at the service, instead of starting it.
        Robolectric.buildIntentService(PullNotificationService::class.java, Intent(app, PullNotificationService::class.java))
            .create().handleIntent()
        assertAnnounced()
    }
}
