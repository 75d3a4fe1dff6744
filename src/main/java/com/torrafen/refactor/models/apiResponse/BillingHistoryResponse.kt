/*
 * One page of the account's billing history.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.BillingHistoryItem

/**
 * Every parameter has a default, so Gson builds this through the no-arg constructor, and a key
 * missing from the reply stays empty or 0.
 */
data class BillingHistoryResponse(
    @SerializedName("result")
    val result: List<BillingHistoryItem> = emptyList(),
    @SerializedName("count")
    val count: Int = 0
)
