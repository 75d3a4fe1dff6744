package com.torrafen.quiz.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reorders respondent entries by one key. The result is a new JSONArray that holds the same entry
 * objects as the input.
 */
public class QuizAnswerListSort {

    public enum SORT_METHOD {
        ALPHABETICAL_ORDER,
        PERCENTAGE_ASCENDING,
        PERCENTAGE_DESCENDING,
        UNEVALUATED,
        EVALUATED,
        SUBMITTED_TIME
    }

    /**
     * sortMethod must not be null, because a switch on a null enum throws NullPointerException. An
     * empty array returns an empty array.
     */
    public JSONArray sort(JSONArray respondentArray, SORT_METHOD sortMethod){
        List<JSONObject> newRespondentArray = convertJSONArrayToListArray(respondentArray);

        switch (sortMethod) {
            case ALPHABETICAL_ORDER:
                sortByAlphabeticalOrder(newRespondentArray);
                break;
            case PERCENTAGE_ASCENDING:
            case PERCENTAGE_DESCENDING:
                sortByPercentage(newRespondentArray, sortMethod);
                break;
            case UNEVALUATED:
            case EVALUATED:
                sortByEvaluation(newRespondentArray, sortMethod);
                break;
            case SUBMITTED_TIME:
                sortBySubmittedTime(newRespondentArray);
                break;
        }


        JSONArray sortedArray = new JSONArray();

        for(int i=0;i<newRespondentArray.size(); i++) {
            sortedArray.put(newRespondentArray.get(i));
        }

        return sortedArray;
    }

    /**
     * Newest first: a larger submit_time sorts earlier, so 200 comes before 100.
     */
    private void sortBySubmittedTime(List<JSONObject> newRespondentArray) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                // If either entry of a pair lacks the field, the pair compares equal and keeps its
                // relative order.
                try {
                    long submitTime1 = object1.getLong("submit_time");
                    long submitTime2 = object2.getLong("submit_time");
                    return  Long.compare(submitTime2, submitTime1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void sortByAlphabeticalOrder(List<JSONObject> newRespondentArray) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                try {
                    String userName1 = object1.getJSONObject("quiz_data").getJSONObject("user_info").getString("user_info_1");
                    String userName2 = object2.getJSONObject("quiz_data").getJSONObject("user_info").getString("user_info_1");
                    // Both names are lowercased, so "Bob" and "bob" compare equal and keep their
                    // input order, since Collections.sort is stable.
                    return userName1.toLowerCase().compareTo(userName2.toLowerCase());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void sortByPercentage(List<JSONObject> newRespondentArray, final SORT_METHOD sortMethod) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                try {
                    // correct_percentage is stored as a string and parsed here, so "75.5" becomes
                    // 75.5f.
                    float correctPercentage1 = Float.parseFloat(object1.getJSONObject("quiz_data").getJSONObject("results").getString("correct_percentage"));
                    float correctPercentage2 = Float.parseFloat(object2.getJSONObject("quiz_data").getJSONObject("results").getString("correct_percentage"));

                    // Ascending puts the lowest score first. Every other method falls through to
                    // highest first.
                    if(sortMethod == SORT_METHOD.PERCENTAGE_ASCENDING) {
                        return Float.compare(correctPercentage1, correctPercentage2);
                    }

                    return Float.compare(correctPercentage2, correctPercentage1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void sortByEvaluation(List<JSONObject> newRespondentArray, final SORT_METHOD sortMethod) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                try {
                    boolean evaluated1 = object1.getJSONObject("quiz_data").getJSONObject("results").getBoolean("is_evaluated");
                    boolean evaluated2 = object2.getJSONObject("quiz_data").getJSONObject("results").getBoolean("is_evaluated");

                    // Boolean.compare orders false before true, so UNEVALUATED lists unevaluated
                    // entries first and EVALUATED reverses that.
                    if(sortMethod == SORT_METHOD.UNEVALUATED) {
                        return Boolean.compare(evaluated1, evaluated2);
                    }

                    return Boolean.compare(evaluated2, evaluated1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Any entry that is not an object ends the copy at that point. Entries before it are kept.
     */
    private List<JSONObject> convertJSONArrayToListArray(JSONArray respondentArray) {
        List<JSONObject> listdata = new ArrayList<JSONObject>();
        try {
            for (int index = 0; index < respondentArray.length(); index++) {
                listdata.add(respondentArray.getJSONObject(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listdata;
    }
}
