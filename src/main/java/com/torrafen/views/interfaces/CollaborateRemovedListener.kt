/*
 * Callback that reports a removal by the item's integer position.
 */
package com.torrafen.views.interfaces

interface CollaborateRemovedListener
{
    fun onRemoved(pos:Int)
}
