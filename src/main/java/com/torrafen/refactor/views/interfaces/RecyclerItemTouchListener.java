package com.torrafen.refactor.views.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe callbacks of a reorderable list. onItemMove answers whether the move from
 * fromPosition to toPosition was accepted. Declared in Java so that Kotlin implementers may take
 * the view holder as ViewHolder or ViewHolder? (both forms are in use).
 */
public interface RecyclerItemTouchListener {
    void onItemDismiss(int position);

    boolean onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);

    void onItemMoved(int position);

    void onItemDragging(boolean isCurrentlyActive, RecyclerView.ViewHolder viewHolder);

    void onItemDragStarted();
}
