/*
 * Gson model of one answer to a question, each property bound to the snake_case JSON key named on
 * its field.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves its value null, or leaves
 * choices an empty list.
 */
data class ResponsesItem(

    @field:SerializedName("text")
    val text: String? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("question_id")
    val questionId: String? = null,

    @field:SerializedName("choice")
    val choice: String? = null,

    @field:SerializedName("choices")
    val choices: List<String> = arrayListOf(),

    @field:SerializedName("others")
    val others: String? = null,
)
