/*
 * Routes each request either through the wrapped HttpLoggingInterceptor or straight on down the
 * chain: any URL containing "/uploadasset", in any letter case, is sent without being logged.
 */
package com.torrafen.refactor.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Interceptor that conditionally skips logging for specific URLs
 */
class ConditionalNoLogInterceptor(private val delegate: HttpLoggingInterceptor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return if (!request.url.toString().contains("/uploadasset", ignoreCase = true)) {
            delegate.intercept(chain)
        } else {
            chain.proceed(request)
        }
    }
}
