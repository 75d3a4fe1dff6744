/*
 * Row gesture hooks: move between two positions, dismiss at a position, drag start, ongoing drag
 * state, and the final moved position.
 */
package com.torrafen.controllers.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemTouchListener {
    boolean onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);
    void onItemDismiss(int position);
    void onItemDragStarted();
    void onItemDragging(boolean isCurrentlyActive, RecyclerView.ViewHolder holder);
    void onItemMoved(int position);
}
