package com.torrafen.refactor.views.interfaces

import android.view.View

/**
 * A notification row: delete gets the position and the row view, opening gets the position.
 */
interface NotificationInterface {
    fun clickToIndividual(pos: Int)
    fun clickedDelete(pos: Int, rowView: View)
}
