/*
 * A callback interface that hands its implementer the string id of a clicked item.
 */
package com.torrafen.refactor.views.interfaces

interface IndividualAnalyzeInterface {
    fun onItemClicked(id: String)
}
