/*
 * Keeps a persistent list of question texts for autocomplete, stored in preferences as a JSON
 * array string. saveAutoCompleteQuestions merges new texts into the stored array, skipping any
 * already present when case is ignored. getAutoCompleteQuestions reads the stored array back as a
 * String array.
 */
package com.torrafen.controllers.util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AutoCompleteQuestionProvider {
    public static final String AUTOCOMPLETE_QUESTIONS_KEY = "AUTOCOMPLETE_QUESTIONS_KEY";
    public static final String AUTOCOMPLETE_QUESTIONS_KEY_FLAG = "AUTOCOMPLETE_QUESTIONS_KEY_FLAG";

    public void saveAutoCompleteQuestions(Context context, ArrayList<String> autoCompleteQuestions) {
        try {
            // If the key is missing, the stored value falls back to "[]", so the first save starts
            // from an empty array.
            JSONArray questionsJSONArray = new JSONArray(PreferenceStorage.getPreferenceString(context,
                    AUTOCOMPLETE_QUESTIONS_KEY, new JSONArray().toString()));

            for (int i = 0; i < autoCompleteQuestions.size(); i++) {
                boolean isQuestionPresent = false;
                // Each new item is checked by a linear, case-insensitive scan, so storing "Your
                // name" when "your NAME" already exists adds nothing. Repeats within the incoming
                // list are also skipped, because earlier additions are already in the array by the
                // time later items are checked.
                for (int j = 0; j < questionsJSONArray.length(); j++) {
                    if (questionsJSONArray.getString(j).equalsIgnoreCase(autoCompleteQuestions.get(i))) {
                        isQuestionPresent = true;
                        break;
                    }
                }
                if (!isQuestionPresent)
                    questionsJSONArray.put(autoCompleteQuestions.get(i));
            }

            PreferenceStorage.setPreferenceString(context, AUTOCOMPLETE_QUESTIONS_KEY, questionsJSONArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String[] getAutoCompleteQuestions(Context context) {
        // This empty array is returned if the stored string is not valid JSON.
        String[] previousAutoCompleteQuestions = new String[0];
        try {
            JSONArray questionsJSONArray = new JSONArray(PreferenceStorage.getPreferenceString(context,
                    AUTOCOMPLETE_QUESTIONS_KEY, new JSONArray().toString()));
            previousAutoCompleteQuestions = new String[questionsJSONArray.length()];
            previousAutoCompleteQuestions = new Helper().convertJSONArrayToArray(questionsJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return previousAutoCompleteQuestions;
    }
}
