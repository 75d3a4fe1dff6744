/*
 * Stores one answered question inside a response as an embedded Realm object owned by its parent
 * record; Gson fills it from JSON, mapping snake_case keys where annotated.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class ResponseQuestionItem : EmbeddedRealmObject {
    @SerializedName("question_id")
    var questionId: String = ""
    var type: String = ""
    var text: String? = null
    var choice: String? = null
    /**
     * The list fields start as empty Realm lists, not null, and the single-value fields start as
     * null.
     */
    var choices: RealmList<String> = realmListOf()
    var fileSize: Long? = null
    var others: String? = null
    var value: Double? = null
    @SerializedName("grid_choices")
    var gridChoices: RealmList<GridChoice> = realmListOf()
    @SerializedName("checkbox_grid_choices")
    var checkBoxGridChoices: RealmList<CheckBoxGridChoice> = realmListOf()
}
