/*
 * Builds the network stack for the quiz and form APIs once per app process through Hilt's
 * singleton component. A shared body-level logging interceptor goes into two OkHttp clients; each
 * client feeds the Retrofit with the same name, and each Retrofit creates one API interface. Only
 * the @Named qualifiers keep the two chains apart: a provider that asked for the wrong name would
 * get the other server's header interceptor and base URL. Both Retrofits convert JSON with the
 * Gson from CommonUtils.getGsonForConversion.
 */
package com.torrafen.refactor.di

import android.content.Context
import com.torrafen.refactor.network.ConditionalNoLogInterceptor
import com.torrafen.refactor.network.FormApiClient
import com.torrafen.refactor.network.HeaderInterceptorForm
import com.torrafen.refactor.network.HeaderInterceptorQuiz
import com.torrafen.refactor.network.QuizApiClient
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The two servers' clients: each has its own OkHttp client (with its own authorization header) and
 * Retrofit, told apart by the names "form" and "quiz". The base URLs are read from AppConstants
 * when the client is first built.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    /**
     * Applied separately to connect, read and write on both clients, so each phase may take up to
     * 60 seconds.
     */
    private const val TIMEOUT_SECONDS = 60L

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        // BODY logs headers and full bodies. It is never added on its own, only inside
        // ConditionalNoLogInterceptor, which decides whether it runs.
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    @Provides
    @Singleton
    @Named("quiz")
    fun provideOkHttpClientQuiz(
        logging: HttpLoggingInterceptor,
        @ApplicationContext context: Context
    ): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added, so the header is
        // already on the request when the logging wrapper sees it.
        return OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptorQuiz(context))
            .addInterceptor(ConditionalNoLogInterceptor(logging))
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    @Named("quiz")
    fun provideQuizRetrofit(@Named("quiz") client: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL whose path does not end in "/", so QUIZ_BASE_URL must keep
        // that form or this provider throws when first injected.
        return Retrofit.Builder()
            .baseUrl(AppConstants.QUIZ_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(CommonUtils.getGsonForConversion()))
            .build()
    }

    @Provides
    @Singleton
    fun provideQuizApi(@Named("quiz") retrofit: Retrofit): QuizApiClient {
        // create returns a proxy whose annotated methods turn into calls on the quiz client above.
        return retrofit.create(QuizApiClient::class.java)
    }

    @Provides
    @Singleton
    @Named("form")
    fun provideOkHttpClientForm(
        logging: HttpLoggingInterceptor,
        @ApplicationContext context: Context
    ): OkHttpClient {
        // The same as the quiz client except for the header interceptor, so timeouts and logging
        // match on both servers.
        return OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptorForm(context))
            .addInterceptor(ConditionalNoLogInterceptor(logging))
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    @Named("form")
    fun provideFormRetrofit(@Named("form") client: OkHttpClient): Retrofit {
        // SURVEY_HEART_URL is subject to the same trailing "/" rule as the quiz base URL.
        return Retrofit.Builder()
            .baseUrl(AppConstants.SURVEY_HEART_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(CommonUtils.getGsonForConversion()))
            .build()
    }

    @Provides
    @Singleton
    fun provideFormsApi(@Named("form") retrofit: Retrofit): FormApiClient {
        // The form API's calls go through the form client and its header interceptor.
        return retrofit.create(FormApiClient::class.java)
    }
}
