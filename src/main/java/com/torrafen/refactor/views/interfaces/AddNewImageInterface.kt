package com.torrafen.refactor.views.interfaces

/**
 * "Add new image" in the image chooser; a fun interface so callers may pass a lambda.
 */
fun interface AddNewImageInterface {
    fun addNewImageClicked()
}
