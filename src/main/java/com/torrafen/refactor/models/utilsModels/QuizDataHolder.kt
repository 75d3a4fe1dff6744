/*
 * Shares the question list of the quiz being built between the builder screens.
 */
package com.torrafen.refactor.models.utilsModels

import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.Quiz
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList

object QuizDataHolder {
    var questionList: RealmList<QuizQuestions> = realmListOf()

    /**
     * Points questionList at the questions of the quiz's first page (a quiz keeps all its questions
     * there), so edits made through the holder change the quiz itself.
     */
    fun initializeQuizData(quiz: Quiz) {
        questionList = quiz.pages.firstOrNull()?.questions ?: realmListOf()
    }
}
