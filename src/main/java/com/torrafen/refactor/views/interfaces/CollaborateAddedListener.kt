package com.torrafen.refactor.views.interfaces

import com.torrafen.refactor.models.dbmodels.Collaborators

/**
 * Receives the collaborator that was just added.
 */
interface CollaborateAddedListener {
    fun onCollaboratorAdded(collaborators: Collaborators)
}
