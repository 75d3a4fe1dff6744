/*
 * Gson model of one collaborator entry, mapping the keys _id, user_id and role; role is a nullable
 * Int.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Collaborators(

	@field:SerializedName("_id")
	var Id: String? = null,

	@field:SerializedName("user_id")
	var userId: String? = null,

	@field:SerializedName("role")
	var role: Int? = null
)
