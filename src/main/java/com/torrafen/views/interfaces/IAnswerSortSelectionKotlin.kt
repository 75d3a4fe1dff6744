/*
 * Callback that delivers the selected QuizAnswerListSortKotlin.SORT_METHOD value to its
 * implementer.
 */
package com.torrafen.views.interfaces

import com.torrafen.utils.QuizAnswerListSortKotlin

interface IAnswerSortSelectionKotlin {
    fun onSortOptionSelected(sortMethod: QuizAnswerListSortKotlin.SORT_METHOD)
}
