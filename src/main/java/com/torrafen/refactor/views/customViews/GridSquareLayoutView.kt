package com.torrafen.refactor.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A grid cell that is always as tall as it is wide.
 */
class GridSquareLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
