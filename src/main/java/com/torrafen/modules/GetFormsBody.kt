package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * The whole payload sits under one camel-case key, torraFen, unlike the snake-case keys
 * elsewhere.
 */
data class GetFormsBody(

	@field:SerializedName("torraFen")
	val torraFen: SHBody? = null
)
