/*
 * The state of a value a screen waits for: loading, arrived (data) or failed (message, and
 * optionally the data there is).
 */
package com.torrafen.refactor.common

sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(message: String?, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
