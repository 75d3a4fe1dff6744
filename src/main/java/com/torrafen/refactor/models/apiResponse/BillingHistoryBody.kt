/*
 * One page of the account's billing history.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class BillingHistoryBody(
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("limit")
    val limit: Int = 20
)
