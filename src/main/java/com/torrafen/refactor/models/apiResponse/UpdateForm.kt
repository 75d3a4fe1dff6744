/*
 * Body of form create and update: {"formsAppData": form}.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Form

data class UpdateForm(
    @SerializedName("formsAppData")
    var formsAppData: Form? = null
)
