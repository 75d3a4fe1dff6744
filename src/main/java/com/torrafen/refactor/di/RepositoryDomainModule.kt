/*
 * Builds one repository of each kind for the whole process. Each gets its API client, the shared
 * Realm from DataBaseDomainModule and the application context. The subscription repository also
 * gets the single BillingManager, so its plan state matches every screen's.
 */
package com.torrafen.refactor.di

import android.content.Context
import com.torrafen.refactor.data.BillingManager
import com.torrafen.refactor.network.FormApiClient
import com.torrafen.refactor.network.QuizApiClient
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.repository.SubscriptionRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.realm.kotlin.Realm
import javax.inject.Singleton

/**
 * One repository of each kind for the whole app, over the API clients and the shared Realm.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryDomainModule {

    @Provides
    @Singleton
    fun providesQuizRepository(
        quizApiClient: QuizApiClient,
        realm: Realm,
        @ApplicationContext context: Context
    ): QuizRepository {
        return QuizRepository(quizApiClient, realm, context)
    }

    @Provides
    @Singleton
    fun providesFormRepository(
        formApiClient: FormApiClient,
        realm: Realm,
        @ApplicationContext context: Context
    ): FormRepository {
        return FormRepository(formApiClient, realm, context)
    }

    /**
     * Only the Realm is passed in, so DraftRepository reads and writes drafts with no network
     * client.
     */
    @Provides
    @Singleton
    fun providesDraftRepository(realm: Realm): DraftRepository {
        return DraftRepository(realm)
    }

    @Provides
    @Singleton
    fun provideBillingRepository(
        billingManager: BillingManager,
        formApiClient: FormApiClient,
        @ApplicationContext context: Context,
        realm: Realm
    ): SubscriptionRepository {
        // The constructor's order (manager, client, context, realm) differs from the provider's
        // parameters, which Hilt matches by type, so only this call's order matters.
        return SubscriptionRepository(billingManager, formApiClient, context, realm)
    }
}
