package com.torrafen.refactor.views.interfaces;

import android.view.View;

/**
 * A tap inside a question card: position, the card's view and the id of the tapped view. Declared
 * in Java so that Kotlin implementers may take the view as View or View?.
 */
public interface IRecyclerQuestionListenerKotlin {
    void onItemClickListener(int position, View parentView, int clickedViewId);
}
