/*
 * Gson request body that pairs a form id with an optional favoured date.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class FavouriteBody(
    @SerializedName("form_id") var form_id:String,
    @SerializedName("date_favoured") var date_favoured:String?
)
