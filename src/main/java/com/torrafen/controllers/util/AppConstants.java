/*
 * Shared constant strings and numbers used across the app: JSON field names for form and quiz
 * documents, preference keys, intent extra keys, activity request and result codes, remote config
 * keys, and S3 and web URLs. The S3 URLs are built by joining the bucket name and folder prefixes.
 * Several web URLs are derived from SURVEY_HEART_URL when the class is initialized. Most members
 * are final, but a few static fields can be reassigned and act as state shared by the whole
 * process.
 */
package com.torrafen.controllers.util;

/**
 * Every member is static and the class holds no instance state, so callers read values as
 * AppConstants.NAME.
 */
public class AppConstants {
    /**
     * The bucket name is used both as the host prefix of SH_S3_BASE_URL_PATH and as the bucket
     * argument of S3 delete requests, so changing it changes the public URLs and the object store
     * being addressed together.
     */
    public static final String AWS_S3_SPACE_NAME = "example-media-bucket";
    /**
     * Each folder prefix ends with a slash so it can be appended to the base URL, or used as the
     * start of an object key, without adding a separator.
     */
    public static final String AWS_IMAGE_PATH = "images/";
    public static final String AWS_THEMES_PATH = "themes/";
    public static final String AWS_LOGOS_PATH = "logos/";
    public static final String AWS_USERS_JSON_PATH = "users-json/";
    public static final String THUMBNAIL_URL_PATH = "/images/thumbnail_512_342/";
    public static final String THEME_IMAGES_NAME = "theme_images";
    public static final String SH_S3_BASE_URL_PATH = "https://" + AWS_S3_SPACE_NAME + ".s3.ap-south-1.amazonaws.com/";
    /**
     * For example, an object with key "images/a.png" has the URL SH_S3_BASE_URL_PATH +
     * "images/a.png", and this constant is the part before "a.png".
     */
    public static final String SH_S3_IMAGE_URL_PATH = SH_S3_BASE_URL_PATH + AWS_IMAGE_PATH;
    public static final String SH_S3_THEME_URL_PATH = SH_S3_BASE_URL_PATH + AWS_THEMES_PATH;
    public static final String SH_S3_LOGO_URL_PATH = SH_S3_BASE_URL_PATH + AWS_LOGOS_PATH;
    public static final String SH_S3_USER_IMAGE_JSON_DATA_URL_PATH = SH_S3_BASE_URL_PATH + AWS_USERS_JSON_PATH;
    public static final String THEME_CHOOSER_DIALOG = "THEME_CHOOSER_DIALOG";
    public static final String IMAGE_CHOOSER_DIALOG = "IMAGE_CHOOSER_DIALOG";
    /**
     * For preference keys, the string value is what is saved on the device. Changing a value
     * orphans data already stored under the old key, while renaming only the field has no effect
     * on stored data.
     */
    public static final String COMMON_PREFERENCE_KEY = "torraFenKey";
    public static final String LANGUAGE_PREFERENCE_SHOWN_KEY = "LANGUAGE_PREFERENCE_SHOWN_KEY";
    public static final String SURVEY_HEART_CURRENT_ACCOUNT_KEY = "SURVEY_HEART_CURRENT_ACCOUNT_KEY";
    public static final String QUIZZORY_CURRENT_ACCOUNT_API_TOKEN = "QUIZZORY_CURRENT_ACCOUNT_API_TOKEN";
    public static final String FORM_CURRENT_ACCOUNT_API_TOKEN = "FORM_CURRENT_ACCOUNT_API_TOKEN";
    public static final String DRAFT_PREFERENCE_KEY = "drafts";
    public static final String DRAFT_ARRAY_KEYS = "DRAFT_KEYS";
    public static final String SURVEY_HEART_DRAFT_ARRAY_KEYS = "SURVEY_HEART_DRAFT_ARRAY_KEYS";
    public static final String BLOCK_USER_PREFERENCE_KEY = "BLOCK_USER_PREFERENCE_KEY";
    public static final String FORM_QUESTION_DATA_PREFIX_KEY = "FORM_QUESTION_DATA_PREFIX_KEY";
    /**
     * JSON field names from here on must match the server's document schema exactly, including the
     * leading underscore in ID.
     */
    public static final String TYPE = "type";
    /**
     * Lists the eleven question types offered in forms. Each entry equals one of the
     * *_QUESTION_TYPE constants below.
     */
    public static final String[] formItemList = {"SHORT_TEXT", "LONG_TEXT", "EMAIL", "NUMBER", "MULTIPLE_CHOICE",
            "CHECKBOX_CHOICE", "DROPDOWN_CHOICE", "STAR_RATING_SCALE", "DATE", "TIME", "SECTION"};
    /**
     * Quiz question types are a five-entry subset of formItemList that leaves out EMAIL, NUMBER,
     * CHECKBOX_CHOICE, STAR_RATING_SCALE, DATE and TIME.
     */
    public static final String[] quizItemList = {"SHORT_TEXT", "LONG_TEXT", "MULTIPLE_CHOICE",
            "DROPDOWN_CHOICE", "SECTION"};
    /**
     * FORM_URL_PATH keeps a trailing slash so an id can be appended directly, while FORM_LINK_PATH
     * has no trailing slash.
     */
    public static final String FORM_URL_PATH = "/form/";
    public static final String GET_FORMS_URL_PATH = "/v2/getforms";
    public static final String FORM_LINK_PATH = "/form";
    public static final String HTTP = "http";
    /**
     * For intent extra keys, the sender and the receiver of an Intent must both use the same
     * constant.
     */
    public static final String INTENT_FORM_DATA = "INTENT_FORM_DATA";
    public static final String FORM_WELCOME_SCREEN = "welcome_screen";
    public static final String BUTTON_TEXT = "button_text";
    public static final String NOTIFICATIONS_TEXT = "notifications";
    public static final String QUESTIONS = "questions";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String ID = "_id";
    public static final String FORM_ID = "form_id";
    public static final String CHOICES = "choices";
    public static final String IS_ACTIVE = "is_active";
    public static final String DESCRIPTION = "description";
    public static final String THEME = "theme";
    public static final String SHOW_BUTTON = "show_button";
    public static final String RESULT_TEXT = "result";
    public static final String USER_ID = "user_id";
    public static final String CORRECT_ANSWER = "correct_answer";
    public static final String MARKS = "marks";
    public static final String OTHERS = "others";
    public static final String IS_ANSWER = "is_answer";
    public static final String SHOW_QUESTION_NUMBER = "show_question_number";
    public static final String SETTING = "setting";
    public static final String IS_VALID_FORM = "is_valid";
    public static final String INTENT_FORM_TITLE = "FORM_TITLE";
    public static final String INTENT_FORM_DESCRIPTION = "FORM_DESCRIPTION";
    /**
     * All request and result codes in this class have distinct values (1000, 1011, 1111, 4001 to
     * 4011, 50001, 50002). A new code should avoid these values so that branches in
     * onActivityResult stay unambiguous.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    public static final int REQUEST_CODE_FORM_EVENTS = 1011;
    public static final int RESULT_CODE_RESPONSE_CHANGE_SUCCESS = 4005;
    public static final int REQUEST_CODE_IMAGE_UPLOAD_SELECTION = 4006;
    public static final String INTENT_TEMPLATE_FORM = "INTENT_TEMPLATE_FORM";
    public static final String INTENT_DRAFT_FORM = "INTENT_DRAFT_FORM";
    public static final String INTENT_EDIT_FORM = "INTENT_EDIT_FORM";
    public static final String INTENT_DUPLICATE_FORM = "INTENT_DUPLICATE_FORM";
    public static final String INTENT_FORM_INDEX = "INTENT_FORM_INDEX";
    public static final String INTENT_RESPONSE_PUSH = "INTENT_RESPONSE_PUSH";
    public static final String DATE_CREATED = "date_created";
    public static final String DATE_EDITED = "date_edited";
    public static final String INTENT_CALLED_FROM_BUILDER = "INTENT_CALLED_FROM_BUILDER";
    public static final String INTENT_SELECTED_FORM_DATA = "INTENT_SELECTED_FORM_DATA";
    public static final String INTENT_SHOW_SHARE_OPTION = "INTENT_SHOW_SHARE_OPTION";
    /**
     * The stored key string is "INTENT_CALLED_FROM_SHARE", not the field's name, so any code that
     * reads this extra by a literal string must use that value.
     */
    public static final String INTENT_DATA_HIDE_EDIT_ICON = "INTENT_CALLED_FROM_SHARE";
    public static final String INTENT_FORM_ID = "INTENT_FORM_ID";
    public static final String INTENT_SELECTED_QUESTION_INDEX = "INTENT_SELECTED_QUESTION_INDEX";
    public static final String INTENT_QUESTION_CARD_DATA = "INTENT_QUESTION_CARD_DATA";
    public static final String INTENT_QUESTION_CARD_CLICKED_VIEW_ID = "INTENT_QUESTION_CARD_CLICKED_VIEW_ID";
    public static final String INTENT_FORM_RESPONSE_COUNT = "INTENT_FORM_RESPONSE_COUNT";
    /**
     * These question type values are the same strings used in formItemList and quizItemList, so
     * comparing a type against a constant or against an array entry gives the same result.
     */
    public static final String SHORT_TEXT_QUESTION_TYPE = "SHORT_TEXT";
    public static final String LONG_TEXT_QUESTION_TYPE = "LONG_TEXT";
    public static final String MULTIPLE_CHOICE_QUESTION_TYPE = "MULTIPLE_CHOICE";
    public static final String CHECKBOX_CHOICE_QUESTION_TYPE = "CHECKBOX_CHOICE";
    public static final String DROPDOWN_CHOICE_QUESTION_TYPE = "DROPDOWN_CHOICE";
    public static final String EMAIL_QUESTION_TYPE = "EMAIL";
    public static final String NUMBER_QUESTION_TYPE = "NUMBER";
    public static final String STAR_RATING_SCALE_QUESTION_TYPE = "STAR_RATING_SCALE";
    public static final String DATE_QUESTION_TYPE = "DATE";
    public static final String TIME_QUESTION_TYPE = "TIME";
    public static final String SECTION_QUESTION_TYPE = "SECTION";
    /**
     * These keys are looked up in Firebase Remote Config, where the string value, not the field
     * name, must exist.
     */
    public static final String FIREBASE_CONFIG_APP_USAGE_COUNT = "sh_app_usage_count";
    public static final String FIREBASE_CONFIG_SHOW_REVIEW_BANNER = "sh_show_app_review_alert";
    public static final String SH_RATE_CLICKED = "SH_RATE_CLICKED";
    public static final String FCM_TOKEN_UPDATE_EXISTING_USER = "FCM_TOKEN_UPDATE_EXISTING_USER";
    /**
     * A MIME wildcard that matches any image subtype when it is given as an intent type.
     */
    public static final String IMAGE_DATA_TYPE = "image/*";
    public static final String ENGLISH = "English";
    public static final String INTENT_WEB_ACTIVITY_URL = "WEB_ACTIVITY_URL";
    public static final String RESPONSE_COUNT = "response_count";
    public static final String IS_RESPONSE_LIMIT_REACHED = "is_response_limit_reached";
    public static final String SHOW_SCREEN = "show_screen";
    public static final String PAGES = "pages";
    public static final String IS_SHOW_LOGO = "is_show_logo";
    /**
     * A literal label, not a key.
     */
    public static final String PAGE_1 = "Page 1";
    public static final String IS_EMAIL = "is_email";
    public static final String IS_SHUFFLED = "is_shuffled";
    public static final String WEB_APP_VERSION = "web_app_version";
    public static final String CLASSIC_THEME = "classic_theme";
    public static final String DARK_THEME = "dark_theme";
    public static final String CREATION_SOURCE = "creation_source";
    public static final String UPDATION_SOURCE = "updation_source";
    /**
     * The version stored under web_app_version is a double, so it is compared numerically rather
     * than as text.
     */
    public static final double EXISTING_WEB_APP_VERSION = 1.0;
    public static final String ALLOW_SUMMARY_VIEW = "allow_summary_view";
    public static final String ALLOW_MULTIPLE_SUBMIT = "allow_multiple_submit";
    public static final String APPLICATION_JSON = "application/json";
    /**
     * The action string of Android's connectivity-change broadcast, kept as a plain string so it
     * can be passed to an IntentFilter.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Ends in an underscore so a suffix can be appended to build a full key.
     */
    public static final String OFFLINE_RESPONSE_PREFIX = "OFFLINE_RESPONSE_";
    public static final int REQUEST_CODE_QUESTION_CARD = 4007;
    public static final int RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS = 4008;
    public static final int REQUEST_CODE_IMAGE_CROP = 4009;
    public static final int REFRESH_LOCAL_FORMS_CODE = 50002;
    public static final int RESULT_CODE_OFFLINE_RESPONSE_CHANGE_SUCCESS = 4010;
    public static final String QUIZZORY_BLOCK_USER_PREFERENCE_KEY = "QUIZZORY_BLOCK_USER_PREFERENCE_KEY";
    public static final int REQUEST_CODE_IN_APP_UPDATE = 4011;
    public static final String IS_RESPONSE_COUNT_STORED_OFFLINE = "IS_RESPONSE_COUNT_STORED_OFFLINE";
    /**
     * The value differs from the field name, and saved counts are stored under the value
     * "SH_RESPONSE_COUNT_PREFERENCE_KEY".
     */
    public static final String SH_VIEWED_RESPONSE_COUNT_PREFERENCE_KEY = "SH_RESPONSE_COUNT_PREFERENCE_KEY";
    public static final String IS_SURVEY_HEART_NOTIFICATION_ALLOWED = "IS_SURVEY_HEART_NOTIFICATION_ALLOWED";
    public static final String IS_SH_SELECTED_AS_DEFAULT = "IS_SH_SELECTED_AS_DEFAULT";
    public static final String SORT_SELECTION_KEY = "SORT_SELECTION_KEY";
    public static final String FORM_TYPE = "FORM_TYPE";
    /**
     * The length limits for quiz text answers are 10000 for long answers and 100 for short
     * answers.
     */
    public static final int LONG_ANSWER_QUIZ_MAX_LENGTH = 10000;
    public static final int SHORT_ANSWER_QUIZ_MAX_LENGTH = 100;
    public static final String SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY = "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY";
    public static final String SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY = "SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY";
    /**
     * Not final, so any code can reassign it and every reader then sees the new value.
     */
    public static String IS_QUIZ = "is_quiz";
    public static final String SELECTED_LANGUAGE_CODE = "SELECTED_LANGUAGE_CODE";
    public static final String ON_BOARD_KEY = "ON_BOARD_KEY";
    public static final String FCM_TOKEN_KEY = "FCM_TOKEN_NEW";
    public static final String FCM_TOKEN_FLAG_KEY = "NEW_FCM_TOKEN_FLAG_KEY";
    /**
     * SURVEY_HEART_URL and QUIZ_BASE_URL can be reassigned. ExportDownloadTask reads
     * SURVEY_HEART_URL each time one is constructed, so it picks up a reassignment.
     */
    public static String SURVEY_HEART_URL = "https://forms.example";
    public static String QUIZ_BASE_URL = "https://quiz.example";
    public static final String FEEDBACK_FORM_URL = AppConstants.SURVEY_HEART_URL + "/form/5e2ad7279ddceb28451312d4";
    public static final String UNAPPROVED_FORM_APPLICATION_URL = AppConstants.SURVEY_HEART_URL + "/form/5eb3d579c411ae0a298e7a08";
    public static final String UNAPPROVED_QUIZ_APPLICATION_URL = AppConstants.SURVEY_HEART_URL + "/form/5f211698b770fe0f8c274122";
    /**
     * Server paths are relative and must be appended to a base URL. The v1 offline path is plural
     * ("responses") while the v2 path is singular.
     */
    public static final String FORM_RESPONSE_URL_PATH = "/v2/response";
    public static final String FORM_OFFLINE_RESPONSE_V1_URL_PATH = "/v1/responses";
    public static final String FIREBASE_CONFIG_APP_QUIZ_HOME_URL = "QUIZ_HOME_URL";
    public static final String FIREBASE_CONFIG_APP_FORM_HOME_URL = "FORM_HOME_URL";
    public static final String FIREBASE_CONFIG_IMAGE_THRESHOLD_KEY = "SH_IMAGE_THRESHOLD_COUNT";
    public static final int REQUEST_CODE_PHONE_NUMBER_VERIFICATION = 4004;
    public static final int RESULT_CODE_PHONE_NUMBER_VERIFICATION_SUCCESS = 4003;
    public static final String ATTACHMENT_IMAGE = "IMAGE";
    public static final String ATTACHMENT_WEBSITE = "WEBSITE";
    public static final String ATTACHMENT_VIDEO = "VIDEO";
    public static final int REFRESH_SCREEN_CODE = 50001;
    public static final int REQUEST_CODE_RUN_TIME_PERMISSION = 1111;
    public static final int REQUEST_CODE_SH_FORM_CONTROL = 4001;
    public static final int RESULT_CODE_SH_FORM_CONTROL_DELETE = 4002;
    public static final int USER_BLOCKED_CODE = 450;
    /**
     * A mutable flag that starts as false and stays false until some code assigns it. Its value is
     * shared across the whole process.
     */
    public static boolean IS_SURVEY_HEART_ADS_ALLOWED = false;

}
