/*
 * Wraps a single nested validation object under one JSON key; null when that key is missing.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class Validation(
    @SerializedName("torraFen")
    val torraFenValidation: TorraFenValidation? = null
)
