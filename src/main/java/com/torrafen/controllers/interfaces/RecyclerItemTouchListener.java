package com.torrafen.controllers.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemTouchListener {
    /**
     * Despite its name, fromPosition is a ViewHolder; read the position from the holder.
     */
    boolean onItemMove(RecyclerView.ViewHolder fromPosition, int toPosition, int actualPosition);
    void onItemDismiss(int position);
    void onItemDragStarted();
    void onItemDragging(boolean longPress, RecyclerView.ViewHolder holder);
    void onItemMoved(int position);
}
