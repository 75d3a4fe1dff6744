/*
 * Keeps the current account's email, API tokens, form ID and push token in app preferences through
 * PreferenceStorage, and builds JSON request bodies from those stored values. The companion's
 * static getters and setters each read or write one fixed key. The instance methods read the
 * stored email again on every call rather than caching it. A getter only reflects a value after
 * the matching setter has written it.
 */
package com.torrafen.repository

import android.content.Context
import com.torrafen.utils.PreferenceStorage
import org.json.JSONException
import org.json.JSONObject

/**
 * Repository for User Account Management
 */
class UserRepository {

    /**
     * Builds a one-field object whose "user_id" is the stored account email. If put throws a
     * JSONException, it is printed and the object is still returned, possibly empty.
     */
    fun getUserAccountObject(context: Context?): JSONObject {

        val userAccountObject = JSONObject()
        try {
            userAccountObject.put("user_id", getUserAccountEmail(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return userAccountObject
    }

    /**
     * Produces {"user": {"fcm_ids": token, "user_id": email, "app_id": package name}}. The token
     * comes from the caller, not from storage. With org.json, a null token removes the "fcm_ids"
     * key, so that field is left out.
     */
    fun prepareUserInfoData(context: Context, fcmToken: String?): JSONObject {
        val jsonObject = JSONObject()

        try {
            val jsonObjectUser = JSONObject()
            jsonObjectUser.put("fcm_ids", fcmToken)
            jsonObjectUser.put("user_id", getUserAccountEmail(context))
            jsonObjectUser.put("app_id", context.packageName)
            jsonObject.put("user", jsonObjectUser)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * Writes to the same key that getFCMToken reads. A null context throws a NullPointerException
     * at the !! before anything is stored.
     */
    fun setFCMToken(context: Context?, fcmToken: String?) {
        PreferenceStorage.setPreferenceString(context!!, "FCM_TOKEN_NEW", fcmToken)
    }

    /**
     * Every setter here asserts a non-null context with !!, while the getters pass a nullable
     * context straight on to PreferenceStorage.
     */
    companion object {
        // Getting the form API token of the current account
        @JvmStatic
        fun getFormUserAPIToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(
                context, "FORM_CURRENT_ACCOUNT_API_TOKEN", ""
            )
        }

        // Setting the form API token of the current account
        @JvmStatic
        fun setFormUserAPIToken(context: Context?, userApiToken: String?) {
            PreferenceStorage.setPreferenceString(context!!, "FORM_CURRENT_ACCOUNT_API_TOKEN", userApiToken)
        }

        // Getting current Survey ID
        @JvmStatic
        fun getCurrentFormID(context: Context?): String {
            return PreferenceStorage.getPreferenceString(
                context, "FORM_CURRENT_ID", ""
            )
        }

        // Setting current Survey ID
        @JvmStatic
        fun setCurrentFormID(context: Context?, formId: String?) {
            PreferenceStorage.setPreferenceString(context!!, "FORM_CURRENT_ID", formId)
        }

        // Getting the current account email
        @JvmStatic
        fun getUserAccountEmail(context: Context?): String {
            return PreferenceStorage.getPreferenceString(
                context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", ""
            )
        }

        // Setting the current account email
        @JvmStatic
        fun setUserAccountEmail(context: Context?, email: String?) {
            PreferenceStorage.setPreferenceString(
                context!!, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", email
            )
        }

        // Getting the quiz API token of the current account
        @JvmStatic
        fun getQuizUserAPIToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(
                context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", ""
            )
        }

        // Setting the quiz API token of the current account
        @JvmStatic
        fun setQuizUserAPIToken(context: Context?, token: String?) {
            PreferenceStorage.setPreferenceString(context!!, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", token)
        }

        /**
         * Resets only the email and the quiz token; the form token, form ID and FCM token stay
         * stored. Later payloads then read an empty email as "user_id".
         */
        @JvmStatic
        fun clearUserAccountData(context: Context?) {
            setUserAccountEmail(context, "")
            setQuizUserAPIToken(context, "")
        }

        /**
         * Reads the value written by setFCMToken, which prepareUserInfoData does not read on its
         * own.
         */
        @JvmStatic
        fun getFCMToken(context: Context?): String {
            return PreferenceStorage.getPreferenceString(
                context, "FCM_TOKEN_NEW", ""
            )
        }
    }
}
