/*
 * The reply of quiz create and update: the saved quiz and whether the account may save.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Quiz

data class QuizResponse(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("quizData")
    val quizData: Quiz? = null,
    @SerializedName("user_blocked")
    val userBlocked: Boolean? = null,
    @SerializedName("user_can_save_data")
    val user_can_save_data: Boolean? = null
)
