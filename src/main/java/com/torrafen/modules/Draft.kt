/*
 * Describes one draft both as a Room row in the "draft" table and as a Gson-mapped JSON object, so
 * one class serves local storage and JSON parsing. Each property puts its JSON name on the backing
 * field through @field:SerializedName, which is where Gson reads it. Most properties also carry a
 * matching @ColumnInfo name. Every property is nullable with a null default except key, so
 * building one needs only a key.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "draft")
data class Draft(

    @ColumnInfo(name = "is_quizzory_v2")
    @field:SerializedName("is_quizzory_v2")
    val isQuizzoryV2: Boolean? = null,

    @ColumnInfo(name = "quiz_data")
    @field:SerializedName("quiz_data")
    var quizData: QuizData? = null,

    @ColumnInfo(name = "is_quiz")
    @field:SerializedName("is_quiz")
    var isQuiz: Boolean? = null,

    @field:SerializedName("pages")
    var pages: List<PagesItem?>? = null,

    @field:SerializedName("quiz_pages")
    var quiz_pages: List<PagesItemQuiz?>? = null,

    @ColumnInfo(name = "user_id")
    @field:SerializedName("user_id")
    var userId: String? = null,

    @ColumnInfo(name = "creation_source")
    @field:SerializedName("creation_source")
    var creationSource: String? = null,

    @ColumnInfo(name = "date_created")
    @field:SerializedName("date_created")
    var dateCreated: Long? = null,

    @field:SerializedName("theme")
    var theme: String? = null,

    @ColumnInfo(name = "welcome_screen")
    @field:SerializedName("welcome_screen")
    var welcomeScreen: WelcomeScreen? = null,

    @PrimaryKey
    @field:SerializedName("key")
    var key: String,

    @field:SerializedName("setting")
    var setting: Setting? = null,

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

    @ColumnInfo(name = "blocked_words_found")
    @field:SerializedName("blocked_words_found")
    var blockedWordsFound: List<String?>? = null,

    @ColumnInfo(name = "unique_form_id")
    @field:SerializedName("unique_form_id")
    var uniqueFormId: String? = null,

    @ColumnInfo(name = "is_valid")
    @field:SerializedName("is_valid")
    var isValid: Boolean? = null,

    @ColumnInfo(name = "__v")
    @field:SerializedName("__v")
    var V: Int? = null,

    @ColumnInfo(name = "is_abuse")
    @field:SerializedName("is_abuse")
    var isAbuse: Boolean? = null,

    @ColumnInfo(name = "storage_used")
    @field:SerializedName("storage_used")
    var storageUsed: Int? = null,

    @field:SerializedName("collaborators")
    var collaborators: List<Collaborators?>? = null
)
