/*
 * Gson request body asking for one page of a quiz's answers, with optional date, per-question,
 * sort and search filters.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

/**
 * The filters default to null, and Gson omits null fields unless serializeNulls is enabled.
 */
data class AnswerModelRequest(
    @SerializedName("quiz_id")
    val quizId: String,

    @SerializedName("page_index")
    val pageIndex: Int,

    val limit: Int,

    @SerializedName("date_filter")
    val dateFilter: DateFilter? = null,

    @SerializedName("question_filters")
    val questionFilters: List<QuestionFilter>? = null,

    @SerializedName("sort")
    val sort: Map<String, Int>? = null,

    @SerializedName("search_text")
    val searchText: String? = null
)
