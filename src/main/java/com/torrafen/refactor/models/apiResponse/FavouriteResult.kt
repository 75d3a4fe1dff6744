/*
 * The reply of a favourite change: the new dateFavoured, or null when unfavoured.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class FavouriteResult(
    @SerializedName("result")
    val result: String? = null
)
