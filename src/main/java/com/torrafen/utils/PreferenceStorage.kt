/*
 * Static helpers that read and write string, boolean and integer values in a single private
 * SharedPreferences file. Each call fetches the preferences from the given context. For writes it
 * commits synchronously, so the value is stored by the time the setter returns. The variants that
 * accept a nullable context do nothing, or return a fallback, when the context is null.
 */
package com.torrafen.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceStorage {

    companion object {

        fun setPreferenceString(context: Context, preferenceKey: String?, preferenceString: String?) {
            // Every accessor uses the one private "torraFenKey" file, so all keys share a
            // single namespace.
            val preference: SharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preference.edit()
            editor.putString(preferenceKey, preferenceString)
            // commit blocks the calling thread until the write finishes, and its Boolean success
            // result is discarded.
            editor.commit()
        }

        fun getPreferenceString(context: Context?, preferenceKey: String?, defaultPreferenceString: String?): String {
            val preference: SharedPreferences? = context?.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            // toString turns a null result into the text "null". That happens for a null context,
            // or for a null default when the key is absent, so callers never get a Kotlin null
            // back.
            return preference?.getString(preferenceKey, defaultPreferenceString).toString()
        }

        /**
         * JvmStatic lets Java call this as PreferenceStorage.setPreferenceBoolean. The helpers
         * without the annotation are reached from Java through Companion.
         */
        @JvmStatic
        fun setPreferenceBoolean(context: Context?, preferenceKey: String?, preference: Boolean) {
            val prefs: SharedPreferences? = context?.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor? = prefs?.edit()
            editor?.putBoolean(preferenceKey, preference)
            editor?.commit()
        }

        @JvmStatic
        fun getPreferenceBoolean(context: Context?, preferenceKey: String?, defaultPreference: Boolean): Boolean {
            val prefs: SharedPreferences? = context?.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            // With a null context this returns false, even when defaultPreference is true.
            return prefs != null && prefs.getBoolean(preferenceKey, defaultPreference)
        }

        fun getPreferenceInteger(context: Context, preferenceKey: String?, defaultPreferenceInteger: Int): Int {

            val preference: SharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            // If the key holds a value of another type, SharedPreferences.getInt throws
            // ClassCastException instead of returning the default.
            return preference.getInt(preferenceKey, defaultPreferenceInteger)
        }

        fun setPreferenceInteger(context: Context, preferenceKey: String?, preferenceInteger: Int) {

            val preference: SharedPreferences = context.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preference.edit()
            editor.putInt(preferenceKey, preferenceInteger)
            editor.commit()

        }
    }
}
