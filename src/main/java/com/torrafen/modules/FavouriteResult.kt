/*
 * Gson response holding one result string, which stays null when the key is absent.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class FavouriteResult(
    @SerializedName("result")
    val result: String? = null
)
