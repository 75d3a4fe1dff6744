package com.torrafen.refactor.views.interfaces

/**
 * Positive and negative button clicks of a picture-card dialog.
 */
interface PictureCardClickListener {
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
}
