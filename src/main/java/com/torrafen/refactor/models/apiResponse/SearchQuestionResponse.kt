/*
 * Questions of the account's forms or quizzes that match a search, for import.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Questions

data class SearchQuestionResponse(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("questions")
    val questions: List<Questions> = emptyList()
)
