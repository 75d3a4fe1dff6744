/*
 * Measures a RelativeLayout as a square by using its width constraint for the height as well.
 */
package com.elrorix.forms.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A grid cell that is as tall as it is wide. */
class GridSquareLayoutView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec stands in for the height spec, so an exact 200px width gives a 200px
        // height and the parent's height constraint is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
