/*
 * Gives nullable flags bound to JSON keys by Gson: whether an account exists, how it signs in, and
 * whether it is valid and verified.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * A null flag means the key was absent, which callers must handle apart from false.
 */
data class ValidationResponse(
    @SerializedName("is_existing_user")
    val is_existing_user: Boolean? = null,
    @SerializedName("is_android_app_user")
    val is_android_app_user: Boolean? = null,
    @SerializedName("is_password_not_present")
    val is_password_not_present: Boolean? = null,
    @SerializedName("is_google_user")
    val is_google_user: Boolean? = null,
    @SerializedName("is_valid")
    val is_valid: Boolean? = null,
    @SerializedName("is_email_verified")
    val is_email_verified: Boolean? = null
)
