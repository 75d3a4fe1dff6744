/*
 * Builds the navigation action from the question-wise responses screen to the individual response
 * screen. The response id and a search flag go into the arguments bundle under RESPONSE_ID and
 * IS_SEARCH.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

public class QuestionWiseResponsesDirections private constructor() {
  public data class ActionQuestionWiseResponsesToIndividualResponse(
    public val RESPONSEID: String,
    public val ISSEARCH: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_question_wise_responses_to_individual_response

    public override val arguments: Bundle
      get() {
        val __result = Bundle()
        __result.putString("RESPONSE_ID", this.RESPONSEID)
        // ISSEARCH defaults to false, so a caller that passes only a response id still sends an
        // explicit false.
        __result.putBoolean("IS_SEARCH", this.ISSEARCH)
        return __result
      }
  }

  public companion object {
    public fun actionQuestionWiseResponsesToIndividualResponse(RESPONSEID: String,
        ISSEARCH: Boolean = false): NavDirections =
        ActionQuestionWiseResponsesToIndividualResponse(RESPONSEID, ISSEARCH)
  }
}
