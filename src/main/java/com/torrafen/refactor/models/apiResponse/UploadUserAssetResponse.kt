/*
 * The reply of an asset upload: the address of the stored file.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class UploadUserAssetResponse(
    @SerializedName("fileLink")
    val fileLink: String? = null
)
