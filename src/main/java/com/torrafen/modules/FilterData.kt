/*
 * Immutable filter description whose fields mirror FilterModel, with FilterTimeData in place of
 * FilterTime.
 */
package com.torrafen.modules

data class FilterData(
        val type: String?,
        val text: String?,
        val questionId: String?,
        val questionTitle: String?,
        val filterData: FilterTimeData?,
        val question: String?,
        val model: String?,
        val appliedDateFilters:ArrayList<String>? = arrayListOf()
)
