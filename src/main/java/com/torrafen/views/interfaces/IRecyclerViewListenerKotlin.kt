package com.torrafen.views.interfaces

import android.view.View

/**
 * TorraFenTemplateFragmentKotlin uses position as an index into its template list.
 */
interface IRecyclerViewListenerKotlin {
    fun onItemClickListener(position: Int, parentView: View?)
}
