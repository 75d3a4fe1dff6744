package com.torrafen.refactor.di

import com.torrafen.refactor.data.BillingManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One BillingManager for the whole app, so every screen and SubscriptionUtils read the same plan.
 */
@Module
@InstallIn(SingletonComponent::class)
object BillingModule {

    @Provides
    @Singleton
    fun provideBillingManager(): BillingManager {
        return BillingManager()
    }
}
