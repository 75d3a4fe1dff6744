/*
 * Upload outcome callbacks: the response body string on success, or a parameterless failure.
 */
package com.torrafen.views.interfaces

interface IUploadOfflineResponsesListener {
    fun onSuccess(responseBody: String)

    fun onFailed()
}
