package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Adds userId to a quiz with the given role.
 */
data class AddCollaboratorQuizBody(
    @field:SerializedName("quiz_id")
    var quizId: String? = null,
    @field:SerializedName("role")
    var role: Int? = null,
    @field:SerializedName("user_id")
    var userId: String? = null
)
