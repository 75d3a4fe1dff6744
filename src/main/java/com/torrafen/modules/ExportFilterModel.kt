/*
 * String constants QUESTION and TIME, each equal to its own name.
 */
package com.torrafen.modules

object ExportFilterModel {
    const val QUESTION = "QUESTION"
    const val TIME = "TIME"
}
