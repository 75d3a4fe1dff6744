/*
 * Request body that Gson serializes as a single form_id field.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class PostFormID(
        @SerializedName("form_id")
        val formID: String
)
