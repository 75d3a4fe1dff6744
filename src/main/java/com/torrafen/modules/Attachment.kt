package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * A file attached to a question: an image, or a web link with its preview. Every field stays null
 * when its key is missing.
 */
data class Attachment(
    @field:SerializedName("_id")
    var id: String? = null,
    @field:SerializedName("url")
    var url: String? = null,
    @field:SerializedName("image_url")
    var imageUrl: String? = null,
    @field:SerializedName("file_type")
    var fileType: String? = null,
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("description")
    var description: String? = null
)
