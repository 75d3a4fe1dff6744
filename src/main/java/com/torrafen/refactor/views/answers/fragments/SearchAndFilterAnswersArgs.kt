/*
 * Carries the single action-type string the search screen needs, writing it to a Bundle or
 * SavedStateHandle under "ACTION_TYPE" and reading it back. Both readers fail with
 * IllegalArgumentException when the key is absent or maps to null, because the value has no
 * default; the message states which of the two cases occurred.
 */
package com.torrafen.refactor.views.answers.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class SearchAndFilterAnswersArgs(
  public val ACTIONTYPE: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("ACTION_TYPE", this.ACTIONTYPE)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("ACTION_TYPE", this.ACTIONTYPE)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SearchAndFilterAnswersArgs {
      // Setting the class loader first means the bundle's contents are unparcelled with this
      // class's loader.
      bundle.setClassLoader(SearchAndFilterAnswersArgs::class.java.getClassLoader())
      val __aCTIONTYPE : String?
      if (bundle.containsKey("ACTION_TYPE")) {
        __aCTIONTYPE = bundle.getString("ACTION_TYPE")
        if (__aCTIONTYPE == null) {
          throw IllegalArgumentException("Argument \"ACTION_TYPE\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ACTION_TYPE\" is missing and does not have an android:defaultValue")
      }
      return SearchAndFilterAnswersArgs(__aCTIONTYPE)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchAndFilterAnswersArgs
        {
      val __aCTIONTYPE : String?
      if (savedStateHandle.contains("ACTION_TYPE")) {
        __aCTIONTYPE = savedStateHandle["ACTION_TYPE"]
        if (__aCTIONTYPE == null) {
          throw IllegalArgumentException("Argument \"ACTION_TYPE\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ACTION_TYPE\" is missing and does not have an android:defaultValue")
      }
      return SearchAndFilterAnswersArgs(__aCTIONTYPE)
    }
  }
}
