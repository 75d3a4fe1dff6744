/*
 * One page of a form's responses with the form, the total count and, when asked, the analytics.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Response

data class ResponseModel(
    @SerializedName("form")
    val form: Form? = null,
    @SerializedName("responses_data")
    val responseData: List<Response> = emptyList(),
    @SerializedName("responses_count")
    val responseCount: Int = 0,
    @SerializedName("response_analytics")
    val responseAnalytics: List<ResponseAnalytics>? = null,
    @SerializedName("is_analytics_calculation")
    val isAnalyticsCalculation: Boolean? = null
)
