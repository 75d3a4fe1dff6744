/*
 * Gson model of one analytics choice, identified by a row and column pair or by a choiceId, with
 * its selected count and ranked points.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle omitted keys; label has no annotation and maps
 * by its own name.
 */
data class AnalyticsChoice(
    @SerializedName("row_id")
    val rowId: String?,

    @SerializedName("column_id")
    val columnId: String?,

    @SerializedName("responder_selected_count")
    val responderSelectedCount: Long?,

    @SerializedName("responder_ranked_points")
    val responderRankedPoints: Double?,


    @SerializedName("row_label")
    val rowLabel: String?,

    @SerializedName("column_label")
    val columnLabel: String?,

    @SerializedName("choice_id")
    val choiceId: String?,

    val label: String?
)
