package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * isSelectedDelete and formId have no annotation, so Gson uses their field names as keys.
 */
data class RespondentsItem(
    @SerializedName("submit_time")
    val submitTime: String? = null,
    @SerializedName("responses")
    var responses: MutableList<ResponsesItem>? = null,
    @SerializedName("_id")
    val id: String,
    @SerializedName("storage_used")
    val storageUsed: Int? = null,
    var isSelectedDelete: Boolean = false,
    var formId: String

)
