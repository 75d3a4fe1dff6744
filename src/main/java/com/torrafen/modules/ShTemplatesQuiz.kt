/*
 * Holds one quiz template as read by Gson, each property bound to a snake_case JSON key through an
 * annotation on its backing field. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves its property null and callers must check before use.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ShTemplatesQuiz(

	@field:SerializedName("response_count")
	val responseCount: Int? = null,

	@field:SerializedName("date_edited")
	val dateEdited: String? = null,

	@field:SerializedName("date_created")
	val dateCreated: String? = null,

	@field:SerializedName("setting")
	val setting: Setting? = null,

	@field:SerializedName("unique_form_id")
	val uniqueFormId: String? = null,

	@field:SerializedName("quiz_data")
	val quizData: QuizData? = null,

	@field:SerializedName("is_quiz")
	val isQuiz: Boolean? = null,

	@field:SerializedName("pages")
	val pages: List<PagesItemQuiz>? = null,

	@field:SerializedName("user_id")
	val userId: String? = null,

	@field:SerializedName("__v")
	val V: Int? = null,

	@field:SerializedName("theme")
    val theme: String? = null,

	@field:SerializedName("category")
	val category: String? = null,

	@field:SerializedName("welcome_screen")
	val welcomeScreen: WelcomeScreen? = null
)
