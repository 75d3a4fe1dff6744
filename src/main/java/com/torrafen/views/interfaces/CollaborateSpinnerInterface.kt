/*
 * Callback that reports a role choice as two integers: position and role.
 */
package com.torrafen.views.interfaces

interface CollaborateSpinnerInterface
{
    fun onRoleSelected(pos:Int,role:Int)
}
