/*
 * Keeps the current account's form list in shared preferences, keyed by the account value from
 * UserRepository, and mirrors it into formListLiveData. getFormList posts the cached copy at once
 * and then asks the server for a fresh one. A successful response goes through setFormList, which
 * stores the list, rebuilds the autocomplete list of form titles and posts it again. Network calls
 * share one lazily created Volley queue.
 */
package com.torrafen.repos;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.PreferenceStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormRepository {
    public FormRepository(){}

    public JSONArray getFormList(Context context){
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(PreferenceStorage.getPreferenceString(context, UserRepository.getUserAccountEmail(context), new JSONArray().toString()));
            // Observers get the stored list straight away, before the server reply; postValue
            // allows this from any thread.
            formListLiveData.postValue(jsonArray);
            // Runs only if the stored string parsed; a parse failure returns an empty array and
            // skips the fetch.
            fetchFormListFromServer(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public void setFormList(Context context, JSONArray list){
        // Stores the list and its title keywords; the next line writes the same list to the same
        // key again.
        saveFormsListOffline(context, list);
        PreferenceStorage.setPreferenceString(context, UserRepository.getUserAccountEmail(context), list.toString());
        formListLiveData.postValue(list);
    }

    public static void saveFormsListOffline(Context context, JSONArray list) {
        if (list != null){
            PreferenceStorage.setPreferenceString(context, UserRepository.getUserAccountEmail(context), list.toString());
            saveFormSearchKeyWords(context, list);
        }
    }

    private static void saveFormSearchKeyWords(Context context, JSONArray list){
        JSONArray autoCompleteWords = new JSONArray();
        for (int i=0; i< list.length(); i++){
            try {
                // Forms without a welcome_screen title are skipped. Each distinct title is
                // added once, compared as a whole string.
                if (!containsString(autoCompleteWords, list.getJSONObject(i).getJSONObject("welcome_screen").getString("title"))){
                    autoCompleteWords.put(list.getJSONObject(i).getJSONObject("welcome_screen").getString("title"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The keyword list is overwritten whole each time, so titles of forms no longer in the
        // list drop out.
        PreferenceStorage.setPreferenceString(context, "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY", autoCompleteWords.toString());
    }

    /**
     * Exact, case-sensitive match against each entry in turn.
     */
    private static boolean containsString(JSONArray array, String value) {
        for (int j = 0; j < array.length(); j++) {
            if (value.equals(array.optString(j))) {
                return true;
            }
        }
        return false;
    }

    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is used so the shared queue does not hold on to whichever
            // activity or view context called first.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static JSONArray getFormsListOffline(Context context) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Reads the cache only, without touching LiveData or the network; returns an empty
            // array on a parse failure.
            jsonArray = new JSONArray(PreferenceStorage.getPreferenceString(context, UserRepository.getUserAccountEmail(context), new JSONArray().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public MutableLiveData<JSONArray> formListLiveData = new MutableLiveData<>();

    private void fetchFormListFromServer(Context context){
        UserRepository userRepository = new UserRepository();
        final JSONObject userJson = userRepository.getUserAccountObject(context);
        String url = AppConstants.SURVEY_HEART_URL + "/v2/getforms";
        // Request body is {"torrafen": {"user_id": <stored account>}}.
        JSONObject jsonObject = new JSONObject();
        if (userJson == null){
            return;
        }
        try {
            jsonObject.put("torrafen", userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // Replaces the stored list and reposts it; a reply without a result array
                    // leaves the cached list as is.
                    setFormList(context, response.getJSONArray("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    // Only a reply carrying the blocked status sets the flag; timeouts and other
                    // errors are dropped without notice.
                    if (error.networkResponse.statusCode == AppConstants.USER_BLOCKED_CODE) {
                        PreferenceStorage.setPreferenceBoolean(context, "BLOCK_USER_PREFERENCE_KEY", true);
                    }
                }
            }
        });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All fetches share one request queue.
        RequestQueue queue = getRequestQueue(context);

        queue.add(jsonObjectRequest);
    }
}
