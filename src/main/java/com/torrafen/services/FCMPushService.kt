/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications or
 * in-app refresh broadcasts. A message carrying "createdNotification" is a collaborator notice:
 * when its user_id matches the signed-in account, the service broadcasts "Get_Notifications" if
 * the launch or notifications screen is open, or else posts a system notification. Any other
 * message is read from "formsapp" and routed by its sync flags to form or quiz handling. That
 * handling writes the server's response count into the local database, works out how many
 * responses are unseen, and calls sendNotification unless a screen for that item is open. Each
 * non-empty push token is stored through UserRepository, both at service start and whenever
 * onNewToken delivers one.
 */
package com.torrafen.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.database.FormDAO
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Collaborators
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.QuizRepositoryKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.activities.CollectResponseActivity
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NewResponseAnalyzeActivity
import com.torrafen.views.activities.NotificationsActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.fragments.FormDashboardFragmentKotlin
import com.torrafen.views.fragments.QuizFragmentDashboardKotlin
import org.json.JSONException
import org.json.JSONObject

class FCMPushService : FirebaseMessagingService() {
    /**
     * Keys read from the incoming data map and from the JSON object under "formsapp"; each SYNC_
     * flag is paired with the DATA_ key that holds its payload.
     */
    private val SYNC_SURVEY_HEART = "sync_survey_heart"
    private val DATA_SURVEY_HEART = "data_survey_heart"
    private val SYNC_QUIZ_APP = "sync_quiz_app"
    private val DATA_QUIZ_APP = "data_quiz_app"
    private val FORMS_APP = "formsapp"
    private val SHARED_BY = "shared_by"
    private val NOTIFICATION_DATA = "createdNotification"
    /**
     * Set in onCreate; getNotificationsFromServer uses a safe call, so nothing is broadcast while
     * this is still null.
     */
    private var broadcaster: LocalBroadcastManager? = null
    /**
     * The broadcaster is obtained before the token request, so it is in place for the message
     * handlers that use it.
     */
    override fun onCreate() {
        super.onCreate()
        broadcaster = LocalBroadcastManager.getInstance(this@FCMPushService)
        initiateFCM()
    }

    /**
     * The token request is asynchronous, so the listener runs after onCreate returns; a failed
     * task or an empty token leaves the stored token unchanged.
     */
    private fun initiateFCM() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (task.isSuccessful) {
                println("T*O*K*E*N")
                if (task.result.isNotEmpty()) {
                    val userRepository = UserRepository()
                    userRepository.setFCMToken(this@FCMPushService, task.result)
                }
            }
        })
    }

    /**
     * Runs when Firebase issues a token, and stores it the same way as the startup request so both
     * paths keep the same saved value.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (token.isNotEmpty()) {
            val userRepository = UserRepository()
            userRepository.setFCMToken(this@FCMPushService, token)
        }
    }

    /**
     * Only data payloads are handled; a message whose data map is empty does nothing here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (remoteMessage.data.isNotEmpty()) {
            try {
                // The presence of the "createdNotification" key selects the collaborator path;
                // every other message goes to the form and quiz sync path.
                if (remoteMessage.data[NOTIFICATION_DATA] != null) {
                    val notificationObject =
                        JSONObject(remoteMessage.data[NOTIFICATION_DATA].toString())
                    // getString throws JSONException when "user_id" is absent, so such a notice
                    // lands in the catch below and is dropped; notices addressed to another
                    // account are ignored.
                    if (notificationObject.getString("user_id")
                            .equals(UserRepository.getUserAccountEmail(this), ignoreCase = true)
                    ) {
                        // With either screen open, the notice becomes an in-app refresh broadcast
                        // instead of a system notification.
                        if (NewLaunchActivity.isAppOpened || NotificationsActivity.isAppOpened) {
                            getNotificationsFromServer()
                        } else {
                            showCollabNotification(remoteMessage.data)
                        }
                    }
                } else {
                    val messageObject = JSONObject(remoteMessage.data[FORMS_APP].toString())
                    println("M*e*s*s*a*g*e")
                    // A flag counts only when it is present and true; the survey flag is tested
                    // first, so a message with both flags set is handled as a form update only.
                    if (messageObject.has(SYNC_SURVEY_HEART) && messageObject.getBoolean(
                            SYNC_SURVEY_HEART
                        )
                    ) {
                        val torraFenData =
                            messageObject.getJSONObject(DATA_SURVEY_HEART)
                        checkForNewResponses(torraFenData)
                    } else if (messageObject.has(SYNC_QUIZ_APP) && messageObject.getBoolean(
                            SYNC_QUIZ_APP
                        )
                    ) {
                        val quizAppData =
                            messageObject.getJSONObject(DATA_QUIZ_APP)
                        checkForNewQuizResponses(quizAppData)
                    }
                }
            } catch (e: JSONException) {
                // Any malformed payload is printed and dropped, so one bad message does not stop
                // the service.
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses the collaborator JSON again from the raw map and posts a notification that opens
     * NewLaunchActivity in notification mode rather than response mode.
     */
    private fun showCollabNotification(notificationData: MutableMap<String, String>) {
        val notificationObject =
            JSONObject(notificationData[NOTIFICATION_DATA].toString())
        val title = notificationObject.get("title")
        val description = notificationObject.get("description")
        val date = notificationObject.getString("date")
        // The id keeps only the low 32 bits of the numeric date: "4294967297" becomes 1. Two
        // notices with the same date share an id, so the later one replaces the earlier.
        val notificationId: Int = date.toLong().toInt()
        val supportIntent =
            Intent(this@FCMPushService, NewLaunchActivity::class.java)
        supportIntent.putExtra("INTENT_RESPONSE_PUSH", false)
        supportIntent.putExtra("INTENT_NOTIFICATION_PUSH", true)
        // "form_id" is used unless "quiz_id" is present, which then wins and marks the notice as
        // QUIZ.
        var formId = ""
        if (notificationObject.has("form_id"))
            formId = notificationObject.getString("form_id")
        val formType: String
        if (notificationObject.has("quiz_id")) {
            formId = notificationObject.getString("quiz_id")
            formType = "QUIZ"
        } else
            formType = "GENERAL"
        supportIntent.putExtra("INTENT_FORM_ID", formId)
        supportIntent.putExtra("FORM_TYPE", formType)
        supportIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // A unique action makes each Intent distinct, so PendingIntent.getActivity with request
        // code 0 builds a new PendingIntent carrying these extras instead of returning an earlier
        // one that holds old extras.
        supportIntent.action = System.currentTimeMillis().toString()
        val supportPendingIntent = PendingIntent.getActivity(
            this@FCMPushService,
            0,
            supportIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = "TorraFenSync"
        val channelDescription = "Collaborator Notification"
        val notificationBuilder = NotificationCompat.Builder(
            this@FCMPushService,
            channelId
        )
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title.toString())
            .setContentText(description.toString())
            .setAutoCancel(true)
            .setContentIntent(supportPendingIntent)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only on API 26 and up. Both notification paths use the "TorraFenSync"
        // channel id, so they share one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelDescription,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(notificationId, notificationBuilder.build())
        // Logs a separate analytics event for quiz and for general notices.
        if ("QUIZ" == formType) Helper.sendFirebaseEvent(
            this, "quiz_fcm_notify"
        ) else Helper.sendFirebaseEvent(this, "SH_fcm_notify")
    }

    /**
     * The broadcast stays in this process and reaches only receivers registered with
     * LocalBroadcastManager for "Get_Notifications".
     */
    private fun getNotificationsFromServer() {
        val intent = Intent("Get_Notifications")
        intent.putExtra("SYNC_NOTIFICATION", true)
        broadcaster?.sendBroadcast(intent)
    }

    /**
     * Order matters: the server count is written to the quiz DAO first, then the quiz is read
     * back, and that stored quiz supplies the notification's title, id and date.
     */
    private fun checkForNewQuizResponses(quizAppData: JSONObject) {
        try {
            val quizDAO = TorraFenDatabase.getDatabase(this@FCMPushService).quizDAO
            val quizRepository = QuizRepositoryKotlin(quizDAO, this@FCMPushService)
            val updatedResponseCount = quizAppData.getInt("response_count")
            val formID = quizAppData.getString("form_id")
            // Unlike the form path, the count is always written here, even when a screen for this
            // quiz is open.
            quizRepository.updateResponseCount(updatedResponseCount, formID)
            // A quiz not stored locally yields null, and then no notification is posted.
            val quizObj = quizRepository.getQuizByIdNonLive(quizAppData.getString("form_id"))
            if (quizObj != null) {
                var isSharedByForm = false
                // The user counts as owner when the quiz's userId matches the account ignoring
                // case; otherwise the first collaborator entry whose userId matches exactly, case
                // included, decides.
                if (quizObj.userId != null && quizObj.userId.equals(
                        UserRepository.getUserAccountEmail(this@FCMPushService),
                        true
                    )
                ) isSharedByForm = true else {
                    var collaborator: Collaborators? = null
                    if (quizObj.collaborators != null) {
                        for (item in quizObj.collaborators) {
                            if (item.userId.equals(
                                    UserRepository.getUserAccountEmail(
                                        this@FCMPushService
                                    ),
                                    false
                                )
                            ) {
                                collaborator = item
                                break
                            }
                        }
                    }
                    if (collaborator != null) {
                        // Only role 2 sets the flag to true. Role 1, any other role, or a null
                        // role leaves it false, because false is the starting value.
                        if (collaborator.role != null && collaborator.role == 2) isSharedByForm =
                            true else if (collaborator.role != null && collaborator.role == 1) isSharedByForm =
                            false else if (collaborator.role != null) {
                            isSharedByForm = false
                        }
                    }
                }
                var newResponses: Int
                val lastViewedResponseCount = Helper.getViewedFormResponseCount(
                    this@FCMPushService,
                    quizAppData.getString("form_id")
                )
                // A stored count above -1 is treated as a baseline: 7 from the server minus 5 last
                // viewed gives 2. A count of -1 or below makes the whole server count new, so 7
                // stays 7.
                newResponses = if (lastViewedResponseCount > -1) {
                    quizAppData.getInt("response_count") - lastViewedResponseCount
                } else {
                    quizAppData.getInt("response_count")
                }
                // A zero or negative difference, such as a stored count above the server count,
                // posts nothing.
                if (newResponses > 0) {
                    // One response uses the singular string and more than one the plural, so 2
                    // gives "2 " followed by new_answers.
                    var responseCountString = newResponses.toString() + " " + getString(R.string.new_answer)
                            if (newResponses > 1) {
                                responseCountString =
                                    newResponses.toString() + " " + getString(R.string.new_answers)
                            }
                    // The user_id match here ignores case, as on the form path.
                    // No notification is shown if the dashboard, or the analyze or control screen
                    // for this same quiz, is open, or if the user has turned notifications off.
                    if (UserRepository.getUserAccountEmail(this@FCMPushService).equals(quizAppData.getString(
                            "user_id"
                        ), true) && !QuizFragmentDashboardKotlin.isAppOpened && (!AnswerAnalyzeActivityKotlin.isAppOpened || AnswerAnalyzeActivityKotlin.formID != quizAppData.getString(
                            "form_id"
                        )) && (!NewQuizControlActivity.isAppOpened || NewQuizControlActivity.id != quizAppData.getString(
                            "form_id"
                        )) && PreferenceStorage.getPreferenceBoolean(
                            this@FCMPushService,
                            "IS_SURVEY_HEART_NOTIFICATION_ALLOWED",
                            true
                        )
                    ) {
                        // Gson turns the stored quiz into JSON so that sendNotification can read
                        // "welcome_screen.title", "_id" and "date_created" from it.
                        sendNotification(
                            JSONObject(Gson().toJson(quizObj)),
                            responseCountString,
                            "QUIZ",
                            isSharedByForm
                        )
                        // Stores true under a preference whose key is the quiz id itself, and only
                        // after a notification was requested.
                        PreferenceStorage.setPreferenceBoolean(
                            this@FCMPushService,
                            quizAppData.getString("form_id"),
                            true
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds and posts the response notification from the serialized form or quiz. A missing key
     * throws before setCurrentFormID runs, so a failed attempt leaves the current form id
     * unchanged and posts nothing.
     */
    private fun sendNotification(
        currentFormObject: JSONObject,
        responseCountString: String,
        formType: String, isSharedByForm: Boolean
    ) {
        try {
            val formTitle = currentFormObject.getJSONObject("welcome_screen")
                .getString("title")
            val formId = currentFormObject.getString("_id")
            val created = currentFormObject.getString("date_created")
            // As on the collaborator path, only the low 32 bits of the creation time are kept.
            // Every update for the same form shares one id, so a newer count replaces the older
            // notification instead of stacking.
            val notificationId: Int = created.toLong().toInt()
            val supportIntent = Intent(
                this@FCMPushService,
                NewLaunchActivity::class.java
            )
            // The current form id is recorded as a side effect before the notification is posted,
            // even if the user never taps it.
            UserRepository.setCurrentFormID(this@FCMPushService, formId)
            supportIntent.putExtra("INTENT_FORM_ID", formId)
            supportIntent.putExtra("FORM_TITLE", formTitle)
            supportIntent.putExtra("INTENT_RESPONSE_PUSH", true)
            supportIntent.putExtra("FORM_TYPE", formType)
            supportIntent.putExtra("INTENT_FORM_DATA", currentFormObject.toString())
            // isSharedByForm goes out as INTENT_IS_OWNER, so an owner and a role-2 collaborator
            // both open the form as owner.
            supportIntent.putExtra("INTENT_IS_OWNER", isSharedByForm)
            supportIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // A unique action keeps this PendingIntent from being matched to an earlier one that
            // holds another form's extras.
            supportIntent.action = System.currentTimeMillis().toString()
            val supportPendingIntent = PendingIntent.getActivity(
                this@FCMPushService,
                0,
                supportIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val channelId = "TorraFenSync"
            val channelDescription = "Response Notification"
            val notificationBuilder = NotificationCompat.Builder(this@FCMPushService, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(formTitle)
                .setContentText(responseCountString)
                .setAutoCancel(true)
                .setContentIntent(supportPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
            val notificationManager =
                this@FCMPushService.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    channelDescription,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(channel)
            }
            notificationManager.notify(notificationId, notificationBuilder.build())
            // The same analytics events as the collaborator path, chosen by the formType argument.
            if ("QUIZ" == formType) Helper.sendFirebaseEvent(
                this@FCMPushService, "quiz_fcm_notify"
            ) else Helper.sendFirebaseEvent(this@FCMPushService, "SH_fcm_notify")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as the quiz path, but against the form DAO. The stored count is not updated while
     * CollectResponseActivity shows this same form.
     */
    private fun checkForNewResponses(torraFenData: JSONObject) {

        try {
            val formDAO: FormDAO =
                TorraFenDatabase.getDatabase(this@FCMPushService).formDAO
            val sheetRepository = FormRepositoryKotlin(formDAO, this@FCMPushService)
            // Skipping the write here means the stored count for a form being collected on this
            // device stays at its earlier value.
            if (!CollectResponseActivity.isAppOpened || CollectResponseActivity.formId != torraFenData.getString(
                    "form_id"
                )
            ) {
                val updatedResponseCount = torraFenData.getInt("response_count")
                val formID = torraFenData.getString("form_id")
                sheetRepository.updateResponseCount(updatedResponseCount, formID)
            }

            // The form is read back after the optional update; a null result ends handling with no
            // notification.
            val sheetDataNonLive =
                sheetRepository.getFormDataNonLive(torraFenData.getString("form_id")!!)

            if (sheetDataNonLive != null) {
                var isSharedByForm = false
                if (sheetDataNonLive.userId != null && sheetDataNonLive.userId.equals(
                        UserRepository.getUserAccountEmail(this@FCMPushService),
                        true
                    )
                ) isSharedByForm = true else {
                    var collaborator: Collaborators? = null
                    if (sheetDataNonLive.collaborators != null) {
                        // item is nullable here, so a null list entry compares as null against the
                        // account email and never matches.
                        for (item in sheetDataNonLive.collaborators) {
                            if (item?.userId.equals(
                                    UserRepository.getUserAccountEmail(
                                        this@FCMPushService
                                    ),
                                    false
                                )
                            ) {
                                collaborator = item
                                break
                            }
                        }
                    }
                    if (collaborator != null) {
                        if (collaborator.role != null && collaborator.role == 2) isSharedByForm =
                            true else if (collaborator.role != null && collaborator.role == 1) isSharedByForm =
                            false else if (collaborator.role != null) {
                            isSharedByForm = false
                        }
                    }
                }
                var newResponses: Int
                val lastViewedResponseCount = Helper.getViewedFormResponseCount(
                    this@FCMPushService,
                    torraFenData.getString("form_id")
                )
                // Same baseline rule as for quizzes: a stored count above -1 is subtracted,
                // otherwise the full server count is treated as new.
                newResponses = if (lastViewedResponseCount > -1) {
                    torraFenData.getInt("response_count") - lastViewedResponseCount
                } else {
                    torraFenData.getInt("response_count")
                }
                if (newResponses > 0) {
                    // Uses the response strings rather than the quiz answer strings.
                    var responseCountString =
                        newResponses.toString() + " " + getString(R.string.new_response)
                    if (newResponses > 1) {
                        responseCountString =
                            newResponses.toString() + " " + getString(R.string.new_responses)
                    }
                    // Besides the quiz path's checks, the notification is also held back while
                    // CollectResponseActivity is open on this same form.
                    if (UserRepository.getUserAccountEmail(this@FCMPushService)
                            .equals(torraFenData.getString("user_id"), true)
                        && !FormDashboardFragmentKotlin.isAppOpened
                        && (!NewResponseAnalyzeActivity.isAppOpened
                                || NewResponseAnalyzeActivity.formId != torraFenData.getString("form_id"))
                        && (!NewFormControlActivity.isAppOpened || NewFormControlActivity.id != torraFenData.getString(
                            "form_id"
                        ))
                        && (PreferenceStorage.getPreferenceBoolean(
                            this@FCMPushService, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true
                        ))
                        && (!CollectResponseActivity.isAppOpened || CollectResponseActivity.formId != torraFenData.getString(
                            "form_id"
                        ))
                    ) {
                        sendNotification(
                            JSONObject(Gson().toJson(sheetDataNonLive)),
                            responseCountString,
                            "GENERAL",
                            isSharedByForm
                        )
                        // Marks this form id as true in preferences after requesting the
                        // notification, as the quiz path does.
                        PreferenceStorage.setPreferenceBoolean(
                            this@FCMPushService,
                            torraFenData.getString("form_id"),
                            true
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            // JSON errors are printed, and any steps already finished, such as the count update,
            // are not undone.
            e.printStackTrace()
        }
    }
}
