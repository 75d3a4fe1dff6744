/*
 * The reply of a web-account sign-up.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * All three flags default to null, so a flag the reply leaves out reads as null, not false, and
 * callers must handle that case.
 */
data class SignUpFormResponse(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("is_existing_user")
    val is_existing_user: Boolean? = null,
    @SerializedName("is_email_verified")
    val is_email_verified: Boolean? = null
)
