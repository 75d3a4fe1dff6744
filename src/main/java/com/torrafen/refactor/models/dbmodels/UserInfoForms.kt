/*
 * The respondent name field of a form (a form with a file-upload question asks for it): its label
 * in a form, the given value in a response. setUserInfo1 is the builder's way to set it.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class UserInfoForms : EmbeddedRealmObject {
    @SerializedName("user_info_1")
    @set:JvmName("setUserInfo1Value")
    var userInfo1: String? = null

    fun setUserInfo1(userInfo1: String?) {
        this.userInfo1 = userInfo1
    }
}
