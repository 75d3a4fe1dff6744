/*
 * Lets ItemTouchHelper drag rows vertically and forwards each drag event to an optional
 * RecyclerItemTouchListener; with a null listener, rows can be picked up but never move.
 */
package com.torrafen.utils

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.views.interfaces.RecyclerItemTouchListener

/**
 * Drags the builder's question rows up and down after a long press and reports each step to the
 * listener: the start, every move, the dragging state and the drop.
 */
class RecyclerViewTouchHelper(private val listener: RecyclerItemTouchListener?) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    /**
     * Swiping is off and the swipe flags are 0, so ItemTouchHelper does not call onSwiped.
     */
    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * Returning false, as happens with no listener, tells ItemTouchHelper the move did not happen,
     * so the row stays put.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = listener?.onItemMove(viewHolder, viewHolder.adapterPosition, target.adapterPosition) ?: false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener?.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Drops back to idle also pass through here and are not reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener?.onItemDragStarted()
        }
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Runs every frame; isCurrentlyActive is true while the finger holds the row and false
        // while it settles after release.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener?.onItemDragging(isCurrentlyActive, viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs after the drop animation; adapterPosition is then the row's final slot, or
        // NO_POSITION if the row has left the adapter.
        listener?.onItemMoved(viewHolder.adapterPosition)
    }
}
