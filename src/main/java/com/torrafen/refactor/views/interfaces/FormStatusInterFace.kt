package com.torrafen.refactor.views.interfaces

/**
 * Receives the status (accepting responses or not) chosen on a status card.
 */
interface FormStatusInterFace {
    fun onStatusClickListener(activeListener: Boolean)
}
