/*
 * Embedded Realm object for one quiz question, where Gson maps snake_case JSON keys onto nullable
 * fields and a nested list of choices.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

/**
 * As an EmbeddedRealmObject it has no primary key of its own and is stored only inside a parent
 * object.
 */
class QuizQuestions : EmbeddedRealmObject {
    @SerializedName("attachment")
    var attachment: Attachment? = null

    @SerializedName("correct_answer")
    var correctAnswer: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("form_title")
    var formTitle: String? = null

    /**
     * "_id" is kept as a plain String field.
     */
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("is_options_shuffled")
    var isOptionsShuffled: Boolean? = null

    @SerializedName("is_others_allowed")
    var isOthersAllowed: Boolean? = null

    @SerializedName("is_required")
    var isRequired: Boolean? = null
    
    @SerializedName("marks")
    var marks: Int? = null

    @SerializedName("max_value")
    var maxValue: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * Starts as an empty list, so the list is still there when the JSON omits choices.
     */
    @SerializedName("choices")
    var choices: RealmList<QuizChoices> = realmListOf()
}
