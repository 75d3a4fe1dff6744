package com.torrafen.refactor.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

/**
 * Small helpers offered in both call forms, `ExtensionUtils.f(x)` and `x.f()`; the extension
 * forms carry their own JVM names because both forms compile to the same signature.
 */
object ExtensionUtils {

    fun getNonNull(value: Int?): Int = value ?: 0

    @JvmName("getNonNullExt")
    fun Int?.getNonNull(): Int = this ?: 0

    fun getNonNullLong(value: Long?): Long = value ?: 0L

    @JvmName("getNonNullLongExt")
    fun Long?.getNonNullLong(): Long = this ?: 0L

    fun getNonNullDouble(value: Double?): Double = value ?: 0.0

    fun <T> toArrayList(list: Iterable<T>): ArrayList<T> = ArrayList(list.toList())

    @JvmName("toArrayListExt")
    fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList(this.toList())

    fun showShortToast(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmName("showShortToastExt")
    fun Context?.showShortToast(message: String?) = showShortToast(this, message)

    fun showLongToast(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    @JvmName("showLongToastExt")
    fun Context?.showLongToast(message: String?) = showLongToast(this, message)

    fun showShortSnackBar(view: View, message: String?) {
        Snackbar.make(view, message ?: "", Snackbar.LENGTH_SHORT).show()
    }

    /** The value of key, or null when it is missing or not a boolean. */
    fun getBooleanOrNull(jsonObject: JsonObject, key: String): Boolean? =
        jsonObject.get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean

    @JvmName("getBooleanOrNullExt")
    fun JsonObject.getBooleanOrNull(key: String): Boolean? = getBooleanOrNull(this, key)

    /** The value of key, or null when it is missing or JSON null. */
    fun getStringOrNull(jsonObject: JsonObject, key: String): String? =
        jsonObject.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    @JvmName("getStringOrNullExt")
    fun JsonObject.getStringOrNull(key: String): String? = getStringOrNull(this, key)

    /**
     * Shortens a long text (a file name, for example) by cutting out its middle: at most 40
     * characters, the first 20 and the last 17 joined by "...".
     */
    fun trimMiddle(text: String): String =
        if (text.length <= 40) text else text.take(20) + "..." + text.takeLast(17)

    @JvmName("trimMiddleExt")
    fun String.trimMiddle(): String = trimMiddle(this)

    /** dp to pixels with the context's display metrics (the system's when context is null). */
    fun toDips(value: Float, context: Context?): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value,
        (context?.resources ?: Resources.getSystem()).displayMetrics
    )
}
