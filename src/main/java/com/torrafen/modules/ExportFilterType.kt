/*
 * Comparison labels for export filters; the EQUAL and NOT_EQUAL values contain spaces.
 */
package com.torrafen.modules

object ExportFilterType {
    const val CONTAIN: String = "CONTAINS"
    const val EQUAL: String = "EQUAL TO"
    const val NOT_EQUAL: String = "NOT EQUAL TO"
}
