/*
 * Runs a background sync that asks a Google Apps Script deployment for the response count of each
 * form and compares it with counts cached in preferences. onPerformSync builds an OAuth2
 * credential from the account name saved in shared preferences. getResultsFromApi then checks Play
 * Services and the account before makeRequestTask builds the Script client and runs the remote
 * function. Forms are matched to cached entries by formId, ignoring case. A raised count posts a
 * notification and is written back to the cache, while IO and JSON errors are only printed, so
 * such a sync leaves the cache as it was.
 */
package com.elrorix.forms.utils

import android.accounts.Account
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import com.google.api.services.script.model.Operation
import com.elrorix.forms.R
import com.elrorix.forms.views.activities.FormResponseActivity

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Sync adapter whose work happens on the thread AbstractThreadedSyncAdapter gives to
 * onPerformSync, so the blocking network call below does not run on the main thread.
 */
class SyncAdapter(
    private val myContext: Context,
    autoInitialize: Boolean
) :
    AbstractThreadedSyncAdapter(myContext, autoInitialize) {

    /**
     * Null until the first sync, and replaced by a fresh credential on every call to
     * initializeGoogleCredentials.
     */
    private var googleAccountCredential: GoogleAccountCredential? = null
    /**
     * Null until makeRequestTask builds it; while it is null, formResponsesCount gets a null
     * operation and returns an empty string.
     */
    private var scriptService: Script? = null

    /**
     * The account, extras, provider and authority passed in are ignored, and no stats are recorded
     * in syncResult.
     */
    override fun onPerformSync(
        account: Account?,
        extras: Bundle,
        authority: String?,
        provider: ContentProviderClient?,
        syncResult: SyncResult
    ) {
        initializeGoogleCredentials()
    }

    private fun initializeGoogleCredentials() {
        // Initialize credentials.
        googleAccountCredential =
            GoogleAccountCredential.usingOAuth2(
                context, listOf(*AppConstants.SCOPES)
            )
                .setBackOff(ExponentialBackOff())

        // The saved account name is the only source of the account; a null value means no account
        // has been chosen yet.
        val accountName = context
            .getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
            .getString(AppConstants.ACCOUNT_KEY, null)
        if (accountName != null) {
            googleAccountCredential?.selectedAccountName = accountName
        } else {
            // Without a saved account, the sync ends here with a credential that has no account
            // set.
            return
        }
        getResultsFromApi()

    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied. The preconditions are: Google Play Services available and an
     * account was selected. If any of the preconditions are not satisfied,
     * nothing is done.
     */
    private fun getResultsFromApi() {
        // When either check fails, the sync ends silently, with no retry and no error recorded.
        if (isGooglePlayServicesAvailable) {
            if (googleAccountCredential?.selectedAccountName != null) {
                makeRequestTask()
            }
        }
    }

    /**
     * Builds the Google Apps Script service, fetches the response count of every form
     * and then checks it for new responses.
     * Results fetched by the API call are then used to show new responses notification if any to the user.
     */

    private fun makeRequestTask() {
        val transport = NetHttpTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()
        // The credential is wrapped by setHttpTimeout so that every request it authorizes also
        // gets the long read timeout.
        scriptService =
            Script.Builder(transport, jsonFactory, googleAccountCredential?.let { setHttpTimeout(it) })
                .setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL)
                .setApplicationName(myContext.getString(R.string.app_name))
                .build()
        try {
            // The getter makes a blocking remote call; an empty result string makes JSONArray
            // throw JSONException, which is caught below, so a missing result ends the sync
            // quietly.
            val formResponseCount = formResponsesCount
            val formResponseCountList = JSONArray(formResponseCount)
            // An empty array from the script means there is nothing to compare.
            if (formResponseCountList.length() > 0) {
                checkForNewResponses(formResponseCountList)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Recomputed on every access, so each read runs the Apps Script function again; a script-side
     * error surfaces as an IOException carrying the formatted script error.
     */
    private val formResponsesCount: String
        @Throws(IOException::class)
        get() {
            // Create an execution request object.
            val parameters = ArrayList<Any?>()
            // The remote function gets no arguments.
            val request = ExecutionRequest()
                .setFunction("getResponsesCount")
                .setParameters(parameters)

            val op = scriptService?.scripts()?.run(AppConstants.currentAPIId, request)?.execute()


            if (op?.error != null) {
                // getScriptError returns text whenever error is non-null, which holds on this
                // path.
                throw IOException(getScriptError(op)!!)
            }

            // The result is turned to text with toString and parsed later as a JSON array, so any
            // other shape ends in a JSONException.
            return if (op?.response != null && op.response["result"] != null) {
                op.response["result"].toString()
            } else {
                ""
            }
        }

    /**
     * This function will check if there is any change in response count i.e. new responses are submitted by users
     * and store the latest data in preference
     */

    private fun checkForNewResponses(formResponseCountList: JSONArray) {
        try {
            var isNewResponsePresent = false
            // An absent cache reads as "[]", an empty list.
            val cachedFormData = PreferenceStorage.getPreferenceString(
                context,
                AppConstants.FORM_OFFLINE_DATA,
                "[]"
            )

            var finalCachedFormData: String? = null

            if (cachedFormData != null) {
                finalCachedFormData = cachedFormData.replace("\\\\".toRegex(), "")
            }


            val cachedFormList = JSONArray(finalCachedFormData)

            // When the cache is empty, no form is compared, no notification is sent, and the cache
            // is not written here.
            if (cachedFormList.length() > 0) {
                var formId: String
                var cachedFormId: String
                // Each server form is compared with each cached form, so the cost is the product
                // of the two list sizes.
                for (i in 0 until formResponseCountList.length()) {
                    val formObject = formResponseCountList.getJSONObject(i)
                    if (formObject != null) {
                        // A missing formId or responseCount throws JSONException, which aborts the
                        // whole loop and skips saving any counts already raised.
                        formId = formObject.getString("formId")
                        for (j in 0 until cachedFormList.length()) {
                            val cachedFormObject = cachedFormList.getJSONObject(j)
                            if (cachedFormObject != null) {
                                cachedFormId = cachedFormObject.getString("formId")
                                if (formId.equals(cachedFormId, ignoreCase = true)) {
                                    val oldCount = cachedFormObject.getInt("responseCount")
                                    val newCount = formObject.getInt("responseCount")
                                    // Only increases count: for cached 5 and server 8, the
                                    // difference is 3, the alert reads 3 followed by the
                                    // new_response text, and the cache becomes 8; a lower server
                                    // count leaves the cache unchanged.
                                    if (newCount > oldCount) {
                                        val responseDifference = newCount - oldCount
                                        // Notifications are on unless the preference is set to
                                        // false, but the cached count is updated either way.
                                        if (PreferenceStorage.getPreferenceBoolean(context, "IS_NOTIFICATION_ALLOWED", true)) {
                                            sendNotification(formObject, responseDifference)
                                        }
                                        // getJSONObject returns the object held inside
                                        // cachedFormList, so this put changes the list that is
                                        // saved below.
                                        cachedFormList.getJSONObject(j).put("responseCount", newCount)
                                        isNewResponsePresent = true
                                    }

                                }
                            }
                        }

                    }
                }


            }

            // The preference is written only when at least one count rose.
            if (isNewResponsePresent)
                PreferenceStorage.setPreferenceString(
                    context,
                    AppConstants.FORM_OFFLINE_DATA, cachedFormList.toString()
                )


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * The wrapped initializer runs first and adds authorization, and then the read timeout is set
     * to 380000 ms, which is 380 seconds per request.
     */
    private fun setHttpTimeout(requestInitializer: HttpRequestInitializer): HttpRequestInitializer {
        return HttpRequestInitializer { httpRequest ->
            requestInitializer.initialize(httpRequest)
            // Read timeout in milliseconds
            httpRequest.readTimeout = 380000
        }
    }

    /**
     * Check that Google Play services is available
     * @return true if available, otherwise false
     */
    private val isGooglePlayServicesAvailable: Boolean
        get() {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(context)
            return connectionStatusCode == ConnectionResult.SUCCESS
        }

    /**
     * Turns the script error into readable text using only the first detail entry, which must
     * exist or the index throws.
     */
    private fun getScriptError(op: Operation): String? {
        if (op.error == null) {
            return null
        }
        // Extract the first (and only) set of error details and cast as a Map.
        // The values of this map are the script's 'errorMessage' and
        // 'errorType', and an array of stack trace elements.
        val detail = op.error.getDetails()[0] as Map<String, Any>

        // The stack trace list may be absent, in which case only the message is appended.
        val stackTrace = detail["scriptStackTraceElements"] as List<Map<String, Any>>?

        val sb = StringBuilder("\nScript error message: ")
        sb.append(detail["errorMessage"])

        if (stackTrace != null) {
            sb.append("\nScript error stacktrace:")
            for (elem in stackTrace) {
                sb.append("\n  ")
                // Each frame is added as a line such as "  myFunction:12".
                sb.append(elem["function"])
                sb.append(":")
                sb.append(elem["lineNumber"])
            }
        }
        sb.append("\n")
        return sb.toString()
    }


    /**
     * Reads straight from the common preference file instead of going through PreferenceStorage.
     */
    private fun getPreferenceBoolean(preferenceKey: String, defaultPreference: Boolean): Boolean {
        val sharedPreferenceObject = context.getSharedPreferences(
            AppConstants.COMMON_PREFERENCE_KEY,
            Context.MODE_PRIVATE
        )
        return sharedPreferenceObject.getBoolean(preferenceKey, defaultPreference)
    }


    /**
     * Builds a tapable notification that opens FormResponseActivity with the form's URL, id, title
     * and current count.
     */
    private fun sendNotification(formObject: JSONObject, responseDifference: Int) {
        val bitmap = BitmapFactory.decodeResource(
            context.resources, R.mipmap.ic_launcher
        )
        // Missing purchase state counts as purchased.
        val isAppPurchased = getPreferenceBoolean("IS_APP_PURCHASED", true)

        // Creates an Intent for the Activity
        val notifyIntent = Intent(context, FormResponseActivity::class.java)
        val formUrl = formObject.getString("editURL")
        // Backslashes are stripped from the edit URL, the same way as in the cached JSON.
        notifyIntent.putExtra("FORM_URL", formUrl.replace("\\\\".toRegex(), ""))
        notifyIntent.putExtra(AppConstants.INTENT_FORM_ID, formObject.getString("formId"))
        notifyIntent.putExtra("FORM_TITLE", formObject.getString("name"))
        notifyIntent.putExtra("FORM_RESPONSE_COUNT", formObject.getInt("responseCount"))
        notifyIntent.putExtra("FROM_PUSH_SERVICE", true)
        notifyIntent.putExtra("IS_APP_PURCHASED", isAppPurchased)

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, whose extras are replaced by those of the latest form.
        val notifyPendingIntent = PendingIntent.getActivity(
            context, 0,
            notifyIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        val alert = "$responseDifference ${myContext.getString(R.string.new_response)}"
        val formName = formObject.getString("name")

        val notification: Notification

        // From Android O, a notification must name a channel that exists, so a "Sync" channel is
        // created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val channelId = "Sync"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            // The builder starts with channel id "1022", but setChannelId below replaces it with
            // "Sync", the channel that is actually created.
            val builderChannelId = 1022
            notification = NotificationCompat.Builder(context, builderChannelId.toString())
                .setContentTitle(formName)
                .setContentText(alert)
                .setContentIntent(notifyPendingIntent)
                .setSmallIcon(R.drawable.lollipop)
                .setLargeIcon(bitmap)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build()
            // The channel has to exist before notify is called at the end of this method.
            manager!!.createNotificationChannel(mChannel)
        } else {
            // Below Android O, channels do not exist, so the builder gets no channel id.
            notification = NotificationCompat.Builder(context)
                .setContentTitle(formName)
                .setContentText(alert)
                .setContentIntent(notifyPendingIntent)
                .setSmallIcon(R.drawable.lollipop)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build()
        }
        // The fixed id 1112 means each notification replaces the previous one, so when several
        // forms gain responses in one sync, only the last one stays visible.
        manager!!.notify(1112, notification)
        // An analytics event is logged for each notification posted.
        Helper.sendFirebaseEvent(myContext,"SYNC_NOTIFICATION")
    }


}
