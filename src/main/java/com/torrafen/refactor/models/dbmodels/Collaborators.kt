/*
 * One collaborator of a form or quiz: the account e-mail and its role number.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class Collaborators : EmbeddedRealmObject {
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("role")
    var role: Int? = null
}
