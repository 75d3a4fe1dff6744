package com.torrafen.refactor.views.interfaces;

import android.view.View;

/**
 * A long press on a list row. Declared in Java so that Kotlin implementers may take the view as
 * View or View? (both forms are in use).
 */
public interface IRecyclerViewLongPressItemListenerKotlin {
    void onItemLongPressListener(int position, View parentView);
}
