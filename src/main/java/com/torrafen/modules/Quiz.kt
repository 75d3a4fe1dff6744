package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Quiz(

    @field:SerializedName("response_count")
    var responseCount: Int? = null,

    @field:SerializedName("date_edited")
    var dateEdited: String? = null,

    @field:SerializedName("date_created")
    var dateCreated: String? = null,

    @field:SerializedName("abuse_scan_result")
    val abuseScanResult: AbuseScanResult? = null,

    @field:SerializedName("setting")
    var setting: Setting? = null,

    @field:SerializedName("blocked_words_found")
    var blockedWordsFound: List<String>? = null,

    @field:SerializedName("is_quizzory_v2")
    var isQuizzoryV2: Boolean? = null,

    @field:SerializedName("unique_form_id")
    var uniqueFormId: String? = null,

    @field:SerializedName("is_quiz")
    var isQuiz: Boolean? = null,

    @field:SerializedName("quiz_data")
    var quizData: QuizData? = null,

    @field:SerializedName("updation_source")
    var updationSource: String? = null,

    @field:SerializedName("user_id")
    var userId: String? = null,

    @field:SerializedName("creation_source")
    var creationSource: String? = null,

    @field:SerializedName("is_valid")
    var isValid: Boolean? = null,

    @field:SerializedName("__v")
    var V: Int? = null,

    @field:SerializedName("date_favoured")
    var date_favoured : Long ?= null,

    @field:SerializedName("theme")
    var theme: String? = null,

    @field:SerializedName("_id")
    var id: String,

    @field:SerializedName("web_app_version")
    var webAppVersion: Double? = null,

    @field:SerializedName("welcome_screen")
    var welcomeScreen: WelcomeScreen? = null,

    @field:SerializedName("is_publish")
    var isPublish: Boolean? = null,

    @field:SerializedName("storage_used")
    var storageUsed: Int? = null,

    @field:SerializedName("pages")
    var pages: List<PagesItemQuiz>? = null,

    @field:SerializedName("collaborators")
    var collaborators: List<Collaborators>? = null,

    @field:SerializedName("last_edited_by")
    var lastEditedBy: String? = null
)
