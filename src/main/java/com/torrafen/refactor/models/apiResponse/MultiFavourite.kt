/*
 * Ids of the forms to favour or unfavour together; the first form's dateFavoured decides which.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class MultiFavourite(
    @SerializedName("form_ids")
    val formIds: List<String>,
    @SerializedName("date_favoured")
    val dateFavoured: String?
)
