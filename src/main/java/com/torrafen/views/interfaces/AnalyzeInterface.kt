/*
 * Callbacks that take either a delete-enable flag or a string id.
 */
package com.torrafen.views.interfaces

interface AnalyzeInterface {
    fun overViewLongClickListener(enableDelete:Boolean)
    fun overViewClickToIndividual(id:String)
    fun selectedForDelete(responseId: String)


}
