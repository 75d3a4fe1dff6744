/*
 * Carries a user id, app id, password and related flags, each bound to a JSON key by Gson.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * Only referrer is a var, so it alone can change after construction.
 */
data class UserValidation(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("app_id")
    val appId: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("is_create_password")
    val is_create_password: Boolean? = null,
    @SerializedName("referrer")
    var referrer: String? = null,
)
