/*
 * Builds typed navigation requests that leave the responses list: each request pairs a navigation
 * action id with a fresh Bundle of its arguments, and the companion functions return them as plain
 * NavDirections.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

/**
 * The constructor is private, so this class is never instantiated and only groups the request
 * types and their factories.
 */
class ResponsesListDirections private constructor() {
  data class ActionResponsesListToIndividualResponse(
    val RESPONSEID: String,
    val ISSEARCH: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_responses_list_to_individual_response

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The bundle keys differ from the property names, so the receiving screen must read
        // "RESPONSE_ID" and "IS_SEARCH".
        result.putString("RESPONSE_ID", this.RESPONSEID)
        result.putBoolean("IS_SEARCH", this.ISSEARCH)
        return result
      }
  }

  data class ActionResponsesListToSearchResponse(
    val ACTIONTYPE: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_responses_list_to_search_response

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving screen reads this value under the key "ACTION_TYPE".
        result.putString("ACTION_TYPE", this.ACTIONTYPE)
        return result
      }
  }

  companion object {
    /**
     * Callers that omit ISSEARCH send false.
     */
    fun actionResponsesListToIndividualResponse(RESPONSEID: String, ISSEARCH: Boolean =
        false): NavDirections = ActionResponsesListToIndividualResponse(RESPONSEID, ISSEARCH)

    fun actionResponsesListToSearchResponse(ACTIONTYPE: String): NavDirections =
        ActionResponsesListToSearchResponse(ACTIONTYPE)
  }
}
