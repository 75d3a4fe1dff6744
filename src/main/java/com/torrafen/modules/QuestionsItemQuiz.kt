/*
 * Maps a quiz question's JSON through Gson like QuestionsItem, adding a marks count and nesting
 * ChoicesItemQuiz entries in choices; keys match the SerializedName on each backing field.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null; unlike the others, isOthersAllowed is a val and cannot be reassigned
 * after construction.
 */
data class QuestionsItemQuiz(

	@field:SerializedName("is_required")
	var isRequired: Boolean? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("marks")
	var marks: Int? = null,

	@field:SerializedName("type")
	var type: String? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("choices")
	var choices: List<ChoicesItemQuiz?>? = null,

	@field:SerializedName("is_others_allowed")
	val isOthersAllowed: Boolean? = null,

	@field:SerializedName("attachment")
	var attachment: Attachment? = null,

	@field:SerializedName("correct_answer")
	var correctAnswer: String? = null,

	@field:SerializedName("max_value")
	var maxValue: Int? = null
)
