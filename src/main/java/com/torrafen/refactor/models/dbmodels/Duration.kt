/*
 * The time limit of a quiz.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Every field is nullable, so a quiz whose JSON has no limit leaves these null rather than false
 * or 0.
 */
class Duration : EmbeddedRealmObject {
    @SerializedName("is_enabled")
    var isEnabled: Boolean? = null

    @SerializedName("hours")
    var hours: Int? = null

    @SerializedName("minutes")
    var minutes: Int? = null
}
