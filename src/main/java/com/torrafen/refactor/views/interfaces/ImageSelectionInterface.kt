package com.torrafen.refactor.views.interfaces

/**
 * Receives the URL of the image picked in the image chooser.
 */
interface ImageSelectionInterface {
    fun onImageSelection(selectedImage: String?)
}
