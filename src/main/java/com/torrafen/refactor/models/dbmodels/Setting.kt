/*
 * The settings of a form or quiz as the server sends them; each flag stays null when its key is
 * missing, so null means "not sent" rather than false (keys of com.torrafen.modules.Setting).
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.types.EmbeddedRealmObject

class Setting : EmbeddedRealmObject {
    @SerializedName("is_active")
    var isActive: Boolean? = null

    @SerializedName("is_email")
    var isEmail: Boolean? = null

    @SerializedName("allow_multiple_submit")
    var allowMultipleSubmit: Boolean? = null

    @SerializedName("allow_response_edit")
    var allowResponseEdit: Boolean? = null

    @SerializedName("allow_summary_view")
    var allowSummaryView: Boolean? = null

    @SerializedName("is_show_correct_answer")
    var isShowCorrectAnswer: Boolean? = null

    @SerializedName("is_shuffled")
    var isShuffled: Boolean? = null

    @SerializedName("show_question_number")
    var showQuestionNumber: Boolean? = null

    @SerializedName("show_question_count")
    var showQuestionCount: Boolean? = null

    @SerializedName("show_question_marks")
    var showQuestionMarks: Boolean? = null

    @SerializedName("show_estimated_time")
    var showEstimatedTime: Boolean? = null

    @SerializedName("restrict_paste")
    var restrictPaste: Boolean? = null

    @SerializedName("is_show_logo")
    var isShowLogo: Boolean? = null

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("confirmation_message")
    var confirmationMessage: String? = null

    @SerializedName("redirect_url")
    var redirectUrl: String? = null

    @SerializedName("passcode")
    var passcode: String? = null

    @SerializedName("form_opening_time")
    var formOpeningTime: String? = null

    @SerializedName("form_closing_time")
    var formClosingTime: String? = null

    // Some screens name the logo flag showLogo; it is the same stored isShowLogo.
    var showLogo: Boolean?
        @JvmName("getShowLogoFlag") get() = isShowLogo
        @JvmName("setShowLogoFlag") set(value) {
            isShowLogo = value
        }
}
