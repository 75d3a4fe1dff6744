/*
 * Holds a user's subscription state read from JSON through Gson, with each property bound to its
 * snake_case key. Every field is nullable and defaults to null.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * The flags are nullable Booleans, so null means the key was absent, not false.
 */
data class UserSubscriptionData(

    @SerializedName("subscription_plan")
    var subscriptionPlan: String? = null,

    @SerializedName("is_expired")
    var isExpired: Boolean? = null,

    @SerializedName("is_canceled")
    var isCancelled: Boolean? = null,

    @SerializedName("expires_on")
    var expiresOn: String? = null,

    @SerializedName("response_addon_count")
    var responseAddonCount: Long? = null,

    @SerializedName("subscription_platform")
    var subscriptionPlatform: String? = null,
)
