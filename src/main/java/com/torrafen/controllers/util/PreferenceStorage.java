/*
 * Static helpers that read and write string, boolean and integer values in one private
 * SharedPreferences file, which is opened on every call. Setters write a single key through an
 * editor and commit it. Getters return the caller's default when the key is absent.
 */
package com.torrafen.controllers.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the one private "torraFenKey" file, so keys of all types share a single
 * namespace.
 */
public class PreferenceStorage {

    /**
     * commit() writes to disk synchronously and returns only after the write, so it blocks the
     * calling thread; its success flag is ignored.
     */
    public static void setPreferenceString(Context context, String preferenceKey, String preferenceString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceKey, preferenceString);
        editor.commit();
    }

    /**
     * If the key holds a value of another type, getString throws ClassCastException instead of
     * returning the default.
     */
    public static String getPreferenceString(Context context, String preferenceKey, String defaultPreferenceString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceKey, defaultPreferenceString);
    }

    /**
     * Same synchronous commit as setPreferenceString, with its result likewise ignored.
     */
    public static void setPreferenceBoolean(Context context, String preferenceKey, boolean preference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceKey, preference);
        editor.commit();
    }

    /**
     * The missing-key and wrong-type behaviour matches getPreferenceString.
     */
    public static boolean getPreferenceBoolean(Context context, String preferenceKey, boolean defaultPreference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(preferenceKey, defaultPreference);
    }

    /**
     * Returns defaultPreferenceInteger when the key is absent; for example, an unset key with
     * default 0 gives 0.
     */
    public static int getPreferenceInteger(Context context, String preferenceKey, int defaultPreferenceInteger) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(preferenceKey, defaultPreferenceInteger);
    }

    public static void setPreferenceInteger(Context context, String preferenceKey, int preferenceInteger) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(preferenceKey, preferenceInteger);
        editor.commit();
    }

}
