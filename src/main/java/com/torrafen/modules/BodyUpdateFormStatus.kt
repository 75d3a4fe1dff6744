package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Turns a form on or off: {"formsAppData": {"form_id", "status"}}.
 */
data class BodyUpdateFormStatus(
    @field:SerializedName("formsAppData")
    val formsAppData: FormsAppData? = null
)
