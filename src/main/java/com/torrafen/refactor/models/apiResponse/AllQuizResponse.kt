/*
 * Gson model holding the Quiz list under the result key; unlike the forms response, the property
 * cannot be reassigned.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Quiz

import java.util.ArrayList

data class AllQuizResponse(
    @SerializedName("result")
    val result: ArrayList<Quiz> = arrayListOf()
)
