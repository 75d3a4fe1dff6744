/*
 * Has the same click signature as IRecyclerQuestionListViewListener: position, row view and
 * clicked view id.
 */
package com.torrafen.views.interfaces

import android.view.View

interface IRecyclerQuestionListenerKotlin {
    fun onItemClickListener(position: Int, parentView: View, clickedViewId: Int)
}
