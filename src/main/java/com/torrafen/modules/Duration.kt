/*
 * Holds a nullable enabled flag, hours and minutes, each mapped from JSON by Gson.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Duration(

    @field:SerializedName("is_enabled")
    var isEnabled: Boolean? = null,

    @field:SerializedName("hours")
    var hours: Int? = null,

    @field:SerializedName("minutes")
    var minutes: Int? = null
)
