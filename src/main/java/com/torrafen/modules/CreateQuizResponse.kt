/*
 * Counterpart of CreateFormResponse with the same JSON keys, except that formData is read as a
 * Quiz.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class CreateQuizResponse(
    @SerializedName("form_id")
    var form_id: String? = null,
    @SerializedName("formData")
    var formData: Quiz? = null,
    @SerializedName("user_blocked")
    var userBlocked: Boolean? = null
)
