/*
 * One page (section) of a form with its questions, embedded in the form.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class PagesItem : EmbeddedRealmObject {
    @SerializedName("questions")
    var questions: RealmList<Questions> = realmListOf()

    @SerializedName("_id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null
}
