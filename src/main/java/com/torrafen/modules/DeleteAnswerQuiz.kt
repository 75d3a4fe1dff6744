/*
 * Pairs a quiz_id with a list of answer_ids; both default to null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class DeleteAnswerQuiz(
    @SerializedName("quiz_id")
    var quizId: String? = null,
    @SerializedName("answer_ids")
    var answerIds: List<String>? = null
)
