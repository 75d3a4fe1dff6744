package com.elrorix.forms.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The form builder's drag-to-reorder container: the TorraFen one
 * (com.torrafen.refactor.views.customViews.LinearLayoutReorder) through the older builder's
 * com.elrorix.forms.view.LinearLayoutReorder, with a swap listener whose views may be null, as the
 * FormsApp builder declares it.
 */
class LinearLayoutReorder(context: Context, attrs: AttributeSet?) :
    com.elrorix.forms.view.LinearLayoutReorder(context, attrs) {

    interface OnViewSwapListener {
        fun onSwap(firstView: View?, firstPosition: Int, secondView: View?, secondPosition: Int)
    }

    fun setOnViewSwapListener(swapListener: OnViewSwapListener) {
        setOnViewSwapListener(object : com.torrafen.refactor.views.customViews.LinearLayoutReorder.OnViewSwapListener {
            override fun onSwap(firstView: View, firstPosition: Int, secondView: View, secondPosition: Int) {
                swapListener.onSwap(firstView, firstPosition, secondView, secondPosition)
            }
        })
    }
}
