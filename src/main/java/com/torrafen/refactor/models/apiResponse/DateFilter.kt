/*
 * A date range filter of responses or answers: a named range or custom from/to dates.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class DateFilter(
    @SerializedName("range_type")
    var rangeType: String,
    @SerializedName("from_date_time")
    var fromDateTime: String? = null,
    @SerializedName("to_date_time")
    var toDateTime: String? = null,
    @SerializedName("type")
    var type: String
)
