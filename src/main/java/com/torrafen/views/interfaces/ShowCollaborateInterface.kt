/*
 * Single parameterless callback that the implementer handles when collaborators are to be shown.
 */
package com.torrafen.views.interfaces

interface ShowCollaborateInterface
{
    fun onShowCollab()
}
