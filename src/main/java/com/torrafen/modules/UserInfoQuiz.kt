/*
 * Wraps QuizAppData under the key quizAppData; a missing key leaves the field null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class UserInfoQuiz(
    @SerializedName("quizAppData")
    var quizAppData: QuizAppData? = null
)
