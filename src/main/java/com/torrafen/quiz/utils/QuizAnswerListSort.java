/*
 * Reorders a JSON array of respondent entries by one of several keys and returns the result as a
 * new JSONArray. sort copies the entries into a list and passes it to one sorter per SORT_METHOD.
 * Each sorter wraps a key reader in a comparator that defers to compareKeys. compareKeys reads
 * both keys through readKey, which turns a missing or mistyped field into null, so unreadable
 * entries are grouped at one end instead of stopping the sort. The input array itself is not
 * reordered; only the returned array carries the new order.
 */
package com.torrafen.quiz.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizAnswerListSort {

    /**
     * Paired values share one sorter, which picks the direction from the value it receives, so
     * each pair must stay together in the switch in sort.
     */
    public enum SORT_METHOD {
        ALPHABETICAL_ORDER,
        PERCENTAGE_ASCENDING,
        PERCENTAGE_DESCENDING,
        UNEVALUATED,
        EVALUATED,
        SUBMITTED_TIME
    }

    /**
     * Collections.sort is stable, so entries with equal keys, or entries with no readable key,
     * keep their relative input order in the output.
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


        // The sorted list is copied into a fresh JSONArray so that callers get back the same JSON
        // type they passed in.
        JSONArray sortedArray = new JSONArray();

        for(int i=0;i<newRespondentArray.size(); i++) {
            sortedArray.put(newRespondentArray.get(i));
        }

        return sortedArray;
    }

    /**
     * Always descending, so the entry with the largest submit_time comes first.
     */
    private void sortBySubmittedTime(List<JSONObject> newRespondentArray) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                return compareKeys(object1, object2, true, object -> object.getLong("submit_time"));
            }
        });
    }

    /**
     * Ascending on the lower-cased user_info_1 value, so "bob" and "Bob" compare equal and keep
     * their input order. String.compareTo orders by UTF-16 code units, not by locale rules.
     */
    private void sortByAlphabeticalOrder(List<JSONObject> newRespondentArray) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                return compareKeys(object1, object2, false, object -> object.getJSONObject("quiz_data").getJSONObject("user_info").getString("user_info_1").toLowerCase());
            }
        });
    }

    private void sortByPercentage(List<JSONObject> newRespondentArray, final SORT_METHOD sortMethod) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                // correct_percentage is stored as a string and parsed here, so "75.5" becomes
                // 75.5f. Ascending puts the lowest score first. Every other method falls through
                // to highest first.
                return compareKeys(object1, object2, sortMethod != SORT_METHOD.PERCENTAGE_ASCENDING,
                        object -> Float.parseFloat(object.getJSONObject("quiz_data").getJSONObject("results").getString("correct_percentage")));
            }
        });
    }

    private void sortByEvaluation(List<JSONObject> newRespondentArray, final SORT_METHOD sortMethod) {
        Collections.sort(newRespondentArray, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject object1, JSONObject object2) {
                // false orders before true, so UNEVALUATED lists unevaluated entries first and
                // EVALUATED reverses that.
                return compareKeys(object1, object2, sortMethod != SORT_METHOD.UNEVALUATED,
                        object -> object.getJSONObject("quiz_data").getJSONObject("results").getBoolean("is_evaluated"));
            }
        });
    }

    /**
     * Reads one entry's sort key; a missing key throws.
     */
    private interface KeyReader<T extends Comparable<T>> {
        T read(JSONObject object) throws JSONException;
    }

    /**
     * Entries whose key can't be read sort after those that have it and compare equal to each
     * other, so the order stays consistent, as the sort requires. Descending reverses the whole
     * order, so those entries then come first.
     */
    private static <T extends Comparable<T>> int compareKeys(JSONObject object1, JSONObject object2, boolean descending, KeyReader<T> reader) {
        T key1 = readKey(object1, reader);
        T key2 = readKey(object2, reader);
        // Example: if key1 is null and key2 is present, result is 1 and the null entry goes after.
        // With descending true it becomes -1, so the null entry goes first.
        int result = key1 == null ? (key2 == null ? 0 : 1) : (key2 == null ? -1 : key1.compareTo(key2));
        return descending ? -result : result;
    }

    /**
     * Prints the failure and returns null; compareKeys relies on that null to place the entry.
     */
    private static <T extends Comparable<T>> T readKey(JSONObject object, KeyReader<T> reader) {
        try {
            return reader.read(object);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stops at the first element that is not a JSONObject and returns only the entries read before
     * it, so any later entries are missing from the sorted output.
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
