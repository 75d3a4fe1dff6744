/*
 * Gives Hilt two process-wide singletons. One is a Realm opened from an explicit schema of every
 * stored model. The other is the Room database, built from the application context. Each
 * repository that takes a Realm gets this same open instance. The Realm is opened once, when it is
 * first injected, and stays open.
 */
package com.torrafen.refactor.di

import android.content.Context
import com.torrafen.database.TorraFenDatabase
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Attachment
import com.torrafen.refactor.models.dbmodels.BillingHistoryItem
import com.torrafen.refactor.models.dbmodels.CheckBoxGridChoice
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Duration
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.GridChoice
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.PagesItemQuiz
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizChoices
import com.torrafen.refactor.models.dbmodels.QuizData
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.dbmodels.ResponseQuestionItem
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.models.dbmodels.SubAnswers
import com.torrafen.refactor.models.dbmodels.SubscriptionData
import com.torrafen.refactor.models.dbmodels.SubscriptionRank
import com.torrafen.refactor.models.dbmodels.UserInfo
import com.torrafen.refactor.models.dbmodels.UserInfoForms
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import javax.inject.Singleton

/**
 * The local stores: the Realm that the newest screens keep their forms, quizzes, responses,
 * answers, drafts and notifications in, and the older Room database (read once for its drafts).
 */
@Module
@InstallIn(SingletonComponent::class)
object DataBaseDomainModule {

    @Provides
    @Singleton
    fun provideRealm(): Realm {
        // The set lists the top-level RealmObjects (forms, quizzes, drafts, responses, answers,
        // notifications, billing history) and every embedded class they reach, such as pages,
        // questions, choices and attachments. A new stored or embedded model must be added here,
        // or Realm can't store it. The builder sets no schema version or migration, so the library
        // defaults apply.
        val config = RealmConfiguration.Builder(
            schema = setOf(
                Form::class, Quiz::class, FormDraft::class, QuizDraft::class, Response::class,
                Answer::class, SubAnswers::class, Notifications::class, BillingHistoryItem::class,
                PagesItem::class, PagesItemQuiz::class, Questions::class, QuizQuestions::class,
                ChoicesItem::class, QuizChoices::class, Attachment::class, Setting::class,
                WelcomeScreen::class, Collaborators::class, QuizData::class, UserInfo::class,
                UserInfoForms::class, Duration::class, ResponseQuestionItem::class, GridChoice::class,
                CheckBoxGridChoice::class, SubscriptionData::class, SubscriptionRank::class
            )
        ).build()
        // Realm.open blocks the thread that first asks for the Realm. The @Singleton scope makes
        // that happen once, and later injections reuse the open instance.
        return Realm.open(config)
    }

    @Provides
    @Singleton
    fun provideTorraFenDatabase(@ApplicationContext context: Context): TorraFenDatabase {
        // The application context, not an activity, is passed in, so the singleton database never
        // keeps a screen alive.
        return TorraFenDatabase.getDatabase(context)
    }
}
