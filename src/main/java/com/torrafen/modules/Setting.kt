/*
 * Holds a form's settings as Gson maps them from JSON, each property bound to a snake_case key
 * through @SerializedName. Every flag is a mutable var, so callers can change settings after
 * parsing. All but the last flag are nullable Booleans defaulting to null, so a key missing from
 * JSON stays null rather than false, which keeps unset apart from off.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * isResponseLimitReached alone is a non-null Boolean, defaulting to false; since every parameter
 * has a default, Kotlin also gives the class a no-arg constructor.
 */
data class Setting(
    @SerializedName("show_progress")
    var showProgress: Boolean? = null,
    @SerializedName("allow_summary_view")
    var allowSummaryView: Boolean? = null,
    @SerializedName("is_email")
    var isEmail: Boolean? = null,
    @SerializedName("is_active")
    var isActive: Boolean? = null,
    @SerializedName("allow_multiple_submit")
    var allowMultipleSubmit: Boolean? = null,
    @SerializedName("allow_response_edit")
    var allowResponseEdit: Boolean? = null,
    @SerializedName("is_show_correct_answer")
    var isShowCorrectAnswer: Boolean? = null,
    @SerializedName("show_question_number")
    var showQuestionNumber: Boolean? = null,
    @SerializedName("is_shuffled")
    var isShuffled: Boolean? = null,
    @SerializedName("is_public")
    var isPublic: Boolean? = null,
    @SerializedName("is_show_logo")
    var isShowLogo: Boolean? = null,
    @SerializedName("show_app_ad")
    var showAppAd: Boolean? = null,
    @SerializedName("notifications")
    var notifications: Boolean? = null,
    @SerializedName("is_response_limit_reached")
    var isResponseLimitReached: Boolean = false,
)
