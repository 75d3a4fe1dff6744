/*
 * Combines optional form data and its responses, read from the camelCase JSON keys formData and
 * formResponses.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ResponseForms(
    @SerializedName("formData")
    val formData: FormData? = null,
    @SerializedName("formResponses")
    val formResponses: FormResponses? = null
)
