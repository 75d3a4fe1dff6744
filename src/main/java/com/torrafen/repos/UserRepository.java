/*
 * Static and instance helpers that read and write account details in shared preferences through
 * PreferenceStorage, and build JSON payloads from them. The current account value under
 * SURVEY_HEART_CURRENT_ACCOUNT_KEY feeds getUserAccountEmail, getUserAccountObject and
 * prepareUserInfoData. The string getters return an empty string when nothing is stored.
 */
package com.torrafen.repos;

import android.content.Context;

import com.torrafen.controllers.util.PreferenceStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRepository {

    public static String getFormUserAPIToken(Context context){
        return PreferenceStorage.getPreferenceString(context, "FORM_CURRENT_ACCOUNT_API_TOKEN", "");
    }

    public static void setFormUserAPIToken(Context context, String APITokenString){
        PreferenceStorage.setPreferenceString(context, "FORM_CURRENT_ACCOUNT_API_TOKEN", APITokenString);
    }


    public JSONObject getUserAccountObject(Context context){
        // Always returns an object, never null; with no stored account it holds an empty user_id.
        JSONObject jsonUser = new JSONObject();
        try {
            jsonUser.put("user_id", PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonUser;
    }

    public static String getUserAccountEmail(Context context){
        return PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
    }

    public static void setUserAccountEmail(Context context, String selectedAccount){
        PreferenceStorage.setPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", selectedAccount);
    }

    public static String getQuizUserAPIToken(Context context){
        return PreferenceStorage.getPreferenceString(context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", "");
    }

    public static void setQuizUserAPIToken(Context context, String APITokenString){
        PreferenceStorage.setPreferenceString(context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", APITokenString);
    }

    public static void clearUserAccountData(Context context){
        // Clears the account and the quiz token only; the form token and FCM token keep their
        // stored values.
        PreferenceStorage.setPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "");
        PreferenceStorage.setPreferenceString(context, "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN", "");
    }

    /**
     * Result shape: {"user": {"fcm_ids": token, "user_id": account, "app_id": package name}};
     * token is used as passed in, not read from storage.
     */
    public JSONObject prepareUserInfoData(Context context, String token){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("fcm_ids", token);
            jsonUser.put("user_id", getUserAccountEmail(context));
            jsonUser.put("app_id", context.getPackageName());
            jsonObject.put("user", jsonUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the FCM_TOKEN_NEW entry that setFCMToken writes, or an empty string if none was saved.
     */
    public static String getFCMToken(Context context) {
        return PreferenceStorage.getPreferenceString(context, "FCM_TOKEN_NEW", "");
    }

    public void setFCMToken(Context context, String newToken) {
        PreferenceStorage.setPreferenceString(context, "FCM_TOKEN_NEW", newToken);
    }
}
