/*
 * Immutable, non-null counterpart of FilterTime, carried by FilterData as filterData.
 */
package com.torrafen.modules

data class FilterTimeData(
        val to: Long,
        val from: Long,
        val timeFilterSelected: String,
        val fromDateSelected: String,
        val toDateSelected: String
)
