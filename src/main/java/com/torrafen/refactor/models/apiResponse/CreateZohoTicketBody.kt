/*
 * The multipart parts of a support ticket; the file, its name and a phone number are optional.
 */
package com.torrafen.refactor.models.apiResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

class CreateZohoTicketBody(
    val subject: RequestBody,
    val description: RequestBody,
    val category: RequestBody,
    val department: RequestBody,
    val contact: RequestBody
) {
    var partFile: MultipartBody.Part? = null
    var attachment: RequestBody? = null
    var phoneNumber: RequestBody? = null
}
