/*
 * Row callbacks: delete with the position and row view, or open the individual item by position.
 */
package com.torrafen.views.interfaces

import android.view.View

interface NotificationInterface
{
    fun clickedDelete(pos:Int,rowView: View)
    fun clickToIndividual(pos:Int)

}
