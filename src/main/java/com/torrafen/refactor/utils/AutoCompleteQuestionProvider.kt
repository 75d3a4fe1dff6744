package com.torrafen.refactor.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONException

/**
 * Question titles offered as suggestions in the builders: the bundled and template ones
 * ("AUTOCOMPLETE_QUESTIONS_KEY…") and the ones the user wrote ("USER_CUSTOM_QUESTIONS_KEY…"),
 * each a JSON array in the preferences, form and quiz apart.
 */
class AutoCompleteQuestionProvider {

    fun saveAutoCompleteQuestions(context: Context, autoCompleteQuestionsList: List<String>) =
        mergeQuestions(context, "AUTOCOMPLETE_QUESTIONS_KEY", autoCompleteQuestionsList)

    fun saveAutoCompleteQuestionsQuiz(context: Context, autoCompleteQuestionsList: List<String>) =
        mergeQuestions(context, "AUTOCOMPLETE_QUESTIONS_KEY_QUIZ", autoCompleteQuestionsList)

    fun saveUserCustomQuestions(context: Context, questionsList: List<String>) =
        mergeQuestions(context, "USER_CUSTOM_QUESTIONS_KEY", questionsList)

    fun saveUserCustomQuestionsQuiz(context: Context, questionsList: List<String>) =
        mergeQuestions(context, "USER_CUSTOM_QUESTIONS_KEY_QUIZ", questionsList)

    fun getAutoCompleteQuestions(context: Context): Array<String> =
        readQuestions(context, "AUTOCOMPLETE_QUESTIONS_KEY")

    fun getAutoCompleteQuestionsQuiz(context: Context): Array<String> =
        readQuestions(context, "AUTOCOMPLETE_QUESTIONS_KEY_QUIZ")

    fun getUserCustomQuestions(context: Context): Array<String?> =
        readQuestions(context, "USER_CUSTOM_QUESTIONS_KEY").map { it }.toTypedArray()

    fun getUserCustomQuestionsQuiz(context: Context): Array<String?> =
        readQuestions(context, "USER_CUSTOM_QUESTIONS_KEY_QUIZ").map { it }.toTypedArray()

    /**
     * Adds the titles not stored yet, ignoring case, so the first casing seen is kept: stored
     * ["Name"] plus ["name", "Age", "age"] saves ["Name", "Age"].
     */
    private fun mergeQuestions(context: Context, key: String, questionsList: List<String>) {
        try {
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context, key, JSONArray().toString()))
            val stored = (0 until jsonArray.length()).map { jsonArray.getString(it).lowercase() }.toMutableSet()
            for (question in questionsList) {
                if (stored.add(question.lowercase())) jsonArray.put(question)
            }
            PreferenceStorage.setPreferenceString(context, key, jsonArray.toString())
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /** An empty array when nothing is stored or the stored value does not parse. */
    private fun readQuestions(context: Context, key: String): Array<String> {
        return try {
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context, key, JSONArray().toString()))
            Array(jsonArray.length()) { jsonArray.getString(it) }
        } catch (exception: JSONException) {
            exception.printStackTrace()
            emptyArray()
        }
    }
}
