/*
 * Carries an optional user ID under the JSON key "user_id".
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class QuizAppDataFetch(
    @SerializedName("user_id")
    val userId: String? = null
)
