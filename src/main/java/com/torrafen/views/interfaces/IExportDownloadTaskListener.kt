/*
 * Outcome callbacks for a download: a nullable File when it finishes, or cancel.
 */
package com.torrafen.views.interfaces

import java.io.File

interface IExportDownloadTaskListener {
    fun onDownload(fileUri: File?)
    fun onCancel()
}
