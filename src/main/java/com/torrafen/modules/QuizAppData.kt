/*
 * Wraps an optional User read from and written to the JSON key "user".
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class QuizAppData(
    @SerializedName("user")
    var user: User? = null
)
