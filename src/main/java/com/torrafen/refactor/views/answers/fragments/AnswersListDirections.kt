/*
 * Builds the navigation requests that leave the answers list: one toward the search screen
 * carrying an action type string, and one toward a single answer carrying its id and a search
 * flag. Each request pairs a resource action id with a Bundle whose keys must match the ones the
 * receiving Args classes read back.
 */
package com.torrafen.refactor.views.answers.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

/**
 * The private constructor leaves the companion factories as the only way to obtain these requests.
 */
class AnswersListDirections private constructor() {
  data class ActionAnswersListToSearchAnswers(
    val ACTIONTYPE: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_answers_list_to_search_answers

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ACTION_TYPE", this.ACTIONTYPE)
        return result
      }
  }

  data class ActionAnswersListToIndividualAnswers(
    val ANSWERID: String,
    val ISSEARCH: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_answers_list_to_individual_answers

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ANSWER_ID", this.ANSWERID)
        result.putBoolean("IS_SEARCH", this.ISSEARCH)
        return result
      }
  }

  companion object {
    public fun actionAnswersListToSearchAnswers(ACTIONTYPE: String): NavDirections =
        ActionAnswersListToSearchAnswers(ACTIONTYPE)

    public fun actionAnswersListToIndividualAnswers(ANSWERID: String, ISSEARCH: Boolean = false):
        NavDirections = ActionAnswersListToIndividualAnswers(ANSWERID, ISSEARCH)
  }
}
