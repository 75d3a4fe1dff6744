package com.torrafen.refactor.views.interfaces

/**
 * Gives the list position and the role chosen for that collaborator.
 */
interface CollaborateSpinnerInterface {
    fun onRoleSelected(pos: Int, role: Int)
}
