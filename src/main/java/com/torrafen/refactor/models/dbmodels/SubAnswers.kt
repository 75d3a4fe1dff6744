/*
 * Stores one sub-answer as a Realm object, with Gson mapping the JSON key question_id onto
 * questionId.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject

class SubAnswers : RealmObject {
    @SerializedName("question_id")
    var questionId: String = ""
    var type: String = ""
    var text: String? = null
    var marks: Long? = null
    var fileSize: Long? = null
    var choice: String? = null
}
