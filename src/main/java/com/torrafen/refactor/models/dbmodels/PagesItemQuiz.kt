/*
 * One page (section) of a quiz with its questions, embedded in the quiz.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class PagesItemQuiz : EmbeddedRealmObject {
    @SerializedName("questions")
    var questions: RealmList<QuizQuestions> = realmListOf()

    @SerializedName("_id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null
}
