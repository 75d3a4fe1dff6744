/*
 * Pairs an optional quiz ID with an optional Setting, under "quiz_id" and "setting".
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class QuizQuickSettingsBody(
    @SerializedName("quiz_id")
    val quizId: String? = null,
    @SerializedName("setting")
    val setting: Setting? = null
)
