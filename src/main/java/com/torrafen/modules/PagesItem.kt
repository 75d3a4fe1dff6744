package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys "questions", "_id" and "title" onto these properties.
 */
data class PagesItem(
        @SerializedName("questions")
        var questions: List<QuestionsItem>? = null,

        @SerializedName("_id")
        val id: String? = null,

        @SerializedName("title")
        var title: String? = null) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    var pages_Id = 0

}
