/*
 * The account whose forms are listed.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class SHBody(
    @SerializedName("user_id")
    val userId: String? = null
)
