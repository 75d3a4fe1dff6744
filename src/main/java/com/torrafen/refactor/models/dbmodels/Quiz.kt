/*
 * Stores one quiz in Realm and fills it from the quiz server's JSON through Gson, with each
 * SerializedName mapping a JSON key to its field (the keys of com.torrafen.modules.Quiz).
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

class Quiz : RealmObject {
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

    /**
     * False when the server has flagged the quiz; read as the property isValid and as isValid().
     */
    @SerializedName("is_valid")
    var valid: Boolean = true

    @SerializedName("last_edited_by")
    var lastEditedBy: String? = null

    @SerializedName("subscription_data")
    var subscriptionData: SubscriptionData? = null

    // Set by the dashboard when a local draft of this quiz exists; not stored.
    @Ignore
    var hasDraft: Boolean? = null

    // The builder writes the publish flag under this name.
    var publish: Boolean?
        @JvmName("getPublishFlag") get() = isPublish
        @JvmName("setPublishFlag") set(value) {
            isPublish = value
        }

    // The answer screens read the v2 flag under this name.
    val isQuizzoryV2: Boolean?
        get() = quizzoryV2

    val isValid: Boolean
        get() = valid

    @JvmName("isValidQuiz")
    fun isValid(): Boolean = valid
}
