/*
 * Receives the downloaded File when a download finishes, or a cancel notice.
 */
package com.torrafen.controllers.interfaces;

import java.io.File;

public interface IExportDownloadTaskListener {
    void onDownload(File file);

    void onCancel();
}
