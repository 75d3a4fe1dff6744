/*
 * Checks on a worker thread whether forms have new responses and posts a notification for each
 * form whose count grew. onCreate makes the service foreground and caches the application object.
 * onHandleIntent then either builds an OAuth credential and calls the Apps Script function
 * "getResponsesCount", or, when the application reports no network, registers a sync account and
 * requests an expedited sync. Remote counts are compared with JSON kept in preferences under
 * FORM_OFFLINE_DATA, and the stored counts are raised to match. The credential must hold an
 * account name before makeRequestTask builds the Script client that getFormResponsesCount uses.
 */
package com.elrorix.forms.services

import android.accounts.Account
import android.accounts.AccountManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import com.google.api.services.script.model.Operation
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.activities.FormResponseActivity
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * IntentService handles intents one at a time on its own worker thread, so the blocking network
 * call in makeRequestTask does not run on the main thread.
 */
class PullNotificationService : IntentService {
    /**
     * Rebuilt on every makeRequestTask call. Until then it is null, so the safe calls in
     * getFormResponsesCount give a null operation and "" is returned.
     */
    private var scriptService: Script? = null
    /**
     * Set in initializeGoogleCredentials; getResultsFromApi only lets the request run once an
     * account name has been selected on it.
     */
    private var googleAccountCredential: GoogleAccountCredential? = null
    /**
     * Assigned in onCreate, which runs before any intent is handled.
     */
    private var application: FormsApplication? = null

    /**
     * The name passed to super names the worker thread.
     */
    constructor() : super("PullNotificationService") {}

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // IS_SYNCING_WITH_SERVER is true for the whole pull and reset to false afterwards, so
        // other code can tell that a check is in progress.
        PreferenceStorage.setPreferenceBoolean(this@PullNotificationService, AppConstants.IS_SYNCING_WITH_SERVER, true)
        // Online goes straight to the script; otherwise the work is handed to the sync framework
        // through the sync account.
        if (application != null && application!!.isDeviceOnline()) {
            initializeGoogleCredentials()
        } else {
            createSyncAccount()
        }
        PreferenceStorage.setPreferenceBoolean(this@PullNotificationService, AppConstants.IS_SYNCING_WITH_SERVER, false)
        // Leave the foreground state once everything is completed.
        stopForeground(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreate() {
        // startForeground posts the ongoing notification with ID 10101 before any intent is
        // handled; onHandleIntent removes it with stopForeground(true).
        super.onCreate()
        // Run as a foreground service with an ongoing notification.
        startForeground(10101, buildForegroundServiceNotification())
        // The cast throws ClassCastException if the app's Application class is not
        // FormsApplication.
        application = getApplication() as FormsApplication
    }

    /**
     * This method will create sync account and configure sync settings.
     */
    private fun createSyncAccount() {
        // ACCOUNT and ACCOUNT_TYPE fix the account's identity, so every call refers to the same
        // account.
        val newAccount = Account(AppConstants.ACCOUNT, AppConstants.ACCOUNT_TYPE)
        // You create a new account.
        val accountManager = getSystemService(ACCOUNT_SERVICE) as AccountManager
        // addAccountExplicitly returns false and adds nothing when the account already exists; the
        // result is ignored, so the sync setup below runs on every call.
        accountManager.addAccountExplicitly(newAccount, null, null)
        // Now, you enable sync for that account.
        // This code will cancel all pending sync operations.
        ContentResolver.cancelSync(newAccount, AppConstants.AUTHORITY)
        // This code will mark the account as syncable.
        ContentResolver.setIsSyncable(newAccount, AppConstants.AUTHORITY, 1)
        // This code will set the sync to automatic.
        ContentResolver.setSyncAutomatically(newAccount, AppConstants.AUTHORITY, true)
        // MANUAL and EXPEDITED ask the sync framework to run this sync now rather than on its
        // automatic schedule.
        val settingsBundle = Bundle()
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        ContentResolver.requestSync(newAccount, AppConstants.AUTHORITY, settingsBundle)
    }

    /**
     * This method builds google credentials required to connect google script.
     */
    private fun initializeGoogleCredentials() {
        //Initialize credentials.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                applicationContext, listOf(*AppConstants.SCOPES))
                .setBackOff(ExponentialBackOff())
        // The account name is read from the common preferences; with none stored, no credential
        // account is set and no request is made.
        val settings: SharedPreferences = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val accountName: String? = settings.getString(AppConstants.ACCOUNT_KEY, null)
        if (accountName != null) {
            googleAccountCredential?.setSelectedAccountName(accountName)
            getResultsFromApi()
        }
    }

    /**
     * This method checks for google play services, Internet connectivity and google account credentials.
     */
    private fun getResultsFromApi() {
        // The request runs only when Play services report SUCCESS, the active network has a
        // supported transport and the credential holds an account name.
        if (isGooglePlayServicesAvailable() && isDeviceOnline()) {
            if (googleAccountCredential?.selectedAccountName != null) {
                makeRequestTask()
            }
        }
    }

    /**
     * This method will connect google script and get response for new records count
     */
    private fun makeRequestTask() {
        val transport: HttpTransport = NetHttpTransport()
        val jsonFactory: JsonFactory = JacksonFactory.getDefaultInstance()
        // The credential is wrapped by setHttpTimeout so each script request also gets a
        // 380-second read timeout; a null credential gives the builder no initializer.
        scriptService = Script.Builder(transport, jsonFactory, googleAccountCredential?.let { setHttpTimeout(it) })
                .setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL)
                .setApplicationName(getString(R.string.app_name))
                .build()
        try {
            // The result is expected to be a JSON array of objects with formId and responseCount.
            // An empty "" result makes JSONArray throw JSONException, which is caught below.
            val res: String? = getFormResponsesCount()
            val array = JSONArray(res)
            if (array.length() > 0) {
                checkForNewResponses(array)
            }
        } catch (e: IOException) {
            // Failures are only printed; the service then finishes normally and clears the syncing
            // flag.
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /*
   * This method will compare current forms data with offline data, then show
   * a notification for each form with new responses.
   */
    private fun checkForNewResponses(formResponseCountList: JSONArray) {
        try {
            var countChanged = false
            // The default is "[]", so with no saved data the loops are skipped and no notification
            // is shown.
            val offlineData: String? = PreferenceStorage.getPreferenceString(applicationContext, AppConstants.FORM_OFFLINE_DATA, "[]")
            val array = JSONArray(offlineData?.replace("\\\\".toRegex(), ""))
            if (array.length() > 0) {
                // Each remote entry is compared with every stored entry, and formIds are matched
                // ignoring case.
                for (i in 0 until formResponseCountList.length()) {
                    val formResponseObject = formResponseCountList.getJSONObject(i)
                    for (j in 0 until array.length()) {
                        val formObject = array.getJSONObject(j)
                        // Match the entries that belong to the same form.
                        if (formResponseObject.getString("formId").equals(formObject.getString("formId"), true)) {
                            // Example: remote 12 and stored 9 give 3, so the notification reads "3
                            // …" and the stored count becomes 12. A remote count equal to or below
                            // the stored one changes nothing.
                            val newResponses = formResponseObject.getInt("responseCount") - formObject.getInt("responseCount")
                            if (newResponses > 0) {
                                // A missing preference counts as allowed. The stored count is
                                // updated even when notifications are off, so those responses are
                                // not reported later.
                                if (PreferenceStorage.getPreferenceBoolean(applicationContext, "IS_NOTIFICATION_ALLOWED", true)) {
                                    sendNotification(formResponseObject, newResponses)
                                }
                                // This edits the parsed offline array in place, and that array is
                                // what gets saved below.
                                array.getJSONObject(j).put("responseCount", formResponseObject.getInt("responseCount"))
                                countChanged = true
                            }
                        }
                    }
                }
            }
            // Preferences are rewritten only when at least one count rose.
            if (countChanged) {
                PreferenceStorage.setPreferenceString(applicationContext, AppConstants.FORM_OFFLINE_DATA, array.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * This method will get all form responses count.
     * @return List of form ids and response counts
     */
    @Throws(IOException::class)
    private fun getFormResponsesCount(): String? {
        // Create an execution request object.
        val request = ExecutionRequest()
                .setFunction("getResponsesCount")
                .setParameters(ArrayList())
        // Make the API request.
        val op = scriptService?.scripts()?.run(AppConstants.currentAPIId, request)?.execute()
        // Report script errors
        if (op?.error != null) {
            // Script errors become an IOException carrying the formatted script message, and
            // makeRequestTask catches it.
            throw IOException(getScriptError(op))
        }
        // A missing response or "result" key yields "", which then fails JSON parsing in
        // makeRequestTask.
        if (op?.response != null && op.response["result"] != null) {
            // The result provided by the API needs to be cast into the correct type, based upon what
            // type the Apps Script function returns.
            return op.response["result"].toString()
        }
        return ""
    }

    /**
     * @param op is response operation
     * @return error message and stack trace from the error provided by Google Apps Script.
     */
    private fun getScriptError(op: Operation): String? {
        // With no error on the operation there is nothing to format.
        if (op.error == null) {
            return null
        }
        // Extract the first set of error details as a Map. It holds the script's 'errorMessage'
        // and an array of stack trace elements (which also need to be cast as Maps).
        val detail: Map<String, Any?> = op.error.details[0]
        // Each stack element is appended as "function:lineNumber" on its own indented line, for
        // example "\n  getResponsesCount:14", after the script's errorMessage line.
        val stacktrace: List<Map<String, Any?>>? = detail["scriptStackTraceElements"] as List<Map<String, Any?>>?
        val errorMessage = StringBuilder()
        errorMessage.append("\nScript error message: ")
        errorMessage.append(detail["errorMessage"])
        if (stacktrace != null) {
            errorMessage.append("\nScript error stacktrace:")
            for (elem in stacktrace) {
                errorMessage.append("\n  ")
                errorMessage.append(elem["function"])
                errorMessage.append(":").append(elem["lineNumber"])
            }
        }
        errorMessage.append("\n")
        return errorMessage.toString()
    }

    /**
     * This method sets http request timeout.
     * @param requestInitializer is request
     * @return value request initializer
     */
    private fun setHttpTimeout(requestInitializer: HttpRequestInitializer): HttpRequestInitializer {
        // The wrapped initializer runs first, so the credential still sets up the request; the
        // read timeout is then set to 380000 ms (380 s).
        return HttpRequestInitializer { httpRequest: HttpRequest ->
            requestInitializer.initialize(httpRequest)
            // Read timeout in milliseconds.
            httpRequest.readTimeout = 380000
        }
    }

    /*
     * This method will check google play services available or not.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        // Only SUCCESS counts; any other status, such as an update being required, is treated as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    /*
     * This method will check Internet connectivity.
     */
    private fun isDeviceOnline(): Boolean {
        val connMgr = applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, getNetworkCapabilities returns null and the method returns
        // false.
        val capabilities = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        if (capabilities != null) {
            when {
                // Only cellular, Wi-Fi or Ethernet count as online; any other transport on its own
                // returns false.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    return true
                }
            }
        }
        return false
    }

    /**
     * This method will create and show new notification to user.
     */
    private fun sendNotification(formObject: JSONObject, responseDifference: Int) {
        val bm = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // A missing purchase flag defaults to true and is passed on to FormResponseActivity.
        val isAppPurchased = PreferenceStorage.getPreferenceBoolean(this@PullNotificationService, "IS_APP_PURCHASED", true)
        val intent = Intent(this@PullNotificationService, FormResponseActivity::class.java)
        // The edit URL loses its backslashes the same way the offline data does before parsing.
        val url = formObject.getString("editURL").replace("\\\\".toRegex(), "")
        intent.putExtra("FORM_URL", url)
        intent.putExtra(AppConstants.INTENT_FORM_ID, formObject.getString("formId"))
        intent.putExtra("FORM_TITLE", formObject.getString("name"))
        // FORM_RESPONSE_COUNT is the form's new total from the server, not the number of new
        // responses.
        intent.putExtra("FORM_RESPONSE_COUNT", formObject.getInt("responseCount"))
        intent.putExtra("FROM_PUSH_SERVICE", true)
        intent.putExtra("IS_APP_PURCHASED", isAppPurchased)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest call. With the fixed ID 1112 below, a later
        // form's notification replaces an earlier one.
        val pendingIntent = PendingIntent.getActivity(this@PullNotificationService, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        var channelId: String? = null
        // Channels exist only from Android O; creating the "FormsApp" channel again when it
        // already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "FormsApp"
            val channel = NotificationChannel(
                    channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)
            val mBuilder = NotificationCompat.Builder(this@PullNotificationService, channelId)
                    .setContentTitle(formObject.getString("name"))
                    .setContentText(responseDifference.toString() + " " + applicationContext.getString(R.string.new_response))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.lollipop)
                    .setLargeIcon(bm)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            notificationManager.createNotificationChannel(channel)
            notificationManager.notify(1112, mBuilder.build())
        } else {
            // Before O no channel is needed, so the builder is made without a channel ID.
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(this@PullNotificationService)
                    .setContentTitle(formObject.getString("name"))
                    .setContentText(responseDifference.toString() + " " + applicationContext.getString(R.string.new_response))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.lollipop)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            notificationManager.notify(1112, builder.build())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The analytics event name records which notification path was taken.
            Helper.sendFirebaseEvent(this@PullNotificationService, "PUSH_OREO_NOTIFICATION")
        } else {
            Helper.sendFirebaseEvent(this@PullNotificationService, "PUSH_NOTIFICATION")
        }
    }

    /*
      * This method will return foreground notification, which is used to control background service.
    */
    private fun buildForegroundServiceNotification(): Notification {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The foreground notification uses its own "FORMS_SYNC" channel, separate from the
            // response notifications.
            val channelId = "FORMS_SYNC"
            val channel = NotificationChannel(
                    channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)
            notification = NotificationCompat.Builder(this, channelId)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.connecting))
                    .setSmallIcon(android.R.drawable.ic_popup_sync)
                    .setTicker(getString(R.string.app_name))
                    .setProgress(100, 50, true)
                    .build()
            // The channel is created before the notification is returned, so it exists by the time
            // startForeground posts it.
            notificationManager.createNotificationChannel(channel)
        } else {
            // Before O the ongoing notification is built without a channel and without a progress
            // bar.
            notification = NotificationCompat.Builder(this)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.connecting))
                    .setSmallIcon(android.R.drawable.ic_popup_sync)
                    .setTicker(getString(R.string.app_name))
                    .build()
        }
        return notification
    }
}
