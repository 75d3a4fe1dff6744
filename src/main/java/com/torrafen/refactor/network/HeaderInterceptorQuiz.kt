/*
 * Stamps requests with the quiz user's API token as a bearer authorization header, and sends hosts
 * found inside the media-bucket URL without it. Failures are caught and returned as error
 * responses from CommonUtils.createErrorResponse instead of being thrown.
 */
package com.torrafen.refactor.network

import android.content.Context
import android.system.ErrnoException
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * HeaderInterceptorQuiz
 */
class HeaderInterceptorQuiz(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val originalRequest = chain.request()

            // Bypass authentication for media bucket URLs
            if ("https://media-bucket.storage.example/".contains(originalRequest.url.host)) {
                // The host matches whenever it appears anywhere in the fixed URL text, and such a
                // request is forwarded exactly as built.
                return chain.proceed(originalRequest)
            }

            // Add authorization header for API requests
            val authToken = UserRepository.getQuizUserAPIToken(context)
            // addHeader appends rather than replaces, so a request that already has an
            // authorization header ends up with two.
            val authenticatedRequest = originalRequest.newBuilder()
                .addHeader("authorization", "Bearer $authToken")
                .build()
            chain.proceed(authenticatedRequest)

        } catch (exception: Exception) {
            // The status depends on the exception type: unresolved host gives 503, socket timeout
            // or ErrnoException gives 504, and anything else gives 500.
            val (statusCode, errorMsg) = when (exception) {
                is UnknownHostException -> Pair(503, "DNS resolution failed: ${exception.message}")
                is SocketTimeoutException -> Pair(504, "Connection timed out: ${exception.message}")
                is ErrnoException -> Pair(504, "Gateway Timeout: ${exception.message}")
                else -> Pair(500, "An unexpected error occurred: ${exception.message}")
            }
            CommonUtils.createErrorResponse(statusCode, errorMsg, chain)
        }
    }
}
