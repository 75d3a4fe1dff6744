/*
 * Converts the individual response screen's arguments between the typed IndividualResponseArgs
 * value and its two stored forms, a Bundle and a SavedStateHandle. Both readers look up the keys
 * RESPONSE_ID and IS_SEARCH, so those strings must stay the same as the ones the writers use. A
 * missing or null response id throws IllegalArgumentException, while a missing search flag falls
 * back to false.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the individual response screen,
 * readable from and writable to a Bundle or a SavedStateHandle
 * */
data class IndividualResponseArgs(
    val RESPONSEID: String,
    val ISSEARCH: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IndividualResponseArgs {
            // Sets the class loader before any read so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = IndividualResponseArgs::class.java.classLoader
            val __responseid : String?
            if (bundle.containsKey("RESPONSE_ID")) {
                __responseid = bundle.getString("RESPONSE_ID")
                if (__responseid == null) {
                    throw IllegalArgumentException("Argument \"RESPONSE_ID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"RESPONSE_ID\" is missing and does not have an android:defaultValue")
            }
            val __isSearch : Boolean
            if (bundle.containsKey("IS_SEARCH")) {
                __isSearch = bundle.getBoolean("IS_SEARCH")
            } else {
                // The search flag is optional: an absent key gives false, the same as the
                // constructor default.
                __isSearch = false
            }
            return IndividualResponseArgs(__responseid, __isSearch)
        }
        
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                IndividualResponseArgs {
            val __responseid : String?
            if (savedStateHandle.contains("RESPONSE_ID")) {
                __responseid = savedStateHandle["RESPONSE_ID"]
                if (__responseid == null) {
                    throw IllegalArgumentException("Argument \"RESPONSE_ID\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"RESPONSE_ID\" is missing and does not have an android:defaultValue")
            }
            // A SavedStateHandle can store a null under the key, so the flag is read as nullable
            // and a null is rejected instead of being treated as false.
            val __isSearch : Boolean?
            if (savedStateHandle.contains("IS_SEARCH")) {
                __isSearch = savedStateHandle["IS_SEARCH"]
                if (__isSearch == null) {
                    throw IllegalArgumentException("Argument \"IS_SEARCH\" of type boolean does not support null values")
                }
            } else {
                __isSearch = false
            }
            return IndividualResponseArgs(__responseid, __isSearch)
        }
    }
    /**
     * Writes both keys every time, so passing the result to fromBundle gives back an equal value.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("RESPONSE_ID", this.RESPONSEID)
        result.putBoolean("IS_SEARCH", this.ISSEARCH)
        return result
    }
    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle can read the result back into an
     * equal value.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["RESPONSE_ID"] = this.RESPONSEID
        result["IS_SEARCH"] = this.ISSEARCH
        return result
    }
}
