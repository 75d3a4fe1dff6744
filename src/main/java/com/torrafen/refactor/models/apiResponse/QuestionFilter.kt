/*
 * A filter on one question's answers: the chosen operation with a text or a choice id.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class QuestionFilter(
    @SerializedName("question_id")
    val questionId: String,
    @SerializedName("question_type")
    val questionType: String,
    @SerializedName("filter_type")
    val filterType: String,
    @SerializedName("filter_text")
    val filterText: String? = null,
    @SerializedName("choice_id")
    val choiceId: String? = null
)
