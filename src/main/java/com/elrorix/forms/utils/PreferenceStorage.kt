/*
 * Static helpers that read and write strings, booleans and integers in one private preference
 * file, opened from the given context on each call. A null context makes the setters do nothing
 * and the getters return the caller's default. Every setter uses commit, so the value is on disk
 * before the call returns.
 */
package com.elrorix.forms.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The FormsApp's preferences, all in the AppConstants.COMMON_PREFERENCE_KEY ("gforms") file that
 * FormsApplication and the older screens use too.
 */
class PreferenceStorage {

    companion object {

        private fun preferences(context: Context?): SharedPreferences? =
            context?.getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, Context.MODE_PRIVATE)

        @JvmStatic
        fun setPreferenceString(context: Context?, preferenceKey: String?, preferenceString: String?) {
            // commit writes synchronously on the calling thread.
            preferences(context)?.edit()?.putString(preferenceKey, preferenceString)?.commit()
        }

        /** The stored text, else the default; null only when both are missing. */
        @JvmStatic
        fun getPreferenceString(context: Context?, preferenceKey: String?, defaultPreferenceString: String?): String? {
            return preferences(context)?.getString(preferenceKey, defaultPreferenceString) ?: defaultPreferenceString
        }

        @JvmStatic
        fun setPreferenceBoolean(context: Context?, preferenceKey: String?, preference: Boolean) {
            preferences(context)?.edit()?.putBoolean(preferenceKey, preference)?.commit()
        }

        @JvmStatic
        fun getPreferenceBoolean(context: Context?, preferenceKey: String?, defaultPreference: Boolean): Boolean {
            // A null context falls back to the default, as it does when the key is missing.
            return preferences(context)?.getBoolean(preferenceKey, defaultPreference) ?: defaultPreference
        }

        @JvmStatic
        fun getPreferenceInteger(context: Context?, preferenceKey: String?, defaultPreferenceInteger: Int): Int {
            // As with SharedPreferences in general, a key that holds another type makes getInt
            // throw instead of returning the default.
            return preferences(context)?.getInt(preferenceKey, defaultPreferenceInteger) ?: defaultPreferenceInteger
        }

        @JvmStatic
        fun setPreferenceInteger(context: Context?, preferenceKey: String?, preferenceInteger: Int) {
            preferences(context)?.edit()?.putInt(preferenceKey, preferenceInteger)?.commit()
        }
    }
}
