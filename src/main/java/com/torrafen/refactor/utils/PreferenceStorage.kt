/*
 * Each accessor opens the shared file through preferences() and then either reads one key with a
 * fallback or writes one value. Every setter commits synchronously, so the value is on disk when
 * the call returns and a getter called right after sees it.
 */
package com.torrafen.refactor.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Every accessor uses the one private "torraFenKey" file, the same one the older generations use,
 * so the signed-in account and the settings carry over. A null context writes nothing and reads
 * the default.
 */
class PreferenceStorage {

    companion object {

        private fun preferences(context: Context?): SharedPreferences? =
            context?.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)

        @JvmStatic
        fun setPreferenceString(context: Context?, preferenceKey: String?, preferenceString: String?) {
            // Per SharedPreferences, putting a null string removes the key, so the next
            // getPreferenceString returns its default.
            preferences(context)?.edit()?.putString(preferenceKey, preferenceString)?.commit()
        }

        @JvmStatic
        fun getPreferenceString(context: Context?, preferenceKey: String?, defaultPreferenceString: String): String {
            // The elvis covers a null context. Per SharedPreferences, a key stored with another
            // type throws ClassCastException instead of returning the default.
            return preferences(context)?.getString(preferenceKey, defaultPreferenceString) ?: defaultPreferenceString
        }

        @JvmStatic
        fun setPreferenceBoolean(context: Context?, preferenceKey: String?, flag: Boolean) {
            // commit's boolean result is dropped, so callers cannot tell whether a write failed.
            preferences(context)?.edit()?.putBoolean(preferenceKey, flag)?.commit()
        }

        @JvmStatic
        fun getPreferenceBoolean(context: Context?, preferenceKey: String?, defaultPreference: Boolean): Boolean {
            return preferences(context)?.getBoolean(preferenceKey, defaultPreference) ?: defaultPreference
        }

        @JvmStatic
        fun setPreferenceInteger(context: Context?, preferenceKey: String?, preferenceInteger: Int) {
            preferences(context)?.edit()?.putInt(preferenceKey, preferenceInteger)?.commit()
        }

        @JvmStatic
        fun getPreferenceInteger(context: Context?, preferenceKey: String?, defaultPreferenceInteger: Int): Int {
            return preferences(context)?.getInt(preferenceKey, defaultPreferenceInteger) ?: defaultPreferenceInteger
        }

        @JvmStatic
        fun setPreferenceStringSet(context: Context?, preferenceKey: String?, preferenceSet: Set<String>) {
            preferences(context)?.edit()?.putStringSet(preferenceKey, preferenceSet)?.commit()
        }
    }
}
