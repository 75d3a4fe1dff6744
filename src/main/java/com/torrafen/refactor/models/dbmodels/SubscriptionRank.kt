/*
 * A plan name with its rank, as SubscriptionData holds them.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class SubscriptionRank : EmbeddedRealmObject {
    @SerializedName("plan")
    var plan: String? = null

    @SerializedName("rank")
    var rank: Double? = null
}
