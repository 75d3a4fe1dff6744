/*
 * The reply of form create and update: the saved form and whether the account may save.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Form

data class FormResponse(
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("formData")
    val formData: Form? = null,
    @SerializedName("user_blocked")
    val userBlocked: Boolean? = null,
    @SerializedName("user_can_save_data")
    val user_can_save_data: Boolean? = null
)
