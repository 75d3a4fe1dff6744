/*
 * Gson model pairing a numeric role with collaborator, form and user ids, each mapped to a
 * snake_case JSON key. All fields are nullable vars, and Gson by default leaves out any left null
 * when serializing.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ChangeCollaboratorRole(

        @field:SerializedName("role")
        var role: Int? = null,

        @field:SerializedName("collaborator_id")
        var collaboratorId: String? = null,

        @field:SerializedName("form_id")
        var formId: String? = null,

        @field:SerializedName("user_id")
        var userId: String? = null
)
