/*
 * Has the same shape as IFilterParametersKotlin, but takes quiz filter results together with the
 * chosen filters and the time range.
 */
package com.torrafen.views.interfaces

import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsQuizKotlin
import com.torrafen.modules.FilterTime

/**
 * Quiz variant of IFilterParametersKotlin.
 */
interface IFilterParametersKotlinQuiz {
    fun onFilterApplied(filterKotlin: FilterResultsQuizKotlin, filters: ArrayList<FilterModel>, time: FilterTime)
}
