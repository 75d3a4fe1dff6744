/*
 * Up to three respondent fields of a quiz: their labels in a quiz, the given values in an answer.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class UserInfo : EmbeddedRealmObject {
    @SerializedName("user_info_1")
    var userInfo1: String? = null

    @SerializedName("user_info_2")
    var userInfo2: String? = null

    @SerializedName("user_info_3")
    var userInfo3: String? = null
}
