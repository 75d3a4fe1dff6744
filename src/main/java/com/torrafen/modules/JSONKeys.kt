/*
 * Keeps the JSON key names in one place, so every piece of code that reads or writes quiz, form,
 * duration and response objects spells each key the same way.
 */
package com.torrafen.modules

object JSONKeys {
    const val IS_PUBLISH="is_publish"
    const val SUBMIT_TIME="submit_time"
    /**
     * The key text here is is_enabled, while the constant's name says duration; search for the key
     * text when matching it against JSON.
     */
    const val IS_DURATION_ENABLED="is_enabled"
    const val DURATION_MINUTES="minutes"
    const val DURATION_HOURS="hours"
    const val QUIZ_DATA="quiz_data"
    const val STATUS="status"
    const val TOTAL="total"
    const val SKIPPED="skipped"
    const val WRONG="wrong"
    const val CORRECT="correct"
    const val RESPONDENTS="respondents"
    const val RESPONSES="responses"
    const val QUESTION_ID="question_id"
    const val ANSWER_ID="answer_id"
    const val USER_INFO="user_info"
    /**
     * The three numbered keys run from user_info_1 to user_info_3, and they are separate from the
     * plain user_info key above.
     */
    const val USER_INFO_1="user_info_1"
    const val USER_INFO_2="user_info_2"
    const val USER_INFO_3="user_info_3"
    const val SETTING="setting"
    const val IS_QUIZ="is_quiz"
    const val IS_QUIZZORY_V2="is_quizzory_v2"
    /**
     * These two keys are camelCase, but almost every other key here is snake_case, so keep that
     * casing exactly as written.
     */
    const val FORM_DATA="formData"
    const val FORM_RESPONSES = "formResponses"
    const val CORRECT_PERCENTAGE="correct_percentage"
    const val MAX_VALUE="max_value"
    const val CHOICE="choice"
    const val DURATION="duration"
    const val IS_EVALUATED="is_evaluated"
    const val IS_SHOW_CORRECT_ANSWER="is_show_correct_answer"
    const val RESULTS="results"
    const val LABEL="label"
    const val QUIZ_ID="quiz_id"
    /**
     * This is the plural answer_ids key; do not confuse it with the single answer_id key above.
     */
    const val ANSWER_IDS="answer_ids"
}
