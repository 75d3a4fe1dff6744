/*
 * Gson-mapped mark update for one answer, identified by user, answer, question and quiz ids; JSON
 * keys are snake_case except submitterIsOwner, and every field defaults to null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class UpdateMarks(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("marks")
    var marks: Int? = null,
    @SerializedName("answer_id")
    var answerId: String? = null,
    @SerializedName("question_id")
    var questionId: String? = null,
    @SerializedName("is_publish")
    var isPublish: Boolean? = null,
    @SerializedName("submitterIsOwner")
    var submitterIsOwner: Boolean? = null,
    @SerializedName("quiz_id")
    var quizId: String? = null
)
