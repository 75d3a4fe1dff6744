package com.torrafen.refactor.utils

import android.graphics.Color

/**
 * The server URLs are plain vars so the start and the tests can point the app at another host
 * before the first network client is built. The URLs built from SURVEY_HEART_URL read it on each
 * access, so they follow such a change.
 */
@Suppress("PropertyName")
object AppConstants {

    enum class SORT_METHOD_DASHBOARD {
        MODIFIED_DATE, CREATED_DATE, TITLE
    }

    // Servers
    @JvmField
    var SURVEY_HEART_URL = "https://forms.example"
    @JvmField
    var QUIZ_BASE_URL = "https://quiz.example"
    @JvmField
    var IMAGE_PATH_URL = "https://appmedia.storage.example/public/images"

    val SURVEY_HEART_SHARE_URL get() = "$SURVEY_HEART_URL/form"
    val WEB_URL get() = "$SURVEY_HEART_URL/app"
    val PRICING_PAGE_LINK get() = "$SURVEY_HEART_URL/pricing"
    val FEEDBACK_FORM_URL get() = "$SURVEY_HEART_URL/form/5e2ad7279ddceb28451312d4"
    val UNAPPROVED_FORM_APPLICATION_URL get() = "$SURVEY_HEART_URL/form/5eb3d579c411ae0a298e7a08"
    val UNAPPROVED_QUIZ_APPLICATION_URL get() = "$SURVEY_HEART_URL/form/5f211698b770fe0f8c274122"

    const val IS_QUIZ = "is_quiz"

    // Question types, in the order of the builders' add-question lists ("" is the divider)
    val formItemList = arrayOf(
        "SHORT_TEXT", "EMAIL", "LONG_TEXT", "NUMBER", "MULTIPLE_CHOICE", "MULTIPLE_CHOICE_GRID",
        "CHECKBOX_CHOICE", "CHECKBOX_GRID", "DROPDOWN_CHOICE", "LINEAR_SCALE", "SLIDER",
        "PICTURE_QUESTION", "AGREEMENT", "RANKING_CHOICE", "SIGNATURE_QUESTION", "",
        "STAR_RATING_SCALE", "SMILEY", "DATE", "TIME", "FILE_UPLOAD", "SECTION"
    )
    val quizItemList = arrayOf(
        "SHORT_TEXT", "LONG_TEXT", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "PICTURE_QUESTION",
        "FILE_UPLOAD", "SECTION"
    )
    // The change-type lists, in the order of CommonUtils.getAllowedQuestionTypes
    val FORM_ITEM_TEXT_LIST = arrayOf("SHORT_TEXT", "LONG_TEXT", "EMAIL", "NUMBER", "DATE", "TIME")
    val FORM_CHOICE_TEXT_LIST = arrayOf("MULTIPLE_CHOICE", "CHECKBOX_CHOICE", "DROPDOWN_CHOICE")
    val FORM_GRID_LIST = arrayOf("MULTIPLE_CHOICE_GRID", "CHECKBOX_GRID")
    val CHOICE_QUESTION_TYPES = listOf<String?>("MULTIPLE_CHOICE", "CHECKBOX_CHOICE", "DROPDOWN_CHOICE")

    // Response filter operations, in the order of the filter spinner
    val FILTER_TYPES = arrayOf("CONTAINS", "EQUAL TO", "NOT EQUAL TO")

    // File upload accepted types
    val mimeTypes = arrayOf(
        "application/x-zip-compressed", "application/zip", "application/octet-stream", "multipart/x-zip",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv", "text/plain",
        "image/*", "video/*", "application/pdf", "audio/*"
    )

    // Chart colours; the second half repeats the first so up to 30 options have a colour
    val chartColors = intArrayOf(
        Color.parseColor("#1e88e5"), Color.parseColor("#00e676"), Color.parseColor("#fdd835"),
        Color.parseColor("#FF8348"), Color.parseColor("#ff8f00"), Color.parseColor("#00b8d4"),
        Color.parseColor("#ff1744"), Color.parseColor("#bdbdbd"), Color.parseColor("#795548"),
        Color.parseColor("#651fff"), Color.parseColor("#33691E"), Color.parseColor("#3E2723"),
        Color.parseColor("#64b5f6"), Color.parseColor("#880E4F"), Color.parseColor("#ffe082"),
        Color.parseColor("#1e88e5"), Color.parseColor("#00e676"), Color.parseColor("#fdd835"),
        Color.parseColor("#FF8348"), Color.parseColor("#ff8f00"), Color.parseColor("#00b8d4"),
        Color.parseColor("#ff1744"), Color.parseColor("#bdbdbd"), Color.parseColor("#795548"),
        Color.parseColor("#651fff"), Color.parseColor("#33691E"), Color.parseColor("#3E2723"),
        Color.parseColor("#64b5f6"), Color.parseColor("#880E4F"), Color.parseColor("#ffe082")
    )
}
