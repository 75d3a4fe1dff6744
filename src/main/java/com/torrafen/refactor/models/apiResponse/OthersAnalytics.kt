/*
 * The "other" answers of a choice question: how many and their texts.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class OthersAnalytics(
    @SerializedName("count")
    val count: Long? = null,
    @SerializedName("values")
    val values: List<String>? = null
)
