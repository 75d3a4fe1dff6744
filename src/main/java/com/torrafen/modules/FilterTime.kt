/*
 * Mutable date-range filter: the Long bounds start at zero and the selection labels at null.
 */
package com.torrafen.modules

class FilterTime {
    @JvmField var to: Long = 0
    @JvmField var from: Long = 0
    @JvmField var toDateSelected: String? = null
    @JvmField var timeFilterSelected: String? = null
    @JvmField var fromDateSelected: String? = null
}
