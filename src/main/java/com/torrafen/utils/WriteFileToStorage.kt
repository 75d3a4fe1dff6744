/*
 * Saves a Retrofit response body as a file in the Downloads folder, then turns a download dialog
 * into a finished view from which the file can be opened or shared. exportResponse is the entry
 * point. When it gets no URI, it checks connectivity and calls writeToStorage, which names the
 * file, streams the bytes, builds a URI and hands it to initializeDownloadedDialogUI. When it gets
 * a URI, it goes straight to that finished view. The caller owns the dialog and its layout, which
 * must contain every view looked up by ID here.
 */
package com.torrafen.utils

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.torrafen.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

class WriteFileToStorage(val context: Context, val response: Response<ResponseBody>) {

    /**
     * Each holds the last URI shown for its format and is set only by the matching branch in
     * initializeDownloadedDialogUI.
     */
    private var CSVFileURI: Uri? = null
    private var XLSXFileURI: Uri? = null
    private var PDFFileURI: Uri? = null

    private fun writeToStorage(
        fileFormat: String,
        downloadAlertDialogLayout: View,
        downloadDialog: AlertDialog,
        response: Response<ResponseBody>
    ) {

        // An empty body writes nothing and closes the dialog.
        if (response.body()?.contentLength() == 0L) {
            downloadDialog.dismiss()
            return
        }

        var inputStream: InputStream? = null

        try {
            val readFileBuffer = 4096

            inputStream = response.body()?.byteStream()

            // The default name is the current epoch milliseconds plus the format, e.g.
            // "1234567890123.csv".
            var outputFileName = System.currentTimeMillis().toString() + '.' + fileFormat
            val headerContentDisposition = response.headers()["Content-Disposition"]

            // Prefer the file name sent by the server, if any
            if (!(headerContentDisposition.isNullOrEmpty())) {
                // For the header `attachment; filename="../x/report.pdf"`, stripping the prefix,
                // keeping the text after the last slash and trimming spaces and quotes gives
                // report.pdf.
                val headerFileName = headerContentDisposition.replace(
                    "attachment; filename=", ""
                ).substringAfterLast('/').substringAfterLast('\\').trim().trim('"')
                // An empty name, "." or ".." would not name a real file inside Downloads, so the
                // timestamp name is kept.
                if (headerFileName.isNotEmpty() && headerFileName != "." && headerFileName != "..") {
                    outputFileName = headerFileName
                }
            }

            // From Android Q onward the app-specific Downloads directory is used; older versions
            // write to the shared public Downloads directory.
            val outputFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(
                    this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    outputFileName
                )
            } else {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    outputFileName
                )
            }

            // Append is false, so an existing file with the same name is truncated and
            // overwritten.
            val fos = FileOutputStream(outputFile.path, false)

            // use closes the stream even when a read or write throws.
            fos.use { output ->
                val buffer = ByteArray(readFileBuffer)
                while (true) {
                    // A null body gets past the empty check, because null is not 0L, and then
                    // fails here on !!, which sends control to the catch block.
                    val byteCount = inputStream?.read(buffer)!!
                    if (byteCount != -1) {
                        output.write(buffer, 0, byteCount)
                    } else {
                        break
                    }
                }
                output.flush()
            }

            // From Android N onward a content URI comes from FileProvider; its authority, package
            // name plus ".provider", has to match a declared provider, or getUriForFile throws and
            // the catch block runs.
            val uriToFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    this.context,
                    this.context.packageName.toString() + ".provider",
                    outputFile
                )
            } else {
                outputFile.toUri()
            }

            initializeDownloadedDialogUI(
                uriToFile, downloadDialog, downloadAlertDialogLayout, fileFormat
            )

            inputStream?.close()
        } catch (e: Exception) {
            // Any failure while naming, writing or building the URI closes the dialog and shows
            // the generic failure toast.
            downloadDialog.dismiss()
            Toast.makeText(
                this.context, this.context.getString(R.string.failed), Toast.LENGTH_LONG
            ).show()
            inputStream?.close()
        } finally {
            inputStream?.close()
        }
    }


    fun exportResponse(
        fileFormat: String,
        fileURI: Uri?,
        downloadDialog: AlertDialog,
        downloadAlertDialogLayout: View
    ) {
        // A supplied URI skips the network and the write and only shows the finished view for it.
        if (fileURI == null) {
            if(Helper.isDeviceOnline(this.context)) {
                this.writeToStorage(
                    fileFormat, downloadAlertDialogLayout, downloadDialog, this.response
                )
            } else {
                // When offline, the response is never read; the dialog closes and a no-connection
                // toast is shown.
                downloadDialog.dismiss()
                Toast.makeText(
                    this.context,
                    this.context.getString(R.string.no_connection),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            this.initializeDownloadedDialogUI(
                fileURI, downloadDialog, downloadAlertDialogLayout, fileFormat
            )
        }
    }

    private fun initializeDownloadedDialogUI(
        fileUri: Uri,
        downloadDialog: AlertDialog,
        downloadAlertDialogLayout: View,
        fileFormat: String
    ) {

        // Once finished, the dialog can be closed with back or by tapping outside it.
        downloadDialog.setCancelable(true)
        downloadDialog.setCanceledOnTouchOutside(true)

        downloadAlertDialogLayout.findViewById<View>(
            R.id.layout_download_progress_container
        ).visibility = View.GONE

        downloadAlertDialogLayout.findViewById<View>(
            R.id.layout_download_done_container
        ).visibility = View.VISIBLE

        // The extension comes from the URI string; a URI ending in report.pdf gives "pdf" and then
        // "application/pdf". An unknown extension leaves mime null, so both intents carry no type.
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())

        val mime: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        var iconImageView = downloadAlertDialogLayout.findViewById<ImageView>(
            R.id.img_downloaded_file_format
        )

        // Any format other than csv, xlsx or pdf leaves the icon and the URI fields unchanged.
        when (".${fileFormat}") {
            ".csv" -> {
                CSVFileURI = fileUri
                iconImageView.setImageResource(
                    R.drawable.ic_csv_icon
                )
            }
            ".xlsx" -> {
                XLSXFileURI = fileUri
                iconImageView.setImageResource(
                    R.drawable.ic_xlsx_icon
                )
            }
            ".pdf" -> {
                PDFFileURI = fileUri
                iconImageView.setImageResource(
                    R.drawable.ic_pdf_icon
                )
            }
        }

        // The event name is built from the format, e.g. "csv_export_success".
        Helper.sendFirebaseEvent(this.context, "${fileFormat}_export_success")

        downloadAlertDialogLayout.findViewById<TextView>(
            R.id.txt_downloaded_file_name
        ).text = File(fileUri.path).name

        downloadAlertDialogLayout.findViewById<TextView>(
            R.id.txt_downloaded_file_path
        ).text = "${this.context.getString(R.string.location)}: ${fileUri.path}"

        downloadAlertDialogLayout.findViewById<View>(
            R.id.button_downloaded_file_open
        ).setOnClickListener {
            val urlIntent = Intent(Intent.ACTION_VIEW)
            // The read grant lets the viewer open the content URI. NEW_TASK is needed when the
            // context is not an Activity.
            urlIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            urlIntent.setDataAndType(fileUri, mime)
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                this.context.startActivity(urlIntent)
                Helper.sendFirebaseEvent(this.context, "${fileFormat}_export_open")
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this.context, this.context.getString(R.string.failed), Toast.LENGTH_LONG
                ).show()
            }
        }
        downloadAlertDialogLayout
            .findViewById<View>(R.id.button_downloaded_dialog_close)
            .setOnClickListener { downloadDialog.dismiss() }

        downloadAlertDialogLayout
            .findViewById<View>(R.id.button_downloaded_file_share)
            .setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND)
                // Assigning flags replaces any earlier flags, so the read grant must be added
                // after this line or it would be lost.
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                shareIntent.type = mime;
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    this.context.startActivity(shareIntent)
                    Helper.sendFirebaseEvent(this.context, "${fileFormat}_export_share")
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this.context,
                        this.context.getString(R.string.failed), Toast.LENGTH_LONG
                    ).show()
                }
            }
    }


}
