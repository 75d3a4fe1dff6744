/*
 * Gson model of one form as parsed from JSON. Every property is nullable and defaults to null, so
 * a key missing from the payload leaves that property null instead of failing the parse. The
 * nested setting, pages and welcome screen hold their own models.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class FormData(

	@field:SerializedName("response_count")
	val responseCount: Int? = null,

	@field:SerializedName("date_edited")
	val dateEdited: String? = null,

	@field:SerializedName("date_created")
	val dateCreated: String? = null,

	@field:SerializedName("setting")
	val setting: Setting? = null,

	@field:SerializedName("unique_form_id")
	val uniqueFormId: String? = null,

	@field:SerializedName("pages")
	val pages: List<PagesItem>? = null,

	@field:SerializedName("user_id")
	val userId: String? = null,

	@field:SerializedName("creation_source")
	val creationSource: String? = null,

	@field:SerializedName("v")
	val V: Int? = null,

	@field:SerializedName("is_valid")
	val isValid: Boolean? = null,

	@field:SerializedName("theme")
	val theme: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("welcome_screen")
	val welcomeScreen: WelcomeScreen? = null,

	@field:SerializedName("storage_used")
	val storageUsed: Int? = null
)
