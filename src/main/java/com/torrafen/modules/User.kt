/*
 * Gson-mapped user record holding fcm_ids, user_id and app_id as strings, each null when missing.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("fcm_ids")
    var fcmIds: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("app_id")
    var appId: String? = null
)
