/*
 * The multipart parts of an asset upload: the file and its file type.
 */
package com.torrafen.refactor.models.apiResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class UploadUserAssetBody(
    val file: MultipartBody.Part,
    val fileType: RequestBody
)
