package com.torrafen.refactor.views.interfaces

/**
 * Reports an image removed in the image chooser: its URL and its position in the list.
 */
interface DeleteImageInterface {
    fun onImageDeleted(selectedImage: String?, position: Int)
}
