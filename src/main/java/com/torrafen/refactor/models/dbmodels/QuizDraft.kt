/*
 * A quiz saved on the device before it is sent: the same fields and JSON keys as Quiz, so a
 * quiz is turned into a draft (and back) by a Gson round trip. The id is the quiz's id, or a new
 * one for a quiz that was never saved on the server.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class QuizDraft : RealmObject {
    @PrimaryKey
    @SerializedName("_id")
    var id: String = ""

    @SerializedName("user_id")
    var userId: String = ""

    @SerializedName("welcome_screen")
    var welcomeScreen: WelcomeScreen? = null

    @SerializedName("setting")
    var setting: Setting? = null

    @SerializedName("quiz_data")
    var quizData: QuizData? = null

    @SerializedName("pages")
    var pages: RealmList<PagesItemQuiz> = realmListOf()

    @SerializedName("collaborators")
    var collaborators: RealmList<Collaborators> = realmListOf()

    @SerializedName("response_count")
    var responseCount: Int = 0

    @SerializedName("storage_used")
    var storageUsed: Long? = null

    @SerializedName("date_created")
    var dateCreated: String = ""

    @SerializedName("date_edited")
    var dateEdited: String = ""

    @SerializedName("date_favoured")
    var dateFavoured: String? = null

    @SerializedName("theme")
    var theme: String = ""

    @SerializedName("web_app_version")
    var webAppVersion: Double? = null

    @SerializedName("feature_version")
    var featureVersion: Double = 0.0

    @SerializedName("creation_source")
    var creationSource: String? = null

    @SerializedName("updation_source")
    var updationSource: String? = null

    @SerializedName("is_quiz")
    var quiz: Boolean? = null

    @SerializedName("is_quizzory_v2")
    var quizzoryV2: Boolean? = null

    @SerializedName("is_publish")
    var isPublish: Boolean? = null

    @SerializedName("is_valid")
    var valid: Boolean = true

    @SerializedName("last_edited_by")
    var lastEditedBy: String? = null

    @SerializedName("subscription_data")
    var subscriptionData: SubscriptionData? = null
}
