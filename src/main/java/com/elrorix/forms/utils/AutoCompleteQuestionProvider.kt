/*
 * Keeps the builder's completion titles as one JSON array string in the shared preference file,
 * read and written through PreferenceStorage. Saving parses the stored array, appends each title
 * not already present and writes the whole array back. Reading turns the same array into a String
 * array.
 */
package com.elrorix.forms.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONException

/** The question titles offered as completions in the form builder, kept in the FormsApp preferences. */
class AutoCompleteQuestionProvider {

    companion object {
        const val AUTOCOMPLETE_QUESTIONS_KEY = "AUTOCOMPLETE_QUESTIONS_KEY"
    }

    /** Adds the titles not stored yet (compared ignoring case) to the stored list. */
    fun saveAutoCompleteQuestions(context: Context, questionsList: ArrayList<String>) {
        try {
            // The "[]" default gives an empty array on the first save, and stored text that is not
            // a JSON array jumps to the catch, so nothing is written.
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context, AUTOCOMPLETE_QUESTIONS_KEY, "[]"))
            for (question in questionsList) {
                var shouldAdd = true
                for (index in 0 until jsonArray.length()) {
                    if (jsonArray.getString(index).equals(question, true)) {
                        shouldAdd = false
                        break
                    }
                }
                // The title joins the array that later titles are checked against, so duplicates
                // within the input are dropped too. For example, stored ["Name"] plus ["name",
                // "Age", "Age"] gives ["Name", "Age"].
                if (shouldAdd) jsonArray.put(question)
            }
            PreferenceStorage.setPreferenceString(context, AUTOCOMPLETE_QUESTIONS_KEY, jsonArray.toString())
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    fun getAutoCompleteQuestions(context: Context): Array<String> {
        try {
            val jsonArray = JSONArray(PreferenceStorage.getPreferenceString(context, AUTOCOMPLETE_QUESTIONS_KEY, "[]"))
            // optString turns each entry into text, keeping the stored order.
            return Array(jsonArray.length()) { jsonArray.optString(it) }
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
        // Unreadable stored text gives an empty array rather than an exception.
        return emptyArray()
    }
}
