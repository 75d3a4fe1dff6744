/*
 * Input filter that accepts an edit only when the resulting text is a whole number between min
 * and max (both included), for example quiz marks from 1 to 999.
 */
package com.torrafen.refactor.utils

import android.text.InputFilter
import android.text.Spanned

class MinMaxTextFilter(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return dest.subSequence(dstart, dend)
        return if (value in min..max) null else dest.subSequence(dstart, dend)
    }
}
