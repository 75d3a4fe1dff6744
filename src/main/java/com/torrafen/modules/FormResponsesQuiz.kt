package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Gson wrapper holding only the respondents list of the quiz variant.
 */
data class FormResponsesQuiz(

	@field:SerializedName("respondents")
	val respondents: List<RespondentsItemQuiz>? = null
)
