/*
 * Variant of FilterResultsKotlin whose entries are RespondentsItemQuiz objects.
 */
package com.torrafen.modules

class FilterResultsQuizKotlin {
    var filteredIndexes: ArrayList<Int> = arrayListOf()
    var filteredArray: ArrayList<RespondentsItemQuiz> = arrayListOf()
}
