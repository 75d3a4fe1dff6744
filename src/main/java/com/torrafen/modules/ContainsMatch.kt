/*
 * Gson model of a word with its usage string, both read-only and null when missing from the JSON.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class ContainsMatch(

    @field:SerializedName("usage")
	val usage: String? = null,

    @field:SerializedName("word")
	val word: String? = null
)
