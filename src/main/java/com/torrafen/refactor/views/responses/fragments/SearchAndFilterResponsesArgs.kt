/*
 * Carries the one required navigation argument, an action type string, between a Bundle or
 * SavedStateHandle and this typed data class. toBundle and toSavedStateHandle write it under the
 * key "ACTION_TYPE", and the companion's fromBundle and fromSavedStateHandle read it back under
 * that same key, so the key string must stay identical in all four methods. Reading throws
 * IllegalArgumentException both when the key is absent and when it is present but holds null,
 * because no default value exists.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SearchAndFilterResponsesArgs(
    val ACTIONTYPE: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("ACTION_TYPE", this.ACTIONTYPE)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("ACTION_TYPE", this.ACTIONTYPE)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) : SearchAndFilterResponsesArgs {
            // Points the bundle at this class's own class loader before any value is read from it.
            bundle.classLoader = SearchAndFilterResponsesArgs::class.java.classLoader
            val __actionType : String?
            if (bundle.containsKey("ACTION_TYPE")) {
                __actionType = bundle.getString("ACTION_TYPE")
                if (__actionType == null) {
                    throw IllegalArgumentException("Argument \"ACTION_TYPE\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ACTION_TYPE\" is missing and does not have an android:defaultValue")
            }
            // Both failing branches throw, so __actionType is known to be non-null here.
            return SearchAndFilterResponsesArgs(__actionType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) : SearchAndFilterResponsesArgs {
            val __actionType : String?
            if (savedStateHandle.contains("ACTION_TYPE")) {
                // The declared String? type fixes the generic type of this indexed read.
                __actionType = savedStateHandle["ACTION_TYPE"]
                if (__actionType == null) {
                    throw IllegalArgumentException("Argument \"ACTION_TYPE\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ACTION_TYPE\" is missing and does not have an android:defaultValue")
            }
            return SearchAndFilterResponsesArgs(__actionType)
        }
    }
}
