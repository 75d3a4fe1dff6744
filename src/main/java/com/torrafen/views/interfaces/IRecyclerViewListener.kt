/*
 * Item click callback that carries the position and a non-null row view.
 */
package com.torrafen.views.interfaces

import android.view.View

interface IRecyclerViewListener {
    fun onItemClickListener(position: Int, parentView: View)
}
