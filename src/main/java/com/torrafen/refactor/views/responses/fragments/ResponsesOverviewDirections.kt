/*
 * Defines a navigation action from the responses overview to question-wise responses that carries
 * one question id string. Instances are created only through the companion factory.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

class ResponsesOverviewDirections private constructor() {
  data class ActionResponsesOverviewToQuestionWiseResponses(
    val QUESTIONID: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_responses_overview_to_question_wise_responses

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination must read this value under the key QUESTION_ID.
        result.putString("QUESTION_ID", this.QUESTIONID)
        return result
      }
  }

  companion object {
    fun actionResponsesOverviewToQuestionWiseResponses(QUESTIONID: String): NavDirections =
        ActionResponsesOverviewToQuestionWiseResponses(QUESTIONID)
  }
}
