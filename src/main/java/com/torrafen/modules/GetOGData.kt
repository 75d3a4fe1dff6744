/*
 * Gson maps a reply's data and success keys onto this class, and any key missing from the reply
 * leaves its property null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class GetOGData(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("success")
    val success: Boolean? = null
)
