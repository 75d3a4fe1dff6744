/*
 * Click callback that passes a question position, the clicked view and a separate item position.
 */
package com.torrafen.controllers.interfaces;

import android.view.View;

public interface IRecyclerQuestionListViewListener {
    void onItemClickListener(int questionPosition, View view, int itemPosition);
}
