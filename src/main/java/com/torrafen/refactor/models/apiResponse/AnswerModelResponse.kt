/*
 * Gson model of one page of quiz answers, returned with an answer count and the quiz itself.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Quiz

/**
 * result and quizData have no annotation, so they map by their own property names.
 */
data class AnswerModelResponse(
    val result: String,

    @SerializedName("answers_data")
    val answersData: List<Answer> = emptyList(),

    @SerializedName("answers_count")
    val answersCount: Int,

    val quizData: Quiz
)
