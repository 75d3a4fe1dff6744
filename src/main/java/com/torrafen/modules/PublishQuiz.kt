/*
 * Gson model for one quiz_id value, which Gson omits by default when it is null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class PublishQuiz(

        @SerializedName("quiz_id")
        val quizId: String? = null
)
