/*
 * One page of a form's responses, optionally searched or filtered.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * Only formId, page and limit are required. Under Gson's default settings, the null search and
 * filters are left out, so an unfiltered request sends just those three keys.
 */
data class GetResponseBody(
    @SerializedName("form_id")
    val formId: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("search_text")
    val searchText: String? = null,
    @SerializedName("date_filter")
    val dateFilter: DateFilter? = null,
    @SerializedName("question_filters")
    val questionFilters: List<QuestionFilter>? = null
)
