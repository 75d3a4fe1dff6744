package com.torrafen.views.interfaces

import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsQuizKotlin
import com.torrafen.modules.FilterTime

/**
 * Quiz variant; its arguments are just as nullable as the form one's.
 */
interface IFilterParametersKotlinQuiz {
    fun onFilterApplied(results: FilterResultsQuizKotlin?, filterOptionsSelected: ArrayList<FilterModel>?, time: FilterTime?)
}
