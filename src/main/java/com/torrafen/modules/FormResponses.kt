/*
 * Gson model tying a list of respondents to a form id; every property is nullable and defaults to
 * null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class FormResponses(

	@field:SerializedName("respondents")
	val respondents: List<RespondentsItem>? = null,

	@field:SerializedName("v")
	val V: Int? = null,

	@field:SerializedName("form_id")
	val formId: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
)
