/*
 * The quiz part of a quiz or an answer: the respondent fields and the time limit.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class QuizData : EmbeddedRealmObject {
    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    @SerializedName("duration")
    var duration: Duration? = null
}
