/*
 * Parameterless success and failure callbacks for an image delete attempt.
 */
package com.torrafen.views.interfaces

interface IDeleteS3ImageListener {
    fun onDeleteSuccess()
    fun onDeleteFailed()
}
