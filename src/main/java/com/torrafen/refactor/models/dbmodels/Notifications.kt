/*
 * Stores one form or quiz notification in Realm, filled from the server's JSON through Gson
 * (the keys of com.torrafen.modules.NotificationsTable).
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class Notifications : RealmObject {
    @PrimaryKey
    @SerializedName("_id")
    var id: String = ""

    @SerializedName("form_id")
    var formId: String? = null

    @SerializedName("quiz_id")
    var quizId: String? = null

    @SerializedName("is_notified")
    var notified: Boolean? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("date")
    var date: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("type")
    var type: String? = null
}
