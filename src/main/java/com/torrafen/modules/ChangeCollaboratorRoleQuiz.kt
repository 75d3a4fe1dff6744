/*
 * Same shape as ChangeCollaboratorRole, except the third id is serialized under quiz_id instead of
 * form_id. Fields are nullable vars, and Gson by default drops nulls when serializing.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ChangeCollaboratorRoleQuiz(

        @field:SerializedName("role")
        var role: Int? = null,

        @field:SerializedName("collaborator_id")
        var collaboratorId: String? = null,

        @field:SerializedName("quiz_id")
        var quizId: String? = null,

        @field:SerializedName("user_id")
        var userId: String? = null
)
