/*
 * An ItemTouchHelper callback that turns a long press into a vertical drag and passes each stage
 * of that drag to one listener. Selecting an item for drag calls onItemDragStarted. Each swap with
 * a neighbour asks onItemMove whether to accept it. Each redraw while dragging calls
 * onItemDragging. Once the item settles, clearView reports its final position through onItemMoved.
 * The listener is the only state, and every callback checks it for null first.
 */
package com.torrafen.controllers.util;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torrafen.controllers.interfaces.RecyclerItemTouchListener;

/**
 * Drags the builder's question cards up and down after a long press and reports each step to the
 * listener: the start, every move, the dragging state and the drop.
 */
public class RecyclerViewTouchHelper extends ItemTouchHelper.Callback {

    /**
     * May be null; the callbacks then do nothing, and onMove refuses every swap.
     */
    private final RecyclerItemTouchListener listener;

    public RecyclerViewTouchHelper(RecyclerItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP and DOWN with zero swipe flags, so items move only vertically and can
        // never be swiped sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // The listener's answer tells ItemTouchHelper whether the swap happened; false leaves the
        // item where it was. Both are adapter positions at this step, so dragging the third card
        // over the fourth passes (2, 3).
        return listener != null
                && listener.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Super runs first so the base class records the selection; the listener fires only when a
        // drag begins, not when the state returns to idle.
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onItemDragStarted();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Super applies the dX/dY translation; isCurrentlyActive turns false while the released
        // item animates back into place.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null) {
            listener.onItemDragging(isCurrentlyActive, viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs after the drop and its settle animation, so the position passed is where the item
        // finally rests.
        super.clearView(recyclerView, viewHolder);
        if (listener != null) {
            listener.onItemMoved(viewHolder.getAdapterPosition());
        }
    }
}
