/*
 * Gson model holding the Form list under the result key; an absent key leaves it empty.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Form

import java.util.ArrayList

data class AllFormsResponse(
    @SerializedName("result")
    var result: ArrayList<Form> = arrayListOf()
)
