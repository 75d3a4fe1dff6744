/*
 * Gson fills the result and token strings from JSON, and either one may be null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class GetTokenUser(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("token")
    val token: String? = null
)
