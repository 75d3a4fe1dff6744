/*
 * Long-press callback that carries the item position and a non-null row view.
 */
package com.torrafen.views.interfaces

import android.view.View

interface IRecyclerViewLongPressItemListenerKotlin {
    fun onItemLongPressListener(position: Int, parentView: View)
}
