/*
 * A reply that carries only a boolean result.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class ResultBoolean(
    @SerializedName("result")
    val result: Boolean? = null
)
