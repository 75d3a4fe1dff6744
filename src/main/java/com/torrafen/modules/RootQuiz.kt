/*
 * Gson wrapper whose result key holds Quiz objects, left null when absent.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class RootQuiz(

	@field:SerializedName("result")
	val result: List<Quiz>? = null,
)
