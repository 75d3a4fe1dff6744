/*
 * A form saved on the device before it is sent: the same fields and JSON keys as Form, so a
 * form is turned into a draft (and back) by a Gson round trip. The id is the form's id, or a new
 * one for a form that was never saved on the server.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class FormDraft : RealmObject {
    @PrimaryKey
    @SerializedName("_id")
    var id: String = ""

    @SerializedName("user_id")
    var userId: String = ""

    @SerializedName("welcome_screen")
    var welcomeScreen: WelcomeScreen? = null

    @SerializedName("setting")
    var setting: Setting? = null

    @SerializedName("pages")
    var pages: RealmList<PagesItem> = realmListOf()

    @SerializedName("collaborators")
    var collaborators: RealmList<Collaborators> = realmListOf()

    @SerializedName("response_count")
    var responseCount: Int = 0

    @SerializedName("storage_used")
    var storageUsed: Long? = null

    /**
     * Dates are kept as the server's millisecond strings.
     */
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

    @SerializedName("creation_source")
    var creationSource: String? = null

    @SerializedName("updation_source")
    var updationSource: String? = null

    @SerializedName("is_valid")
    var valid: Boolean = true

    @SerializedName("is_logic_enabled")
    var isLogicEnabled: Boolean = false

    @SerializedName("last_edited_by")
    var lastEditedBy: String? = null

    @SerializedName("subscription_data")
    var subscriptionData: SubscriptionData? = null

    @SerializedName("user_info")
    var userInfo: UserInfoForms? = null
}
