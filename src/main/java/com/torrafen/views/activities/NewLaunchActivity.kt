/*
 * The home screen activity. When the onboarding flag is unset it starts onboarding and finishes.
 * Otherwise it sets up bottom-tab navigation between the form, quiz, shared and more-features
 * dashboards, starts the push service, and opens a Google account chooser if the stored email or
 * either API token is missing. After an account is picked, registerToServer posts the user to the
 * form endpoint, then registerQuiz posts to the quiz endpoint; each returned token is stored, and
 * triggerAccountChangeInFragments tells the visible dashboard to refresh. The companion flags are
 * static state shared with other screens: the load flags are cleared on account change or exit,
 * and onResume reads navigationVariable to pick the quiz or form tab.
 */
package com.torrafen.views.activities

import dagger.hilt.android.AndroidEntryPoint
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.common.AccountPicker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.torrafen.R
import com.torrafen.databinding.ActivityNewLaunchBinding
import com.torrafen.modules.GetTokenUser
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizAppData
import com.torrafen.modules.TorraFen
import com.torrafen.modules.User
import com.torrafen.modules.UserInfoForm
import com.torrafen.modules.UserInfoQuiz
import com.torrafen.repository.UserRepository
import com.torrafen.services.FCMPushService
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.InvalidateFormHelper
import com.torrafen.utils.InvalidateFormHelperKotlin
import com.torrafen.utils.NotificationsMessageReceiver
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.onBoardActivity.OnBoardActivityKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.FormTypeSelectionDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.fragments.FormDashboardFragmentKotlin
import com.torrafen.views.fragments.MoreOptionDashboardFragmentKotlin
import com.torrafen.views.fragments.QuizFragmentDashboardKotlin
import com.torrafen.views.fragments.SharedDashboardFragment
import com.torrafen.views.interfaces.FormTypeSelectionListener
import com.torrafen.views.interfaces.IPictureCardClickListener
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// An entry point because its layout's nav host (shared with DashboardActivity) first attaches that graph's Hilt start tab.
@AndroidEntryPoint(AppCompatActivity::class)
class NewLaunchActivity : Hilt_NewLaunchActivity() {

    /**
     * Inflated in onCreate before any other member touches views.
     */
    private lateinit var binding: ActivityNewLaunchBinding
    /**
     * Both view models come from the activity-scoped provider with the application factory. They
     * are created before the onboarding branch, so every later path can use them.
     */
    private lateinit var newLaunchActivityViewModel: NewLaunchActivityViewModel
    private lateinit var notificationViewModel: NotificationActivityViewModel
    /**
     * Public and lateinit. It is assigned only in initializeBottomNavigation, which runs on the
     * initializeActivity path, so it must not be read before that.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Launches the template screens. Its result callback is empty, so nothing is done with what
     * they return. It stays null until setupActivityResultListener runs.
     */
    var addButtonActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Receives the account chooser's result. Its callback decides whether to register the picked
     * account or finish the activity.
     */
    private var accountSelectResultLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var navController: NavController
    /**
     * Preference key for the launch counter. addEntryCount increments it and
     * checkFirebaseConfigToShowReview compares it against the remote threshold.
     */
    private val SURVEY_HEART_USAGE_COUNT = "SH_USAGE_COUNT"
    /**
     * Created at the end of initializeActivity, so it is non-null by the first onStart on that
     * path. On the onboarding path it stays null, and onStart and onStop then skip registration.
     */
    private var mMessageReceiver: NotificationsMessageReceiver? = null
    /**
     * Keeps the last invalid quiz or form alert so showUserBlockedMessage can close it before
     * showing its own dialog.
     */
    private var invalidFormDialog: Dialog? = null
    /**
     * The blocked-account alert. Its dismiss listener finishes the activity, so closing it in any
     * way ends this screen.
     */
    var accountBlockedDialog: Dialog? = null

    companion object {
        @JvmField
        var isFormLoaded = false

        @JvmField
        var isQuizLoaded = false

        @JvmField
        var isSharedFormLoaded = false

        @JvmField
        var isSharedQuizLoaded = false

        /**
         * True only between onResume and onPause of this activity.
         */
        @JvmField
        var isAppOpened = false

        /**
         * Read in onResume. "QUIZ" or "QUIZ_EDIT" selects the quiz tab, and "FORM" or "FORM_EDIT"
         * selects the form tab, both compared without case; any other value leaves the tab as it
         * is. onResume does not clear it, so the same value applies again on every resume.
         */
        @JvmField
        var navigationVariable = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before inflation so the inflated views pick it up.
        setTheme(R.style.AppThemePrimary)
        binding = ActivityNewLaunchBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Runs on every launch, so both sort choices return to modified date each time the app
        // starts.
        setSortingPreference()

        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        newLaunchActivityViewModel = ViewModelProvider(this, factory).get(NewLaunchActivityViewModel::class.java)
        notificationViewModel = ViewModelProvider(this, factory).get(NotificationActivityViewModel::class.java)

        // A missing onboarding flag counts as false. In that case the activity finishes, and no
        // launcher, navigation or receiver is set up.
        if (!PreferenceStorage.getPreferenceBoolean(this, "ON_BOARD_KEY", false)) { startOnBoardActivity() } else { initializeActivity() }

    }

    /**
     * Sends two independent asynchronous requests, one for form notifications and one for quiz
     * notifications, with the same body built from the stored email. Each non-empty result list is
     * inserted into the local database as it arrives, in no fixed order. Unsuccessful responses,
     * null results and empty lists insert nothing.
     */
    fun getNotifications() {
        val body = NotificationsBody(UserRepository.getUserAccountEmail(this))
        notificationViewModel.getFormNotifications(body).enqueue(object : Callback<Notifications?> {
            override fun onResponse(call: Call<Notifications?>, response: Response<Notifications?>) {
                if (response.isSuccessful) {
                    val notificationList = response.body()
                    if (notificationList?.result != null) {
                        if (notificationList.result!!.isNotEmpty()) {
                            notificationViewModel.insertNotifications(notificationList.result!!)
                        }
                    }
                }
            }
            // Failures are dropped silently. The next fetch comes from the broadcast receiver or
            // from triggerAccountChangeInFragments.
            override fun onFailure(call: Call<Notifications?>, t: Throwable) { }
        })
        notificationViewModel.getQuizNotifications(body).enqueue(object : Callback<Notifications?> {
            override fun onResponse(call: Call<Notifications?>, response: Response<Notifications?>) {
                if (response.isSuccessful) {
                    val notificationList = response.body()
                    if (notificationList?.result != null) {
                        if (notificationList.result!!.isNotEmpty()) {
                            notificationViewModel.insertNotifications(notificationList.result!!)
                        }
                    }
                }
            }
            override fun onFailure(call: Call<Notifications?>, t: Throwable) { }
        })
    }

    private fun setSortingPreference() {
        // Both dashboards read these keys, and the stored value is the localized text of the
        // modified-date label.
        PreferenceStorage.setPreferenceString(this, "FORM_SORT_SELECTION_KEY", this.getString(R.string.modified_date))
        PreferenceStorage.setPreferenceString(this, "QUIZ_SORT_SELECTION_KEY", this.getString(R.string.modified_date))
    }

    private fun startOnBoardActivity() {
        // finish only marks the activity as finishing, so the following startActivity still
        // launches onboarding from this context.
        finish()
        val intent = Intent(this@NewLaunchActivity, OnBoardActivityKotlin::class.java)
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        isAppOpened = false
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so broadcasts reach the receiver only while the
        // activity is visible.
        if (mMessageReceiver != null) { LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!) }
    }

    override fun onStart() {
        super.onStart()
        // The receiver listens for the "Get_Notifications" action and runs getNotifications when
        // it fires.
        if (mMessageReceiver != null) { LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, IntentFilter("Get_Notifications")) } }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the selected locale before the activity uses it, so every
        // resource string resolves in that language.
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)))
    }

    /**
     * These accessors read and write the static companion field, so a change made through any
     * instance is seen by all of them.
     */
    fun getNavigationVariable(): String {
        return navigationVariable
    }

    fun setNavigationVariable(someVariable: String) {
        navigationVariable = someVariable
    }

    private fun initializeActivity() {
        // The launchers must be registered before the activity reaches STARTED. That is why this
        // runs first, while still inside onCreate.
        setupActivityResultListener()

        // Either block flag shows the alert, but setup continues underneath it. Closing the alert
        // finishes the activity.
        if (PreferenceStorage.getPreferenceBoolean(this, "BLOCK_USER_PREFERENCE_KEY", false) ||
            PreferenceStorage.getPreferenceBoolean(this, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false)) {
            showUserBlockedMessage() }

        // Remote config is initialized before the URL check, because that check fetches through
        // Helper.firebaseRemoteConfig.
        Helper.initializeFireBaseRemoteConfig()
        checkFirebaseConfigHomeURLChange()

        val accountEmail = UserRepository.getUserAccountEmail(this)
        // Must run before handleCallFromNotification, which sets
        // bottomNavigationView.selectedItemId and would hit the uninitialized lateinit otherwise.
        initializeUIViews()
        registerFCM()

        // All three values must be non-empty to skip the chooser. For example, a stored email with
        // an empty quiz token still opens the chooser. The launch counter, review check and update
        // check run only when the account is complete.
        if (accountEmail.isEmpty() || UserRepository.getQuizUserAPIToken(this).isEmpty() ||
            UserRepository.getFormUserAPIToken(this).isEmpty()) { showDialogToChooseAccount()
        } else {
            addEntryCount()
            checkFirebaseConfigToShowReview()
            inAppUpdateTrigger()
        }
        handleCallFromNotification()
        getNotifications()
        // Created after the first fetch. onStart then registers it, so later broadcasts trigger
        // fresh fetches.
        mMessageReceiver = NotificationsMessageReceiver { getNotifications() }
    }

    private fun setupActivityResultListener() {
        // Results are ignored; the dashboards learn of changes through the companion flags and
        // navigationVariable.
        addButtonActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

        // The load flags are cleared for any result, including a cancel, so the dashboards reload.
        // Any non-OK result finishes the activity. With OK and a non-empty account name, the name
        // is stored, the push service is restarted and registration begins. With OK and an empty
        // name, the activity finishes only if no email is stored. With OK and no data, it finishes
        // if the email or either token is missing.
        accountSelectResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            isFormLoaded = false
            isQuizLoaded = false
            isSharedFormLoaded = false
            isSharedQuizLoaded = false
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    val accountName = data.getStringExtra("authAccount")
                    if (!accountName.isNullOrEmpty()) {
                        UserRepository.setUserAccountEmail(this, accountName)
                        registerFCM()
                        registerToServer()
                    } else { if (UserRepository.getUserAccountEmail(this).isEmpty()) { finish() } }
                } else { if (UserRepository.getUserAccountEmail(this).isEmpty() || UserRepository.getQuizUserAPIToken(this).isEmpty() ||
                    UserRepository.getFormUserAPIToken(this).isEmpty()) { finish() } } } else { finish() } }
    }

    /**
     * Acts only on extras from the launching intent. INTENT_RESPONSE_PUSH with FORM_TYPE "QUIZ"
     * selects the quiz tab and opens the quiz answer analysis. With "GENERAL" it opens the form
     * response analysis. INTENT_NOTIFICATION_PUSH with any non-null FORM_TYPE selects the shared
     * tab.
     */
    private fun handleCallFromNotification() {
        val notificationFormType = intent.getStringExtra("FORM_TYPE")
        if (intent.getBooleanExtra("INTENT_RESPONSE_PUSH", false) && notificationFormType != null && notificationFormType == "QUIZ") { bottomNavigationView.selectedItemId = R.id.fragment_quiz_dashboard }
        if (intent.getBooleanExtra("INTENT_RESPONSE_PUSH", false) && notificationFormType != null && notificationFormType == "GENERAL") {
            // This local intent shadows the activity's own intent. That is why the incoming extras
            // are read through getIntent() from here on.
            val intent = Intent(this@NewLaunchActivity, NewResponseAnalyzeActivity::class.java)
            intent.putExtra("INTENT_FORM_ID", getIntent().getStringExtra("INTENT_FORM_ID"))
            intent.putExtra("FORM_TITLE", getIntent().getStringExtra("FORM_TITLE"))
            intent.putExtra("INTENT_RESPONSE_PUSH", getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false))
            intent.putExtra("INTENT_IS_OWNER", getIntent().getBooleanExtra("INTENT_IS_OWNER", false))
            try {
                // The template turns a missing INTENT_FORM_DATA into the text null. That text does
                // not parse as an object, so the JSONException branch runs and no screen opens.
                val formDataObject = JSONObject("${getIntent().getStringExtra("INTENT_FORM_DATA")}")
                // Unsupported form data shows an alert instead of opening the analysis screen.
                if (Helper.isFormSupported(formDataObject)) { startActivity(intent) } else { HelperKotlin().showFormNotSupportedAlert(this) }
            } catch (e: JSONException) { e.printStackTrace() } }
        if (intent.getBooleanExtra("INTENT_RESPONSE_PUSH", false) && notificationFormType != null && notificationFormType == "QUIZ") {
            val intent = Intent(this@NewLaunchActivity, AnswerAnalyzeActivityKotlin::class.java)
            intent.putExtra("INTENT_FORM_ID", getIntent().getStringExtra("INTENT_FORM_ID"))
            intent.putExtra("FORM_TITLE", getIntent().getStringExtra("FORM_TITLE"))
            intent.putExtra("INTENT_RESPONSE_PUSH", getIntent().getBooleanExtra("INTENT_RESPONSE_PUSH", false))
            intent.putExtra("INTENT_IS_OWNER", getIntent().getBooleanExtra("INTENT_IS_OWNER", false))
            try {
                val formDataObject = JSONObject("${getIntent().getStringExtra("INTENT_FORM_DATA")}")
                Helper.isFormSupported(formDataObject)
                // Same flow as the general branch, but it opens the quiz analysis activity and
                // shows the quiz-specific alert for unsupported data.
                if (Helper.isFormSupported(formDataObject)) { startActivity(intent) } else { HelperKotlin().showQuizNotSupportedAlert(this) }
            } catch (e: JSONException) { e.printStackTrace() } }
        // Setting selectedItemId runs the item-selected listener, which performs the navigation
        // and sends the analytics event.
        if (intent.getBooleanExtra("INTENT_NOTIFICATION_PUSH", false) && notificationFormType != null) { bottomNavigationView.selectedItemId = R.id.fragment_shared_dashboard }
    }

    /**
     * Opens the store listing for this package through the market scheme. If no activity handles
     * that scheme, it falls back to the web listing URL.
     */
    fun gotoGooglePlayMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // From Lollipop on, NEW_DOCUMENT together with MULTIPLE_TASK opens the store in a separate
        // task, and NO_HISTORY keeps it off the back stack. Older versions get the same flags
        // without NEW_DOCUMENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK) } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK) }
        try { startActivity(goToMarket) } catch (e: ActivityNotFoundException) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))) } }

    fun showDialogToChooseAccount() {
        // Restricts the chooser to accounts of type "com.google".
        val options = AccountPicker.AccountChooserOptions.Builder().setAllowableAccountsTypes(listOf("com.google")).build()
        val intent = AccountPicker.newChooseAccountIntent(options)

        // If the chooser cannot be started, the exception is swallowed. No result arrives, so the
        // activity neither registers an account nor finishes.
        try { accountSelectResultLauncher?.launch(intent) } catch (ignored: ActivityNotFoundException) { }
    }

    /**
     * Shows the signed-in email with sign-out and cancel buttons. Sign-out clears local data
     * first, shows a loading dialog for 2000 ms, and then reopens the account chooser. That
     * chooser's result then re-registers the account or finishes the activity.
     */
    fun showAccountDialog() {
        val accountEmail = UserRepository.getUserAccountEmail(this)
        // Custom dialog box to Sign out
        val boxDialog = BoxLoadingDialog(this)
        val accountInstance = PictureStyleModel()
        accountInstance.title = getString(R.string.account)
        accountInstance.message = accountEmail
        accountInstance.positiveButtonText = getString(R.string.sign_out)
        accountInstance.negativeButtonText = getString(R.string.cancel)
        accountInstance.imageId = R.drawable.ic_account_logo_white
        val accountDialog = PictureCardStyleDialog(this, accountInstance)
        // The listener is attached after the dialog is constructed but before show, so the dialog
        // has it by the time a button can be pressed.
        accountInstance.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                try {
                    // Local data is wiped before the loading dialog appears, so nothing from the
                    // old account stays stored during the delay.
                    clearLocalUserAccountData();
                    boxDialog.setLoadingMessage(getString(R.string.signing_out));
                    boxDialog.show();
                    accountDialog.dismiss();
                    // Posted to the main looper. After 2000 ms the loading dialog closes and the
                    // chooser opens, while the analytics event and notification clearing run
                    // immediately.
                    Handler(Looper.getMainLooper()).postDelayed({
                        boxDialog.dismiss();
                        showDialogToChooseAccount();
                    }, 2000)
                    Helper.sendFirebaseEvent(this@NewLaunchActivity, "Clicked_signout")
                    killAllNotifications()
                } catch (ignored: IllegalArgumentException) {}
            }

            override fun triggerNegativeButtonAction() {
                accountDialog.dismiss()
                Helper.sendFirebaseEvent(this@NewLaunchActivity, "cancelled_signout")
            }
        }
        accountDialog.show()
    }

    private fun killAllNotifications() {
        // cancelAll removes every notification this app has posted, not just those for the
        // signed-out account.
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Removes the stored account data, then every quiz and form table and both notification tables
     * through the view models. After this, the email and tokens read as missing and the chooser
     * path applies.
     */
    private fun clearLocalUserAccountData() {
        UserRepository.clearUserAccountData(this)
        newLaunchActivityViewModel.deleteAllQuizAnswers()
        newLaunchActivityViewModel.deleteAllQuizPages()
        newLaunchActivityViewModel.deleteAllQuiz()
        newLaunchActivityViewModel.deleteAll()
        newLaunchActivityViewModel.deleteAllFormPages()
        newLaunchActivityViewModel.deleteAllFormResponses()
        notificationViewModel.clearAllFormNotificationDB()
        notificationViewModel.clearAllQuizNotificationDB()
    }

    private fun inAppUpdateTrigger() {
        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        // Returns a task that you use to check for an update.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // If update is available, starts immediate update flow.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Launches the immediate update flow with the request code
                // AppConstants.REQUEST_CODE_IN_APP_UPDATE. A SendIntentException is only printed,
                // and the app carries on without updating.
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, AppConstants.REQUEST_CODE_IN_APP_UPDATE)
                } catch (e: IntentSender.SendIntentException) { e.printStackTrace() }
            }
        }
    }

    private fun initializeUIViews() {
        initializeBottomNavigation()

        // The add button opens the form or quiz chooser dialog.
        binding.buttonFormTypeChooser.setOnClickListener { showFormTypeChooser() }
    }

    /**
     * Each choice sends its own analytics event and launches a template screen through the add
     * launcher. The quiz choice also passes FORM_TYPE "QUIZ". If the launcher is still null,
     * nothing is launched.
     */
    fun showFormTypeChooser() {
        val formTypeListener = object : FormTypeSelectionListener {
            override fun onGeneralFormSelected() {
                Helper.sendFirebaseEvent(this@NewLaunchActivity, "sh_home_add_fab")
                val intent = Intent(this@NewLaunchActivity, NewTemplatesActivity::class.java)
                addButtonActivityResultLauncher?.launch(intent)
            }

            override fun onQuizSelected() {
                Helper.sendFirebaseEvent(this@NewLaunchActivity, "quiz_home_add_fab")
                val intent = Intent(this@NewLaunchActivity, QuizTemplateActivityKotlin::class.java)
                intent.putExtra("FORM_TYPE", "QUIZ")
                addButtonActivityResultLauncher?.launch(intent)
            }
        }

        FormTypeSelectionDialog(this@NewLaunchActivity, formTypeListener).show()
    }

    private fun addEntryCount() {
        // Counts only launches where the account is complete. For example, a stored 0 becomes 1
        // after one such launch.
        var entryCount = PreferenceStorage.getPreferenceInteger(this, SURVEY_HEART_USAGE_COUNT, 0)
        entryCount++
        PreferenceStorage.setPreferenceInteger(this, SURVEY_HEART_USAGE_COUNT, entryCount)
    }

    private fun registerFCM() {
        // Skips starting the service while the activity is finishing, for example right after the
        // chooser path called finish.
        if (isFinishing) { return }
        // Any exception from startService is logged under the tag "FCM" and dropped, so launch
        // continues without the push service.
        try { startService(Intent(this@NewLaunchActivity, FCMPushService::class.java)) } catch (e: Exception) { Log.d("FCM", "BG") }
    }

    private fun initializeBottomNavigation() {
        // These animations apply only to navigation done by the custom listener below.
        val builder = NavOptions.Builder().setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim).setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        val navOptions = builder.build()

        bottomNavigationView = binding.bottomNavigation
        navController = this.findNavController(R.id.nav_launch_fragment)
        // The layout's graph is shared with the newest DashboardActivity; this home starts on its own forms tab.
        navController.graph = navController.navInflater.inflate(R.navigation.dashboard_navigation)
            .apply { setStartDestination(R.id.navigation_form_dashboard) }
        // The two setup calls bind the menu to the controller, so the checked item follows the
        // current destination. The listener set next replaces the menu's default item handling.
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        bottomNavigationView.setupWithNavController(navController)
        // Menu item ids differ from destination ids, so each item is mapped to its destination
        // explicitly. When this runs, selectedItemId still holds the previous item, so tapping the
        // current tab neither navigates nor logs. Returning true marks the tapped item as
        // selected.
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.fragment_form_dashboard -> {
                    if (bottomNavigationView.selectedItemId != R.id.fragment_form_dashboard) {
                        navController.navigate(R.id.navigation_form_dashboard, null, navOptions)
                        Helper.sendFirebaseEvent(this@NewLaunchActivity, "nav_form")
                    }
                }
                R.id.fragment_quiz_dashboard -> {
                    if (bottomNavigationView.selectedItemId != R.id.fragment_quiz_dashboard) {
                        navController.navigate(R.id.navigation_quiz_dashboard, null, navOptions)
                        Helper.sendFirebaseEvent(this@NewLaunchActivity, "nav_quiz")
                    }
                }
                R.id.fragment_shared_dashboard -> {
                    if (bottomNavigationView.selectedItemId != R.id.fragment_shared_dashboard) {
                        navController.navigate(R.id.navigation_shared_dashboard, null, navOptions)
                        Helper.sendFirebaseEvent(this@NewLaunchActivity, "nav_shared_dashboard")
                    }
                }
                R.id.fragment_more_features -> {
                    if (bottomNavigationView.selectedItemId != R.id.fragment_more_features) {
                        navController.navigate(R.id.navigation_more_features, null, navOptions)
                        Helper.sendFirebaseEvent(this@NewLaunchActivity, "nav_more") }
                }
            }
            true
        }
        // A quiz block flag opens the quiz tab first. Setting selectedItemId goes through the
        // listener above.
        if (PreferenceStorage.getPreferenceBoolean(this, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false)) {
            bottomNavigationView.selectedItemId = R.id.fragment_quiz_dashboard }
    }

    /**
     * Works as a back action. From any other tab it returns to the form tab. On the form tab it
     * finishes and clears the load flags, so a later launch reloads the dashboards.
     */
    fun customBackPressed() {
        if (bottomNavigationView.selectedItemId != R.id.fragment_form_dashboard) {
            bottomNavigationView.selectedItemId = R.id.fragment_form_dashboard } else {
            finish()
            isFormLoaded = false
            isSharedFormLoaded = false
            isSharedQuizLoaded = false
            isQuizLoaded = false
        } }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
        // Example: navigationVariable "quiz_edit" matches without case, so the quiz tab is
        // selected if it is not already. The check against selectedItemId avoids a redundant
        // navigation.
        if (navigationVariable.equals("QUIZ", ignoreCase = true) || navigationVariable.equals("QUIZ_EDIT", ignoreCase = true)) {
            if (bottomNavigationView.selectedItemId != R.id.fragment_quiz_dashboard) { bottomNavigationView.selectedItemId = R.id.fragment_quiz_dashboard } } else {
            if (navigationVariable.equals("FORM", ignoreCase = true) || navigationVariable.equals("FORM_EDIT", ignoreCase = true)) {
                if (bottomNavigationView.selectedItemId != R.id.fragment_form_dashboard) { bottomNavigationView.selectedItemId = R.id.fragment_form_dashboard } } }
    }

    fun showUserBlockedMessage() {
        // Closes an open invalid-item alert first, so only the blocked dialog is left showing.
        if (invalidFormDialog != null && invalidFormDialog!!.isShowing) {
            invalidFormDialog!!.dismiss() }

        val builder = AlertDialog.Builder(this, R.style.dialogTheme)
        builder.setIcon(R.drawable.ic_warning_white_vector)
        builder.setTitle(getString(R.string.account_blocked))
        builder.setMessage(getString(R.string.account_blocked_alert))
        // Closes the dialog and opens the prepared appeal link in a viewer. The close then
        // triggers the dismiss listener, which finishes the activity.
        builder.setPositiveButton(
            getString(R.string.provide_explanation)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            val uri = Uri.parse(InvalidateFormHelper().getPreparedAccountBlockAppealFormLink(this@NewLaunchActivity))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        builder.setNegativeButton(
            getString(R.string.close)
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        accountBlockedDialog = builder.create()
        // Every way of closing the dialog resets the load flags and finishes the activity.
        accountBlockedDialog!!.setOnDismissListener {
            isFormLoaded = false
            isQuizLoaded = false
            isSharedFormLoaded = false
            isSharedQuizLoaded = false
            finish()
        }
        // Skipped while finishing. Any exception from show is swallowed, so the activity may stay
        // open with no dialog.
        if (!isFinishing) { runOnUiThread { try { (accountBlockedDialog as AlertDialog).show() } catch (ignore: Exception) {} } }
    }

    private fun checkFirebaseConfigToShowReview() {
        // The listener is tied to this activity, so the Tasks API removes it when the activity
        // stops. The check runs only after a successful fetch and activation.
        Helper.firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val formLength = PreferenceStorage.getPreferenceInteger(this@NewLaunchActivity, SURVEY_HEART_USAGE_COUNT, 0)
                val handleTaskClick = PreferenceStorage.getPreferenceBoolean(this@NewLaunchActivity, "SH_RATE_CLICKED", false)
                val reviewTrigger = Helper.firebaseRemoteConfig.getBoolean("sh_show_app_review_alert").toString()
                val reviewCount = Helper.firebaseRemoteConfig.getLong("sh_app_usage_count")

                // Example: sh_app_usage_count 5 with a stored count of 6 and no rate click shows
                // the snackbar. A count of 5 does not, because the comparison is strict. The
                // remote boolean is turned into a string and back.
                if (reviewTrigger.toBoolean() && formLength > reviewCount && !handleTaskClick) {
                    val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_launch_fragment) as NavHostFragment?
                    try {
                        (navHostFragment!!.childFragmentManager.fragments[0] as FormDashboardFragmentKotlin).showCustomSnackBar(getString(R.string.review_message), getString(R.string.review_button))
                    } catch (ignored: ClassCastException) { }
                }
            }
        }
    }

    /**
     * URLs saved by an earlier fetch override the constants now. The values fetched in this call
     * are only stored, so they take effect on the next launch. A stored empty string is ignored
     * there, and the constant keeps its built-in value.
     */
    private fun checkFirebaseConfigHomeURLChange() {
        val formHomeUrlCheck = PreferenceStorage.getPreferenceString(this, "FORM_HOME_URL", "")
        if (formHomeUrlCheck!!.isNotEmpty()) {
            AppConstants.SURVEY_HEART_URL = formHomeUrlCheck }
        val quizHomeUrlCheck = PreferenceStorage.getPreferenceString(this, "QUIZ_HOME_URL", "")
        if (!quizHomeUrlCheck.isNullOrEmpty()) {
            AppConstants.QUIZ_BASE_URL = quizHomeUrlCheck }

        if (Helper.firebaseRemoteConfig != null) {
            Helper.firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val formHomeUrl = Helper.firebaseRemoteConfig.getString("FORM_HOME_URL")
                    val quizHomeUrl = Helper.firebaseRemoteConfig.getString("QUIZ_HOME_URL")
                    PreferenceStorage.setPreferenceString(this@NewLaunchActivity, "FORM_HOME_URL", formHomeUrl)
                    PreferenceStorage.setPreferenceString(this@NewLaunchActivity, "QUIZ_HOME_URL", quizHomeUrl) } } } }

    private fun registerToServer() {
        // Touching outside does not close the dialog. It stays up until a response or failure path
        // dismisses it.
        val boxLoadingDialog = BoxLoadingDialog(this)
        boxLoadingDialog.setCanceledOnTouchOutside(false)
        boxLoadingDialog.show()

        val accountEmail = UserRepository.getUserAccountEmail(this)
        val fcmToken = UserRepository.getFCMToken(this)

        // Registration needs a stored email and a connected device. Otherwise the dialog closes
        // and the fragments refresh with whatever account data is already stored.
        if (accountEmail.isNotEmpty() && Helper.isDeviceOnline(this)) {
            val userInfoForm = UserInfoForm()
            val userInfoQuiz = UserInfoQuiz()

            // One User instance is shared by both payloads, so the form and quiz requests carry
            // the same FCM token, user id and package name.
            val userFormInstance = User()
            val torraFen = TorraFen()
            val quizAppData = QuizAppData()

            userFormInstance.fcmIds = fcmToken
            userFormInstance.userId = UserRepository.getUserAccountEmail(this)
            userFormInstance.appId = packageName
            torraFen.user = userFormInstance
            quizAppData.user = userFormInstance

            userInfoQuiz.quizAppData = quizAppData
            userInfoForm.torraFen = torraFen

            // The form request comes first, and only the quiz request dismisses the dialog on
            // success. For example, a non-empty form token is stored and the dialog stays up until
            // the quiz response arrives.
            newLaunchActivityViewModel.uploadUserDataForm(userInfoForm).enqueue(object : Callback<GetTokenUser?> {
                override fun onResponse(call: Call<GetTokenUser?>, response: Response<GetTokenUser?>) {
                    if (response.isSuccessful) {
                        val tokenUser = response.body()
                        if (tokenUser?.token != null && tokenUser.token!!.isNotEmpty()) {
                            UserRepository.setFormUserAPIToken(this@NewLaunchActivity, tokenUser.token)
                        } else {
                            Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                            boxLoadingDialog.dismiss()
                        }
                    } else {
                        Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                        boxLoadingDialog.dismiss()
                    }
                    // The quiz registration is chained inside this callback, so the two requests
                    // never overlap. It runs even after a failed or empty form response.
                    registerQuiz(userInfoQuiz, boxLoadingDialog)
                }
                override fun onFailure(call: Call<GetTokenUser?>, t: Throwable) {
                    try {
                        Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                        boxLoadingDialog.dismiss()
                    } catch (ignored: IllegalArgumentException) {}
                    // The quiz request still runs after a form request failure. Any
                    // IllegalArgumentException from the toast or dismiss is ignored first.
                    registerQuiz(userInfoQuiz, boxLoadingDialog)
                }
            })
        } else {
            boxLoadingDialog.dismiss()
            triggerAccountChangeInFragments()
        }
    }

    /**
     * Stores a non-empty quiz token. Every response path dismisses the dialog, shows an error
     * toast on failure, and then refreshes the fragments.
     */
    private fun registerQuiz(userInfoQuiz: UserInfoQuiz, boxLoadingDialog: BoxLoadingDialog) {
        newLaunchActivityViewModel.uploadUserDataQuiz(userInfoQuiz).enqueue(object : Callback<GetTokenUser?> {
            override fun onResponse(call: Call<GetTokenUser?>, response: Response<GetTokenUser?>) {
                if (response.isSuccessful) {
                    val tokenUser = response.body()
                    if (tokenUser?.token != null && tokenUser.token!!.isNotEmpty()) {
                        UserRepository.setQuizUserAPIToken(this@NewLaunchActivity, tokenUser.token)
                        boxLoadingDialog.dismiss()
                    } else {
                        Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                        boxLoadingDialog.dismiss()
                    }
                } else {
                    Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                    boxLoadingDialog.dismiss()
                }
                triggerAccountChangeInFragments()
            }
            override fun onFailure(call: Call<GetTokenUser?>, t: Throwable) {
                try {
                    Toast.makeText(this@NewLaunchActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                    boxLoadingDialog.dismiss()
                    // Inside the try, so the fragments are not refreshed if the toast or dismiss
                    // throws an IllegalArgumentException.
                    triggerAccountChangeInFragments()
                } catch (ignored: IllegalArgumentException) {}
            }
        })
    }

    /**
     * Fetches notifications again for the current account, then tries each dashboard's refresh
     * method on the nav host's first child fragment. Only the cast that matches succeeds; the
     * others throw ClassCastException and are ignored. A null nav host leads to the
     * NullPointerException catch.
     */
    private fun triggerAccountChangeInFragments() {
        try {
            getNotifications()
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_launch_fragment) as NavHostFragment?
            try { (navHostFragment!!.childFragmentManager.fragments[0] as FormDashboardFragmentKotlin).refreshAccount() } catch (ignored: ClassCastException) {}
            try { (navHostFragment!!.childFragmentManager.fragments[0] as QuizFragmentDashboardKotlin).refreshAccount() } catch (ignored: ClassCastException) {}
            try { (navHostFragment!!.childFragmentManager.fragments[0] as SharedDashboardFragment).updateAccountInfo() } catch (ignored: ClassCastException) {}
            try { (navHostFragment!!.childFragmentManager.fragments[0] as MoreOptionDashboardFragmentKotlin).updateAccountInfo() } catch (ignored: ClassCastException) {}
        } catch (ignored: NullPointerException) { }
    }

    /**
     * isQuiz true selects the quiz texts and the quiz application URL. A false or null value falls
     * back to the form ones.
     */
    fun showInvalidQuizAlert(selectedQuizData: Quiz) {
        val builder = android.app.AlertDialog.Builder(this)

        val title: String
        val message: String
        val url: String

        if (selectedQuizData.isQuiz == true) {
            title = getString(R.string.unapproved_quiz)
            message = getString(R.string.unapproved_quiz_alert)
            url = AppConstants.UNAPPROVED_QUIZ_APPLICATION_URL

        } else {
            title = getString(R.string.unapproved_form)
            message = getString(R.string.unapproved_form_alert)
            url = AppConstants.UNAPPROVED_FORM_APPLICATION_URL

        }

        // trimIndent removes the shared indentation. The message is then the quoted welcome title,
        // a blank line and the alert text.
        val formattedMessage = """
             "${selectedQuizData.welcomeScreen?.title}"
             
             $message
             """.trimIndent()
        builder.setTitle(title)
        builder.setMessage(formattedMessage)
        builder.setPositiveButton(
            R.string.provide_explanation
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            // Opens the prepared link built from the chosen URL and this quiz's data.
            val uri = Uri.parse(InvalidateFormHelperKotlin().getPreparedUnapprovedQuizLink(this, url, selectedQuizData))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        builder.setNegativeButton(
            R.string.close
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        // Stored in the field so showUserBlockedMessage can close this alert when the account is
        // blocked.
        invalidFormDialog = builder.create()
        invalidFormDialog!!.show()
        Helper.sendFirebaseEvent(this@NewLaunchActivity, "invalid_form_alert")
    }
}
