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

class Answer : RealmObject{

    /**
     * Realm requires this value to be unique among stored answers.
     */
    @PrimaryKey
    @SerializedName("_id")
    var id:String=""

    /**
     * With no SerializedName, Gson reads this list from the key named responses.
     */
    var responses:RealmList<SubAnswers> = realmListOf()

    @SerializedName("form_id")
    var formId:String=""

    @SerializedName("submit_time")
    var submitTime:String=""

    /**
     * These nullable fields stay null when the JSON lacks their key.
     */
    @SerializedName("storage_used")
    var storageUsed:Long?=null

    @SerializedName("quiz_data")
    var quizData:QuizData?=null

    @SerializedName("is_quizzory_v2")
    var isQuizV2:Boolean?=null

    @SerializedName("is_evaluating")
    var isEvaluating:Boolean?=null

    @SerializedName("responder_email_id")
    var responderEmail:String?=null

    @SerializedName("evaluated")
    var evaluated:Boolean?=null

}
