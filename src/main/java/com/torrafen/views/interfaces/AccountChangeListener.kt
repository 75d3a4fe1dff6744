/*
 * Callback with one parameterless method that implementers run on a change.
 */
package com.torrafen.views.interfaces

interface AccountChangeListener
{
    fun onChange()
}
