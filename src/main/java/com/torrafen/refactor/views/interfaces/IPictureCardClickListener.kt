package com.torrafen.refactor.views.interfaces

/**
 * Positive and negative button actions of a picture-card dialog.
 */
interface IPictureCardClickListener {
    fun triggerPositiveButtonAction()
    fun triggerNegativeButtonAction()
}
