/*
 * Stores one form response in Realm and fills it from JSON through Gson, with each SerializedName
 * mapping a JSON key to its field.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class Response : RealmObject {
    @PrimaryKey
    @SerializedName("_id")
    var id: String = ""

    @SerializedName("form_id")
    var formId: String = ""

    @SerializedName("submit_time")
    var submitTime: String = ""

    @SerializedName("responses")
    var responses: RealmList<ResponseQuestionItem> = realmListOf()

    @SerializedName("responder_email_id")
    var responderEmailId: String? = null

    @SerializedName("form_user_data")
    var formUserData: UserInfoForms? = null

    @SerializedName("storage_used")
    var storageUsed: Long? = null
}
