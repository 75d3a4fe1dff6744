package com.elrorix.forms.utils

import android.content.Context
import android.os.Bundle
import com.elrorix.forms.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * FormsApp helpers: analytics events, dates, Remote Config and the drafts. The drafts are the ones the
 * form builder saves in the "gforms" preferences, listed under AppConstants.DRAFT_ARRAY_KEYS.
 */
class Helper {

    companion object {

        private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

        /** Logs a SELECT_CONTENT event with the value as its CONTENT_TYPE. */
        @JvmStatic
        fun sendFirebaseEvent(context: Context?, value: String?) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value)
            context?.let { FirebaseAnalytics.getInstance(it) }
                ?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }

        /**
         * "dd MMM yyyy, hh:mm a" (or "dd MMM yyyy" without the time); a time of today shows as
         * "Today hh:mm a", and one in the current minute as "Now".
         */
        @JvmStatic
        fun convertMillisToDateTime(context: Context?, milliSeconds: Long, isTimeRequired: Boolean): String {
            val locale = Locale.getDefault()
            val time = Calendar.getInstance()
            time.timeInMillis = milliSeconds
            val now = Calendar.getInstance()
            if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                if (time.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY)
                    && time.get(Calendar.MINUTE) == now.get(Calendar.MINUTE)) {
                    return context?.getString(R.string.now).toString()
                }
                return context?.getString(R.string.today) + " " + SimpleDateFormat("hh:mm a", locale).format(time.time)
            }
            val pattern = if (isTimeRequired) "dd MMM yyyy, hh:mm a" else "dd MMM yyyy"
            return SimpleDateFormat(pattern, locale).format(time.time)
        }

        @JvmStatic
        fun isValidJSONArray(jsonString: String?): Boolean {
            try {
                JSONArray(jsonString)
            } catch (e: JSONException) {
                return false
            }
            return true
        }

        /**
         * Sets up Remote Config once (defaults from R.xml.remote_config_defaults, fetched at most
         * every 30 minutes). Without a Firebase app there is no Remote Config, and
         * getFirebaseRemoteConfig stays null.
         */
        @JvmStatic
        fun initializeFireBaseRemoteConfig() {
            if (firebaseRemoteConfig == null) {
                try {
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                    remoteConfig.setConfigSettingsAsync(
                        FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(60 * 30.toLong())
                            .build()
                    )
                    firebaseRemoteConfig = remoteConfig
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun getFirebaseRemoteConfig(): FirebaseRemoteConfig? {
            return firebaseRemoteConfig
        }
    }

    /** The saved drafts in the order they were first saved; unreadable entries are skipped. */
    fun getAllDraftedForms(context: Context): List<JSONObject>? {
        val drafts = ArrayList<JSONObject>()
        val preferences = context.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        try {
            val keys = JSONArray(preferences.getString(AppConstants.DRAFT_ARRAY_KEYS, "[]"))
            for (i in 0 until keys.length()) {
                val draft = preferences.getString(keys.getString(i), null) ?: continue
                try {
                    drafts.add(JSONObject(draft))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return drafts
    }

    /** Removes the draft stored under key and its entry in the key list. */
    fun deleteDraftForms(context: Context, key: String?) {
        if (key == null) return
        val preferences = context.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.remove(key)
        try {
            val keys = JSONArray(preferences.getString(AppConstants.DRAFT_ARRAY_KEYS, "[]"))
            val remaining = JSONArray()
            for (i in 0 until keys.length()) {
                if (keys.getString(i) != key) remaining.put(keys.getString(i))
            }
            editor.putString(AppConstants.DRAFT_ARRAY_KEYS, remaining.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        editor.commit()
    }
}
