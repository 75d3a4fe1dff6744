/*
 * Drag and swipe callbacks for RecyclerView items: dismissal and moves by position, the dragging
 * state, drag start, and a Boolean result for each move.
 */
package com.torrafen.views.interfaces

import androidx.recyclerview.widget.RecyclerView

interface RecyclerItemTouchListener
{
    fun onItemDismiss(position: Int)

    fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int): Boolean

    fun onItemDragging(isCurrentlyActive: Boolean, viewHolder: RecyclerView.ViewHolder)

    fun onItemDragStarted()

    fun onItemMoved(position: Int)
}
