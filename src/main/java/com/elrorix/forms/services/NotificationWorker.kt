/*
 * Checks in the background for new form responses and posts a notification for each form whose
 * count grew. doWork guards the check with a stored in-process flag and, on Android O and later,
 * builds an OAuth2 credential for the saved account. If an account is saved and Play Services is
 * available, makeRequestTask builds a Script client and runs getResponsesCount. The returned JSON
 * array of per-form counts is compared with the counts cached under FORM_OFFLINE_DATA, and any
 * rise is notified and written back to the cache. Errors are only printed, and doWork ends with
 * success whether or not the check ran.
 */
package com.elrorix.forms.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import com.google.api.services.script.model.Operation
import com.elrorix.forms.R
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.activities.FormResponseActivity
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationWorker(context: Context,
                         workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // The flag skips the check while a run is marked in progress; it is set back to false at
        // the end of every run, including one that skipped.
        if (!PreferenceStorage.getPreferenceBoolean(applicationContext, AppConstants.IS_NOTIFICATION_WORKER_IN_PROCESS, false)) {
            PreferenceStorage.setPreferenceBoolean(applicationContext, AppConstants.IS_NOTIFICATION_WORKER_IN_PROCESS, true)
            // Below O, the credential and the request are never started, so the worker only
            // records its id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initializeGoogleCredentials()
            }
        }
        // Stores this run's WorkManager id under NOTIFICATION_WORKER_TAG.
        PreferenceStorage.setPreferenceString(applicationContext, AppConstants.NOTIFICATION_WORKER_TAG, id.toString())
        PreferenceStorage.setPreferenceBoolean(applicationContext, AppConstants.IS_NOTIFICATION_WORKER_IN_PROCESS, false)
        return Result.success()
    }

    /**
     * Created in makeRequestTask and read by scriptApiCall; while it is null, scriptApiCall
     * returns an empty string.
     */
    private var scriptService: Script? = null
    /**
     * Set only by initializeGoogleCredentials, then read by getResultsFromApi and makeRequestTask.
     */
    private var googleAccountCredential: GoogleAccountCredential? = null

    private fun initializeGoogleCredentials() {
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(applicationContext, listOf(*AppConstants.SCOPES))
                .setBackOff(ExponentialBackOff())
        // The account name saved under ACCOUNT_KEY; when none is saved, no request is made.
        val systemAccount = applicationContext.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .getString(AppConstants.ACCOUNT_KEY, null)
        if (systemAccount != null) {
            googleAccountCredential?.selectedAccountName = systemAccount
            getResultsFromApi()
        }
    }

    private fun getResultsFromApi() {
        // Play Services must report SUCCESS; the account check repeats the guard in
        // initializeGoogleCredentials.
        if (isGooglePlayServicesAvailable) {
            if (googleAccountCredential?.selectedAccountName != null) {
                makeRequestTask()
            }
        }
    }

    private fun makeRequestTask() {
        val transport = NetHttpTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()
        // Same client setup as the connection service, but with the shorter read timeout from
        // setHttpTimeout below.
        scriptService = Script.Builder(
                transport, jsonFactory, googleAccountCredential?.setHttpTimeout()
        ).setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL)
                .setApplicationName(applicationContext.getString(R.string.app_name))
                .build()
        try {
            val responseCountString = scriptApiCall
            // The reply must be a JSON array; an empty string (no result) fails to parse and lands
            // in the JSONException catch.
            val responseCountJsonArray = JSONArray(responseCountString)
            // An empty array means no forms, so the cached counts stay untouched.
            if (responseCountJsonArray.length() > 0) {
                checkForNewResponses(responseCountJsonArray)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @get:Throws(IOException::class)
    private val scriptApiCall: String?
        private get() {
            val request = ExecutionRequest()
                    .setFunction("getResponsesCount")
                    .setParameters(ArrayList())
            // Always calls getResponsesCount with no parameters; with no client, op is null and
            // the getter returns "".
            val op = scriptService?.scripts()?.run(AppConstants.currentAPIId, request)?.execute()
            if (op != null && op.error != null) {
                // Script-side errors become an IOException carrying the message from
                // getScriptError, caught in makeRequestTask.
                throw IOException(getScriptError(op))
            }
            return if (op?.response?.get("result") != null) {
                op.response["result"].toString()
            } else ""
        }

    private fun checkForNewResponses(formResponseCountList: JSONArray) {
        try {

            // The cached per-form counts default to "[]", so a first run finds nothing to compare
            // and sends nothing.
            var offlineResponseCountString = PreferenceStorage.getPreferenceString(applicationContext, AppConstants.FORM_OFFLINE_DATA, "[]")
            // The regex "\\\\" matches a single backslash, so every backslash is removed before
            // parsing.
            offlineResponseCountString = offlineResponseCountString?.replace("\\\\".toRegex(), "")

            val offLineDataResponseCount = JSONArray(offlineResponseCountString)

            var isNewContentAvailableInResponse = false
            // Only forms already in the cache are compared; forms that are new on the server are
            // neither notified nor added.
            if (offLineDataResponseCount.length() > 0) {
                val length = formResponseCountList.length()
                for (i in 0 until length) {
                    val responseFormObject = formResponseCountList.getJSONObject(i)
                    val offLinelength = offLineDataResponseCount.length()
                    for (j in 0 until offLinelength) {
                        val offLineFormObject = offLineDataResponseCount.getJSONObject(j)
                        // Forms are matched by formId ignoring case, and only a rise counts: a
                        // cached 5 and a server 8 give one notification of 3 new responses.
                        if (responseFormObject.getString("formId").equals(offLineFormObject.getString("formId"), ignoreCase = true) && responseFormObject.getInt("responseCount") > offLineFormObject.getInt("responseCount")) {
                            val newResponsecount = responseFormObject.getInt("responseCount") - offLineFormObject.getInt("responseCount")
                            // IS_NOTIFICATION_ALLOWED defaults to true, so notifications are on
                            // unless turned off; the cached count is updated either way.
                            if (getPreferenceBoolean("IS_NOTIFICATION_ALLOWED", true)) {
                                sendNotification(responseFormObject, newResponsecount)
                            }
                            // Writing the new count into the cache object means the next run
                            // compares against 8 rather than 5 and does not notify the same
                            // responses twice.
                            offLineDataResponseCount.getJSONObject(j).put("responseCount", responseFormObject.getInt("responseCount"))
                            isNewContentAvailableInResponse = true
                        }
                    }
                }
            }
            // The cache is saved only when some count rose.
            if (isNewContentAvailableInResponse) {
                PreferenceStorage.setPreferenceString(applicationContext, AppConstants.FORM_OFFLINE_DATA, offLineDataResponseCount.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** Wraps the initializer and sets the read timeout for the Apps Script getResponsesCount call  */
    private fun HttpRequestInitializer.setHttpTimeout(): HttpRequestInitializer {
        return HttpRequestInitializer { httpRequest: HttpRequest ->
            this.initialize(httpRequest)
            // 380,000 ms, about six and a half minutes, ten times shorter than the connection
            // service's timeout.
            val readTimeoutMillis = 380000
            httpRequest.readTimeout = readTimeoutMillis
        }
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private val isGooglePlayServicesAvailable: Boolean
        private get() {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(applicationContext)
            return connectionStatusCode == ConnectionResult.SUCCESS
        }

    /**
     * Builds a readable message from a failed script operation
     *
     * @param op error operation log
     * @return the script error message and stacktrace
     */
    private fun getScriptError(op: Operation): String? {
        if (op.error == null) {
            return null
        }
        // Only the first error detail is read, the map holding errorMessage and the optional
        // script stack frames.
        val detail = op.error.details[0] as Map<String, Any>
        val stacktrace = detail["scriptStackTraceElements"] as List<Map<String, Any>>?
        val sb = StringBuilder()
        sb.append("\nScript error message: ")
        sb.append(detail["errorMessage"])
        if (stacktrace != null) {
            sb.append("\nScript error stacktrace:")
            // Each frame becomes its own indented line of the form "function:lineNumber".
            for (ste in stacktrace) {
                sb.append("\n  ")
                sb.append(ste["function"])
                sb.append(":")
                sb.append(ste["lineNumber"])
            }
        }
        sb.append("\n")
        return sb.toString()
    }

    /**
     * Reads from the same COMMON_PREFERENCE_KEY file that holds the saved account name.
     */
    private fun getPreferenceBoolean(preferenceKey: String, defaultPreference: Boolean): Boolean {
        return applicationContext.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE).getBoolean(preferenceKey, defaultPreference)
    }

    private fun sendNotification(formObject: JSONObject, responseDifference: Int) {
        val icon = BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher)
        // Defaults to true when never stored, and is passed on to FormResponseActivity.
        val isAppPurchased = getPreferenceBoolean("IS_APP_PURCHASED", true)
        val intent = Intent(applicationContext, FormResponseActivity::class.java)
        // The same backslash stripping as for the cached JSON, applied to the form's edit URL.
        intent.putExtra("FORM_URL", formObject.getString("editURL").replace("\\\\".toRegex(), ""))
        intent.putExtra(AppConstants.INTENT_FORM_ID, formObject.getString("formId"))
        intent.putExtra("FORM_TITLE", formObject.getString("name"))
        // The activity receives the current server count, not the difference.
        intent.putExtra("FORM_RESPONSE_COUNT", formObject.getInt("responseCount"))
        intent.putExtra("FROM_PUSH_SERVICE", true)
        intent.putExtra("IS_APP_PURCHASED", isAppPurchased)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest form.
        val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A difference of 3 gives "3 " followed by the new_response string.
        val notificationText = responseDifference.toString() + " " + applicationContext.getString(R.string.new_response)
        val title = formObject.getString("name")
        var notification: Notification
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = applicationContext.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel("Sync", name, importance)
            // setChannelId below replaces the "1022" given here, so the notification goes to the
            // "Sync" channel created after the build.
            notification = NotificationCompat.Builder(applicationContext, "1022")
                    .setContentTitle(title)
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setChannelId("Sync")
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build()
            // Creating a channel whose id already exists does not reset its importance, so this is
            // harmless on every run.
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            notification = NotificationCompat.Builder(applicationContext)
                    .setContentTitle(title)
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build()
        }
        // The fixed id 1112 makes each notification replace the previous one, so with several
        // forms only the last one processed stays visible.
        notificationManager.notify(1112, notification)
        Helper.sendFirebaseEvent(applicationContext, "WORKER_NOTIFICATION")
    }
}
