/*
 * Builds the application's dependency-injection component tree. A root component is created once
 * from an ApplicationContextModule, and retained, activity, fragment, view, view-model and service
 * components are then made on demand through small builders. The root owns once-only providers for
 * billing, HTTP logging, two OkHttp clients, two Retrofit instances, the form and quiz API
 * clients, Realm, the database and the repositories, and every child reaches them through the root
 * reference it is given. View models come from a numbered switch that reads those shared
 * repositories. A map keyed by class name tells the view-model factory which classes it may
 * create. Each builder needs its one required value before build().
 */
package com.elrorix.forms;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.torrafen.database.TorraFenDatabase;
import com.torrafen.refactor.data.BillingManager;
import com.torrafen.refactor.di.ApiModule_ProvideFormRetrofitFactory;
import com.torrafen.refactor.di.ApiModule_ProvideFormsApiFactory;
import com.torrafen.refactor.di.ApiModule_ProvideLoggingInterceptorFactory;
import com.torrafen.refactor.di.ApiModule_ProvideOkHttpClientFormFactory;
import com.torrafen.refactor.di.ApiModule_ProvideOkHttpClientQuizFactory;
import com.torrafen.refactor.di.ApiModule_ProvideQuizApiFactory;
import com.torrafen.refactor.di.ApiModule_ProvideQuizRetrofitFactory;
import com.torrafen.refactor.di.BillingModule_ProvideBillingManagerFactory;
import com.torrafen.refactor.di.DataBaseDomainModule_ProvideRealmFactory;
import com.torrafen.refactor.di.DataBaseDomainModule_ProvideTorraFenDatabaseFactory;
import com.torrafen.refactor.di.RepositoryDomainModule_ProvideBillingRepositoryFactory;
import com.torrafen.refactor.di.RepositoryDomainModule_ProvidesDraftRepositoryFactory;
import com.torrafen.refactor.di.RepositoryDomainModule_ProvidesFormRepositoryFactory;
import com.torrafen.refactor.di.RepositoryDomainModule_ProvidesQuizRepositoryFactory;
import com.torrafen.refactor.network.FormApiClient;
import com.torrafen.refactor.network.QuizApiClient;
import com.torrafen.refactor.repository.DraftRepository;
import com.torrafen.refactor.repository.FormRepository;
import com.torrafen.refactor.repository.QuizRepository;
import com.torrafen.refactor.repository.SubscriptionRepository;
import com.torrafen.refactor.services.FirebaseMessagingService;
import com.torrafen.refactor.services.FirebaseMessagingService_MembersInjector;
import com.torrafen.refactor.views.answers.AnswersActivity;
import com.torrafen.refactor.views.answers.AnswersViewModel;
import com.torrafen.refactor.views.answers.AnswersViewModel_Factory;
import com.torrafen.refactor.views.answers.AnswersViewModel_HiltModules;
import com.torrafen.refactor.views.answers.AnswersViewModel_MembersInjector;
import com.torrafen.refactor.views.answers.fragments.AnswersList;
import com.torrafen.refactor.views.answers.fragments.IndividualAnswer;
import com.torrafen.refactor.views.answers.fragments.SearchAndFilterAnswers;
import com.torrafen.refactor.views.builder.UserAssetsViewModel;
import com.torrafen.refactor.views.builder.UserAssetsViewModel_HiltModules;
import com.torrafen.refactor.views.builder.formBuilder.BuilderFragment;
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer;
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel;
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel_Factory;
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel_HiltModules;
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel_MembersInjector;
import com.torrafen.refactor.views.builder.formBuilder.LogicJumpActivity;
import com.torrafen.refactor.views.builder.formBuilder.PreviewFragment;
import com.torrafen.refactor.views.builder.formBuilder.ThemesFragment;
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionCard;
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionFormList;
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionViewModel;
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.QuestionsListImportActivity;
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.SearchQuestionForm;
import com.torrafen.refactor.views.builder.formBuilder.questionCard.CardViewModel;
import com.torrafen.refactor.views.builder.formBuilder.questionCard.CardViewModel_HiltModules;
import com.torrafen.refactor.views.builder.formBuilder.questionCard.FormQuestionCard;
import com.torrafen.refactor.views.builder.formBuilder.settings.CollaborateSettings;
import com.torrafen.refactor.views.builder.formBuilder.settings.ControlSettings;
import com.torrafen.refactor.views.builder.formBuilder.settings.SettingsFragmentContainer;
import com.torrafen.refactor.views.builder.formBuilder.settings.ViewSettings;
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer;
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel;
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel_Factory;
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel_HiltModules;
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel_MembersInjector;
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionQuizList;
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel_HiltModules;
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.SearchQuestionQuiz;
import com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizCardViewModel;
import com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizCardViewModel_HiltModules;
import com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizQuestionCard;
import com.torrafen.refactor.views.builder.quizBuilder.settings.CollaborateQuizSettings;
import com.torrafen.refactor.views.builder.quizBuilder.settings.ControlQuizSettings;
import com.torrafen.refactor.views.builder.quizBuilder.settings.ViewQuizSettings;
import com.torrafen.refactor.views.collaborator.FormCollaboratorContainer;
import com.torrafen.refactor.views.collaborator.QuizCollaboratorContainer;
import com.torrafen.refactor.views.collaborator.roles.RolesActivity;
import com.torrafen.refactor.views.dashboard.DashboardActivity;
import com.torrafen.refactor.views.dashboard.DashboardActivity_MembersInjector;
import com.torrafen.refactor.views.dashboard.DashboardViewModel;
import com.torrafen.refactor.views.dashboard.DashboardViewModel_Factory;
import com.torrafen.refactor.views.dashboard.DashboardViewModel_HiltModules;
import com.torrafen.refactor.views.dashboard.DashboardViewModel_MembersInjector;
import com.torrafen.refactor.views.dashboard.formDashboard.FormDashboard;
import com.torrafen.refactor.views.dashboard.formDashboard.FormDashboardContainer;
import com.torrafen.refactor.views.dashboard.others.MoreFragment;
import com.torrafen.refactor.views.dashboard.others.featureSpotlight.FeatureSpotlightActivity;
import com.torrafen.refactor.views.dashboard.others.featureSpotlight.ZoomImageViewActivity;
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByFormsIds;
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByQuestionIds;
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByRespondentIds;
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageViewModel;
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageViewModel_HiltModules;
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuestionIdsQuiz;
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuizIds;
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByRespondentIdsQuiz;
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageViewModelForQuiz;
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageViewModelForQuiz_HiltModules;
import com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetails;
import com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetailsViewModel;
import com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetailsViewModel_HiltModules;
import com.torrafen.refactor.views.dashboard.quizDashboard.QuizDashboard;
import com.torrafen.refactor.views.dashboard.quizDashboard.QuizDashboardContainer;
import com.torrafen.refactor.views.dashboard.sharedDashboard.SharedDashboardContainer;
import com.torrafen.refactor.views.dashboard.sharedDashboard.SharedFormDashboard;
import com.torrafen.refactor.views.draft.DraftActivity;
import com.torrafen.refactor.views.draft.DraftViewModel;
import com.torrafen.refactor.views.draft.DraftViewModel_HiltModules;
import com.torrafen.refactor.views.formControl.FormControl;
import com.torrafen.refactor.views.formControl.FormControlViewModel;
import com.torrafen.refactor.views.formControl.FormControlViewModel_HiltModules;
import com.torrafen.refactor.views.login.LoginActivity;
import com.torrafen.refactor.views.login.LoginViewModel;
import com.torrafen.refactor.views.login.LoginViewModel_HiltModules;
import com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryActivity;
import com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryViewModel;
import com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryViewModel_HiltModules;
import com.torrafen.refactor.views.monetize.responseAddons.ResponseAddonsActivity;
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionPlanDetails;
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionPlans;
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel;
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel_HiltModules;
import com.torrafen.refactor.views.monetize.support.SupportActivity;
import com.torrafen.refactor.views.notifications.NotificationViewModel;
import com.torrafen.refactor.views.notifications.NotificationViewModel_HiltModules;
import com.torrafen.refactor.views.notifications.NotificationsActivity;
import com.torrafen.refactor.views.quizControl.QuizControl;
import com.torrafen.refactor.views.quizControl.QuizControlViewModel;
import com.torrafen.refactor.views.quizControl.QuizControlViewModel_HiltModules;
import com.torrafen.refactor.views.responses.ResponseActivity;
import com.torrafen.refactor.views.responses.ResponsesViewModel;
import com.torrafen.refactor.views.responses.ResponsesViewModel_Factory;
import com.torrafen.refactor.views.responses.ResponsesViewModel_HiltModules;
import com.torrafen.refactor.views.responses.ResponsesViewModel_MembersInjector;
import com.torrafen.refactor.views.responses.collect_responses.CollectResponseViewModel;
import com.torrafen.refactor.views.responses.collect_responses.CollectResponseViewModel_HiltModules;
import com.torrafen.refactor.views.responses.collect_responses.CollectResponses;
import com.torrafen.refactor.views.responses.fragments.IndividualResponse;
import com.torrafen.refactor.views.responses.fragments.QuestionWiseResponses;
import com.torrafen.refactor.views.responses.fragments.ResponsesList;
import com.torrafen.refactor.views.responses.fragments.ResponsesOverview;
import com.torrafen.refactor.views.responses.fragments.SearchAndFilterResponses;
import com.torrafen.refactor.views.webviews.WebViewActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.realm.kotlin.Realm;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Entry point for the root component. The suppressions cover the raw and unchecked casts that the
 * switch providers and view-model maps rely on. Only builder() produces anything, and what build()
 * returns is a SingletonCImpl typed as FormsApplication_HiltComponents.SingletonC.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerFormsApplication_HiltComponents_SingletonC {
  // Private and empty, so the outer class is never instantiated; it only holds the builder and the
  // nested component classes.
  private DaggerFormsApplication_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on every call, so two callers never share a half-filled builder. Each
  // build() then makes a separate root with its own set of once-only providers.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the root needs. The setter may be called several times and the last
  // value wins. build() may also be called repeatedly, each time giving a new, independent
  // SingletonCImpl that shares no cached objects with the others.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called; build() refuses to continue while it
     * is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a missing module shows up
     * here and not later, when a provider first asks for the context. Returns the builder for
     * chaining.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public FormsApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module was never set. Every provider that needs a
      // Context reads it from this module, so none of them could work without it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // The root component. It keeps one memoizing provider per application-wide binding. The first
  // get() on any of them builds the object together with whatever it depends on, and every later
  // get(), from any child component or thread, returns that same object. Children receive this
  // instance and read its provider fields directly.
  private static final class SingletonCImpl extends FormsApplication_HiltComponents.SingletonC {
    /**
     * Kept for the lifetime of the root. The cases in SwitchingProvider that need a Context read
     * it each time they build something, so it must be assigned before any provider's get() runs,
     * and the constructor assigns it first.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Always equals this. It is handed to each SwitchingProvider and child builder so they can
     * reach the root's provider fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized BillingManager, shared by the subscription repository case and by DashboardActivity
     * member injection, so both hold the same object.
     */
    private Provider<BillingManager> provideBillingManagerProvider;

    /**
     * A single logging interceptor, handed to both the quiz and the form OkHttpClient, because
     * both client cases fetch it from this one memoized provider.
     */
    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    /**
     * The quiz-side HTTP client. It is kept apart from provideOkHttpClientFormProvider only by
     * field and switch id, since both have type OkHttpClient. Swapping the two fields would send
     * one API's calls through the other API's client.
     */
    private Provider<OkHttpClient> provideOkHttpClientQuizProvider;

    /**
     * Quiz Retrofit built over the quiz client. The form Retrofit is a separate field of the same
     * type, so the field name is the only thing telling them apart.
     */
    private Provider<Retrofit> provideQuizRetrofitProvider;

    private Provider<QuizApiClient> provideQuizApiProvider;

    /**
     * One Realm shared by the quiz, form, draft and subscription repositories, because each of
     * those cases fetches it from this memoized provider.
     */
    private Provider<Realm> provideRealmProvider;

    private Provider<QuizRepository> providesQuizRepositoryProvider;

    /**
     * Form-side HTTP client, fed by the same interceptor as the quiz client but built by its own
     * factory at id 10.
     */
    private Provider<OkHttpClient> provideOkHttpClientFormProvider;

    private Provider<Retrofit> provideFormRetrofitProvider;

    /**
     * Form API client. The form repository and the subscription repository both depend on it, so
     * whichever is requested first triggers the form network chain.
     */
    private Provider<FormApiClient> provideFormsApiProvider;

    /**
     * Holds a SubscriptionRepository although its factory carries a billing name. It combines the
     * billing manager, the form API client, the application context and Realm.
     */
    private Provider<SubscriptionRepository> provideBillingRepositoryProvider;

    private Provider<FormRepository> providesFormRepositoryProvider;

    /**
     * Draft repository built only on Realm, with no network dependency.
     */
    private Provider<DraftRepository> providesDraftRepositoryProvider;

    /**
     * Database built only from the application context, separate from Realm and the network stack.
     * In the code shown, only DashboardViewModel pulls it.
     */
    private Provider<TorraFenDatabase> provideTorraFenDatabaseProvider;

    /**
     * Stores the module first and then fills the providers. By the time the constructor returns,
     * every provider field is set, and any get() can follow references to the others.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck.provider, which builds the value once under a
     * lock and caches it. The assignment order here differs from the id numbers. That is harmless,
     * because no get() runs until construction ends and each provider looks up its dependencies
     * through singletonCImpl only when called. Adding a binding means adding a field, a line here
     * with an unused id, and a matching case in SwitchingProvider.get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideBillingManagerProvider = DoubleCheck.provider(new SwitchingProvider<BillingManager>(singletonCImpl, 0));
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 5));
      this.provideOkHttpClientQuizProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.provideQuizRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.provideQuizApiProvider = DoubleCheck.provider(new SwitchingProvider<QuizApiClient>(singletonCImpl, 2));
      this.provideRealmProvider = DoubleCheck.provider(new SwitchingProvider<Realm>(singletonCImpl, 6));
      // Id 1 is the quiz repository. Its case reads the quiz API and Realm fields, and it reads
      // them only at get() time, so their assignment position relative to this line does not
      // matter.
      this.providesQuizRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuizRepository>(singletonCImpl, 1));
      this.provideOkHttpClientFormProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 10));
      this.provideFormRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 9));
      this.provideFormsApiProvider = DoubleCheck.provider(new SwitchingProvider<FormApiClient>(singletonCImpl, 8));
      this.provideBillingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionRepository>(singletonCImpl, 7));
      this.providesFormRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FormRepository>(singletonCImpl, 11));
      this.providesDraftRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DraftRepository>(singletonCImpl, 12));
      // Id 13 is the last one used; SwitchingProvider.get() has cases 0 to 13 with no gaps.
      this.provideTorraFenDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<TorraFenDatabase>(singletonCImpl, 13));
    }

    /**
     * Empty body: the application object receives no injected members from this component, so the
     * call changes nothing.
     */
    @Override
    public void injectFormsApplication(FormsApplication formsApplication) {
    }

    /**
     * Returns an empty immutable set, so callers get a set of size zero rather than null for this
     * flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder bound to this root. Each build() on it yields a distinct
     * retained component with its own lifecycle provider.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Same pattern for services: a new builder per call, each producing a ServiceCImpl that
     * injects from this root's shared repositories.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * One class serves every root binding, and the int id chosen in initialize selects which
     * factory get() calls. It caches nothing itself; caching comes from the DoubleCheck wrapper.
     * Calling get() on a bare SwitchingProvider would therefore build a new object every time.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction and must match a case label in get(). Any other value reaches the
       * default branch and throws AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are read through the root's memoized fields instead of nesting cases. A
        // shared object such as Realm or the logging interceptor is therefore built only once,
        // however many cases ask for it.
        switch (id) {
          case 0: // com.torrafen.refactor.data.BillingManager 
          // BillingManager takes no arguments, so this case never touches other providers.
          return (T) BillingModule_ProvideBillingManagerFactory.provideBillingManager();

          case 1: // com.torrafen.refactor.repository.QuizRepository 
          // Trace of a first request for the quiz repository: id 1 calls
          // provideQuizApiProvider.get(), which runs id 2. That needs the quiz Retrofit at id 3,
          // which needs the quiz client at id 4, which needs the interceptor at id 5. Then id 6
          // builds Realm, and the context comes from the module. All of these are cached, so a
          // later form repository request reuses ids 5 and 6 and builds only ids 8, 9, 10 and 11.
          return (T) RepositoryDomainModule_ProvidesQuizRepositoryFactory.providesQuizRepository(singletonCImpl.provideQuizApiProvider.get(), singletonCImpl.provideRealmProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.torrafen.refactor.network.QuizApiClient 
          // Depends only on the quiz Retrofit at id 3; the API client adds nothing else.
          return (T) ApiModule_ProvideQuizApiFactory.provideQuizApi(singletonCImpl.provideQuizRetrofitProvider.get());

          case 3: // retrofit2.Retrofit 
          return (T) ApiModule_ProvideQuizRetrofitFactory.provideQuizRetrofit(singletonCImpl.provideOkHttpClientQuizProvider.get());

          case 4: // okhttp3.OkHttpClient 
          // Combines the shared interceptor with the application context. The form client at id 10
          // takes the same two inputs, so both clients log through one interceptor object.
          return (T) ApiModule_ProvideOkHttpClientQuizFactory.provideOkHttpClientQuiz(singletonCImpl.provideLoggingInterceptorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // okhttp3.logging.HttpLoggingInterceptor 
          // Has no inputs, so it is the leaf of both network chains.
          return (T) ApiModule_ProvideLoggingInterceptorFactory.provideLoggingInterceptor();

          case 6: // io.realm.kotlin.Realm 
          // Built with no inputs from this component, so Realm does not depend on the context
          // supplied to the root.
          return (T) DataBaseDomainModule_ProvideRealmFactory.provideRealm();

          case 7: // com.torrafen.refactor.repository.SubscriptionRepository 
          // Pulls four inputs: billing manager, form API, context and Realm. Because it needs the
          // form API, its first use also builds ids 8, 9 and 10 if no form repository has done so
          // yet.
          return (T) RepositoryDomainModule_ProvideBillingRepositoryFactory.provideBillingRepository(singletonCImpl.provideBillingManagerProvider.get(), singletonCImpl.provideFormsApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRealmProvider.get());

          case 8: // com.torrafen.refactor.network.FormApiClient 
          // Depends only on the form Retrofit at id 9.
          return (T) ApiModule_ProvideFormsApiFactory.provideFormsApi(singletonCImpl.provideFormRetrofitProvider.get());

          case 9: // retrofit2.Retrofit 
          // Uses the form client at id 10, never the quiz client, so the two Retrofit instances
          // stay bound to their own clients.
          return (T) ApiModule_ProvideFormRetrofitFactory.provideFormRetrofit(singletonCImpl.provideOkHttpClientFormProvider.get());

          case 10: // okhttp3.OkHttpClient 
          // Mirrors id 4 for the form side: the same interceptor from id 5 and the same context,
          // but a different factory.
          return (T) ApiModule_ProvideOkHttpClientFormFactory.provideOkHttpClientForm(singletonCImpl.provideLoggingInterceptorProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.torrafen.refactor.repository.FormRepository 
          // Same argument order as the quiz repository at id 1: API client, Realm, then context.
          return (T) RepositoryDomainModule_ProvidesFormRepositoryFactory.providesFormRepository(singletonCImpl.provideFormsApiProvider.get(), singletonCImpl.provideRealmProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.torrafen.refactor.repository.DraftRepository 
          // Needs only Realm, so it shares storage with every other repository without touching
          // the network stack.
          return (T) RepositoryDomainModule_ProvidesDraftRepositoryFactory.providesDraftRepository(singletonCImpl.provideRealmProvider.get());

          case 13: // com.torrafen.database.TorraFenDatabase 
          // Only the context goes in; nothing else in this component is built as a side effect.
          return (T) DataBaseDomainModule_ProvideTorraFenDatabaseFactory.provideTorraFenDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only for an id outside 0 to 13, which initialize never uses. The
          // AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builder for the retained component. The root it holds is passed through unchanged to every
  // ActivityRetainedCImpl it builds.
  private static final class ActivityRetainedCBuilder implements FormsApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is refused at once with NullPointerException, so build() can fail only for a holder
      // that was never supplied.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when savedStateHandleHolder was not set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builder for the service component. It holds the root and the Service being injected.
  private static final class ServiceCBuilder implements FormsApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects null immediately, like every setter in these builders.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ServiceC build() {
      // Fails with IllegalStateException unless service() was called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Builds the component for a view inside a fragment. It carries the whole chain of root,
  // retained, activity and fragment so the result can reach bindings at every level.
  private static final class ViewWithFragmentCBuilder implements FormsApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    /**
     * FragmentCImpl.viewWithFragmentComponentBuilder() fixes the four ancestors when it creates
     * this builder; only the view is supplied afterwards.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ViewWithFragmentC build() {
      // Fails if view() was not called. Otherwise the view is passed on with all four ancestors.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for a view attached directly to an activity, without a fragment. It carries only root,
  // retained and activity ancestors.
  private static final class ViewCBuilder implements FormsApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null views throw NullPointerException here rather than at build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one view-model component per request. Both the saved-state handle and the lifecycle are
  // required. Every call to getViewModelComponentBuilder() or getHiltInternalFactoryFactory()
  // creates a new builder, so values set for one view model never carry over to another.
  private static final class ViewModelCBuilder implements FormsApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Stores the handle after a null check; a second call replaces the first value.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ViewModelC build() {
      // Both requirements are checked before construction. A missing one throws
      // IllegalStateException naming the absent class, and the handle is checked first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for an activity component, bound at creation to the root and to the retained component
  // that produced it.
  private static final class ActivityCBuilder implements FormsApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException unless a non-null activity was given.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for a fragment component. Its ancestors come from the ActivityCImpl that made it, and
  // only the fragment is set afterwards.
  private static final class FragmentCBuilder implements FormsApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FormsApplication_HiltComponents.FragmentC build() {
      // Fails if fragment() was never called. The fragment then becomes the parent of any
      // view-with-fragment components made from the result.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Component for a view inside a fragment. It offers no bindings of its own in this code; it
  // keeps references to its four ancestors.
  private static final class ViewWithFragmentCImpl extends FormsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Always this, following the same self-reference pattern as the other components.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment component. All of its inject methods have empty bodies, so fragments get no members
  // from it. What it supplies is the view-model factory and the builder for views inside the
  // fragment.
  private static final class FragmentCImpl extends FormsApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Always this; passed as the fragment ancestor when view-with-fragment builders are created.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the parent activity. A fragment's view models are therefore made from the
     * activity's key map and from a new ViewModelCBuilder tied to the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component as the fourth ancestor, so views built from it sit below this
     * exact fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Empty body: calling it leaves the fragment unchanged. The fragment inject methods that
     * follow work the same way.
     */
    @Override
    public void injectAnswersList(AnswersList answersList) {
    }

    @Override
    public void injectSearchAndFilterAnswers(SearchAndFilterAnswers searchAndFilterAnswers) {
    }

    @Override
    public void injectIndividualAnswer(IndividualAnswer individualAnswer) {
    }

    @Override
    public void injectSettingsFragmentContainer(
        SettingsFragmentContainer settingsFragmentContainer) {
    }

    /**
     * Overload for the quiz-builder SettingsFragmentContainer, a different class with the same
     * simple name. Java picks between the two by the static type of the argument.
     */
    @Override
    public void injectSettingsFragmentContainer(
        com.torrafen.refactor.views.builder.quizBuilder.settings.SettingsFragmentContainer settingsFragmentContainer) {
    }

    @Override
    public void injectThemesFragment(ThemesFragment themesFragment) {
    }

    /**
     * Another same-name overload, this time for the quiz-builder ThemesFragment; PreviewFragment
     * and BuilderFragment below are paired in the same way.
     */
    @Override
    public void injectThemesFragment(
        com.torrafen.refactor.views.builder.quizBuilder.ThemesFragment themesFragment) {
    }

    @Override
    public void injectPreviewFragment(PreviewFragment previewFragment) {
    }

    @Override
    public void injectPreviewFragment(
        com.torrafen.refactor.views.builder.quizBuilder.PreviewFragment previewFragment) {
    }

    @Override
    public void injectBuilderFragment(BuilderFragment builderFragment) {
    }

    @Override
    public void injectBuilderFragment(
        com.torrafen.refactor.views.builder.quizBuilder.BuilderFragment builderFragment) {
    }

    @Override
    public void injectSharedDashboardContainer(SharedDashboardContainer sharedDashboardContainer) {
    }

    @Override
    public void injectSharedFormDashboard(SharedFormDashboard sharedFormDashboard) {
    }

    @Override
    public void injectIndividualResponse(IndividualResponse individualResponse) {
    }

    @Override
    public void injectCollaborateSettings(CollaborateSettings collaborateSettings) {
    }

    @Override
    public void injectControlSettings(ControlSettings controlSettings) {
    }

    @Override
    public void injectViewSettings(ViewSettings viewSettings) {
    }

    @Override
    public void injectCollaborateQuizSettings(CollaborateQuizSettings collaborateQuizSettings) {
    }

    @Override
    public void injectControlQuizSettings(ControlQuizSettings controlQuizSettings) {
    }

    @Override
    public void injectViewQuizSettings(ViewQuizSettings viewQuizSettings) {
    }

    @Override
    public void injectResponsesList(ResponsesList responsesList) {
    }

    @Override
    public void injectResponsesOverview(ResponsesOverview responsesOverview) {
    }

    @Override
    public void injectQuestionWiseResponses(QuestionWiseResponses questionWiseResponses) {
    }

    @Override
    public void injectSearchAndFilterResponses(SearchAndFilterResponses searchAndFilterResponses) {
    }

    @Override
    public void injectMoreFragment(MoreFragment moreFragment) {
    }

    @Override
    public void injectFormDashboard(FormDashboard formDashboard) {
    }

    @Override
    public void injectFormDashboardContainer(FormDashboardContainer formDashboardContainer) {
    }

    @Override
    public void injectQuizDashboard(QuizDashboard quizDashboard) {
    }

    @Override
    public void injectQuizDashboardContainer(QuizDashboardContainer quizDashboardContainer) {
    }
  }

  // Component for a view attached directly to an activity. It holds root, retained and activity
  // references and offers nothing further.
  private static final class ViewCImpl extends FormsApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity component. Only DashboardActivity receives an injected member; every other activity
  // inject method has an empty body. It also supplies the key map and builder the view-model
  // factory needs, plus builders for fragments and views.
  private static final class ActivityCImpl extends FormsApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Always this; passed as the activity ancestor to fragment and view builders.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Empty body: nothing is set on the activity.
     */
    @Override
    public void injectAnswersActivity(AnswersActivity answersActivity) {
    }

    /**
     * Delegates to the private helper, which sets the billing manager from the root.
     */
    @Override
    public void injectDashboardActivity(DashboardActivity dashboardActivity) {
      injectDashboardActivity2(dashboardActivity);
    }

    @Override
    public void injectDraftActivity(DraftActivity draftActivity) {
    }

    @Override
    public void injectResponseAddonsActivity(ResponseAddonsActivity responseAddonsActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectRolesActivity(RolesActivity rolesActivity) {
    }

    @Override
    public void injectLogicJumpActivity(LogicJumpActivity logicJumpActivity) {
    }

    @Override
    public void injectBillingHistoryActivity(BillingHistoryActivity billingHistoryActivity) {
    }

    @Override
    public void injectNotificationsActivity(NotificationsActivity notificationsActivity) {
    }

    @Override
    public void injectQuestionsListImportActivity(
        QuestionsListImportActivity questionsListImportActivity) {
    }

    /**
     * Overload for the quiz-builder QuestionsListImportActivity, told apart from the form-builder
     * one only by package.
     */
    @Override
    public void injectQuestionsListImportActivity(
        com.torrafen.refactor.views.builder.quizBuilder.importQuestions.QuestionsListImportActivity questionsListImportActivity) {
    }

    @Override
    public void injectFeatureSpotlightActivity(FeatureSpotlightActivity featureSpotlightActivity) {
    }

    @Override
    public void injectZoomImageViewActivity(ZoomImageViewActivity zoomImageViewActivity) {
    }

    @Override
    public void injectFormControl(FormControl formControl) {
    }

    @Override
    public void injectQuizControl(QuizControl quizControl) {
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
    }

    @Override
    public void injectFormQuestionCard(FormQuestionCard formQuestionCard) {
    }

    @Override
    public void injectQuizQuestionCard(QuizQuestionCard quizQuestionCard) {
    }

    @Override
    public void injectImportQuestionCard(ImportQuestionCard importQuestionCard) {
    }

    /**
     * Quiz-builder ImportQuestionCard overload; like its form-builder twin it has an empty body.
     */
    @Override
    public void injectImportQuestionCard(
        com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionCard importQuestionCard) {
    }

    @Override
    public void injectImportQuestionFormList(ImportQuestionFormList importQuestionFormList) {
    }

    @Override
    public void injectImportQuestionQuizList(ImportQuestionQuizList importQuestionQuizList) {
    }

    @Override
    public void injectSearchQuestionForm(SearchQuestionForm searchQuestionForm) {
    }

    @Override
    public void injectSearchQuestionQuiz(SearchQuestionQuiz searchQuestionQuiz) {
    }

    @Override
    public void injectManageStorageByFormsIds(ManageStorageByFormsIds manageStorageByFormsIds) {
    }

    @Override
    public void injectManageStorageByQuizIds(ManageStorageByQuizIds manageStorageByQuizIds) {
    }

    @Override
    public void injectManageStorageByQuestionIds(
        ManageStorageByQuestionIds manageStorageByQuestionIds) {
    }

    @Override
    public void injectManageStorageByQuestionIdsQuiz(
        ManageStorageByQuestionIdsQuiz manageStorageByQuestionIdsQuiz) {
    }

    @Override
    public void injectManageStorageByRespondentIds(
        ManageStorageByRespondentIds manageStorageByRespondentIds) {
    }

    @Override
    public void injectManageStorageByRespondentIdsQuiz(
        ManageStorageByRespondentIdsQuiz manageStorageByRespondentIdsQuiz) {
    }

    @Override
    public void injectCollectResponses(CollectResponses collectResponses) {
    }

    @Override
    public void injectResponseActivity(ResponseActivity responseActivity) {
    }

    @Override
    public void injectUsageDetails(UsageDetails usageDetails) {
    }

    @Override
    public void injectWebViewActivity(WebViewActivity webViewActivity) {
    }

    @Override
    public void injectFormBuilderContainer(FormBuilderContainer formBuilderContainer) {
    }

    @Override
    public void injectQuizBuilderContainer(QuizBuilderContainer quizBuilderContainer) {
    }

    @Override
    public void injectFormCollaboratorContainer(FormCollaboratorContainer formCollaboratorContainer) {
    }

    @Override
    public void injectQuizCollaboratorContainer(QuizCollaboratorContainer quizCollaboratorContainer) {
    }

    @Override
    public void injectSubscriptionPlans(SubscriptionPlans subscriptionPlans) {
    }

    @Override
    public void injectSubscriptionPlanDetails(SubscriptionPlanDetails subscriptionPlanDetails) {
    }

    /**
     * Returns the same instance it was given. The public inject method ignores that return value.
     */
    private DashboardActivity injectDashboardActivity2(DashboardActivity instance) {
      // Uses the root's memoized billing manager. Every DashboardActivity therefore gets the same
      // BillingManager object that the subscription repository holds.
      DashboardActivity_MembersInjector.injectBillingManager(instance, singletonCImpl.provideBillingManagerProvider.get());
      return instance;
    }

    /**
     * Makes the view-model factory helper from two parts: the key map of allowed view-model
     * classes and a new ViewModelCBuilder bound to this activity's retained component. Each call
     * makes a new helper and builder; nothing is cached here.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the 21 view-model classes, by name, that the factory may build through this component.
     * LazyClassKeyMap turns the string-keyed map into one keyed by Class, matching on the class
     * name. The expected size of 21 equals the number of put() calls. Adding a view model means
     * adding its entry here, its name in both LazyClassKeyProvider classes, and a provider and
     * switch case in ViewModelCImpl.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The two ImportQuestionViewModel entries differ by package. The form-builder one spells out
      // its KeyModule's full path, while the quiz-builder one uses the imported
      // ImportQuestionViewModel_HiltModules, which belongs to the quiz-builder package. Keep each
      // name paired with its own package's KeyModule.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(21).put(LazyClassKeyProvider.com_torrafen_refactor_views_answers_AnswersViewModel, AnswersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel, BillingHistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel, CardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel, CollectResponseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_draft_DraftViewModel, DraftViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel, FormBuilderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_formControl_FormControlViewModel, FormControlViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel, com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel, ImportQuestionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz, ManageStorageViewModelForQuiz_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel, ManageStorageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_notifications_NotificationViewModel, NotificationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel, QuizBuilderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel, QuizCardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_quizControl_QuizControlViewModel, QuizControlViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_responses_ResponsesViewModel, ResponsesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel, SubscriptionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel, UsageDetailsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_UserAssetsViewModel, UserAssetsViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * A new ViewModelCBuilder per call, tied to the retained component rather than to this
     * activity component. View models built from it can reach root bindings but not activity ones.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each fragment component gets root, retained and this activity component as ancestors.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Views built here sit directly under this activity, with no fragment in their chain.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Holds the fully qualified class names used as map keys in getViewModelKeys(). Lookups match
     * on these names, so each string must equal the real class name exactly; a mismatch would
     * leave that view model out of the allowed set.
     */
    private static final class LazyClassKeyProvider {
      static String com_torrafen_refactor_views_answers_AnswersViewModel = "com.torrafen.refactor.views.answers.AnswersViewModel";

      static String com_torrafen_refactor_views_builder_UserAssetsViewModel = "com.torrafen.refactor.views.builder.UserAssetsViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel = "com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel = "com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel = "com.torrafen.refactor.views.builder.formBuilder.questionCard.CardViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel = "com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel = "com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel = "com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizCardViewModel";

      static String com_torrafen_refactor_views_dashboard_DashboardViewModel = "com.torrafen.refactor.views.dashboard.DashboardViewModel";

      static String com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel = "com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageViewModel";

      static String com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz = "com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageViewModelForQuiz";

      static String com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel = "com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetailsViewModel";

      static String com_torrafen_refactor_views_draft_DraftViewModel = "com.torrafen.refactor.views.draft.DraftViewModel";

      static String com_torrafen_refactor_views_formControl_FormControlViewModel = "com.torrafen.refactor.views.formControl.FormControlViewModel";

      static String com_torrafen_refactor_views_login_LoginViewModel = "com.torrafen.refactor.views.login.LoginViewModel";

      static String com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel = "com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryViewModel";

      static String com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel = "com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel";

      static String com_torrafen_refactor_views_notifications_NotificationViewModel = "com.torrafen.refactor.views.notifications.NotificationViewModel";

      static String com_torrafen_refactor_views_quizControl_QuizControlViewModel = "com.torrafen.refactor.views.quizControl.QuizControlViewModel";

      static String com_torrafen_refactor_views_responses_ResponsesViewModel = "com.torrafen.refactor.views.responses.ResponsesViewModel";

      static String com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel = "com.torrafen.refactor.views.responses.collect_responses.CollectResponseViewModel";

      AnswersViewModel com_torrafen_refactor_views_answers_AnswersViewModel2;

      UserAssetsViewModel com_torrafen_refactor_views_builder_UserAssetsViewModel2;

      FormBuilderViewModel com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel2;

      ImportQuestionViewModel com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel2;

      CardViewModel com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel2;

      QuizBuilderViewModel com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel2;

      com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel2;

      QuizCardViewModel com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel2;

      DashboardViewModel com_torrafen_refactor_views_dashboard_DashboardViewModel2;

      ManageStorageViewModel com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel2;

      ManageStorageViewModelForQuiz com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz2;

      UsageDetailsViewModel com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel2;

      DraftViewModel com_torrafen_refactor_views_draft_DraftViewModel2;

      FormControlViewModel com_torrafen_refactor_views_formControl_FormControlViewModel2;

      LoginViewModel com_torrafen_refactor_views_login_LoginViewModel2;

      BillingHistoryViewModel com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel2;

      SubscriptionViewModel com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel2;

      NotificationViewModel com_torrafen_refactor_views_notifications_NotificationViewModel2;

      QuizControlViewModel com_torrafen_refactor_views_quizControl_QuizControlViewModel2;

      ResponsesViewModel com_torrafen_refactor_views_responses_ResponsesViewModel2;

      CollectResponseViewModel com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel2;
    }
  }

  // View-model component, one per requested view model. Its providers are plain SwitchingProviders
  // without DoubleCheck, so each get() builds a new view model. The repositories passed in are the
  // root's shared singletons.
  private static final class ViewModelCImpl extends FormsApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Always this; each view-model SwitchingProvider keeps it so cases can call the
     * member-injection helpers.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * One provider field per view-model class, each created in initialize with a fixed switch id.
     */
    private Provider<AnswersViewModel> answersViewModelProvider;

    private Provider<BillingHistoryViewModel> billingHistoryViewModelProvider;

    private Provider<CardViewModel> cardViewModelProvider;

    private Provider<CollectResponseViewModel> collectResponseViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<DraftViewModel> draftViewModelProvider;

    private Provider<FormBuilderViewModel> formBuilderViewModelProvider;

    private Provider<FormControlViewModel> formControlViewModelProvider;

    private Provider<ImportQuestionViewModel> importQuestionViewModelProvider;

    /**
     * Provider for the quiz-builder ImportQuestionViewModel. The suffix 2 separates it from the
     * form-builder provider, whose type has the same simple name.
     */
    private Provider<com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel> importQuestionViewModelProvider2;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<ManageStorageViewModelForQuiz> manageStorageViewModelForQuizProvider;

    private Provider<ManageStorageViewModel> manageStorageViewModelProvider;

    private Provider<NotificationViewModel> notificationViewModelProvider;

    private Provider<QuizBuilderViewModel> quizBuilderViewModelProvider;

    private Provider<QuizCardViewModel> quizCardViewModelProvider;

    private Provider<QuizControlViewModel> quizControlViewModelProvider;

    private Provider<ResponsesViewModel> responsesViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    private Provider<UsageDetailsViewModel> usageDetailsViewModelProvider;

    private Provider<UserAssetsViewModel> userAssetsViewModelProvider;

    /**
     * Records the two ancestors and then builds the providers. It keeps no activity or fragment
     * reference, so view models cannot reach bindings from those levels.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids 0 to 20 must match the case labels in SwitchingProvider.get() one for one. Each provider
     * gets viewModelCImpl so the cases that need member injection can call back into this
     * instance.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.answersViewModelProvider = new SwitchingProvider<AnswersViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.billingHistoryViewModelProvider = new SwitchingProvider<BillingHistoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.cardViewModelProvider = new SwitchingProvider<CardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.collectResponseViewModelProvider = new SwitchingProvider<CollectResponseViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.dashboardViewModelProvider = new SwitchingProvider<DashboardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.draftViewModelProvider = new SwitchingProvider<DraftViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.formBuilderViewModelProvider = new SwitchingProvider<FormBuilderViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.formControlViewModelProvider = new SwitchingProvider<FormControlViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.importQuestionViewModelProvider = new SwitchingProvider<ImportQuestionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      // Id 9 is the quiz-builder ImportQuestionViewModel; the type is written out in full because
      // the simple name is imported for the form-builder class.
      this.importQuestionViewModelProvider2 = new SwitchingProvider<com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.manageStorageViewModelForQuizProvider = new SwitchingProvider<ManageStorageViewModelForQuiz>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.manageStorageViewModelProvider = new SwitchingProvider<ManageStorageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.notificationViewModelProvider = new SwitchingProvider<NotificationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.quizBuilderViewModelProvider = new SwitchingProvider<QuizBuilderViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.quizCardViewModelProvider = new SwitchingProvider<QuizCardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.quizControlViewModelProvider = new SwitchingProvider<QuizControlViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.responsesViewModelProvider = new SwitchingProvider<ResponsesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.subscriptionViewModelProvider = new SwitchingProvider<SubscriptionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.usageDetailsViewModelProvider = new SwitchingProvider<UsageDetailsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.userAssetsViewModelProvider = new SwitchingProvider<UserAssetsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
    }

    /**
     * Maps each view-model class name to its provider, using the same 21 keys as
     * ActivityCImpl.getViewModelKeys(). The raw Provider casts let each typed provider be stored
     * as a provider of ViewModel.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(21).put(LazyClassKeyProvider.com_torrafen_refactor_views_answers_AnswersViewModel, ((Provider) answersViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel, ((Provider) billingHistoryViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel, ((Provider) cardViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel, ((Provider) collectResponseViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_draft_DraftViewModel, ((Provider) draftViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel, ((Provider) formBuilderViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_formControl_FormControlViewModel, ((Provider) formControlViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel, ((Provider) importQuestionViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel, ((Provider) importQuestionViewModelProvider2)).put(LazyClassKeyProvider.com_torrafen_refactor_views_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz, ((Provider) manageStorageViewModelForQuizProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel, ((Provider) manageStorageViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_notifications_NotificationViewModel, ((Provider) notificationViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel, ((Provider) quizBuilderViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel, ((Provider) quizCardViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_quizControl_QuizControlViewModel, ((Provider) quizControlViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_responses_ResponsesViewModel, ((Provider) responsesViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel, ((Provider) subscriptionViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel, ((Provider) usageDetailsViewModelProvider)).put(LazyClassKeyProvider.com_torrafen_refactor_views_builder_UserAssetsViewModel, ((Provider) userAssetsViewModelProvider)).build());
    }

    /**
     * Empty, so no view-model class here has an assisted entry.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Switch-based provider for view models. It reads repositories from the root and, for five
     * ids, calls back into viewModelCImpl to set the context member after construction.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Two construction styles appear. Ids 0, 4, 6, 14 and 17 call a _Factory.newInstance
        // method and then a member-injection helper that sets the application context; the rest
        // call the constructor directly with repositories only.
        switch (id) {
          case 0: // com.torrafen.refactor.views.answers.AnswersViewModel 
          // Example: a request for AnswersViewModel fetches the cached quiz repository, building
          // the quiz network chain and Realm if this is the first use. It then constructs the view
          // model and sets its context through injectAnswersViewModel before returning.
          return (T) viewModelCImpl.injectAnswersViewModel(AnswersViewModel_Factory.newInstance(singletonCImpl.providesQuizRepositoryProvider.get()));

          case 1: // com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryViewModel 
          // Gets the shared SubscriptionRepository from the root provider whose field name
          // mentions billing.
          return (T) new BillingHistoryViewModel(singletonCImpl.provideBillingRepositoryProvider.get());

          case 2: // com.torrafen.refactor.views.builder.formBuilder.questionCard.CardViewModel 
          // Receives the form repository and then the quiz repository; QuizCardViewModel at id 15
          // takes the same two in the same order.
          return (T) new CardViewModel(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get());

          case 3: // com.torrafen.refactor.views.responses.collect_responses.CollectResponseViewModel 
          // Only the form repository, so constructing it never builds the quiz network chain.
          return (T) new CollectResponseViewModel(singletonCImpl.providesFormRepositoryProvider.get());

          case 4: // com.torrafen.refactor.views.dashboard.DashboardViewModel 
          // Takes four root singletons in this order: form repository, quiz repository, draft
          // repository, database; then the context is injected. It is the only case here that
          // pulls the database at root id 13.
          return (T) viewModelCImpl.injectDashboardViewModel(DashboardViewModel_Factory.newInstance(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get(), singletonCImpl.providesDraftRepositoryProvider.get(), singletonCImpl.provideTorraFenDatabaseProvider.get()));

          case 5: // com.torrafen.refactor.views.draft.DraftViewModel 
          return (T) new DraftViewModel(singletonCImpl.providesDraftRepositoryProvider.get());

          case 6: // com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel 
          // Argument order is form repository, subscription repository, draft repository, quiz
          // repository. QuizBuilderViewModel at id 14 takes the same four kinds with form and quiz
          // swapped, so one call cannot be copied to the other without reordering.
          return (T) viewModelCImpl.injectFormBuilderViewModel(FormBuilderViewModel_Factory.newInstance(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.provideBillingRepositoryProvider.get(), singletonCImpl.providesDraftRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get()));

          case 7: // com.torrafen.refactor.views.formControl.FormControlViewModel 
          return (T) new FormControlViewModel(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesDraftRepositoryProvider.get());

          case 8: // com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionViewModel 
          // The form-builder ImportQuestionViewModel takes the form repository; the quiz-builder
          // one at id 9 takes the quiz repository.
          return (T) new ImportQuestionViewModel(singletonCImpl.providesFormRepositoryProvider.get());

          case 9: // com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel 
          return (T) new com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel(singletonCImpl.providesQuizRepositoryProvider.get());

          case 10: // com.torrafen.refactor.views.login.LoginViewModel 
          // Needs both repositories, so the first login request builds both network stacks if they
          // do not exist yet.
          return (T) new LoginViewModel(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get());

          case 11: // com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageViewModelForQuiz 
          // Quiz storage view model; the form counterpart at id 12 takes the form repository
          // instead.
          return (T) new ManageStorageViewModelForQuiz(singletonCImpl.providesQuizRepositoryProvider.get());

          case 12: // com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageViewModel 
          return (T) new ManageStorageViewModel(singletonCImpl.providesFormRepositoryProvider.get());

          case 13: // com.torrafen.refactor.views.notifications.NotificationViewModel 
          return (T) new NotificationViewModel(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get());

          case 14: // com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel 
          // Quiz repository first and form repository last, followed by context injection through
          // injectQuizBuilderViewModel.
          return (T) viewModelCImpl.injectQuizBuilderViewModel(QuizBuilderViewModel_Factory.newInstance(singletonCImpl.providesQuizRepositoryProvider.get(), singletonCImpl.provideBillingRepositoryProvider.get(), singletonCImpl.providesDraftRepositoryProvider.get(), singletonCImpl.providesFormRepositoryProvider.get()));

          case 15: // com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizCardViewModel 
          return (T) new QuizCardViewModel(singletonCImpl.providesFormRepositoryProvider.get(), singletonCImpl.providesQuizRepositoryProvider.get());

          case 16: // com.torrafen.refactor.views.quizControl.QuizControlViewModel 
          // Quiz repository plus drafts, mirroring FormControlViewModel at id 7 with the quiz
          // repository in place of the form one.
          return (T) new QuizControlViewModel(singletonCImpl.providesQuizRepositoryProvider.get(), singletonCImpl.providesDraftRepositoryProvider.get());

          case 17: // com.torrafen.refactor.views.responses.ResponsesViewModel 
          // A single form repository argument, followed by context injection.
          return (T) viewModelCImpl.injectResponsesViewModel(ResponsesViewModel_Factory.newInstance(singletonCImpl.providesFormRepositoryProvider.get()));

          case 18: // com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel 
          // Shares the same SubscriptionRepository object as BillingHistoryViewModel at id 1.
          return (T) new SubscriptionViewModel(singletonCImpl.provideBillingRepositoryProvider.get());

          case 19: // com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetailsViewModel 
          return (T) new UsageDetailsViewModel(singletonCImpl.providesFormRepositoryProvider.get());

          case 20: // com.torrafen.refactor.views.builder.UserAssetsViewModel 
          return (T) new UserAssetsViewModel(singletonCImpl.providesFormRepositoryProvider.get());

          // Any id outside 0 to 20 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Sets the application context from the root's module and returns the same instance, so the
     * switch can return it directly. The four helpers below do the same for their own view-model
     * types.
     */
    private AnswersViewModel injectAnswersViewModel(AnswersViewModel instance) {
      AnswersViewModel_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      return instance;
    }

    private DashboardViewModel injectDashboardViewModel(DashboardViewModel instance) {
      DashboardViewModel_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      return instance;
    }

    private FormBuilderViewModel injectFormBuilderViewModel(FormBuilderViewModel instance) {
      FormBuilderViewModel_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      return instance;
    }

    private QuizBuilderViewModel injectQuizBuilderViewModel(QuizBuilderViewModel instance) {
      QuizBuilderViewModel_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      return instance;
    }

    private ResponsesViewModel injectResponsesViewModel(ResponsesViewModel instance) {
      ResponsesViewModel_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
      return instance;
    }

    /**
     * Same class names as ActivityCImpl's LazyClassKeyProvider. The two lists must stay equal so
     * the key map and the provider map agree.
     */
    private static final class LazyClassKeyProvider {
      static String com_torrafen_refactor_views_answers_AnswersViewModel = "com.torrafen.refactor.views.answers.AnswersViewModel";

      static String com_torrafen_refactor_views_builder_UserAssetsViewModel = "com.torrafen.refactor.views.builder.UserAssetsViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel = "com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel = "com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionViewModel";

      static String com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel = "com.torrafen.refactor.views.builder.formBuilder.questionCard.CardViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel = "com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel = "com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel";

      static String com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel = "com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizCardViewModel";

      static String com_torrafen_refactor_views_dashboard_DashboardViewModel = "com.torrafen.refactor.views.dashboard.DashboardViewModel";

      static String com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel = "com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageViewModel";

      static String com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz = "com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageViewModelForQuiz";

      static String com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel = "com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetailsViewModel";

      static String com_torrafen_refactor_views_draft_DraftViewModel = "com.torrafen.refactor.views.draft.DraftViewModel";

      static String com_torrafen_refactor_views_formControl_FormControlViewModel = "com.torrafen.refactor.views.formControl.FormControlViewModel";

      static String com_torrafen_refactor_views_login_LoginViewModel = "com.torrafen.refactor.views.login.LoginViewModel";

      static String com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel = "com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryViewModel";

      static String com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel = "com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel";

      static String com_torrafen_refactor_views_notifications_NotificationViewModel = "com.torrafen.refactor.views.notifications.NotificationViewModel";

      static String com_torrafen_refactor_views_quizControl_QuizControlViewModel = "com.torrafen.refactor.views.quizControl.QuizControlViewModel";

      static String com_torrafen_refactor_views_responses_ResponsesViewModel = "com.torrafen.refactor.views.responses.ResponsesViewModel";

      static String com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel = "com.torrafen.refactor.views.responses.collect_responses.CollectResponseViewModel";

      AnswersViewModel com_torrafen_refactor_views_answers_AnswersViewModel2;

      UserAssetsViewModel com_torrafen_refactor_views_builder_UserAssetsViewModel2;

      FormBuilderViewModel com_torrafen_refactor_views_builder_formBuilder_FormBuilderViewModel2;

      ImportQuestionViewModel com_torrafen_refactor_views_builder_formBuilder_importQuestions_ImportQuestionViewModel2;

      CardViewModel com_torrafen_refactor_views_builder_formBuilder_questionCard_CardViewModel2;

      QuizBuilderViewModel com_torrafen_refactor_views_builder_quizBuilder_QuizBuilderViewModel2;

      com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionViewModel com_torrafen_refactor_views_builder_quizBuilder_importQuestions_ImportQuestionViewModel2;

      QuizCardViewModel com_torrafen_refactor_views_builder_quizBuilder_questionCard_QuizCardViewModel2;

      DashboardViewModel com_torrafen_refactor_views_dashboard_DashboardViewModel2;

      ManageStorageViewModel com_torrafen_refactor_views_dashboard_others_storage_form_ManageStorageViewModel2;

      ManageStorageViewModelForQuiz com_torrafen_refactor_views_dashboard_others_storage_quiz_ManageStorageViewModelForQuiz2;

      UsageDetailsViewModel com_torrafen_refactor_views_dashboard_others_usageDetails_UsageDetailsViewModel2;

      DraftViewModel com_torrafen_refactor_views_draft_DraftViewModel2;

      FormControlViewModel com_torrafen_refactor_views_formControl_FormControlViewModel2;

      LoginViewModel com_torrafen_refactor_views_login_LoginViewModel2;

      BillingHistoryViewModel com_torrafen_refactor_views_monetize_billingHistory_BillingHistoryViewModel2;

      SubscriptionViewModel com_torrafen_refactor_views_monetize_subscriptions_SubscriptionViewModel2;

      NotificationViewModel com_torrafen_refactor_views_notifications_NotificationViewModel2;

      QuizControlViewModel com_torrafen_refactor_views_quizControl_QuizControlViewModel2;

      ResponsesViewModel com_torrafen_refactor_views_responses_ResponsesViewModel2;

      CollectResponseViewModel com_torrafen_refactor_views_responses_collect_responses_CollectResponseViewModel2;
    }
  }

  // Retained component. It owns one memoized ActivityRetainedLifecycle and creates activity
  // builders, and through those activities it also produces view-model builders tied to itself.
  private static final class ActivityRetainedCImpl extends FormsApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Always this; handed to activity builders so every activity built here shares this retained
     * component.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized per retained component, so each ActivityRetainedCImpl has its own lifecycle object
     * and all activities built from it share that one.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Keeps the root and then creates the lifecycle provider.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes sure the lifecycle is built at most once for this instance, even when
      // requested from several threads.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Every activity built from here shares this retained component, and with it its lifecycle and
     * the ancestor used for view models.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle; later calls return the cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch pattern as the root's provider, with a single binding at id 0.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Built with no inputs. The retained component is passed to this provider, but this case
          // does not read it.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. It injects the messaging service from the root's shared repositories.
  private static final class ServiceCImpl extends FormsApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Delegates to the helper, which sets both repositories.
     */
    @Override
    public void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService) {
      injectFirebaseMessagingService2(firebaseMessagingService);
    }

    /**
     * Sets the form repository and then the quiz repository. Both are the same objects the view
     * models receive, so the service and the screens work on shared repository instances. Returns
     * the instance for chaining.
     */
    private FirebaseMessagingService injectFirebaseMessagingService2(
        FirebaseMessagingService instance) {
      // If no screen has used them yet, this first call builds the form network chain and Realm,
      // and the next line builds the quiz chain; later calls only read cached values.
      FirebaseMessagingService_MembersInjector.injectFormRepository(instance, singletonCImpl.providesFormRepositoryProvider.get());
      FirebaseMessagingService_MembersInjector.injectQuizRepository(instance, singletonCImpl.providesQuizRepositoryProvider.get());
      return instance;
    }
  }
}
