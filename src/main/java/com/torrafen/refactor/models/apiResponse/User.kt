/*
 * The device's FCM token, the account e-mail and the app id, sent on sign-in; the form server
 * also takes the install referrer.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("fcm_ids")
    var fcmIds: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("app_id")
    var appId: String? = null,
    @SerializedName("referrer")
    var referrer: String? = null
)
