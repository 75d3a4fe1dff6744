/*
 * Gson model pairing a form id with a nullable Boolean status.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class FormsAppData(

	@field:SerializedName("form_id")
	val formId: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
)
