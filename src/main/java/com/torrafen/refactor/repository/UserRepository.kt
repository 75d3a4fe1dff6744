package com.torrafen.refactor.repository

import android.content.Context
import com.torrafen.refactor.utils.PreferenceStorage

/**
 * The signed-in account as the preferences keep it: its e-mail, the API tokens of the form and
 * quiz servers and the device's FCM token (the same keys as com.torrafen.repository.UserRepository).
 */
class UserRepository {

    /**
     * Writes under the same key that getFCMToken reads.
     */
    fun setFCMToken(context: Context?, fcmToken: String?) {
        PreferenceStorage.setPreferenceString(context, "FCM_TOKEN_NEW", fcmToken)
    }

    companion object {
        // Getting the form API token of the current account; "" when none is stored
        @JvmStatic
        fun getFormUserAPIToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(context, "FORM_CURRENT_ACCOUNT_API_TOKEN", "")
        }

        @JvmStatic
        fun setFormUserAPIToken(context: Context?, userApiToken: String?) {
            PreferenceStorage.setPreferenceString(context, "FORM_CURRENT_ACCOUNT_API_TOKEN", userApiToken)
        }

        // Getting the current account email; "" when signed out
        @JvmStatic
        fun getUserAccountEmail(context: Context?): String {
            return PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "")
        }

        @JvmStatic
        fun setUserAccountEmail(context: Context?, email: String?) {
            PreferenceStorage.setPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", email)
        }

        // Getting the quiz API token of the current account; "" when none is stored
        @JvmStatic
        fun getQuizUserAPIToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", "")
        }

        @JvmStatic
        fun setQuizUserAPIToken(context: Context?, token: String?) {
            PreferenceStorage.setPreferenceString(context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", token)
        }

        /**
         * Only the email and quiz token are reset here; the form API token and the FCM token keep
         * their stored values.
         */
        @JvmStatic
        fun clearUserAccountData(context: Context?) {
            setUserAccountEmail(context, "")
            setQuizUserAPIToken(context, "")
        }

        @JvmStatic
        fun getFCMToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(context, "FCM_TOKEN_NEW", "")
        }
    }
}
