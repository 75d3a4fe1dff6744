/*
 * Gson model for a JSON object with one nullable Boolean result, which stays null when the key is
 * absent.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class BooleanResultResponse(

	@field:SerializedName("result")
	val result: Boolean? = null
)
