/*
 * Holds the state the screens share through the application instance, besides starting Picasso and
 * Firebase in onCreate. The saved language is applied through setLocaleLanguage from both
 * attachBaseContext and onConfigurationChanged. The purchase state, the temporary array, the
 * credential and the script parameters live only in memory and are lost with the process.
 * Preferences and drafts go to the private "gforms" file and are written with commit, so each
 * write has finished when the call returns.
 */
package com.elrorix.forms;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDexApplication;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.torrafen.refactor.utils.PreferenceStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application and the root of Hilt's components. It starts Picasso and Firebase, applies the
 * saved language, and holds what the Google Forms screens share: the purchase state, their
 * preferences ("gforms"), the Google account credential, the Apps Script call parameters, a
 * hand-off store for responses and the offline drafts.
 */
@HiltAndroidApp(MultiDexApplication.class)
public class FormsApplication extends Hilt_FormsApplication {

    private static final String PREFERENCES_NAME = "gforms";
    /**
     * The "drafts" key holds a counter, and each draft is stored under "drafts" followed by its
     * number, starting at 1.
     */
    private static final String DRAFT_PREFERENCE_KEY = "drafts";

    /**
     * False at every process start until a caller sets it; it is never saved here.
     */
    private boolean appPurchased;
    private JSONArray tempJSONArrayStore;
    private GoogleAccountCredential googleAccountCredential;
    private List<Object> appScriptConnectionParameter;

    @Override
    public void onCreate() {
        super.onCreate();
        // A process holds one Picasso singleton; a second start in the same process keeps it.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException ignored) {
        }
        FirebaseApp.initializeApp(this);
        // FirebaseMessaging.getInstance needs the default FirebaseApp, so it has to follow
        // initializeApp.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Runs before onCreate; the attached context uses the language saved in the TorraFen
     * preferences, or the device's when none is saved.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(setLocaleLanguage(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the process-wide default locale is reset here; the context that setLocaleLanguage
        // builds is not kept.
        setLocaleLanguage(this);
    }

    private static Context setLocaleLanguage(Context context) {
        String languageCode = PreferenceStorage.getPreferenceString(context, "SELECTED_LANGUAGE_CODE", "");
        if (languageCode.isEmpty()) {
            // An empty saved code falls back to the current default language: with nothing saved
            // on a French device, the code becomes "fr".
            languageCode = Locale.getDefault().getLanguage();
        }
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // The configuration is copied so the given context's own configuration stays unchanged,
        // and the new context carries the locale instead.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public boolean isDeviceOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isAppPurchased() {
        return appPurchased;
    }

    public void setAppPurchased(boolean appPurchased) {
        this.appPurchased = appPurchased;
    }

    public boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public void setPreferenceBoolean(String key, boolean value) {
        getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public String getPreferenceString(String key, String defaultValue) {
        return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setPreferenceString(String key, String value) {
        getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public JSONArray getTempJSONArrayStore() {
        return tempJSONArrayStore;
    }

    public void setTempJSONArrayStore(JSONArray tempJSONArrayStore) {
        this.tempJSONArrayStore = tempJSONArrayStore;
    }

    public GoogleAccountCredential getGoogleAccountCredential() {
        return googleAccountCredential;
    }

    public void setGoogleAccountCredential(GoogleAccountCredential googleAccountCredential) {
        this.googleAccountCredential = googleAccountCredential;
    }

    public List<Object> getAppScriptConnectionParameter() {
        return appScriptConnectionParameter;
    }

    public void setAppScriptConnectionParameter(List<Object> appScriptConnectionParameter) {
        this.appScriptConnectionParameter = appScriptConnectionParameter;
    }

    /**
     * The drafts saved under "drafts1" … "drafts<n>" (n is the "drafts" counter), oldest first, as
     * JSONObjects; deleted and unreadable ones are skipped.
     */
    public List<JSONObject> getAllDraftedForms() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        List<JSONObject> draftedForms = new ArrayList<>();
        // When no counter is saved, the loop runs zero times and the list is empty.
        int draftsCount = preferences.getInt(DRAFT_PREFERENCE_KEY, 0);
        for (int i = 1; i <= draftsCount; i++) {
            String draft = preferences.getString(DRAFT_PREFERENCE_KEY + i, null);
            // Deleted drafts leave gaps: with the counter at 3 and drafts2 removed, drafts1 and
            // drafts3 are returned.
            if (draft != null) {
                try {
                    draftedForms.add(new JSONObject(draft));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return draftedForms;
    }

    public void saveToDraft(String form, String preferenceKey) {
        // Only the given key is written and the "drafts" counter is left alone, so
        // getAllDraftedForms lists this draft only when the key is "drafts" plus a number no
        // larger than the counter.
        getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().putString(preferenceKey, form).commit();
    }

    public void updateToDraft(String form, String preferenceKey) {
        // This is the same write as saveToDraft, so the key's earlier text is replaced.
        saveToDraft(form, preferenceKey);
    }

    public void deleteDraftForms(String preferenceKey) {
        // The counter is left as it is, so the other drafts keep their numbers and the removed one
        // becomes a gap.
        getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().remove(preferenceKey).commit();
    }
}
