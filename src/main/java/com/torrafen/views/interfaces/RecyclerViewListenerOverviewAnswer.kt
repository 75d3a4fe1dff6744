/*
 * Item click callback that carries the position, the row view and a string id.
 */
package com.torrafen.views.interfaces

import android.view.View

interface RecyclerViewListenerOverviewAnswer
{
    fun onItemClickListener(position: Int, parentView: View, id: String)
}
