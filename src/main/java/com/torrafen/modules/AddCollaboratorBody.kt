package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Adds userId to a form with the given role.
 */
data class AddCollaboratorBody(
    @field:SerializedName("form_id")
    var formId: String? = null,
    @field:SerializedName("role")
    var role: Int? = null,
    @field:SerializedName("user_id")
    var userId: String? = null
)
