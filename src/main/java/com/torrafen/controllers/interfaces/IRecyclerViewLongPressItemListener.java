/*
 * Long-press callback that passes the row position and the pressed view.
 */
package com.torrafen.controllers.interfaces;

import android.view.View;

public interface IRecyclerViewLongPressItemListener {
    void onItemLongPressListener(int position, View view);
}
