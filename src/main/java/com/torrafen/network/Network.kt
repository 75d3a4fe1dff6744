/*
 * Builds Retrofit clients for the two base URLs in AppConstants and hands out ApiClient and
 * QuizApiClient proxies from them. Every read of instance, quizInstance or a service property
 * builds a fresh Retrofit and OkHttpClient from the shared httpClient builder. Changes to that
 * builder therefore affect later reads.
 */
package com.torrafen.network

import com.torrafen.utils.AppConstants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * this class will be used for creating retrofit instance
 */
class Network {
    companion object {

        /**
         * Connect, write and read each time out after one minute.
         */
        var httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)

        val instance: Retrofit
            get() = Retrofit.Builder().baseUrl(AppConstants.SURVEY_HEART_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build()).build()


        val quizInstance: Retrofit
            get() = Retrofit.Builder().baseUrl(AppConstants.QUIZ_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build()).build()

        val apiService: ApiClient
            @JvmName("apiService") get() = instance.create(ApiClient::class.java)

        // Some callers write the getter form.
        fun getApiService(): ApiClient = apiService

        val quizApiService: QuizApiClient
            @JvmName("quizApiService") get() = quizInstance.create(QuizApiClient::class.java)

        fun getQuizApiService(): QuizApiClient = quizApiService

    }
}
