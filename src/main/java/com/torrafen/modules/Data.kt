/*
 * Four nullable strings, ogVideo, ogTitle, ogDescription and ogImage, mapped by Gson to JSON keys
 * with the same names.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("ogVideo")
    val ogVideo: String? =  null,
    @SerializedName("ogTitle")
    val ogTitle: String? =  null,
    @SerializedName("ogDescription")
    val ogDescription: String? =  null,
    @SerializedName("ogImage")
    val ogImage: String? =  null
)
