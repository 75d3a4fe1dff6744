/*
 * Holds the app-wide constants in one singleton object: server base URLs and path fragments, media
 * storage URLs, question type identifiers, activity request and result codes, intent extra names,
 * shared preference keys, JSON field names and remote config keys. Most entries are compile-time
 * consts, so their values are inlined at each use. The few declared var can be reassigned at
 * runtime, and those marked @JvmField are exposed to Java as plain static fields with no getter or
 * setter. Any val built from a var is computed once, when the object is first initialized. The two
 * item lists at the end pick their question types from the constants above.
 */
package com.torrafen.utils

/**
 * PropertyName is suppressed so that the enum and the var fields can keep constant-style
 * upper-case names.
 */
@Suppress("RtlHardcoded", "PropertyName")
object AppConstants {

    /**
     * The three constants get ordinals 0, 1 and 2 in declaration order, so reordering them changes
     * those numbers.
     */
    enum class SORT_METHOD_DASHBOARD{
        MODIFIED_DATE, CREATED_DATE, TITLE
    }


    // Base Server url path
    @JvmField
    var SURVEY_HEART_URL = "https://forms.example"
    /**
     * FORM_URL_PATH ends with a slash so that an id can be concatenated straight after it;
     * FORM_LINK_PATH is the same path without that slash.
     */
    const val FORM_URL_PATH = "/form/"
    const val FORM_LINK_PATH = "/form"
    const val FORM_RESPONSE_URL_PATH = "/v2/response"
    const val FORM_OFFLINE_RESPONSE_V1_URL_PATH = "/v1/responses"
    const val GET_FORMS_URL_PATH = "/v2/getforms"
    const val THUMBNAIL_URL_PATH = "/thumbnail_512_342/"


    //AWS URLs
    const val AWS_S3_SPACE_NAME = "appmedia"
    /**
     * Built at compile time from AWS_S3_SPACE_NAME. It ends with a slash, and each folder name
     * below ends with one too, so joining them never doubles a separator.
     */
    const val SH_S3_BASE_URL_PATH = "https://" + AWS_S3_SPACE_NAME + ".storage.example/"
    const val AWS_IMAGE_PATH = "images/"
    const val AWS_LOGOS_PATH = "logos/"
    const val AWS_THEMES_PATH = "themes/"
    const val AWS_USERS_JSON_PATH = "users-json/"

    /**
     * Each derived URL is the base plus one folder name; SH_S3_LOGO_URL_PATH, for example, ends in
     * "logos/", ready for a file name to be appended.
     */
    const val SH_S3_LOGO_URL_PATH = SH_S3_BASE_URL_PATH + AWS_LOGOS_PATH
    const val SH_S3_USER_IMAGE_JSON_DATA_URL_PATH = SH_S3_BASE_URL_PATH + AWS_USERS_JSON_PATH
    const val SH_S3_THEME_URL_PATH = SH_S3_BASE_URL_PATH + AWS_THEMES_PATH
    const val SH_S3_IMAGE_URL_PATH = SH_S3_BASE_URL_PATH + AWS_IMAGE_PATH
    /**
     * Initialized from the storage base but reassignable; unlike the folder URLs above, it has no
     * trailing slash.
     */
    @JvmField
    var IMAGE_PATH_URL = SH_S3_BASE_URL_PATH + "public/images"
    var USERS_JSON_URL = "https://surveyheartmedia.s3.ap-south-1.amazonaws.com/" + AWS_USERS_JSON_PATH

    //Quiz Server urls
    @JvmField
    var QUIZ_BASE_URL = "https://quiz.example"



    // Question types
    const val MULTIPLE_CHOICE_QUESTION_TYPE = "MULTIPLE_CHOICE"
    /**
     * The string values are the type identifiers themselves. formItemList and quizItemList at the
     * end draw from these twelve.
     */
    const val CHECKBOX_CHOICE_QUESTION_TYPE = "CHECKBOX_CHOICE"
    const val DROPDOWN_CHOICE_QUESTION_TYPE = "DROPDOWN_CHOICE"
    const val FILE_UPLOAD_QUESTION_TYPE = "FILE_UPLOAD"
    const val NUMBER_QUESTION_TYPE = "NUMBER"
    const val EMAIL_QUESTION_TYPE = "EMAIL"
    const val SHORT_TEXT_QUESTION_TYPE = "SHORT_TEXT"
    const val LONG_TEXT_QUESTION_TYPE = "LONG_TEXT"
    const val STAR_RATING_SCALE_QUESTION_TYPE = "STAR_RATING_SCALE"
    const val DATE_QUESTION_TYPE = "DATE"
    const val TIME_QUESTION_TYPE = "TIME"
    const val SECTION_QUESTION_TYPE = "SECTION"

    /**
     * Quiz answer length limits; the long limit is 100 times the short one.
     */
    const val LONG_ANSWER_QUIZ_MAX_LENGTH = 10000
    const val SHORT_ANSWER_QUIZ_MAX_LENGTH = 100


    //File upload accepted types
    val mimeTypes = arrayOf(
            "application/x-zip-compressed", "application/zip", "application/octet-stream", "multipart/x-zip",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv", "text/plain",
            "image/*", "video/*", "application/pdf", "audio/*")



    //Request codes
    const val REQUEST_ACCOUNT_PICKER = 1000
    const val REQUEST_CODE_RUN_TIME_PERMISSION = 1111
    /**
     * Every value from 4001 to 4011 is taken exactly once, shared between request and result
     * codes, so a new code must come from outside that range.
     */
    const val REQUEST_CODE_SH_FORM_CONTROL = 4001
    const val RESULT_CODE_SH_FORM_CONTROL_DELETE = 4002
    const val REQUEST_CODE_PHONE_NUMBER_VERIFICATION = 4004
    const val RESULT_CODE_PHONE_NUMBER_VERIFICATION_SUCCESS = 4003

    const val RESULT_CODE_RESPONSE_CHANGE_SUCCESS = 4005
    const val RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS = 4010
    const val RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS = 4008
    const val REQUEST_CODE_IMAGE_UPLOAD_SELECTION = 4006
    const val REQUEST_CODE_QUESTION_CARD = 4007
    const val REQUEST_CODE_IN_APP_UPDATE = 4011
    const val REQUEST_CODE_IMAGE_CROP = 4009
    /**
     * Lies outside the 4001–4011 block, next to REQUEST_CODE_RUN_TIME_PERMISSION.
     */
    const val REQUEST_CODE_FORM_EVENTS = 1011

    /**
     * The refresh codes sit in their own 50001+ range, apart from the request codes.
     */
    const val REFRESH_SCREEN_CODE = 50001
    const val REFRESH_LOCAL_FORMS_CODE = 50002
    /**
     * The same wildcard that appears in mimeTypes.
     */
    const val IMAGE_DATA_TYPE = "image/*"
    const val USER_BLOCKED_CODE = 450


    //Default form creation types
    const val INTENT_BLANK_FORM = "INTENT_BLANK_FORM"
    const val INTENT_TEMPLATE_FORM = "INTENT_TEMPLATE_FORM"
    const val INTENT_DUPLICATE_FORM = "INTENT_DUPLICATE_FORM"
    const val INTENT_DRAFT_FORM = "INTENT_DRAFT_FORM"
    const val INTENT_EDIT_MARKS = "INTENT_EDIT_MARKS"
    /**
     * The stored key is the string INTENT_CALLED_FROM_SHARE, not the constant's own name. Any code
     * that reads that string therefore reads this extra.
     */
    const val INTENT_DATA_HIDE_EDIT_ICON = "INTENT_CALLED_FROM_SHARE"
    const val HTTP = "http"

    //Android intent and argument tags
    const val INTENT_IS_OWNER = "INTENT_IS_OWNER"
    /**
     * As with INTENT_FORM_TITLE and INTENT_FORM_DESCRIPTION below, the value drops the INTENT_
     * prefix. The string, not the constant name, is the key that is actually written.
     */
    const val INTENT_WEB_ACTIVITY_URL = "WEB_ACTIVITY_URL"
    const val INTENT_SELECTED_FORM_DATA = "INTENT_SELECTED_FORM_DATA"
    const val INTENT_CALLED_FROM_BUILDER = "INTENT_CALLED_FROM_BUILDER"
    const val INTENT_SHOW_SHARE_OPTION = "INTENT_SHOW_SHARE_OPTION"
    const val INTENT_NOTIFICATION_PUSH = "INTENT_NOTIFICATION_PUSH"
    const val INTENT_RESPONSE_PUSH = "INTENT_RESPONSE_PUSH"
    const val INTENT_EDIT_FORM = "INTENT_EDIT_FORM"

    const val INTENT_FORM_TITLE = "FORM_TITLE"
    const val INTENT_FORM_DESCRIPTION = "FORM_DESCRIPTION"
    const val INTENT_FORM_ID = "INTENT_FORM_ID"
    const val INTENT_FORM_INDEX = "INTENT_FORM_INDEX"
    const val INTENT_FORM_DATA = "INTENT_FORM_DATA"

    const val INTENT_SELECTED_QUESTION_INDEX = "INTENT_SELECTED_QUESTION_INDEX"
    const val INTENT_QUESTION_CARD_CLICKED_VIEW_ID = "INTENT_QUESTION_CARD_CLICKED_VIEW_ID"
    const val INTENT_QUESTION_CARD_DATA = "INTENT_QUESTION_CARD_DATA"
    const val INTENT_FORM_RESPONSE_COUNT = "INTENT_FORM_RESPONSE_COUNT"
    const val INTENT_FORM_RESPONSE_DELETE = "INTENT_FORM_RESPONSE_DELETE"

    //Android our custom shared preference keys
    const val COMMON_PREFERENCE_KEY = "torraFenKey"
    /**
     * Preference values are stored under these strings, so changing a string would read a
     * different entry, while renaming a constant is harmless.
     */
    const val DRAFT_PREFERENCE_KEY = "drafts"
    const val SURVEY_HEART_DRAFT_ARRAY_KEYS = "SURVEY_HEART_DRAFT_ARRAY_KEYS"
    const val ON_BOARD_KEY = "ON_BOARD_KEY"
    /**
     * The key written is "FCM_TOKEN_NEW".
     */
    const val FCM_TOKEN_KEY = "FCM_TOKEN_NEW"
    const val IMAGE_CHOOSER_DIALOG = "IMAGE_CHOOSER_DIALOG"
    const val THEME_CHOOSER_DIALOG = "THEME_CHOOSER_DIALOG"
    const val FORM_CURRENT_ID = "FORM_CURRENT_ID"
    const val FORM_CURRENT_ACCOUNT_API_TOKEN = "FORM_CURRENT_ACCOUNT_API_TOKEN"
    /**
     * Separate token and block keys keep the form account and the quiz account apart.
     */
    const val QUIZZORY_CURRENT_ACCOUNT_API_TOKEN = "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN"
    const val FORM_TYPE = "FORM_TYPE"
    const val FORM_QUESTION_DATA_PREFIX_KEY = "FORM_QUESTION_DATA_PREFIX_KEY"
    const val NOTIFICATIONS_TEXT = "notifications"

    const val BLOCK_USER_PREFERENCE_KEY = "BLOCK_USER_PREFERENCE_KEY"
    const val QUIZZORY_BLOCK_USER_PREFERENCE_KEY = "QUIZZORY_BLOCK_USER_PREFERENCE_KEY"
    /**
     * Ends in an underscore so that a suffix appended to it stays separated from the prefix.
     */
    const val OFFLINE_RESPONSE_PREFIX = "OFFLINE_RESPONSE_"

    /**
     * The stored string leaves out the word VIEWED that appears in the constant's name.
     */
    const val SH_VIEWED_RESPONSE_COUNT_PREFERENCE_KEY = "SH_RESPONSE_COUNT_PREFERENCE_KEY"
    const val FORM_SORT_SELECTION_KEY = "FORM_SORT_SELECTION_KEY"
    const val QUIZ_SORT_SELECTION_KEY = "QUIZ_SORT_SELECTION_KEY"
    const val SORT_SELECTION_KEY = "SORT_SELECTION_KEY"

    const val IS_SH_SELECTED_AS_DEFAULT = "IS_SH_SELECTED_AS_DEFAULT"

    const val SYNC_NOTIFICATION = "SYNC_NOTIFICATION"
    const val SH_RATE_CLICKED = "SH_RATE_CLICKED"


    /**
     * Lower-case field names used in form and quiz JSON; ID is "_id", with a leading underscore.
     */
    const val USER_ID = "user_id"
    const val TITLE = "title"
    const val DESCRIPTION = "description"
    const val QUESTIONS = "questions"
    const val PAGES = "pages"
    const val PAGE_1 = "Page 1"
    const val TYPE = "type"
    const val OTHERS = "others"
    const val CHOICES = "choices"
    const val SETTING = "setting"
    const val MARKS = "marks"
    const val CORRECT_ANSWER = "correct_answer"
    const val IS_ANSWER = "is_answer"

    // Quiz
    const val IS_EMAIL = "is_email"
    const val IS_SHUFFLED = "is_shuffled"
    const val IS_ACTIVE = "is_active"
    const val ID = "_id"
    const val FORM_WELCOME_SCREEN = "welcome_screen"
    const val SHOW_BUTTON = "show_button"
    const val TEXT = "text"
    const val BUTTON_TEXT = "button_text"
    const val SHOW_SCREEN = "show_screen"
    const val SHOW_QUESTION_NUMBER = "show_question_number"
    const val IS_SHOW_LOGO = "is_show_logo"
    const val THEME = "theme"
    const val FORM_ID = "form_id"
    const val CREATION_SOURCE = "creation_source"
    const val DATE_CREATED = "date_created"
    const val DATE_EDITED = "date_edited"
    const val UPDATION_SOURCE = "updation_source"
    const val IS_VALID_FORM = "is_valid"
    const val RESPONSE_COUNT = "response_count"
    /**
     * Unlike the neighbouring JSON field names, this key is upper case.
     */
    const val IS_RESPONSE_COUNT_STORED_OFFLINE = "IS_RESPONSE_COUNT_STORED_OFFLINE"
    const val IS_RESPONSE_LIMIT_REACHED = "is_response_limit_reached"
    const val RESULT_TEXT = "result"
    @JvmField
    var IS_QUIZ = "is_quiz"


    const val ALLOW_SUMMARY_VIEW = "allow_summary_view"
    const val ALLOW_MULTIPLE_SUBMIT = "allow_multiple_submit"


    // Survey Heart multimedia related
    const val ATTACHMENT_WEBSITE = "WEBSITE"
    const val ATTACHMENT_IMAGE = "IMAGE"
    const val ATTACHMENT_VIDEO = "VIDEO"



    // Survey heart themes
    const val CLASSIC_THEME = "classic_theme"
    const val DARK_THEME = "dark_theme"



    // Survey heart user connections
    const val APPLICATION_JSON = "application/json"


    const val SURVEY_HEART_CURRENT_ACCOUNT_KEY = "SURVEY_HEART_CURRENT_ACCOUNT_KEY"

    // Other
    const val LIFE_TIME_MILLI_SECONDS = "1496255400000"
    /**
     * Durations are held as strings, so they must be parsed before any arithmetic. A minute is 60
     * × 1000 = 60000, and a day is 24 × 60 × 60000 = 86400000.
     */
    const val LAST_MINUTE_MILLI_SECONDS = "60000"
    const val LAST_DAY_MILLI_SECONDS = "86400000"
    const val LAST_WEEK_MILLI_SECONDS = "604800000"
    /**
     * A week is 7 × 86400000 = 604800000, a month is taken as 30 days (2592000000) and a year as
     * 365 days (31536000000).
     */
    const val LAST_MONTH_MILLI_SECONDS = "2592000000"
    const val LAST_YEAR_MILLI_SECONDS = "31536000000"

    const val SELECTED_LANGUAGE_CODE = "SELECTED_LANGUAGE_CODE"

    // Urls
    @JvmField
    val FEEDBACK_FORM_URL = SURVEY_HEART_URL + "/form/5e2ad7279ddceb28451312d4"
    /**
     * These URL vals are concatenated from SURVEY_HEART_URL once, when the object initializes, so
     * a later reassignment of that var does not change them.
     */
    @JvmField
    val UNAPPROVED_FORM_APPLICATION_URL = SURVEY_HEART_URL + "/form/5eb3d579c411ae0a298e7a08"
    @JvmField
    val UNAPPROVED_QUIZ_APPLICATION_URL = SURVEY_HEART_URL + "/form/5f211698b770fe0f8c274122"
    /**
     * A Double literal, compared numerically, while WEB_APP_VERSION is only the key name.
     */
    const val EXISTING_WEB_APP_VERSION = 1.1
    const val WEB_APP_VERSION = "web_app_version"

    // Firebase Keys
    const val FIREBASE_CONFIG_APP_FORM_HOME_URL = "FORM_HOME_URL"
    /**
     * These strings are remote config parameter names; the values they select are not held here.
     */
    const val FIREBASE_CONFIG_APP_QUIZ_HOME_URL = "QUIZ_HOME_URL"
    const val FIREBASE_CONFIG_SHOW_REVIEW_BANNER = "sh_show_app_review_alert"
    const val FIREBASE_CONFIG_APP_USAGE_COUNT = "sh_app_usage_count"
    const val FIREBASE_CONFIG_IMAGE_THRESHOLD_KEY = "SH_IMAGE_THRESHOLD_COUNT"


    /**
     * The platform's connectivity broadcast action string.
     */
    const val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"

    // Resources folder names
    const val THEME_IMAGES_NAME = "theme_images"

    const val IS_SURVEY_HEART_NOTIFICATION_ALLOWED = "IS_SURVEY_HEART_NOTIFICATION_ALLOWED"



    // Shared preference keys for the search autocomplete words
    const val SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY = "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY"
    /**
     * The form and quiz autocomplete word lists are kept under separate keys.
     */
    const val SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY = "SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY"

    /**
     * Lists all twelve question types. The array's order is the order in which they are listed.
     */
    @JvmField
    val formItemList = arrayOf(SHORT_TEXT_QUESTION_TYPE, LONG_TEXT_QUESTION_TYPE, EMAIL_QUESTION_TYPE, NUMBER_QUESTION_TYPE, FILE_UPLOAD_QUESTION_TYPE,
            MULTIPLE_CHOICE_QUESTION_TYPE, CHECKBOX_CHOICE_QUESTION_TYPE, DROPDOWN_CHOICE_QUESTION_TYPE, STAR_RATING_SCALE_QUESTION_TYPE, DATE_QUESTION_TYPE,
            TIME_QUESTION_TYPE, SECTION_QUESTION_TYPE)

    /**
     * Six types for quizzes; EMAIL, NUMBER, CHECKBOX_CHOICE, STAR_RATING_SCALE, DATE and TIME are
     * left out.
     */
    @JvmField
    val quizItemList = arrayOf(SHORT_TEXT_QUESTION_TYPE, LONG_TEXT_QUESTION_TYPE, MULTIPLE_CHOICE_QUESTION_TYPE, DROPDOWN_CHOICE_QUESTION_TYPE, FILE_UPLOAD_QUESTION_TYPE,
            SECTION_QUESTION_TYPE)
}
