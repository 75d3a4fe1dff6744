/*
 * One option, row or column of a form question. A picture choice carries its image, a
 * logic-jump choice the id of the question it leads to.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class ChoicesItem : EmbeddedRealmObject {
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("image_attachment")
    var imageAttachment: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("target_question_id")
    var targetQuestionId: String? = null
}
