package com.torrafen.views.interfaces

import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsKotlin
import com.torrafen.modules.FilterTime

/**
 * Every argument is nullable, so implementers must handle absent results, options or time.
 */
interface IFilterParametersKotlin {
    fun onFilterApplied(results: FilterResultsKotlin?, filterOptionsSelected: ArrayList<FilterModel>?, time: FilterTime?)
}
