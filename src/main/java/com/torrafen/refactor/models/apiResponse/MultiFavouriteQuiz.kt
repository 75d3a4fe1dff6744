/*
 * Ids of the quizzes to favour or unfavour together; the first quiz's dateFavoured decides which.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class MultiFavouriteQuiz(
    @SerializedName("quiz_ids")
    val quizIds: List<String>,
    @SerializedName("date_favoured")
    val dateFavoured: String?
)
