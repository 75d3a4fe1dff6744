/*
 * Gson model of one quiz answer that carries the same answer fields plus a marks score, which
 * stays mutable so it can be set after parsing.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ResponsesItemQuiz(
    @SerializedName("marks") var marks: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("choice") val choice: String? = null,
    @SerializedName("question_id") val questionId: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("others") val others: String? = null,
    @SerializedName("choices") val choices: List<String> = arrayListOf()
)
