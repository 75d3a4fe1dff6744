/*
 * Pairs a quiz with its responses from parsed JSON; either may be null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class QuizAnswer(

    @field:SerializedName("formData")
    val formData: Quiz? = null,

    @field:SerializedName("formResponses")
    val formResponses: FormResponsesQuiz? = null
)
