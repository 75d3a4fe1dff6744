/*
 * One page of the user's uploaded assets of one file type (image_attachment or theme_image).
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class UserAssetsBody(
    @SerializedName("file_type")
    val fileType: String,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("page")
    val page: Int
)
