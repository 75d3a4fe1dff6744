@file:JvmName("ListUtils")

package com.torrafen.utils

/**
 * A new ArrayList with the list's items in the same order, for callers that need a mutable copy.
 */
fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)

@JvmName("toArrayListOf")
fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)
