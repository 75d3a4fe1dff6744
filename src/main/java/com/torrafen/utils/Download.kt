/*
 * Turns an OkHttp response body into a flow of Download states, writing the file on the IO
 * dispatcher. Collectors get Progress(0) first, then a Progress for each new whole percent, then
 * Finished or Failed. The Java-named wrapper at the end forwards to the extension.
 */
@file:JvmName("DownloadUtils")

package com.torrafen.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import java.io.File

/**
 * The state of a file download: the percent written so far, the finished file, or the failure.
 */
sealed class Download {
    data class Progress(val percent: Int) : Download()
    data class Finished(val file: File) : Download()
    data class Failed(val msg: String) : Download()
}

/**
 * Writes the body into the file and emits the progress as it goes, then Finished (or Failed).
 */
fun ResponseBody.downloadToFileWithProgress(file: File): Flow<Download> = flow {
    emit(Download.Progress(0))
    try {
        // contentLength() is -1 when the size is unknown; then no percent beyond 0 is reported
        // before Finished.
        val total = contentLength()
        var written = 0L
        var lastPercent = 0
        byteStream().use { input ->
            file.parentFile?.mkdirs()
            file.outputStream().use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read = input.read(buffer)
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    written += read
                    if (total > 0) {
                        // Whole percent of bytes written: 1000 of 2000 gives 50. Emitting only on
                        // change keeps the updates to about one per percent.
                        val percent = ((written * 100) / total).toInt()
                        if (percent != lastPercent) {
                            lastPercent = percent
                            emit(Download.Progress(percent))
                        }
                    }
                    read = input.read(buffer)
                }
            }
        }
        emit(Download.Finished(file))
    } catch (e: Exception) {
        emit(Download.Failed(e.message ?: "Download Failed"))
    }
}.flowOn(Dispatchers.IO)

@JvmName("downloadBodyToFileWithProgress")
fun downloadToFileWithProgress(body: ResponseBody, file: File): Flow<Download>? =
    body.downloadToFileWithProgress(file)
