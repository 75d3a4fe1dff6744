package com.torrafen.views.interfaces

import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsKotlin
import com.torrafen.modules.FilterTime

/**
 * Called with the filter dialog's results, the chosen filters and its time range.
 */
interface IFilterParametersKotlin {
    fun onFilterApplied(results: FilterResultsKotlin, filterOptionsSelected: ArrayList<FilterModel>, time: FilterTime)
}
