/*
 * The reply of GET /getpurchasetoken: the Play purchase token of the account's plan.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class SubscriptionBody(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("purchaseToken")
    val purchaseToken: String? = null
)
