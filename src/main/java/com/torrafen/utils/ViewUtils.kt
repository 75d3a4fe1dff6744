@file:JvmName("ViewUtils")

package com.torrafen.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** dp to pixels with the context's display metrics (the system's when context is null). */
fun Float.toDips(context: Context?): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this,
    (context?.resources ?: Resources.getSystem()).displayMetrics
)

@JvmName("toDipsOf")
fun toDips(value: Float, context: Context?): Float = value.toDips(context)

/** A random string of the given length from letters and digits (local ids of new items). */
fun getRandomString(length: Int): String {
    val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    return (1..length)
        .map { charPool.random() }
        .joinToString("")
}
