/*
 * Gson-mapped reply holding a form id, its Form data and a user_blocked flag, each possibly null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class CreateFormResponse(
    @SerializedName("form_id")
    var form_id: String? = null,
    @SerializedName("formData")
    var formData: Form? = null,
    @SerializedName("user_blocked")
    var userBlocked: Boolean? = null
)
