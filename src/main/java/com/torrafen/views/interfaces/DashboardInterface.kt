/*
 * Callback that delivers the chosen AppConstants.SORT_METHOD_DASHBOARD value to its implementer.
 */
package com.torrafen.views.interfaces

import com.torrafen.utils.AppConstants

interface DashboardInterface {
    fun onSortSelected(sortMethodDashboard: AppConstants.SORT_METHOD_DASHBOARD)
}
