/*
 * Item click callback that passes the row position and the clicked view.
 */
package com.torrafen.controllers.interfaces;

import android.view.View;

public interface IRecyclerViewListener
{
    void onItemClickListener(int position, View view);
}
