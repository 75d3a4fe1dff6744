/*
 * The summary of one question over all responses: counts per choice, the skipped count and the
 * "other" answers.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class ResponseAnalytics(
    @SerializedName("question_id")
    val questionId: String? = null,
    @SerializedName("question_type")
    val questionType: String? = null,
    @SerializedName("skipped_count")
    val skippedCount: Long = 0,
    @SerializedName("choices")
    val choices: List<AnalyticsChoice>? = null,
    @SerializedName("others_analytics")
    val othersAnalytics: OthersAnalytics? = null,
    @SerializedName("total_slider_sum")
    val totalSliderSum: Double? = null
)
