/*
 * Sorts a dashboard's form list in place by edit date, creation date or title, chosen by a
 * SORT_METHOD_DASHBOARD value; any other method leaves the order as it is.
 */
package com.torrafen.utils

import com.torrafen.modules.Form
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.CREATED_DATE
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.TITLE

/**
 * The form twin of QuizDashboardSort.
 */
class FormDashboardSort {

    /**
     * Sorts the passed list in place and returns that same instance; null comes back unchanged.
     */
    fun sort(formList: ArrayList<Form>?, sortMethodDashboard: SORT_METHOD_DASHBOARD)
            : ArrayList<Form>? {

        when (sortMethodDashboard) {
            MODIFIED_DATE -> {
                if (formList != null) {
                    if (formList.size > 1) {
                        // sortBy is stable and ascending, with null keys first; lists of zero or
                        // one item are skipped since they need no sorting.
                        formList.sortBy { it.dateEdited }
                    }
                }
            }
            CREATED_DATE -> {
                if (formList != null) {
                    if (formList.size > 1) {
                        formList.sortBy { it.dateCreated }
                    }
                }
            }
            TITLE -> {
                if (formList != null) {
                    if (formList.size > 1) {
                        // Descending by upper-cased title, so zebra comes before Apple whatever
                        // the case; forms without a title go last.
                        formList.sortByDescending { it.welcomeScreen?.title?.uppercase() }
                    }
                }
            }
            else -> {}
        }

        return formList
    }

}
