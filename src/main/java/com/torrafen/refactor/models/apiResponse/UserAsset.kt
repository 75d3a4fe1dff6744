/*
 * One uploaded asset: its id and its address.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class UserAsset(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("fileLink")
    val fileLink: String? = null,
    @SerializedName("fileType")
    val fileType: String? = null
)
