/*
 * Holds one billing history record as a Realm-stored object whose fields Gson fills from JSON by
 * the serialized key names; every field starts as an empty string or zero, which stays whenever
 * that key is absent.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.RealmObject

open class BillingHistoryItem:RealmObject {
    @SerializedName("_id")
    var id:String = ""

    @SerializedName("transaction_id")
    var transactionId:String = ""

    @SerializedName("__v")
    var v:Int = 0 

    /**
     * Kept as the raw string from the JSON, with no date parsing.
     */
    @SerializedName("date_time")
    var dateTime:String = ""

    @SerializedName("plan")
    var plan:String = ""

    /**
     * Price stays a string, so any arithmetic needs parsing first.
     */
    @SerializedName("price")
    var price:String = ""

    @SerializedName("status")
    var status:String = ""

    @SerializedName("subscription_id")
    var subscriptionId:String = ""

    @SerializedName("subscription_platform")
    var subscriptionPlatform:String = ""

    @SerializedName("user_id")
    var userId:String = ""

    @SerializedName("purchase_token")
    var purchaseToken:String = ""

}
