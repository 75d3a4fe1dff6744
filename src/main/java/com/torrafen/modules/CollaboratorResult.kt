/*
 * Gson wrapper whose result key holds a CollaboratorsList object rather than the list itself.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class CollaboratorResult(

	@field:SerializedName("result")
	var result: CollaboratorsList? = null
)
