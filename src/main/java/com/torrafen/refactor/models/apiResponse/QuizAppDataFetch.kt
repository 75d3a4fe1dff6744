/*
 * The account whose quizzes are listed.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class QuizAppDataFetch(
    @SerializedName("user_id")
    val userId: String? = null
)
