/*
 * Keeps two autocomplete question lists, one for forms and one for quizzes, each stored as a JSON
 * array string in PreferenceStorage. Each save method reads the stored array, appends only the
 * questions not already present (ignoring case) and writes the whole array back. The getters parse
 * the same keys and convert the result to a String array. On malformed stored JSON, a save leaves
 * storage unchanged and a getter returns an empty array.
 */
package com.torrafen.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONException

class AutoCompleteQuestionProvider {
    /**
     * The form and quiz lists use separate keys, so they never share entries.
     */
    companion object {
        // AutoComplete array key value
        const val AUTOCOMPLETE_QUESTIONS_KEY = "AUTOCOMPLETE_QUESTIONS_KEY"
        const val AUTOCOMPLETE_QUESTIONS_KEY_FLAG = "AUTOCOMPLETE_QUESTIONS_KEY_FLAG"

        const val AUTOCOMPLETE_QUESTIONS_KEY_QUIZ = "AUTOCOMPLETE_QUESTIONS_KEY_QUIZ"
        const val AUTOCOMPLETE_QUESTIONS_KEY_FLAG_QUIZ = "AUTOCOMPLETE_QUESTIONS_KEY_FLAG_QUIZ"
    }


      /**
       * A missing key defaults to an empty array. The check runs against the growing array, so
       * duplicates within the incoming list are dropped too: with ["Name"] stored and input
       * ["name", "Age", "age"], only "Age" is appended.
       */
      fun saveAutoCompleteQuestions(context: Context, questionsList: ArrayList<String>) {
        try {
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY, JSONArray().toString()))
            for (index in questionsList.indices) {
                var shouldAdd = true
                // A linear scan for each new question, so a save costs roughly stored × incoming
                // comparisons.
                for(storedIndex in 0 until jsonArray.length()) {
                    if (jsonArray.getString(storedIndex).equals(questionsList[index], true)) {
                        shouldAdd = false
                        break
                    }
                }
                if (shouldAdd)
                    jsonArray.put(questionsList[index])
            }
              // Nothing is written until every question has been checked, so storage is updated in
              // one step.
              PreferenceStorage.setPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY, jsonArray.toString())
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Same merge as saveAutoCompleteQuestions, applied to the quiz key.
     */
    fun saveAutoCompleteQuestionsQuiz(context: Context, questionsList: ArrayList<String>) {
        try {
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY_QUIZ, JSONArray().toString()))
            for (index in questionsList.indices) {
                var shouldAdd = true
                for(storedIndex in 0 until jsonArray.length()) {
                    if (jsonArray.getString(storedIndex).equals(questionsList[index], true)) {
                        shouldAdd = false
                        break
                    }
                }
                if (shouldAdd)
                    jsonArray.put(questionsList[index])
            }
            PreferenceStorage.setPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY_QUIZ, jsonArray.toString())
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns the stored form questions in stored order, or an empty array if nothing is stored or
     * parsing fails.
     */
    fun getAutoCompleteQuestions(context: Context): Array<String> {
        var autoCompleteWords = emptyArray<String>()
        try {
            val jsonArray=JSONArray(PreferenceStorage.getPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY, JSONArray().toString()))
            autoCompleteWords = Array(jsonArray.length()){""}
            // The array returned by Helper replaces the one allocated on the line above.
            autoCompleteWords = Helper().convertJSONArrayToArray(jsonArray)

        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
        return autoCompleteWords
    }

    /**
     * Quiz-key counterpart of getAutoCompleteQuestions, with the same empty-array fallback.
     */
    fun getAutoCompleteQuestionsQuiz(context: Context): Array<String> {
        var autoCompleteWords = emptyArray<String>()
        try {
            val jsonArray=JSONArray(PreferenceStorage.getPreferenceString(context,AUTOCOMPLETE_QUESTIONS_KEY_QUIZ, JSONArray().toString()))
            autoCompleteWords = Array(jsonArray.length()){""}
            autoCompleteWords = Helper().convertJSONArrayToArray(jsonArray)

        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
        return autoCompleteWords
    }
}
