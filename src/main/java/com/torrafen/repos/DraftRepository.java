/*
 * Reads and removes saved form drafts kept in shared preferences. Each draft is a JSON string
 * under its own key. A JSON array of those keys, stored under SURVEY_HEART_DRAFT_ARRAY_KEYS, acts
 * as the index that getAllTorraFenDraftedForms and getKeyByFormId walk. deleteDraftForms also
 * keeps a draft count under drafts.
 */
package com.torrafen.repos;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrafen.controllers.util.Helper;
import com.torrafen.controllers.util.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftRepository {

    public DraftRepository(){}

    public List<JSONObject> getAllTorraFenDraftedForms(Context context){
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_DRAFT_ARRAY_KEYS", new JSONArray().toString()));
            for (int i=0; i< jsonArray.length(); i++){
                String jsonStr = PreferenceStorage.getPreferenceString(context, jsonArray.getString(i), "");
                // Keys whose value is missing, empty or not a valid JSON object are skipped, so
                // the result can be shorter than the key list.
                if (Helper.isJSONObjectValid(jsonStr) && jsonStr.length() > 0){
                    try {
                        list.add(new JSONObject(jsonStr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void deleteDraftForms(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int drafts = Integer.parseInt(String.valueOf(preferences.getInt("drafts", 0)));
        // The count never goes below zero; when it is already zero the draft's own entry is left
        // in place, though its key is still dropped from the index below.
        if(drafts>0){
            drafts--;
            editor.putInt("drafts",drafts);
            editor.remove(key);
            editor.commit();
        }
        try {
            // The index is rewritten without any copy of key, compared ignoring case.
            editor.putString("SURVEY_HEART_DRAFT_ARRAY_KEYS", removeJSONArrayItem(new JSONArray(preferences.getString("SURVEY_HEART_DRAFT_ARRAY_KEYS", "[]")), key).toString());
            editor.commit();
        }catch (JSONException err){
            err.printStackTrace();
        }
    }

    private JSONArray removeJSONArrayItem(JSONArray jsonArray, String key) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i=0; i< jsonArray.length(); i++){
            // Example: ["a","B","b"] with key "b" yields ["a"].
            if (!jsonArray.getString(i).equalsIgnoreCase(String.valueOf(key))){
                result.put(jsonArray.getString(i));
            }
        }
        return result;
    }

    public String getKeyByFormId(Context context, String formId){
        try {
            JSONArray jsonArray = new JSONArray(PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_DRAFT_ARRAY_KEYS", "[]"));
            for (int i=0; i< jsonArray.length(); i++){
                String jsonStr = PreferenceStorage.getPreferenceString(context, jsonArray.getString(i), "");
                if (Helper.isJSONObjectValid(jsonStr) && jsonStr.length() > 0){
                    JSONObject object = new JSONObject(jsonStr);
                    // The first draft whose _id equals formId wins; an empty string is returned
                    // when none matches or the index cannot be parsed.
                    if (object.has("_id") && object.getString("_id").equals(formId)){
                        return object.getString("key");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
