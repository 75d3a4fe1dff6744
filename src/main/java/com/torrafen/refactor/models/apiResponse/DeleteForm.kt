/*
 * The owner and the ids of the forms (or quizzes) to delete.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class DeleteForm(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("form_ids")
    var formIds: List<String>? = null
)
