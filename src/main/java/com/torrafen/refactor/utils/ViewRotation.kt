/*
 * Small view helper used by AnswersListAdapter: turns a view (the drop-down arrow) to the given
 * angle with the default view animation.
 */
package com.torrafen.refactor.utils

import android.view.View

object ViewRotation {
    @JvmStatic
    fun rotateTo(view: View, degrees: Float) {
        view.animate().rotation(degrees).start()
    }
}
