/*
 * Filename extensions for exported files, each including its leading dot.
 */
package com.torrafen.modules

object ExportFileFormat {
    const val CSV = ".csv"
    const val XLSX = ".xlsx"
    const val PDF = ".pdf"
    const val ZIP = ".zip"
}
