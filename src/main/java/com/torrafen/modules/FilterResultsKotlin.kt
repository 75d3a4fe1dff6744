/*
 * Same shape as FilterResults, but stores RespondentsItem objects instead of a JSONArray.
 */
package com.torrafen.modules

class FilterResultsKotlin {
    var filteredIndexes: ArrayList<Int> = arrayListOf()
    var filteredArray: ArrayList<RespondentsItem> = arrayListOf()
}
