/*
 * The reply of POST /appuser: the API token of the account.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("token")
    val token: String? = null
)
