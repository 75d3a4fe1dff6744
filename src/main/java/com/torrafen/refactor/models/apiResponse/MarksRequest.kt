/*
 * Custom marks given to one answered question of a quiz answer.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class MarksRequest(
    @SerializedName("answer_id")
    val answerId: String,
    @SerializedName("question_id")
    val questionId: String,
    @SerializedName("marks")
    val marks: Int?
)
