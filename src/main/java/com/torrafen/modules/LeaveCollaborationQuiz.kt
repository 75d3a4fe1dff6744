/*
 * A Gson body that names a user and a quiz under the user_id and quiz_id keys; both values are
 * nullable.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class LeaveCollaborationQuiz(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("quiz_id")
    var quizId: String? = null
)
