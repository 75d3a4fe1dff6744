/*
 * Carries the arguments of the single-answer screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "ANSWER_ID" and "IS_SEARCH". Both readers enforce the same
 * rules: the id must be present and non-null, while a missing search flag falls back to false.
 */
package com.torrafen.refactor.views.answers.fragments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class IndividualAnswerArgs(
  public val ANSWERID: String,
  public val ISSEARCH: Boolean = false
) : NavArgs {
  /**
   * Both keys are always written, so a round trip through fromBundle never reaches the default
   * branch for the flag.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("ANSWER_ID", this.ANSWERID)
    result.putBoolean("IS_SEARCH", this.ISSEARCH)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("ANSWER_ID", this.ANSWERID)
    result.set("IS_SEARCH", this.ISSEARCH)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): IndividualAnswerArgs {
      // Sets this class's loader on the bundle before any read, so its contents are unparcelled
      // with that loader.
      bundle.setClassLoader(IndividualAnswerArgs::class.java.getClassLoader())
      val __aNSWERID : String?
      if (bundle.containsKey("ANSWER_ID")) {
        __aNSWERID = bundle.getString("ANSWER_ID")
        if (__aNSWERID == null) {
          throw IllegalArgumentException("Argument \"ANSWER_ID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ANSWER_ID\" is missing and does not have an android:defaultValue")
      }
      // Bundle.getBoolean cannot return null, so only absence needs handling; for example, a
      // bundle holding only "ANSWER_ID" gives ISSEARCH = false.
      val __iSSEARCH : Boolean
      if (bundle.containsKey("IS_SEARCH")) {
        __iSSEARCH = bundle.getBoolean("IS_SEARCH")
      } else {
        __iSSEARCH = false
      }
      return IndividualAnswerArgs(__aNSWERID, __iSSEARCH)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IndividualAnswerArgs {
      val __aNSWERID : String?
      if (savedStateHandle.contains("ANSWER_ID")) {
        __aNSWERID = savedStateHandle["ANSWER_ID"]
        if (__aNSWERID == null) {
          throw IllegalArgumentException("Argument \"ANSWER_ID\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ANSWER_ID\" is missing and does not have an android:defaultValue")
      }
      // Unlike the Bundle path, the handle may hold an explicit null under "IS_SEARCH", and that
      // is rejected rather than defaulted to false.
      val __iSSEARCH : Boolean?
      if (savedStateHandle.contains("IS_SEARCH")) {
        __iSSEARCH = savedStateHandle["IS_SEARCH"]
        if (__iSSEARCH == null) {
          throw IllegalArgumentException("Argument \"IS_SEARCH\" of type boolean does not support null values")
        }
      } else {
        __iSSEARCH = false
      }
      return IndividualAnswerArgs(__aNSWERID, __iSSEARCH)
    }
  }
}
