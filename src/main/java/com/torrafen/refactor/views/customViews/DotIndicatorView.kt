package com.torrafen.refactor.views.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.torrafen.R

/**
 * A row of dots for a pager: one dot per page, the current one in the primary colour.
 */
class DotIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val dotRadius = 4 * density
    private val dotGap = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var dotCount: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var selectedPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (dotCount * 2 * dotRadius + (dotCount - 1).coerceAtLeast(0) * dotGap).toInt() +
                paddingLeft + paddingRight
        val height = (2 * dotRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = dotCount * 2 * dotRadius + (dotCount - 1).coerceAtLeast(0) * dotGap
        var x = (width - total) / 2 + dotRadius
        val y = height / 2f
        for (i in 0 until dotCount) {
            paint.color = ContextCompat.getColor(
                context, if (i == selectedPosition) R.color.colorPrimary else R.color.colorGrey
            )
            canvas.drawCircle(x, y, dotRadius, paint)
            x += 2 * dotRadius + dotGap
        }
    }
}
