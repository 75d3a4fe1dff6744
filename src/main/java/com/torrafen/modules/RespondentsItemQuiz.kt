package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * isEvaluated is read from the key is_evaluating. Gson fills these fields without running the
 * constructor.
 */
data class RespondentsItemQuiz(
    var formId: String,
    @SerializedName("is_quizzory_v2")
    val isQuizzoryV2: Boolean? = null,
    @SerializedName("quiz_data")
    val quizData: QuizData? = null,
    @SerializedName("submit_time")
    val submitTime: String? = null,
    @SerializedName("responses")
    val responses: List<ResponsesItemQuiz>? = null,
    @SerializedName("is_evaluating")
    val isEvaluated: Boolean? = null,
    @SerializedName("_id")
    val id: String
)
