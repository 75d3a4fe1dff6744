/*
 * The user part of a web-account validation, sign-up or sign-in request.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class TorraFenValidation(
    @SerializedName("user")
    val user: UserValidation? = null
)
