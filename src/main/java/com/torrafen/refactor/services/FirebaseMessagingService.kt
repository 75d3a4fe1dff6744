/*
 * Turns Firebase Cloud Messaging data messages into local notifications and response-count
 * updates, and keeps the stored FCM token current. onMessageReceived reads the notification
 * preference into shared state and then routes each message by its keys. A message with TITLE and
 * BODY becomes a general notification, one with createdNotification becomes a collaborator
 * notification, and anything else is parsed as a formsapp sync payload. Sync payloads run on an IO
 * coroutine: they write the new count to the form or quiz repository, work out how many responses
 * are unseen, and call sendNotification. All three display paths build a PendingIntent, register
 * the one shared channel, and post through NotificationManager.
 */
package com.torrafen.refactor.services

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.responses.collect_responses.CollectResponses

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Hilt injects the repositories during super.onCreate(), so they are ready before initiate() runs
 * and before any message arrives.
 */
@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class)
class FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    @Inject
    lateinit var formRepository: FormRepository
    @Inject
    lateinit var quizRepository: QuizRepository
    /**
     * Reset from preferences at the start of every onMessageReceived and read later by
     * sendNotification on an IO coroutine, so the latest message's setting decides whether a
     * response notification appears.
     */
    private var isNotificationsAllowed = true
    /**
     * Top-level data key whose value is a JSON string; it both selects the collaborator route and
     * is parsed again in showCollaboratorNotification.
     */
    private val NOTIFICATION_DATA = "createdNotification"
    /**
     * Flag and payload key pairs inside the formsapp object; a true flag selects which nested data
     * object is read.
     */
    private val SYNC_SURVEY_HEART = "sync_survey_heart"
    private val DATA_SURVEY_HEART = "data_survey_heart"
    private val SYNC_QUIZ_APP = "sync_quiz_app"
    private val DATA_QUIZ_APP = "data_quiz_app"
    private val FORMS_APP = "formsapp"
    /**
     * Every notification in this service uses this one channel ID, whatever channel name is passed
     * when it is created.
     */
    private val SURVEY_HEART_CHANNEL_ID = "TorraFenSync"

    /**
     * Compares only the first entry of the running-process list: it must carry this package's
     * name, ignoring case, and have foreground importance.
     */
    private fun applicationInForeground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val services = activityManager.runningAppProcesses
        return services[0].processName.equals(packageName, ignoreCase = true) &&
                services[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Fire-and-forget. The coroutine scope is not kept, so nothing cancels the work when the
     * service stops, and failures such as missing JSON keys are only printed.
     */
    private fun checkForNewQuizResponses(data: JSONObject) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The count is written before the local quiz is read, so the stored answer count
                // is updated even when no notification follows.
                quizRepository.updateAnswerCount(
                    data.getInt("response_count"),
                    data.getString("form_id")
                )
                // first() takes the flow's current value once; a null result means the quiz is not
                // stored locally, and no notification is shown.
                val quiz = quizRepository.getQuizByIdLocally(data.getString("form_id")).first()
                if (quiz != null) {
                    var newNotificationsCount =
                        CommonUtils.getViewedFormResponseCount(
                            this@FirebaseMessagingService,
                            data.getString("form_id")
                        )
                    // A stored viewed count of -1 means no viewed count, so every response counts
                    // as new. For example, a viewed count of 3 and a response_count of 5 give 2
                    // new answers, while -1 and 5 give 5.
                    newNotificationsCount = if (newNotificationsCount > -1) data.getInt("response_count") - newNotificationsCount
                    else
                        data.getInt("response_count")
                    // A zero or negative difference, for instance after responses are deleted,
                    // posts nothing.
                    if (newNotificationsCount > 0) {
                        var notificationContent =
                            newNotificationsCount.toString() + " " + getString(com.torrafen.R.string.new_answer)
                        // Picks the plural string: 1 gives "1 " plus new_answer, and 2 or more
                        // give the count plus new_answers.
                        if (newNotificationsCount > 1) {
                            notificationContent = newNotificationsCount.toString() + " " + getString(com.torrafen.R.string.new_answers)
                        }
                        sendNotification(quiz, notificationContent, "QUIZ")
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Same flow as checkForNewQuizResponses, but it uses the form repository and the response
     * strings and tags the notification as GENERAL.
     */
    private fun checkForNewResponses(data: JSONObject) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                formRepository.updateResponseCount(
                    data.getInt("response_count"),
                    data.getString("form_id")
                )
                val form = formRepository.getFormByIdLocally(data.getString("form_id")).first()
                if (form != null) {
                    var newNotificationsCount =
                        CommonUtils.getViewedFormResponseCount(this@FirebaseMessagingService, data.getString("form_id"))
                    newNotificationsCount = if (newNotificationsCount > -1) data.getInt("response_count") - newNotificationsCount
                    else
                        data.getInt("response_count")
                    if (newNotificationsCount > 0) {
                        var notificationContent =
                            newNotificationsCount.toString() + " " + getString(com.torrafen.R.string.new_response)
                        if (newNotificationsCount > 1) {
                            notificationContent = newNotificationsCount.toString() + " " + getString(com.torrafen.R.string.new_responses)
                        }
                        sendNotification(form, notificationContent, "GENERAL")
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Method to create the notification channel
     * @param channelName: String - channel name
     * **/
    private fun createNotificationChannel(channelName: String) {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Android returns the existing channel when this ID is already registered and updates only
        // its name. The last caller's name is therefore the one shown, and importance stays as
        // first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                SURVEY_HEART_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun initiate() {
        // Stores the current token at service start. A failed or empty result is ignored, and
        // onNewToken covers later changes.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (task.isSuccessful && task.result.isNotEmpty()) {
                val token = task.result
                UserRepository().setFCMToken(this@FirebaseMessagingService, token)
            }
        })
    }

    /**
     * formOrQuiz is expected to be a Form or Quiz. Any other type keeps an empty title and ID and
     * notification ID 0.
     */
    private fun sendNotification(
        formOrQuiz: Any?,
        responseCountString: String,
        formType: String
    ) {
        try {
            // Reads the preference value captured by the most recent onMessageReceived call.
            if (!isNotificationsAllowed)
                return
            var title: String? = ""
            var formId: String? = ""
            var notificationId = 0
            // The null branch runs the same code as the Form branch, so its safe calls leave the
            // title and ID null and the notification ID goes through getNonNull.
            when (formOrQuiz) {
                null -> {
                    val form = formOrQuiz as Form?
                    title = form?.welcomeScreen?.title
                    formId = form?.id
                    // Casts the creation timestamp to Int, keeping only the low 32 bits. Later
                    // pushes for the same form reuse that ID, so they replace the earlier
                    // notification instead of stacking.
                    notificationId = ExtensionUtils.getNonNull(form?.dateCreated?.toLong()?.toInt())
                }
                is Form -> {
                    val form = formOrQuiz as Form?
                    title = form?.welcomeScreen?.title
                    formId = form?.id
                    notificationId = ExtensionUtils.getNonNull(form?.dateCreated?.toLong()?.toInt())
                }
                is Quiz -> {
                    val quiz = formOrQuiz as Quiz?
                    title = quiz?.welcomeScreen?.title
                    formId = quiz?.id
                    notificationId = ExtensionUtils.getNonNull(quiz?.dateCreated?.toLong()?.toInt())
                }
            }

            val intent = Intent(this, DashboardActivity::class.java)
            intent.putExtra("INTENT_FORM_ID", formId)
            intent.putExtra("FORM_TITLE", title)
            intent.putExtra("INTENT_RESPONSE_PUSH", true)
            intent.putExtra("FORM_TYPE", formType)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // PendingIntent matching ignores extras but compares the action. A unique action stops
            // request code 0 from returning an earlier PendingIntent that carries another form's
            // extras.
            intent.action = System.currentTimeMillis().toString()
            val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

            val notificationBuilder: NotificationCompat.Builder?
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel must exist before notify on API 26 and above, or the notification is
            // dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel("Response Notification")
            }
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            notificationBuilder = NotificationCompat.Builder(this, SURVEY_HEART_CHANNEL_ID)
                .setSmallIcon(com.torrafen.R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(responseCountString)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            notificationManager.notify(notificationId, notificationBuilder.build())
        } catch (jse: JSONException) {
            jse.printStackTrace()
        }
    }

    /**
     * Throws on malformed JSON or a missing or non-numeric date. The caller's catch absorbs the
     * error, so no notification appears.
     */
    private fun showCollaboratorNotification(data: Map<String, String>) {
        val notification = JSONObject(data[NOTIFICATION_DATA].toString())
        val notificationTitle = notification.get("title")
        val notificationDescription = notification.get("description")
        // The date string is parsed as a Long and cut to Int, so two collaborator notifications
        // with the same date replace each other.
        val notificationId = notification.getString("date").toLong().toInt()

        val intent = Intent(this, DashboardActivity::class.java)
        intent.putExtra("INTENT_RESPONSE_PUSH", false)
        intent.putExtra("INTENT_NOTIFICATION_PUSH", true)

        var formType = "GENERAL"
        var formQuizId = ""
        if (notification.has("form_id")) {
            formQuizId = notification.getString("form_id")
        }
        // A quiz id takes precedence over a form id
        if (notification.has("quiz_id")) {
            formQuizId = notification.getString("quiz_id")
            formType = "QUIZ"
        }

        intent.putExtra("INTENT_FORM_ID", formQuizId)
        intent.putExtra("FORM_TYPE", formType)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = System.currentTimeMillis().toString()
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder: NotificationCompat.Builder?
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("Collaborator Notification")
        }
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationBuilder = NotificationCompat.Builder(this, SURVEY_HEART_CHANNEL_ID)
            .setSmallIcon(com.torrafen.R.drawable.ic_notification)
            .setContentTitle(notificationTitle.toString())
            .setContentText(notificationDescription.toString())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSound(sound)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun showGeneralNotifications(title: String, body: String, urlAction: String?) {
        // Keeps the low 32 bits of the current time, so each general message usually gets its own
        // ID and stays beside earlier ones.
        val notificationId = System.currentTimeMillis().toInt()

        // With a URL the tap opens a viewer for that URI, with no dashboard extras. Otherwise the
        // dashboard receives the title and body.
        val intent = if (urlAction != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(urlAction))
        } else {
            val activityIntent = Intent(this, DashboardActivity::class.java)
            activityIntent.putExtra("GENERAL_NOTIFICATION", true)
            activityIntent.putExtra("TITLE", title)
            activityIntent.putExtra("BODY", body)
            activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Unique action, for the same PendingIntent-matching reason as in sendNotification;
            // the URL intent keeps ACTION_VIEW.
            activityIntent.action = System.currentTimeMillis().toString()
            activityIntent
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder: NotificationCompat.Builder?
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("General Notification")
        }
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        notificationBuilder = NotificationCompat.Builder(this, SURVEY_HEART_CHANNEL_ID)
            .setSmallIcon(com.torrafen.R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSound(sound)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    override fun onCreate() {
        super.onCreate()
        // Must follow super.onCreate(), which performs the Hilt injection.
        initiate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Defaults to true when the preference was never written.
        isNotificationsAllowed = PreferenceStorage.getPreferenceBoolean(
            this,
            "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true
        )
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            try {
                // Both TITLE and BODY must be present for this route; a message with only one of
                // them falls through to the other checks.
                if (remoteMessage.data["TITLE"] != null && remoteMessage.data["BODY"] != null) {
                    val title = remoteMessage.data["TITLE"]
                    val body = remoteMessage.data["BODY"]
                    val urlAction: String? = remoteMessage.data["URL"]
                    if (title != null && body != null && isNotificationsAllowed) {
                        showGeneralNotifications(title, body, urlAction)
                    }
                } else if (remoteMessage.data[NOTIFICATION_DATA] != null) {
                    val notification = JSONObject(remoteMessage.data[NOTIFICATION_DATA].toString())
                    val userId = notification.getString("user_id")
                    // Only the account whose email matches user_id, ignoring case, reacts;
                    // messages for anyone else are dropped silently.
                    if (userId.equals(UserRepository.getUserAccountEmail(this), ignoreCase = true)) {
                        // In the foreground the repositories refetch notifications instead of
                        // posting a system notification; this refresh ignores the preference flag.
                        if (applicationInForeground()) {
                            CoroutineScope(Dispatchers.IO).launch {
                                formRepository.getNotifications()
                                quizRepository.getNotifications()
                            }
                        } else {
                            if (isNotificationsAllowed) {
                                showCollaboratorNotification(remoteMessage.data)
                            }
                        }
                    }
                } else {
                    // A message with none of the earlier keys and no formsapp key gives the string
                    // "null". The JSONObject constructor throws on that string, and the outer
                    // catch swallows it.
                    val formsApp = JSONObject(remoteMessage.data[FORMS_APP].toString())
                    if (formsApp.has(SYNC_SURVEY_HEART) && formsApp.getBoolean(SYNC_SURVEY_HEART)) {
                        // While the collect-responses screen is open, form sync pushes are skipped
                        // entirely, including the count update; quiz sync pushes are not affected.
                        if (CollectResponses.isActivityOpened){
                            return
                        }
                        val data = formsApp.getJSONObject(DATA_SURVEY_HEART)
                        checkForNewResponses(data)
                    } else if (formsApp.has(SYNC_QUIZ_APP) && formsApp.getBoolean(SYNC_QUIZ_APP)) {
                        val data = formsApp.getJSONObject(DATA_QUIZ_APP)
                        checkForNewQuizResponses(data)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Empty tokens are not stored.
        if (token.isNotEmpty()) {
            UserRepository().setFCMToken(this@FirebaseMessagingService, token)
        }
    }
}
