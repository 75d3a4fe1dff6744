/*
 * Gson model of one choice: an id read from the JSON key _id, plus a label.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ChoicesItem(

	@field:SerializedName("_id")
	var id: String? = null,

	@field:SerializedName("label")
	var label: String? = null
)
