/*
 * Body of quiz create and update: {"quizAppData": quiz}.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Quiz

class UpdateQuiz {
    @SerializedName("quizAppData")
    var quizAppData: Quiz? = null
}
