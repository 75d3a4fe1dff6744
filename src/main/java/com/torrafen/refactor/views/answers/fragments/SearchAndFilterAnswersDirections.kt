/*
 * Builds the one navigation request from the search screen to a single answer, putting the answer
 * id and the search flag into a Bundle under the keys IndividualAnswerArgs reads; omitting the
 * flag sends false.
 */
package com.torrafen.refactor.views.answers.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

class SearchAndFilterAnswersDirections private constructor() {
  data class ActionSearchAnswersToIndividualAnswers(
    val ANSWERID: String,
    val ISSEARCH: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_search_answers_to_individual_answers

    /**
     * A new Bundle is built on every read of arguments.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ANSWER_ID", this.ANSWERID)
        result.putBoolean("IS_SEARCH", this.ISSEARCH)
        return result
      }
  }

  companion object {
    public fun actionSearchAnswersToIndividualAnswers(ANSWERID: String, ISSEARCH: Boolean = false):
        NavDirections = ActionSearchAnswersToIndividualAnswers(ANSWERID, ISSEARCH)
  }
}
