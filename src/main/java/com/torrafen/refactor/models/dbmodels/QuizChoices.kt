/*
 * One option of a quiz question; isAnswer marks the correct ones and stays null when the key
 * is absent.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class QuizChoices : EmbeddedRealmObject {
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("is_answer")
    var isAnswer: Boolean? = null

    @SerializedName("image_attachment")
    var imageAttachment: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null
}
