/*
 * Gson model wrapping an optional torraFen object, null when the key is absent.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class AllFormsBody(
    @SerializedName("torraFen")
    val torraFen: SHBody?=null
)
