/*
 * Gson wrapper holding the collaborators array as a nullable list of Collaborators, null when the
 * key is absent.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class CollaboratorsList(

	@field:SerializedName("collaborators")
	var collaborators: List<Collaborators>? = null
)
