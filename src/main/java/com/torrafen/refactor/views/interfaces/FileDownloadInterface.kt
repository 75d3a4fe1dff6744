package com.torrafen.refactor.views.interfaces

/**
 * Receives the address of an uploaded file to download.
 */
interface FileDownloadInterface {
    fun onClickedDownload(url: String)
}
