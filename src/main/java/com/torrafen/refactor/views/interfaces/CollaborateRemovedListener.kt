package com.torrafen.refactor.views.interfaces

/**
 * Receives the list position of the collaborator to remove.
 */
interface CollaborateRemovedListener {
    fun onRemoved(pos: Int)
}
