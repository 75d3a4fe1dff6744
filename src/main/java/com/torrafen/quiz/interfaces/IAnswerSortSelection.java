/*
 * Callback interface that receives a chosen QuizAnswerListSort.SORT_METHOD value.
 */
package com.torrafen.quiz.interfaces;

import com.torrafen.quiz.utils.QuizAnswerListSort;

public interface IAnswerSortSelection {

    void onSortOptionSelected(QuizAnswerListSort.SORT_METHOD sortMethod);

}
