/*
 * Carries a set of on/off flags parsed from JSON by Gson, each bound to its snake_case key through
 * SerializedName on the backing field.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Each flag is a read-only nullable Boolean, so null, which an absent key leaves, stays distinct
 * from false.
 */
data class QuickSettings(

	@field:SerializedName("show_question_number")
	val showQuestionNumber: Boolean? = null,

	@field:SerializedName("is_email")
	val isEmail: Boolean? = null,

	@field:SerializedName("allow_summary_view")
	val allowSummaryView: Boolean? = null,

	@field:SerializedName("is_active")
	val isActive: Boolean? = null,

	@field:SerializedName("is_shuffled")
	val isShuffled: Boolean? = null,

	@field:SerializedName("allow_multiple_submit")
	val allowMultipleSubmit: Boolean? = null,

	@field:SerializedName("is_show_logo")
	val isShowLogo: Boolean? = null,

	@field:SerializedName("notifications")
	val notifications: Boolean? = null
)
