/*
 * Hosts the main dashboard after sign-in, sending signed-out users to the login screen instead.
 * Setup order matters: onCreate inits remote config, then checkUserLoggedIn inflates the layout
 * and runs the other init steps that touch the binding. Data loading, account deletion, logout and
 * block status flow through DashboardViewModel LiveData, which addObservers turns into dialogs and
 * navigation. Other screens pass deletions back through the companion object's flags and lists,
 * which onResume moves into the view model after switching tabs.
 */
package com.torrafen.refactor.views.dashboard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.ads.MobileAds
import com.torrafen.R
import com.torrafen.databinding.ActivityNewLaunchBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.data.BillingManager
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.services.FirebaseMessagingService
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.InAppUpdateUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.answers.AnswersActivity
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.FormTypeSelectionDialog
import com.torrafen.refactor.views.login.LoginActivity
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionPlans
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import com.torrafen.refactor.views.notifications.NotificationViewer
import com.torrafen.refactor.views.responses.ResponseActivity
import com.torrafen.refactor.views.templates.formTemplate.FormTemplates
import com.torrafen.refactor.views.templates.quizTemplate.QuizTemplates
import com.torrafen.views.interfaces.FormTypeSelectionListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class DashboardActivity : Hilt_DashboardActivity() {

    /**
     * Scoped to this activity, so its LiveData outlives configuration changes while the observers
     * in addObservers are re-registered on each create.
     */
    private val dashboardViewModel by viewModels<DashboardViewModel>()
    /**
     * Owns the billing connection and subscription queries started from initSubscriptions and
     * getData.
     */
    private val subscriptionViewModel: SubscriptionViewModel by viewModels()
    /**
     * Set only on the signed-in path of checkUserLoggedIn; on the signed-out path it is never
     * inflated.
     */
    private lateinit var binding: ActivityNewLaunchBinding

    /**
     * Process-wide state shared with other screens: a flag is raised and the matching list filled
     * there, and onResume drains them here, so the values outlive any single activity instance.
     */
    companion object {
        var isFormDeleted = false
        var isQuizDeleted = false
        val deletedForms = mutableListOf<Form>()
        val deletedFormDraft = mutableListOf<FormDraft>()
        val deletedQuiz = mutableListOf<Quiz>()
        val deletedQuizDraft = mutableListOf<QuizDraft>()
        var blockWordsFormAPICalled = false
        var blockWordsQuizAPICalled = false
    }

    @Inject
    lateinit var billingManager: BillingManager


    /**
     * Created on first use and not cancellable, so the user cannot dismiss it while an account
     * deletion request is in flight.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }


    /**
     * Must run after binding is set, because the observers bound to this activity's lifecycle can
     * fire as soon as it is started.
     */
    private fun addObservers() {
            dashboardViewModel.isLogOutClicked.observe(this) { isLogOutClicked ->
                if (isLogOutClicked) {
                    logOut()
                }
            }

        // Loading shows the blocking dialog; Error hides it and toasts the server message, or the
        // generic alert when the message is null; Success hides it and goes to login.
        dashboardViewModel.deleteAccountResponse.observe(this) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this@DashboardActivity,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }

                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    val intent = Intent(this, LoginActivity::class.java).apply {
                        // NEW_TASK with CLEAR_TASK empties the current task, so Back cannot return
                        // to this dashboard after the account is gone.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    startActivity(intent)
                }
            }
        }

        dashboardViewModel.showBlockForQuiz.observe(this) { isUserBlock ->
            if (isUserBlock) {
                CommonUtils.showUserBlockedMessage(this)
            }
        }


    }

    /**
     * Either of the two stored block flags is enough; both default to false, so a fresh install
     * shows nothing.
     */
    private fun checkUserBlock() {
        val isUserBlocked =
            PreferenceStorage.getPreferenceBoolean(this, "BLOCK_USER_PREFERENCE_KEY", false)
        val isQuizUserBlocked =
            PreferenceStorage.getPreferenceBoolean(this, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false)
        if (isUserBlocked || isQuizUserBlocked) {
            CommonUtils.showUserBlockedMessage(this)
        }
    }

    /**
     * Every step needing the layout comes after setContentView, so initUI, addObservers and
     * handleIntent all see an inflated binding.
     */
    private fun checkUserLoggedIn() {
        if (dashboardViewModel.isUserLoggedIn()) {
            binding = ActivityNewLaunchBinding.inflate(layoutInflater)
            setContentView(binding.root)
            dashboardViewModel.saveOldDraftsInNew()
            dashboardViewModel.setDefaultSortingPreference()
            checkUserBlock()
            // SubscriptionUtils is handed the injected billing manager before initSubscriptions
            // starts the billing connection.
            SubscriptionUtils.initialize(billingManager)
            initUI()
            getData()
            addObservers()
            initSubscriptions()
            notificationPermissions()
            startFirebaseService()
            CommonUtils.addEntryCount(this)
            InAppUpdateUtils.inAppUpdateTrigger(this)
            initMobileAds()
            handleIntent()
            showTorraFenInstallDialog()
        } else {
            // Signed-out users get the login screen with the task cleared, and none of the
            // dashboard setup above runs.
            val intent = Intent(this, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
        }
    }

    /**
     * Remote fetches run only when online; the two local quiz reads below run either way, so
     * quizzes and drafts from the local store still appear offline.
     */
    private fun getData() {

        if (CommonUtils.isDeviceOnline(this)) {
            dashboardViewModel.getAllFormsFromRemote()
            dashboardViewModel.getAllSharedFormsFromRemote()
            dashboardViewModel.getAllFormsNotification()
            dashboardViewModel.getAllQuizFromRemote()
            dashboardViewModel.getAllSharedQuizFromRemote()
            dashboardViewModel.getAllQuizNotification()
            dashboardViewModel.getAllNotificationsLocally()
            // getLimitReached is chained into the subscription callback so the limit check runs
            // only after the subscription has been fetched.
            subscriptionViewModel.getUserSubscription {
                dashboardViewModel.getLimitReached()
            }
        } else {
            ExtensionUtils.showShortToast(this, getString(R.string.no_connection))
        }
        dashboardViewModel.getAllQuizFromLocal(UserRepository.getUserAccountEmail(this))
        dashboardViewModel.getQuizDraftsFromLocal(UserRepository.getUserAccountEmail(this))
    }

    /**
     * Reads the extras of the launching intent to route notification taps: shared-item refresh, a
     * response screen, or a general message; and the pricing link's return, which opens the plans.
     */
    private fun handleIntent() {
        val isNotificationPush = intent.getBooleanExtra("INTENT_NOTIFICATION_PUSH", false)
        val formId = intent.getStringExtra("INTENT_FORM_ID")
        // A missing type falls back to GENERAL, so a push without FORM_TYPE is handled as a form.
        val formType = intent.getStringExtra("FORM_TYPE") ?: "GENERAL"

        if (isNotificationPush) {
            // Compared ignoring case here, while the when below matches exactly; for example
            // FORM_TYPE "quiz" refreshes shared quizzes here but opens no screen below.
            if (formType.equals("GENERAL", ignoreCase = true)) {
                dashboardViewModel.getAllSharedFormsFromRemote()
            } else if (formType.equals("QUIZ", ignoreCase = true)) {
                dashboardViewModel.getAllSharedQuizFromRemote()
            }
            // Switches the bottom bar to the shared tab, so it relies on initUI having wired
            // navigation first.
            binding.bottomNavigation.selectedItemId = R.id.fragment_shared_dashboard
        }

        if (intent.getBooleanExtra("INTENT_RESPONSE_PUSH", false)) {
            when (formType) {
                "GENERAL" -> {
                    startActivity(Intent(this@DashboardActivity, ResponseActivity::class.java).apply {
                        putExtra("INTENT_FORM_ID", formId)
                    })
                }

                "QUIZ" -> {
                    startActivity(Intent(this@DashboardActivity, AnswersActivity::class.java).apply {
                        putExtra("INTENT_FORM_ID", formId)
                    })
                }
            }
        }

        // Set by SubscriptionPlans.handleDeepLink, which clears the task and starts this screen.
        if (intent.getBooleanExtra("OPEN_PREMIUM_SCREEN", false)) {
            startActivity(Intent(this@DashboardActivity, SubscriptionPlans::class.java))
        }

        // A URL wins over title and body; the message viewer opens only when the URL is absent and
        // both texts are present.
        if (intent.getBooleanExtra("GENERAL_NOTIFICATION", false)) {
            val title = intent.getStringExtra("TITLE")
            val body = intent.getStringExtra("BODY")
            val url = intent.getStringExtra("URL")

            if (url != null) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(browserIntent)
                // Returning here skips the intent reset at the end of this method.
                return
            } else if (title != null && body != null) {
                val viewerIntent =
                    Intent(this@DashboardActivity, NotificationViewer::class.java)
                viewerIntent.putExtra("title", title)
                viewerIntent.putExtra("description", body)
                startActivity(viewerIntent)
            }
        }

        // Swaps in an empty intent so later reads of the activity intent find none of the push
        // extras.
        intent = Intent()
    }

    private fun initBottomNavigation() {
        // Bottom navigation is bound to the nav host's controller, so selecting an item id
        // navigates to that destination.
        val navController =
            findNavController(R.id.nav_launch_fragment)
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)
    }

    private fun initMobileAds() {
        // The ads SDK starts on an IO coroutine; the config fetch below runs straight away and
        // does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(this@DashboardActivity) {}
        }
        FirebaseUtils.getAdsConfig(this)
    }


    private fun initSubscriptions() {
        // On disconnect the listener hands itself back to startBillingConnection, so each drop
        // triggers a new connection attempt with the same callbacks.
        val params = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                subscriptionViewModel.startBillingConnection(this, this@DashboardActivity)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The BillingClient is ready.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    subscriptionViewModel.getAvailableSubscriptions(SubscriptionUtils.subscriptionIds) {}
                } else {
                    Toast.makeText(
                        this@DashboardActivity,
                        "Google Play Billing Error -${billingResult.debugMessage}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
        subscriptionViewModel.startBillingConnection(params, this@DashboardActivity)
    }

    private fun initUI() {
        initBottomNavigation()
        binding.buttonFormTypeChooser.setOnClickListener {
            showFormTypeChooser()
        }
    }


    /**
     * Nothing is cleared until the user confirms in the account dialog; then local data is
     * deleted, login opens and this activity finishes.
     */
    private fun logOut() {
        FirebaseUtils.logEvent(this, "sh_home_account_change")
        CommonUtils.showAccountDialog(this) {
            FirebaseUtils.logEvent(this, "clicked_sign_out")
            dashboardViewModel.deleteData()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    /**
     * POST_NOTIFICATIONS exists only from Android 13, so older versions skip the request; 1 is the
     * request code.
     */
    private fun notificationPermissions() {
        // Registers a request to get the notification permission
        if ((
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ) &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                1
            )
        }
    }

    /**
     * Show chooser dialog for user input regarding form type selection
     */
    private fun showFormTypeChooser() {

        // Each choice logs its own analytics event before opening the matching template picker.
        val listener = object : FormTypeSelectionListener {
            override fun onGeneralFormSelected() {
                FirebaseUtils.logEvent(this@DashboardActivity, "form_home_add_fab")
                val intent = Intent(
                    this@DashboardActivity,
                    FormTemplates::class.java
                )
                startActivity(intent)
            }

            override fun onQuizSelected() {
                FirebaseUtils.logEvent(this@DashboardActivity, "quiz_home_add_fab")
                val intent = Intent(this@DashboardActivity, QuizTemplates::class.java)
                startActivity(intent)
            }

        }

        val customDialog = FormTypeSelectionDialog(this, listener)
        customDialog.show()
    }

    private fun showTorraFenInstallDialog() {
        // The dialog shows whenever the stored count is a multiple of 5, e.g. 0, 5 or 10 show it
        // while 3 or 7 do not; a missing key reads as 0 and so shows it.
        val count = PreferenceStorage.getPreferenceInteger(this, "SH_USAGE_COUNT", 0)
        if (count % 5 == 0) {
            CommonUtils.torraFenInstallDialog(this)
        }
    }

    /**
     * No service start is attempted once the activity is finishing.
     */
    private fun startFirebaseService() {
        if (isFinishing) return
        // Any exception from startService is swallowed, so a failed start leaves the dashboard
        // running without the service.
        try {
            startService(Intent(this@DashboardActivity, FirebaseMessagingService::class.java))
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remote config is set up before the login check, so it runs for signed-out users as well.
        FirebaseUtils.initializeFireBaseRemoteConfig()
        FirebaseUtils.checkFirebaseConfigHomeURLChange(this)
        checkUserLoggedIn()
    }

    /**
     * Runs on every return to this screen, consuming deletions recorded by other screens; the
     * surrounding catch also absorbs the exception from reading binding when it was never
     * inflated.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (isFormDeleted) {
                // The form tab is selected first so the snackbar state set below is handled on
                // that tab.
                if (binding.bottomNavigation.selectedItemId != R.id.fragment_form_dashboard) {
                    binding.bottomNavigation.selectedItemId = R.id.fragment_form_dashboard
                }
                // After 300 ms the buffered forms and drafts are copied into the view model, the
                // snackbar is raised, and the flag and buffers are reset; clearing comes after
                // addAll so no item is lost.
                Handler(Looper.getMainLooper()).postDelayed({
                    dashboardViewModel.deletedFormList.addAll(deletedForms)
                    dashboardViewModel.deletedDraftFormList.addAll(deletedFormDraft)
                    dashboardViewModel.showSnackBar.value = true
                    isFormDeleted = false
                    deletedForms.clear()
                    deletedFormDraft.clear()

                }, 300)
            }

            // Mirrors the form case for quizzes; when both flags are set, both blocks run and the
            // quiz tab is the one left selected.
            if (isQuizDeleted) {
                if (binding.bottomNavigation.selectedItemId != R.id.fragment_quiz_dashboard) {
                    binding.bottomNavigation.selectedItemId = R.id.fragment_quiz_dashboard
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    dashboardViewModel.deletedQuizList.addAll(deletedQuiz)
                    dashboardViewModel.deletedDraftQuizList.addAll(deletedQuizDraft)
                    dashboardViewModel.showSnackBar.value = true
                    isQuizDeleted = false
                    deletedQuiz.clear()
                    deletedQuizDraft.clear()
                }, 300)
            }
        } catch (_: Exception) {
        }
    }

}
