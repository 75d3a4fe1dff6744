/*
 * Maps one question's JSON to fields through Gson, each @field:SerializedName tying a snake_case
 * key to its backing field; choices and attachment parse into nested ChoicesItem and Attachment
 * objects.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a JSON key that is absent leaves its field null.
 */
data class QuestionsItem(

	@field:SerializedName("is_required")
	var isRequired: Boolean? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("type")
	var type: String? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("max_value")
	var maxValue: Int? = null,

	@field:SerializedName("choices")
	var choices: List<ChoicesItem?>? = null,

	@field:SerializedName("is_others_allowed")
	var isOthersAllowed: Boolean? = null,

	@field:SerializedName("correct_answer")
	var correct_answer: String? = null,

	@field:SerializedName("attachment")
	var attachment: Attachment? = null
)
