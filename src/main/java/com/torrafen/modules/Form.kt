package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Gson reads annotations from fields, hence the field: target. Since id has no default, there is
 * no no-argument constructor, so Gson builds instances without running the constructor: defaults
 * never apply, and any key absent from the JSON, "_id" included, is left null.
 */
data class Form(

	@field:SerializedName("is_quiz")
	var isQuiz: Boolean? = null,

	@field:SerializedName("creation_source")
	var creationSource: String? = null,

	@field:SerializedName("updation_source")
	var updationSource: String? = null,

	@field:SerializedName("web_app_version")
	var webAppVersion: Double? = null,

	@field:SerializedName("response_count")
	var responseCount: Int? = null,

	@field:SerializedName("date_edited")
	var dateEdited: String? = null,

	@field:SerializedName("date_created")
	var dateCreated: String? = null,

	@field:SerializedName("setting")
	var setting: Setting? = null,

	@field:SerializedName("blocked_words_found")
	var blockedWordsFound: List<String?>? = null,

	@field:SerializedName("unique_form_id")
	var uniqueFormId: String? = null,

	@field:SerializedName("pages")
	var pages: List<PagesItem?>? = null,

	@field:SerializedName("collaborators")
	var collaborators: List<Collaborators?>? = null,

	@field:SerializedName("user_id")
	var userId: String? = null,

	@field:SerializedName("is_valid")
	var isValid: Boolean? = null,

	@field:SerializedName("__v")
	var V: Int? = null,

	@field:SerializedName("date_favoured")
	var date_favoured: Long? = null,

	@field:SerializedName("is_abuse")
	var isAbuse: Boolean? = null,

	@field:SerializedName("theme")
	var theme: String? = null,

	@field:SerializedName("_id")
	var id: String,

	@field:SerializedName("welcome_screen")
	var welcomeScreen: WelcomeScreen? = null,

	@field:SerializedName("storage_used")
	var storageUsed: Int? = null,

	@field:SerializedName("last_edited_by")
	var lastEditedBy: String? = null
)
