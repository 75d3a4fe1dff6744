package com.torrafen.refactor.utils

import android.content.Context
import android.widget.TextView

/**
 * Shows a long description folded to maxLines lines (with the end ellipsis the caller sets); a tap
 * on the text unfolds it, and another tap folds it again.
 */
class SeeMoreTexView(context: Context, private val textView: TextView, private val maxLines: Int) {

    private var isExpanded = false

    init {
        textView.maxLines = maxLines
        textView.setOnClickListener {
            isExpanded = !isExpanded
            textView.maxLines = if (isExpanded) Int.MAX_VALUE else maxLines
        }
    }
}
