/*
 * Gson model of a choice like ChoicesItem, adding a nullable is_answer flag; null means the key
 * was absent, not false.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ChoicesItemQuiz(

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("label")
	var label: String? = null,

	@field:SerializedName("is_answer")
	var isAnswer: Boolean? = null
)
