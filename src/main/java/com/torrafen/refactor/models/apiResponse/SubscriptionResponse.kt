/*
 * The reply of the subscription calls: "SUCCESS" or an error text in result and, from
 * GET /subscriptionplan, the account's plan.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("subscription_data")
    val subscriptionData: UserSubscriptionData? = null
)
