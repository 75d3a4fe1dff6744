/*
 * The account's total responses and storage in bytes.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class UsageDetailsResponse(
    @SerializedName("totalUserResponseCount")
    val totalUserResponseCount: Long? = null,
    @SerializedName("totalUserStorage")
    val totalUserStorage: Long? = null
)
