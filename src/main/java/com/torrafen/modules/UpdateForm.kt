/*
 * Holds one nullable Form under the JSON key formsAppData for Gson.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class UpdateForm(
        @SerializedName("formsAppData")
        var formsAppData: Form? = null
)
