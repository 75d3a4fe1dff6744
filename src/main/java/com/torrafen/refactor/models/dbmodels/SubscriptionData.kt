/*
 * The plan a form or quiz needs (minSubscriptionRequired) beside the plan its owner has
 * (currentSubscription); a current rank below the required one means it can no longer be edited.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class SubscriptionData : EmbeddedRealmObject {
    @SerializedName("min_subscription_required")
    var minSubscriptionRequired: SubscriptionRank? = null

    @SerializedName("current_subscription")
    var currentSubscription: SubscriptionRank? = null
}
