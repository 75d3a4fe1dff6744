/*
 * Keeps the quiz list in one LiveData backed by a JSON string in preferences, so the cached list
 * appears first and server results replace it. The constructor posts the cached list and starts
 * watching that preference key, so later writes to the key are posted again. getQuizList asks the
 * server through QuizAPIService and returns the same LiveData at once. A successful fetch posts
 * and saves the result list and rebuilds the search autocomplete words. A blocked-user failure
 * sets a block flag and empties the list.
 */
package com.torrafen.quiz.repos;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.torrafen.controllers.interfaces.IQuizAPIListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.PreferenceStorage;
import com.torrafen.quiz.apis.QuizAPIService;
import com.torrafen.repos.UserRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class QuizRepository {

    /**
     * The single LiveData handed to every caller of getQuizList; it is updated only with
     * postValue, so updates may come from any thread.
     */
    private MutableLiveData<JSONArray> quizList = new MutableLiveData<>();
    private static final String QUIZ_LIST_OFFLINE_PREFERENCE_KEY = "QUIZ_LIST_OFFLINE_PREFERENCE_KEY";
    private QuizAPIService quizAPIService;
    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly; without this
     * reference the listener could be garbage collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener offlineQuizListListener;

    public QuizRepository(Context context){

        // Posting the cached list before any fetch lets observers show data while offline.
        quizList.postValue(getQuizListOffline(context));
        observeOfflineQuizList(context);

    }

    private void observeOfflineQuizList(Context context){

        // Reloads only when QUIZ_LIST_OFFLINE_PREFERENCE_KEY changes in the "torraFenKey" file.
        SharedPreferences preferences  = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);

        offlineQuizListListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                if(key.equals(QUIZ_LIST_OFFLINE_PREFERENCE_KEY)){ quizList.postValue(getQuizListOffline(context)); }
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(offlineQuizListListener);

    }

    /**
     * Each call starts a new server request; the returned LiveData holds the cached list until the
     * response is posted.
     */
    public MutableLiveData<JSONArray> getQuizList(Context context){

        fetchQuizListFromServer(context);

        return quizList;
    }

    public static void saveQuizListOffline(Context context,JSONArray arrFetched){

        // A null array leaves both the stored list and the autocomplete words unchanged.
        if (arrFetched != null) {

            PreferenceStorage.setPreferenceString(context,QUIZ_LIST_OFFLINE_PREFERENCE_KEY,arrFetched.toString());
            saveQuizSearchKeyWords(context,arrFetched);
        }
    }

    public static JSONArray getQuizListOffline(Context context){

        JSONArray quizData = null;

        try {
            // A missing key defaults to "[]", and a stored string that is not a JSON array yields
            // an empty array, so this never returns null.
            quizData = new JSONArray(PreferenceStorage.getPreferenceString(context,QUIZ_LIST_OFFLINE_PREFERENCE_KEY,new JSONArray().toString()));
        } catch (JSONException e) {
            e.printStackTrace();

            quizData = new JSONArray();
        }

        return quizData;
    }

    private void fetchQuizListFromServer(final Context context){

        // Created on the first fetch and reused afterwards, keeping the Context from that first
        // call.
        if(quizAPIService == null) {
            quizAPIService = new QuizAPIService(context);
        }

        // The request body is the user account object, which getQuizList in QuizAPIService wraps
        // under the wrapper key.
        quizAPIService.getQuizList(new UserRepository().getUserAccountObject(context), new IQuizAPIListener() {
            @Override
            public void onSuccess(JSONObject response) {

                // A response without "result" leaves the list and the block flag as they are.
                if(response.has("result")) {

                    try {
                        setQuizList(context,response.getJSONArray("result"));

                        /* Block User Handling */
                        if (PreferenceStorage.getPreferenceBoolean(context,"QUIZZORY_BLOCK_USER_PREFERENCE_KEY",false)) {
                            // A successful fetch clears a block flag set by an earlier blocked
                            // response.
                            PreferenceStorage.setPreferenceBoolean(context,"QUIZZORY_BLOCK_USER_PREFERENCE_KEY",false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode) {
                // A null code comes from local JSON errors in QuizAPIService; it, like any status
                // other than the blocked code, keeps the current list.
                if(errorCode != null) {

                    if (errorCode == AppConstants.USER_BLOCKED_CODE) {
                        PreferenceStorage.setPreferenceBoolean(context,"QUIZZORY_BLOCK_USER_PREFERENCE_KEY",true);
                        // The empty list is saved offline too, so the cached quizzes and the
                        // autocomplete words are cleared.
                        setQuizList(context,new JSONArray());
                    }

                }
            }
        });
    }

    /**
     * The LiveData and the offline copy both receive the same array, posting first and then
     * persisting.
     */
    public void setQuizList(Context context,JSONArray arrFetched){
        quizList.postValue(arrFetched);
        saveQuizListOffline(context,arrFetched);
    }

    private static void saveQuizSearchKeyWords(Context context,JSONArray quizList){

        // Example: titles Math, Math, Bio give [Math, Bio]; matching is exact and case-sensitive,
        // and first-seen order is kept.
        JSONArray autoCompleteWords = new JSONArray();
        Set<String> addedTitles = new HashSet<>();

        for (int i = 0; i < quizList.length(); i++) {

            try {

                // A title is skipped if the same title was already added to the list.
                // Entries without welcome_screen.title are skipped.
                if(addedTitles.add(quizList.getJSONObject(i).getJSONObject("welcome_screen").getString("title"))){
                    autoCompleteWords.put(quizList.getJSONObject(i).getJSONObject("welcome_screen").getString("title"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Replaces the whole word list each time, so titles of quizzes no longer in the list drop
        // out.
        PreferenceStorage.setPreferenceString(context,"SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY",autoCompleteWords.toString());
    }



}
