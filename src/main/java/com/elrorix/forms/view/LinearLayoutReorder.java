/*
 * Subclass whose only addition is its own swap-listener interface. A caller's listener of that
 * interface is adapted to the parent's listener type, so code in this package can handle swaps
 * without using the parent's interface.
 */
package com.elrorix.forms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The older builder's drag-to-reorder container: the TorraFen one
 * (com.torrafen.refactor.views.customViews.LinearLayoutReorder) with this package's swap listener.
 */
public class LinearLayoutReorder extends com.torrafen.refactor.views.customViews.LinearLayoutReorder {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public LinearLayoutReorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload by parameter type: wraps the given listener in a parent listener that passes
     * both views and both positions on unchanged.
     */
    public void setOnViewSwapListener(final OnViewSwapListener swapListener) {
        setOnViewSwapListener(new com.torrafen.refactor.views.customViews.LinearLayoutReorder.OnViewSwapListener() {
            @Override
            public void onSwap(@NonNull View firstView, int firstPosition, @NonNull View secondView, int secondPosition) {
                swapListener.onSwap(firstView, firstPosition, secondView, secondPosition);
            }
        });
    }
}
