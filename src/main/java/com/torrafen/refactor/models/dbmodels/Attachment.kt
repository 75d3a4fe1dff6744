/*
 * A file attached to a question or a choice: an image, or a web link with its preview.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class Attachment : EmbeddedRealmObject {
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("file_type")
    var fileType: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null
}
