/*
 * Pairs a user_id with a list of form_ids; both default to null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class DeleteForm(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("form_ids")
    var formIds: List<String>? = null
)
