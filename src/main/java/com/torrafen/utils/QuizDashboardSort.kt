/*
 * Sorts a dashboard quiz list in place by edit date, creation date or title, as the sort method
 * selects, and returns that same list.
 */
package com.torrafen.utils

import com.torrafen.modules.Quiz
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.CREATED_DATE
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD.TITLE

class QuizDashboardSort {

    fun sort(formList: ArrayList<Quiz>?, sortMethodDashboard: SORT_METHOD_DASHBOARD)
            : ArrayList<Quiz>? {

        // A sort method other than these three reaches the empty else branch and leaves the order
        // unchanged.
        when (sortMethodDashboard) {
            MODIFIED_DATE -> {
                if (formList != null) {
                    // A null list, or one with zero or one item, is returned untouched.
                    if (formList.size > 1) {
                        // sortBy is ascending and stable: the oldest edit comes first, equal dates
                        // keep their order, and null dates sort first.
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
                        // Titles are compared uppercased in descending order, so "apple" and
                        // "Banana" end up as Banana, apple. Quizzes with no welcome screen or
                        // title compare as null and go last.
                        formList.sortByDescending { it.welcomeScreen?.title?.uppercase() }
                    }
                }
            }
            else -> {}
        }

        // The same list object is returned, so any other holder of it also sees the new order.
        return formList
    }

}
