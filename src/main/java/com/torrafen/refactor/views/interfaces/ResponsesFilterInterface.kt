package com.torrafen.refactor.views.interfaces

import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.QuestionFilter

/**
 * Receives the date range and the per-question filters chosen in a filter dialog.
 */
interface ResponsesFilterInterface {
    fun onFilterApplied(dateFilter: DateFilter, questionFilters: MutableList<QuestionFilter>)
}
