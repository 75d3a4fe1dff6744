package com.torrafen.refactor.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torrafen.R

/**
 * Analytics events and Remote Config. Remote Config values fetched here are stored in preferences
 * and applied on the next start, as the older launchers did.
 */
object FirebaseUtils {

    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    fun logEvent(context: Context?, value: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value)
        // With a null context, no event is logged.
        context?.let { FirebaseAnalytics.getInstance(it) }
            ?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Only the first call configures Remote Config: values are fetched at most once every 30
     * minutes, and the XML defaults apply until a fetch completes.
     */
    fun initializeFireBaseRemoteConfig() {
        if (firebaseRemoteConfig == null) {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
                setDefaultsAsync(R.xml.remote_config_defaults)
                setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(60 * 30.toLong())
                        .build()
                )
            }
        }
    }

    /**
     * Applies the server hosts saved from an earlier Remote Config fetch (an empty value keeps the
     * built-in URL), then fetches the current ones for the next start.
     */
    fun checkFirebaseConfigHomeURLChange(activity: Activity) {
        val formHomeUrl = PreferenceStorage.getPreferenceString(activity, "FORM_HOME_URL", "")
        if (formHomeUrl.isNotEmpty()) {
            AppConstants.SURVEY_HEART_URL = formHomeUrl
        }
        val quizHomeUrl = PreferenceStorage.getPreferenceString(activity, "QUIZ_HOME_URL", "")
        if (quizHomeUrl.isNotEmpty()) {
            AppConstants.QUIZ_BASE_URL = quizHomeUrl
        }
        val remoteConfig = firebaseRemoteConfig ?: return
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                PreferenceStorage.setPreferenceString(
                    activity, "FORM_HOME_URL", remoteConfig.getString("FORM_HOME_URL")
                )
                PreferenceStorage.setPreferenceString(
                    activity, "QUIZ_HOME_URL", remoteConfig.getString("QUIZ_HOME_URL")
                )
            }
        }
    }

    /**
     * Stores the ads switch from Remote Config (key SH_SHOW_ADS, on unless set to false) for
     * AdUtils to read.
     */
    fun getAdsConfig(activity: Activity) {
        val remoteConfig = firebaseRemoteConfig ?: return
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                PreferenceStorage.setPreferenceBoolean(
                    activity, "SH_SHOW_ADS", remoteConfig.getString("SH_SHOW_ADS") != "false"
                )
            }
        }
    }
}
