/*
 * Groups the optional user info, duration, setting and results parts that RespondentsItemQuiz
 * keeps in its quiz_data field.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class QuizData(
    @SerializedName("user_info")
    var userInfo: UserInfo? = null,
    @SerializedName("duration")
    var duration: Duration? = null,
    @SerializedName("setting")
    var setting: Setting? = null,

    @SerializedName("results")
    var results: Results? = null
)
