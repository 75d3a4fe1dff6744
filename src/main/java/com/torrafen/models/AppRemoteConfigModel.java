/*
 * Settings parsed from a remote config JSON object: rating-prompt texts, an update flag and
 * limits.
 */
package com.torrafen.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRemoteConfigModel {

    public Boolean isRatingAllowed = false;
    public String messageText;
    public String buttonText;

    public Boolean showUpdateInfo;
    public Integer usageLimit;
    public Integer trialLimit;

    public AppRemoteConfigModel(JSONObject appRemoteConfigObject) {
        // Keys are read in order, and each getter throws when its key is missing or has the wrong
        // type, so the first failure skips every later read. For example, without button_text,
        // both showUpdateInfo and usageLimit stay null.
        try {
            isRatingAllowed = appRemoteConfigObject.getBoolean("is_rating_allowed");
            messageText = appRemoteConfigObject.getString("message_text");
            buttonText = appRemoteConfigObject.getString("button_text");
            showUpdateInfo = appRemoteConfigObject.getBoolean("show_update_info");
            usageLimit = appRemoteConfigObject.getInt("usage_limit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
