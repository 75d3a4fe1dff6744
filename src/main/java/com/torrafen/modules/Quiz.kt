/*
 * Describes one quiz both as a Room table row and as a Gson-parsed JSON object, so a record read
 * from the server can be stored locally without a separate mapping class. Each property carries
 * its JSON key through SerializedName on the backing field, and most also carry an identical
 * column name through ColumnInfo. The string _id is the only required value and serves as the
 * primary key. Every other property defaults to null, so a partial JSON object or a partial
 * constructor call still yields an instance.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Properties without ColumnInfo, such as date_favoured, pages or collaborators, still become
 * columns, named after the Kotlin property, because Room maps every field not marked Ignore.
 * Object and list fields such as quizData, welcomeScreen or blockedWordsFound can only be stored
 * through type converters. Inserting a row whose id matches an existing row hits the primary key
 * constraint, so the result depends on the DAO's conflict strategy.
 */
@Entity(tableName = "quiz")
data class Quiz(

    @ColumnInfo(name = "response_count")
    @field:SerializedName("response_count")
    var responseCount: Int? = null,

    @ColumnInfo(name = "date_edited")
    @field:SerializedName("date_edited")
    var dateEdited: String? = null,

    @ColumnInfo(name = "date_created")
    @field:SerializedName("date_created")
    var dateCreated: String? = null,

    @ColumnInfo(name = "abuse_scan_result")
    @field:SerializedName("abuse_scan_result")
    val abuseScanResult: AbuseScanResult? = null,

    @field:SerializedName("setting")
    var setting: Setting? = null,

    @ColumnInfo(name = "blocked_words_found")
    @field:SerializedName("blocked_words_found")
    var blockedWordsFound: List<String>? = null,

    @ColumnInfo(name = "is_quizzory_v2")
    @field:SerializedName("is_quizzory_v2")
    var isQuizzoryV2: Boolean? = null,

    @ColumnInfo(name = "unique_form_id")
    @field:SerializedName("unique_form_id")
    var uniqueFormId: String? = null,

    @ColumnInfo(name = "is_quiz")
    @field:SerializedName("is_quiz")
    var isQuiz: Boolean? = null,

    @ColumnInfo(name = "quiz_data")
    @field:SerializedName("quiz_data")
    var quizData: QuizData? = null,

    @ColumnInfo(name = "updation_source")
    @field:SerializedName("updation_source")
    var updationSource: String? = null,

    @ColumnInfo(name = "user_id")
    @field:SerializedName("user_id")
    var userId: String? = null,

    @ColumnInfo(name = "creation_source")
    @field:SerializedName("creation_source")
    var creationSource: String? = null,

    @ColumnInfo(name = "is_valid")
    @field:SerializedName("is_valid")
    var isValid: Boolean? = null,

    @ColumnInfo(name = "__v")
    @field:SerializedName("__v")
    var V: Int? = null,

    @field:SerializedName("date_favoured")
    var date_favoured : Long ?= null,

    @field:SerializedName("theme")
    var theme: String? = null,

    @PrimaryKey
    @ColumnInfo(name = "_id")
    @field:SerializedName("_id")
    var id: String,

    @ColumnInfo(name = "web_app_version")
    @field:SerializedName("web_app_version")
    var webAppVersion: Double? = null,

    @ColumnInfo(name = "welcome_screen")
    @field:SerializedName("welcome_screen")
    var welcomeScreen: WelcomeScreen? = null,

    @ColumnInfo(name = "is_publish")
    @field:SerializedName("is_publish")
    var isPublish: Boolean? = null,

    @ColumnInfo(name = "storage_used")
    @field:SerializedName("storage_used")
    var storageUsed: Int? = null,

    @field:SerializedName("pages")
    var pages: List<PagesItemQuiz>? = null,

    @field:SerializedName("collaborators")
    var collaborators: List<Collaborators>? = null,

    @ColumnInfo(name = "last_edited_by")
    @field:SerializedName("last_edited_by")
    var lastEditedBy: String? = null
)
