/*
 * Defines a form record that is both a row of the Room table forms and an object Gson reads from
 * and writes to JSON. Where a property has both a column name and a JSON key, the two are the same
 * string, so one object moves between a network payload and the local database without any
 * mapping. Nested values such as the setting, pages, collaborators and welcome screen fit in a
 * single column only through Room type converters.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "forms")
data class Form(

	@ColumnInfo(name = "is_quiz")
	@field:SerializedName("is_quiz")
	var isQuiz: Boolean? = null,

	@ColumnInfo(name = "creation_source")
	@field:SerializedName("creation_source")
	var creationSource: String? = null,

	@ColumnInfo(name = "updation_source")
	@field:SerializedName("updation_source")
	var updationSource: String? = null,

	@ColumnInfo(name = "web_app_version")
	@field:SerializedName("web_app_version")
	var webAppVersion: Double? = null,

	@ColumnInfo(name = "response_count")
	@field:SerializedName("response_count")
	var responseCount: Int? = null,

	@ColumnInfo(name = "date_edited")
	@field:SerializedName("date_edited")
	var dateEdited: String? = null,

	@ColumnInfo(name = "date_created")
	@field:SerializedName("date_created")
	var dateCreated: String? = null,

	@field:SerializedName("setting")
	var setting: Setting? = null,

	@ColumnInfo(name = "blocked_words_found")
	@field:SerializedName("blocked_words_found")
	var blockedWordsFound: List<String?>? = null,

	@ColumnInfo(name = "unique_form_id")
	@field:SerializedName("unique_form_id")
	var uniqueFormId: String? = null,

	@field:SerializedName("pages")
	var pages: List<PagesItem?>? = null,

	@field:SerializedName("collaborators")
	var collaborators: List<Collaborators?>? = null,

	@ColumnInfo(name = "user_id")
	@field:SerializedName("user_id")
	var userId: String? = null,

	@ColumnInfo(name = "is_valid")
	@field:SerializedName("is_valid")
	var isValid: Boolean? = null,

	@ColumnInfo(name = "__v")
	@field:SerializedName("__v")
	var V: Int? = null,

	@field:SerializedName("date_favoured")
	var date_favoured: Long? = null,

	@ColumnInfo(name = "is_abuse")
	@field:SerializedName("is_abuse")
	var isAbuse: Boolean? = null,

	@field:SerializedName("theme")
	var theme: String? = null,

	@PrimaryKey
	@ColumnInfo(name = "_id")
	@field:SerializedName("_id")
	var id: String,

	@ColumnInfo(name = "welcome_screen")
	@field:SerializedName("welcome_screen")
	var welcomeScreen: WelcomeScreen? = null,

	@ColumnInfo(name = "storage_used")
	@field:SerializedName("storage_used")
	var storageUsed: Int? = null,

	@ColumnInfo(name = "last_edited_by")
	@field:SerializedName("last_edited_by")
	var lastEditedBy: String? = null
)
