/*
 * Holds one option's count, label and index as plain public fields.
 */
package com.torrafen.modules

class OptionModel {
    @JvmField
    var optionCount: Int = 0
    @JvmField
    var optionLabel: String? = null
    @JvmField
    var optionIndex: Int = -1
}
