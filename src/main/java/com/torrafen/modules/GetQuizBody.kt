/*
 * Gson maps the quizAppData key onto this wrapper, and a missing key leaves the property null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class GetQuizBody(
    @SerializedName("quizAppData")
    val quizAppData: QuizAppDataFetch? = null
)
