/*
 * Shares the form being built, and its flat question list, between the builder screens.
 */
package com.torrafen.refactor.models.utilsModels

import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions

object FormDataHolder {
    var formData: Form = Form()

    @get:JvmName("questionList")
    var questionList: MutableList<Questions> = ArrayList()

    fun getQuestionList(): MutableList<Questions> = questionList
}
