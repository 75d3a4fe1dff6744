/*
 * Builds the navigation action from the search-and-filter responses screen to the
 * individual-response screen. The companion factory returns a NavDirections whose actionId is the
 * resource-defined action and whose arguments carry the response id under "RESPONSE_ID" and the
 * search flag under "IS_SEARCH", which defaults to false.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torrafen.R

class SearchAndFilterResponsesDirections private constructor() {
    data class ActionSearchResponseToIndividualResponse(
        val RESPONSEID: String,
        val ISSEARCH: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_search_response_to_individual_response

        /**
         * A fresh Bundle is built on every read of this property.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("RESPONSE_ID", this.RESPONSEID)
                result.putBoolean("IS_SEARCH", this.ISSEARCH)
                return result
            }
    }

    companion object {
        fun actionSearchResponseToIndividualResponse(RESPONSEID: String, ISSEARCH: Boolean = false): NavDirections =
                ActionSearchResponseToIndividualResponse(RESPONSEID, ISSEARCH)
    }
}
