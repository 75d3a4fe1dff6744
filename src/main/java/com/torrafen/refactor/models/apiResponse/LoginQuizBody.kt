/*
 * Body of POST /appuser on the quiz server: {"quizAppData": {"user": {...}}}.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

class LoginQuizBody {
    @SerializedName("quizAppData")
    var quizAppData: QuizAppData? = null
}
