/*
 * Holds one mutable, nullable user, mapped by Gson from the JSON key user.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class TorraFen(
        @SerializedName("user")
        var user: User? = null
)
