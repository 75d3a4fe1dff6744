/*
 * Callback that hands the implementer the Collaborators object that was added.
 */
package com.torrafen.views.interfaces

import com.torrafen.modules.Collaborators

interface CollaborateAddedListener
{
    fun onCollaboratorAdded(collaborators : Collaborators)
}
