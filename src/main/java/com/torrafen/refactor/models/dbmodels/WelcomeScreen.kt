/*
 * The welcome screen of a form or quiz; each field stays null when its key is missing.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class WelcomeScreen : EmbeddedRealmObject {
    @SerializedName("show_screen")
    var showScreen: Boolean? = null

    @SerializedName("show_button")
    var showButton: Boolean? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("title")
    var title: String? = null
}
