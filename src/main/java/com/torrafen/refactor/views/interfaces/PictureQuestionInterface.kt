package com.torrafen.refactor.views.interfaces

/**
 * Clicks on one picture choice of a picture question: delete it, or select it.
 */
interface PictureQuestionInterface {
    fun onDeleteClicked(position: Int)
    fun onSelectClicked(position: Int)
}
