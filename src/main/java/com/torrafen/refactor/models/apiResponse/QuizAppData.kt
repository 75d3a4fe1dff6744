/*
 * The quiz server's wrapper of the signing-in user.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class QuizAppData(
    @SerializedName("user")
    var user: User? = null
)
