/*
 * Carries the one required QUESTION_ID string into the question-wise responses screen and rebuilds
 * it on the receiving side. toBundle and toSavedStateHandle write the value under the key
 * QUESTION_ID, and fromBundle and fromSavedStateHandle read it back under that same key, so the
 * key must match in all four places.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class QuestionWiseResponsesArgs(
  public val QUESTIONID: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("QUESTION_ID", this.QUESTIONID)
    return __result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("QUESTION_ID", this.QUESTIONID)
    return __result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): QuestionWiseResponsesArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.setClassLoader(QuestionWiseResponsesArgs::class.java.classLoader)
      val __QUESTIONID : String?
      if (bundle.containsKey("QUESTION_ID")) {
        __QUESTIONID = bundle.getString("QUESTION_ID")
        // A key that is present but holds null is rejected just like an absent key, so the
        // constructed args never hold null.
        if (__QUESTIONID == null) {
          throw IllegalArgumentException("Argument \"QUESTION_ID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"QUESTION_ID\" is missing and does not have an android:defaultValue")
      }
      return QuestionWiseResponsesArgs(__QUESTIONID)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        QuestionWiseResponsesArgs {
      val __QUESTIONID : String?
      if (savedStateHandle.contains("QUESTION_ID")) {
        __QUESTIONID = savedStateHandle["QUESTION_ID"]
        if (__QUESTIONID == null) {
          throw IllegalArgumentException("Argument \"QUESTION_ID\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"QUESTION_ID\" is missing and does not have an android:defaultValue")
      }
      return QuestionWiseResponsesArgs(__QUESTIONID)
    }
  }
}
