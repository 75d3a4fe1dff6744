/*
 * Gson model wrapping an optional quizAppData object, null when the key is absent.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class AllQuizBody(
    @SerializedName("quizAppData")
    val quizAppData: QuizAppDataFetch?=null
)
