/*
 * Item click callback that carries the position, the row view and the clicked view's id.
 */
package com.torrafen.views.interfaces

import android.view.View

interface IRecyclerQuestionListViewListener {
    fun onItemClickListener(position: Int, parentView: View, clickedViewId: Int)
}
