/*
 * The dashboard's quizzes split into favoured and other ones, beside the whole list.
 */
package com.torrafen.refactor.models.utilsModels

import com.torrafen.refactor.models.dbmodels.Quiz

data class FilteredQuizList(
    val favoriteList: ArrayList<Quiz>,
    val othersList: ArrayList<Quiz>,
    val allList: ArrayList<Quiz>
)
