/*
 * Home screen that lists the signed-in Google account's forms, fetched through Apps Script and
 * cached as JSON in preferences so the last list appears at once on start and is refreshed
 * afterwards. onCreate registers the result launchers before anything can launch, builds the
 * views, connects billing, shows the cache and the latest draft, restores the account and then
 * starts the first fetch. Every script call goes through runAppScript, which checks Play services,
 * the account and the network before running an AppScriptExecutionTask. Its callbacks feed
 * onAppScriptFailure and onAppScriptAuthError, which share authRetryCount and isAuthRetryPending
 * to retry after token errors. formList is the full list and refreshUI filters it into shownForms,
 * the list that adapter positions index. Screens started through refreshLauncher cause a reload
 * when they return.
 */
package com.elrorix.forms.views.activities

import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutFormControlBinding
import com.elrorix.forms.databinding.LayoutFormsappLaunchBinding
import com.elrorix.forms.databinding.LoginIssueBinding
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.elrorix.forms.interfaces.IRecyclerViewListener
import com.elrorix.forms.models.FormItem
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.AppScriptExecutionTask
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.adapters.FormBaseAdapter
import com.elrorix.forms.views.dialogs.BoxLoadingDialog
import com.elrorix.forms.views.dialogs.FormShareDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.util.ExponentialBackOff
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The FormsApp home: the signed-in Google account's forms (Apps Script getFormsFromServer, the
 * first 8 and 6 more each time the end of the list is reached), kept offline under
 * FORM_OFFLINE_DATA (each form with its "formId", which the new-response poll compares), a search,
 * a grid/list switch, the latest draft, and per form a sheet to edit, open the responses, share,
 * preview, delete, share the edit link, duplicate and switch accepting responses on or off
 * (setFormStatus). The drawer holds the account, the notification switch and the purchase of the
 * pro version (Play Billing, one-time product 9095320826).
 */
class FormsAppLaunchActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var binding: LayoutFormsappLaunchBinding
    private lateinit var myApplication: FormsApplication
    private var googleAccountCredential: GoogleAccountCredential? = null
    private var formBaseAdapter: FormBaseAdapter? = null
    /**
     * Blocking dialog, shown only when runAppScript receives a loading message, which in this
     * class means deleteForm.
     */
    private var formLoadingProgress: BoxLoadingDialog? = null
    private var billingClient: BillingClient? = null
    /**
     * Only the latest getFormsFromServer task is kept, so an account switch and onDestroy can stop
     * it; other calls are not tracked.
     */
    private var executionTask: AppScriptExecutionTask? = null

    /**
     * Full list from the last fetch or the cache; it is replaced as a whole on each fetch and
     * written back by saveFormsDataOffline.
     */
    private var formList = JSONArray()
    /**
     * Filtered view of formList holding the same JSONObject instances; adapter click positions
     * index this list, not formList.
     */
    private var shownForms: List<JSONObject> = ArrayList()
    /**
     * Number of forms asked for; it starts at 8 and grows by 6 at the end of the list, and it also
     * decides whether the last page was full.
     */
    private var formCount = 8
    /**
     * Blocks a second fetch while one is running; it is true only when runAppScript actually
     * started getFormsFromServer.
     */
    private var isLoadingForms = false
    private var isSearchEnabled = false
    private var isGridView = true
    /**
     * Consecutive authorization errors; reset on any success and when the user picks another
     * account from the login-issue dialog.
     */
    private var authRetryCount = 0
    /**
     * True only while formStatusRevert flips the switch back, so the switch listener updates the
     * label without sending another setFormStatus.
     */
    private var isRevertingFormStatus = false
    /**
     * Set by the latest setFormStatus and run by onAppScriptFailure when that call fails; it holds
     * that sheet's binding.
     */
    private var formStatusRevert: (() -> Unit)? = null

    /**
     * Written on the task's thread by onAppScriptAuthError and read by onAppScriptFailure; the
     * annotation makes the write visible across threads.
     */
    @Volatile
    private var isAuthRetryPending = false

    /**
     * All three launchers must be registered before the activity is started, which is why
     * initActivityLaunchers runs first in onCreate.
     */
    private var chooseAccountLauncher: ActivityResultLauncher<Intent>? = null
    private var authorizationLauncher: ActivityResultLauncher<Intent>? = null
    private var refreshLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutFormsappLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        myApplication = application as FormsApplication
        initActivityLaunchers()
        initializeUI()
        initializeToolbar()
        initializeBilling()
        // At this point no credential exists yet, so refreshUI never shows the no-forms message
        // for an empty cache.
        showOfflineForms()
        displayRecentForm()
        initializeGoogleAccountConnection()
        // Without forcing progress, the loader appears only when the cache was empty, as decided
        // in getFormsFromServer.
        getFormsFromServer(false)
    }

    private fun initActivityLaunchers() {
        chooseAccountLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val accountName = result.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            if (result.resultCode == RESULT_OK && accountName != null) {
                val previousAccount = googleAccountCredential?.selectedAccountName
                // Saved under ACCOUNT_KEY so initializeGoogleAccountConnection selects the same
                // account on the next start.
                getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, MODE_PRIVATE).edit()
                    .putString(AppConstants.ACCOUNT_KEY, accountName).apply()
                googleAccountCredential?.selectedAccountName = accountName
                // Only a switch from one account to another clears the cache; a first sign-in
                // keeps what is shown.
                if (previousAccount != null && previousAccount != accountName) {
                    // Another account's forms are not this one's.
                    formList = JSONArray()
                    executionTask?.stopTask()
                    // The fetch for the old account is stopped and the flag cleared, otherwise the
                    // getFormsFromServer below would be skipped by its isLoadingForms guard.
                    isLoadingForms = false
                    PreferenceStorage.setPreferenceString(this, AppConstants.FORM_OFFLINE_DATA, "[]")
                    refreshUI()
                }
                updateAccountUI()
                getFormsFromServer(true)
            } else {
                // A cancelled chooser changes nothing; the account views are only redrawn.
                updateAccountUI()
            }
        }
        authorizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Once the user grants access, the fetch is repeated with progress shown.
                getFormsFromServer(true)
            } else {
                // Declining the consent screen leaves no way to load forms, so the login-issue
                // dialog offers another account.
                showLoginIssue()
            }
        }
        // The builder, the templates and the responses screen: their changes show after a reload.
        refreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // This runs whatever result code the launched screen returns.
            displayRecentForm()
            getFormsFromServer(false)
        }
    }

    private fun initializeUI() {
        formLoadingProgress = BoxLoadingDialog(this)
        formLoadingProgress?.setCanceledOnTouchOutside(false)
        isGridView = PreferenceStorage.getPreferenceBoolean(this, "IS_GRID_VIEW", true)
        // Two columns in grid mode and one in list mode, with the choice kept under IS_GRID_VIEW.
        binding.gridviewForms.layoutManager = GridLayoutManager(this, if (isGridView) 2 else 1)
        formBaseAdapter = FormBaseAdapter(this, shownForms, object : IRecyclerViewListener {
            override fun onItemClickListener(rootLayout: View?, position: Int) {
                // Guards against a position that is no longer in shownForms after the list shrank.
                if (position < shownForms.size) {
                    showFormControls(shownForms[position])
                }
            }
        })
        binding.gridviewForms.adapter = formBaseAdapter
        binding.gridviewForms.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // More forms are asked for when the last one is shown and the last page was full.
                if (dy > 0 && !isSearchEnabled && !isLoadingForms && formList.length() >= formCount
                    && !recyclerView.canScrollVertically(1)) {
                    // The count grows before the call, and the whole list is fetched again with
                    // the larger count rather than appended.
                    formCount += 6
                    getFormsFromServer(true)
                    Helper.sendFirebaseEvent(this@FormsAppLaunchActivity, "used_load_more")
                }
            }
        })

        binding.btnFloat.setOnClickListener {
            Helper.sendFirebaseEvent(this, "clicked_create_form")
            // The templates gallery (FormsTemplatesActivity), named like MoreFragment names this screen.
            refreshLauncher?.launch(Intent(this, FormsTemplatesActivity::class.java))
        }
        binding.btnGoogleSignIn.setOnClickListener { chooseAccount() }
        binding.buttonChangeAccount.setOnClickListener {
            binding.drawer.closeDrawers()
            chooseAccount()
        }
        binding.buttonGoogleSyncNow.setOnClickListener {
            binding.drawer.closeDrawers()
            getFormsFromServer(true)
            Helper.sendFirebaseEvent(this, "used_sync_now")
        }

        // Notifications default to on; the switch listener writes every change straight back to
        // the same key.
        binding.switchFormNotificationControl.isChecked = myApplication.getPreferenceBoolean("IS_NOTIFICATION_ALLOWED", true)
        binding.switchFormNotificationControl.setOnCheckedChangeListener { _, isChecked ->
            myApplication.setPreferenceBoolean("IS_NOTIFICATION_ALLOWED", isChecked)
        }
        binding.btnNotificationControl.setOnClickListener {
            // Changing isChecked fires the listener above, so tapping the row also saves the
            // preference.
            binding.switchFormNotificationControl.isChecked = !binding.switchFormNotificationControl.isChecked
        }
        binding.btnFormsBuy.setOnClickListener {
            Helper.sendFirebaseEvent(this, "clicked_buy_app")
            triggerPurchase()
        }
        binding.buttonSnackBarClose.setOnClickListener { hideSnackBar() }
        hideSnackBar()
        binding.layoutProgressLoader.visibility = View.GONE
        binding.progressCircularFormSearch.visibility = View.GONE
    }

    private fun initializeToolbar() {
        val toolBar = binding.toolBar
        setSupportActionBar(toolBar.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolBar.txtToolbarTitle.text = getString(R.string.app_name)
        toolBar.imgToolbarNavigation.setOnClickListener {
            if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
                binding.drawer.closeDrawers()
            } else {
                binding.drawer.openDrawer(GravityCompat.START)
            }
        }
        toolBar.edtToolbarSearch.visibility = View.GONE
        toolBar.edtToolbarSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing filters live only while search mode is on, so clearing the field in
                // onBackPressed does not trigger a refresh by itself.
                if (isSearchEnabled) refreshUI()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        toolBar.imgToolbarSearch.setOnClickListener {
            // The first tap opens the search field and the keyboard; later taps reapply the filter
            // and log the search.
            if (toolBar.edtToolbarSearch.visibility != View.VISIBLE) {
                toolBar.edtToolbarSearch.visibility = View.VISIBLE
                toolBar.txtToolbarTitle.visibility = View.GONE
                isSearchEnabled = true
                toolBar.edtToolbarSearch.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                    ?.showSoftInput(toolBar.edtToolbarSearch, InputMethodManager.SHOW_IMPLICIT)
            } else {
                refreshUI()
                Helper.sendFirebaseEvent(this, "used_search")
            }
        }
        toolBar.imgToolbarChangeView.setOnClickListener {
            isGridView = !isGridView
            PreferenceStorage.setPreferenceBoolean(this, "IS_GRID_VIEW", isGridView)
            (binding.gridviewForms.layoutManager as GridLayoutManager).spanCount = if (isGridView) 2 else 1
            formBaseAdapter?.notifyDataSetChanged()
        }
    }

    /*===================== The forms list ==========================*/

    private fun showOfflineForms() {
        try {
            // A damaged cache string falls back to an empty list instead of failing the start.
            formList = JSONArray(PreferenceStorage.getPreferenceString(this, AppConstants.FORM_OFFLINE_DATA, "[]"))
        } catch (e: JSONException) {
            e.printStackTrace()
            formList = JSONArray()
        }
        refreshUI()
    }

    /** Shows the forms, or those whose name holds the search text while searching. */
    private fun refreshUI() {
        // Matching is a case-insensitive substring test on "name", e.g. "sur" matches "Survey";
        // with search off or an empty query every form is shown.
        val query = binding.toolBar.edtToolbarSearch.text.toString().trim()
        val forms = ArrayList<JSONObject>()
        for (i in 0 until formList.length()) {
            val form = formList.optJSONObject(i) ?: continue
            if (!isSearchEnabled || query.isEmpty() || form.optString("name").contains(query, ignoreCase = true)) {
                forms.add(form)
            }
        }
        // shownForms is replaced before the adapter is updated, so click positions match what is
        // drawn.
        shownForms = forms
        formBaseAdapter?.updateGridList(forms)
        // The no-forms message needs an empty list, search off, an account and no fetch running;
        // an empty search result shows no message.
        if (forms.isEmpty() && !isSearchEnabled && googleAccountCredential?.selectedAccountName != null && !isLoadingForms) {
            binding.txtLaunchCenterMessage.visibility = View.VISIBLE
            binding.txtLaunchCenterMessage.text = getString(R.string.formsapp_no_forms)
        } else {
            binding.txtLaunchCenterMessage.visibility = View.GONE
        }
    }

    private fun saveFormsDataOffline() {
        // Serializes the whole list; it is called after each fetch, status change and deletion,
        // and again in onStop.
        PreferenceStorage.setPreferenceString(this, AppConstants.FORM_OFFLINE_DATA, formList.toString())
    }

    /** The latest draft, opened in the builder on a tap. */
    private fun displayRecentForm() {
        val drafts = Helper().getAllDraftedForms(this)
        val recentForms = binding.recentForms
        if (drafts.isNullOrEmpty()) {
            recentForms.root.visibility = View.GONE
            binding.txtCardTitle.visibility = View.GONE
            return
        }
        // The last entry from Helper().getAllDraftedForms is taken as the latest draft.
        val recentForm = drafts[drafts.size - 1]
        recentForms.root.visibility = View.VISIBLE
        binding.txtCardTitle.visibility = View.VISIBLE
        val title = recentForm.optString("title")
        recentForms.txtTitleRecentForms.text = title
        recentForms.txtDescriptionRecentForms.text = recentForm.optString("description")
        // The badge shows the first character of the title, or nothing when the title is empty.
        recentForms.txtTitleIndex.text = if (title.isNotEmpty()) title.substring(0, 1) else ""
        recentForms.root.setOnClickListener {
            val intent = Intent(this, FormBuilderActivity::class.java)
            intent.putExtra("IS_DRAFT", true)
            intent.putExtra("DRAFT_KEY", recentForm.optString("key"))
            intent.putExtra("DRAFT", recentForm.optString("formData"))
            intent.putExtra("FORM_TITLE", title)
            intent.putExtra("FORM_DESCRIPTION", recentForm.optString("description"))
            refreshLauncher?.launch(intent)
            Helper.sendFirebaseEvent(this, "used_recent_forms")
        }
    }

    /*===================== The Google account ==========================*/

    private fun initializeGoogleAccountConnection() {
        // The credential uses AppConstants.SCOPES with exponential back-off and is also stored on
        // the application, where FormResponseViewActivity reads it for deletions.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(applicationContext, AppConstants.SCOPES.toList())
            .setBackOff(ExponentialBackOff())
        val accountName = getSharedPreferences(AppConstants.COMMON_PREFERENCE_KEY, MODE_PRIVATE)
            .getString(AppConstants.ACCOUNT_KEY, null)
        // A missing or empty saved name leaves the credential without an account, which
        // updateAccountUI shows as signed out.
        if (!accountName.isNullOrEmpty()) {
            googleAccountCredential?.selectedAccountName = accountName
        }
        myApplication.googleAccountCredential = googleAccountCredential
        updateAccountUI()
    }

    private fun updateAccountUI() {
        val accountName = googleAccountCredential?.selectedAccountName
        if (accountName == null) {
            binding.btnGoogleSignIn.visibility = View.VISIBLE
            binding.layoutGoogleFormSync.visibility = View.GONE
            binding.txtCurrentMailId.text = ""
        } else {
            binding.btnGoogleSignIn.visibility = View.GONE
            binding.layoutGoogleFormSync.visibility = View.VISIBLE
            binding.txtCurrentMailId.text = accountName
        }
    }

    private fun chooseAccount() {
        // From Android O the system account chooser is used, limited to the "com.google" account
        // type; older versions use the credential's own chooser intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chooseAccountLauncher?.launch(
                AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null))
        } else {
            googleAccountCredential?.newChooseAccountIntent()?.let { chooseAccountLauncher?.launch(it) }
        }
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    private fun getGooglePlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // The dialog appears only for errors the user can resolve; other errors leave runAppScript
        // returning false with no message.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            apiAvailability.getErrorDialog(this, connectionStatusCode, AppConstants.REQUEST_GOOGLE_PLAY_SERVICES)?.show()
        }
    }

    /**
     * Runs an Apps Script function once Play services, an account and a connection are there;
     * otherwise resolves or reports what is missing. Returns whether the call was started.
     */
    private fun runAppScript(methodName: String, parameters: ArrayList<Any>, loadingMessage: String?,
                             onSuccess: (String) -> Unit): Boolean {
        // Every early return reports false without starting anything, so callers must undo the
        // progress they showed (getFormsFromServer and setFormStatus do).
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices()
            return false
        }
        val credential = googleAccountCredential
        if (credential?.selectedAccountName == null) {
            updateAccountUI()
            return false
        }
        if (!myApplication.isDeviceOnline()) {
            // The retry action always refetches the list, whichever call was refused.
            showSnackBar(getString(R.string.no_connection), getString(R.string.formsapp_retry)) { getFormsFromServer(true) }
            return false
        }
        hideSnackBar()
        // Fetches pass no message and use layoutProgressLoader instead of this blocking dialog.
        if (loadingMessage != null) {
            formLoadingProgress?.setLoadingMessage(loadingMessage)
            formLoadingProgress?.show()
        }
        val task = AppScriptExecutionTask(this, credential, object : IAppScriptExecutionListener {
            override fun appScriptOnSuccess(jsonResponse: String?) {
                stopFormLoadingAnimation()
                // Any success ends the authorization retry streak.
                authRetryCount = 0
                if (jsonResponse != null) onSuccess(jsonResponse)
            }

            override fun appScriptOnFailure(exception: Exception?) {
                stopFormLoadingAnimation()
                onAppScriptFailure(exception, methodName)
            }

            // No UI work is done here because, per its comment, onAppScriptAuthError runs on the
            // task's thread.
            override fun appScriptAuthError() {
                onAppScriptAuthError()
            }
        }, object : AppScriptCancelInterface {
            override fun onCancel(exception: Exception?) {
                stopFormLoadingAnimation()
            }
        })
        task.setMethodName(methodName)
        task.setParameter(parameters)
        task.doMyTask()
        // Only fetch tasks are stored, so stopping executionTask never cancels a status change or
        // a deletion.
        if (methodName == "getFormsFromServer") executionTask = task
        return true
    }

    private fun onAppScriptFailure(exception: Exception?, methodName: String) {
        // Every failure clears the fetch flag and hides the loader, whichever method failed.
        isLoadingForms = false
        binding.layoutProgressLoader.visibility = View.GONE
        // A failed status change flips the sheet's switch back through formStatusRevert.
        if (methodName == "setFormStatus") formStatusRevert?.invoke()
        if (isAuthRetryPending) {
            // The token was dropped after an authorization error: the list is asked for again.
            isAuthRetryPending = false
            // Only a fetch is repeated; any other call that met the token error ends here without
            // a message.
            if (methodName == "getFormsFromServer") getFormsFromServer(false)
            return
        }
        when (exception) {
            is GooglePlayServicesAvailabilityIOException ->
                GoogleApiAvailability.getInstance().getErrorDialog(this, exception.connectionStatusCode,
                    AppConstants.REQUEST_GOOGLE_PLAY_SERVICES)?.show()
            is UserRecoverableAuthIOException -> authorizationLauncher?.launch(exception.intent)
            null -> {}
            else -> if (authRetryCount == 0) {
                showSnackBar(getString(R.string.cannot_connect_server), getString(R.string.formsapp_retry)) { getFormsFromServer(true) }
            }
        }
    }

    /**
     * Called on the task's thread before the failure: the token is dropped and the failure handler
     * then asks for the list again, 3 times at most.
     */
    private fun onAppScriptAuthError() {
        // Counts 1, 2 and 3 each drop the token and retry, so the fourth error in a row opens the
        // login-issue dialog.
        if (authRetryCount < 3) {
            authRetryCount++
            try {
                // Invalidating the cached token makes the next call fetch a new one; reading the
                // token can itself throw, which is caught here.
                googleAccountCredential?.googleAccountManager?.invalidateAuthToken(googleAccountCredential?.token)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isAuthRetryPending = true
        } else {
            // The dialog is posted to the main thread because this method runs on the task's
            // thread.
            runOnUiThread { showLoginIssue() }
        }
    }

    private fun getFormsFromServer(showProgress: Boolean) {
        // A fetch already running makes this a no-op; the scroll handler and the account switch
        // depend on that.
        if (isLoadingForms) return
        val parameters = ArrayList<Any>()
        parameters.add(formCount)
        // The account is captured so that a reply for an account the user has since switched away
        // from is dropped.
        val requestAccount = googleAccountCredential?.selectedAccountName
        binding.layoutProgressLoader.visibility = if (showProgress || formList.length() == 0) View.VISIBLE else View.GONE
        // The flag takes runAppScript's result, so it is true only when the request really
        // started.
        isLoadingForms = runAppScript("getFormsFromServer", parameters, null) { response ->
            if (requestAccount != googleAccountCredential?.selectedAccountName) return@runAppScript
            isLoadingForms = false
            binding.layoutProgressLoader.visibility = View.GONE
            try {
                val forms = JSONArray(response)
                // The new-response poll finds each form by its "formId".
                for (i in 0 until forms.length()) {
                    val form = forms.getJSONObject(i)
                    // Each form gets a "formId" copied from "id", and a missing id becomes an
                    // empty string.
                    form.put("formId", form.optString("id"))
                }
                // The new list replaces the old one: asking for 14 forms yields at most the first
                // 14, not 14 added to the earlier 8.
                formList = forms
                saveFormsDataOffline()
            } catch (e: JSONException) {
                // Unreadable JSON keeps the previous list, and refreshUI still runs so the loading
                // state clears.
                e.printStackTrace()
            }
            refreshUI()
        }
        // When runAppScript refused to start, nothing else would hide the loader.
        if (!isLoadingForms) binding.layoutProgressLoader.visibility = View.GONE
    }

    private fun stopFormLoadingAnimation() {
        // The dialog is left alone while the activity is finishing.
        if (!isFinishing && formLoadingProgress?.isShowing == true) {
            formLoadingProgress?.dismiss()
        }
    }

    /*===================== One form's sheet ==========================*/

    private fun showFormControls(formObject: JSONObject) {
        val formItem = FormItem(this, formObject)
        val sheet = BottomSheetDialog(this)
        val controlBinding = LayoutFormControlBinding.inflate(layoutInflater)
        sheet.setContentView(controlBinding.root)

        controlBinding.txtFormOptionTitle.text = formItem.name
        controlBinding.txtFormResponseCount.text = formItem.responseCount.toString()
        // The count of responses already seen is stored per form under formId +
        // RESPONSE_COUNT_PREFERENCE_KEY; -1 means never stored and shows no badge, while 12
        // against 9 shows 3 new.
        val viewedCount = PreferenceStorage.getPreferenceInteger(this, formItem.formId + AppConstants.RESPONSE_COUNT_PREFERENCE_KEY, -1)
        if (viewedCount > -1 && formItem.responseCount > viewedCount) {
            controlBinding.txtNewFeatureResponses.visibility = View.VISIBLE
            controlBinding.txtNewFeatureResponses.text = "${formItem.responseCount - viewedCount} ${getString(R.string.new_response)}"
        } else {
            controlBinding.txtNewFeatureResponses.visibility = View.GONE
        }
        if (!formItem.thumbNailURL.isNullOrEmpty()) {
            Picasso.get().load(formItem.thumbNailURL).into(controlBinding.imgFormControlHeader)
        }
        controlBinding.layoutProgressFormControlOption.visibility = View.GONE
        showFormStatus(controlBinding, formItem.isAcceptingResponses)
        // The switch is set before its listener exists, so opening the sheet never sends
        // setFormStatus.
        controlBinding.switchFormControlStatus.isChecked = formItem.isAcceptingResponses
        controlBinding.switchFormControlStatus.setOnCheckedChangeListener { _, active ->
            showFormStatus(controlBinding, active)
            // The label follows every change, but the script is called only for real user changes,
            // not for reverts.
            if (!isRevertingFormStatus) setFormStatus(formObject, active, controlBinding)
        }

        controlBinding.btnFormOptionBack.setOnClickListener { sheet.dismiss() }
        // Edit
        controlBinding.btnFormOption1.setOnClickListener {
            sheet.dismiss()
            if (!myApplication.isDeviceOnline()) {
                Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show()
            } else if (formItem.responseCount > 0) {
                AlertDialog.Builder(this, R.style.dialogTheme)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.formsapp_edit_form_warning)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.edit) { dialog, _ ->
                        dialog.dismiss()
                        openFormBuilder(formItem, false)
                    }
                    .show()
            } else {
                openFormBuilder(formItem, false)
            }
        }
        // Responses
        controlBinding.btnFormOption2.setOnClickListener {
            sheet.dismiss()
            // The responses screen opens only for forms whose cached response count is above zero.
            if (formItem.responseCount > 0) {
                val intent = Intent(this, FormResponseActivity::class.java)
                intent.putExtra("FORM_URL", formItem.editURL)
                intent.putExtra("FORM_IMAGE_URL", formItem.thumbNailURL)
                intent.putExtra("FORM_VIEW_URL", formItem.publishURL)
                intent.putExtra(AppConstants.INTENT_FORM_ID, formItem.formId)
                intent.putExtra("FORM_TITLE", formItem.name)
                intent.putExtra("FORM_DESCRIPTION", formItem.description)
                intent.putExtra("FORM_RESPONSE_COUNT", formItem.responseCount)
                // The purchase state is passed to the responses screen as it is at launch time.
                intent.putExtra("IS_APP_PURCHASED", myApplication.isAppPurchased())
                refreshLauncher?.launch(intent)
            } else {
                Toast.makeText(this, R.string.no_response, Toast.LENGTH_SHORT).show()
            }
        }
        // Share
        controlBinding.btnFormOption3.setOnClickListener {
            sheet.dismiss()
            val shareDialog = FormShareDialog(this)
            shareDialog.setFormLink(formItem.publishURL)
            shareDialog.show()
            Helper.sendFirebaseEvent(this, "share_publishURL_home_popup")
        }
        // Preview
        controlBinding.btnFormOption4.setOnClickListener {
            sheet.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(formItem.publishURL)))
            Helper.sendFirebaseEvent(this, "preview_from_home_popup")
        }
        // Delete
        controlBinding.btnFormOption5.setOnClickListener {
            AlertDialog.Builder(this, R.style.dialogTheme)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_form_alert)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete) { dialog, _ ->
                    dialog.dismiss()
                    // The sheet stays open behind the confirmation and closes only when the
                    // deletion is confirmed.
                    sheet.dismiss()
                    deleteForm(formObject)
                }
                .show()
        }
        // Share the edit link
        controlBinding.btnFormOption6.setOnClickListener {
            sheet.dismiss()
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, formItem.editURL)
            sendIntent.type = "text/plain"
            // A chooser is forced here, unlike the other plain-text shares.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)))
            Helper.sendFirebaseEvent(this, "share_editURL_home_popup")
        }
        // Duplicate
        controlBinding.btnFormOptionDuplicateForm.setOnClickListener {
            sheet.dismiss()
            if (myApplication.isDeviceOnline()) {
                // Duplication reuses the builder with the duplicate flag set; it needs a
                // connection like editing.
                openFormBuilder(formItem, true)
                Helper.sendFirebaseEvent(this, "used_duplicate_form")
            } else {
                Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show()
            }
        }
        sheet.show()
    }

    private fun showFormStatus(controlBinding: LayoutFormControlBinding, active: Boolean) {
        if (active) {
            controlBinding.txtFormStatus.setTextColor(Color.parseColor("#44BB47"))
            controlBinding.txtFormStatus.text = getString(R.string.active)
        } else {
            controlBinding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
            controlBinding.txtFormStatus.text = getString(R.string.inactive)
        }
    }

    private fun openFormBuilder(formItem: FormItem, isDuplicate: Boolean) {
        val intent = Intent(this, FormBuilderActivity::class.java)
        intent.putExtra("FORM_URL", formItem.editURL)
        intent.putExtra("FORM_VIEW_URL", formItem.publishURL)
        intent.putExtra("FORM_TITLE", formItem.name)
        intent.putExtra("FILE_TITLE", formItem.name)
        intent.putExtra("FORM_DESCRIPTION", formItem.description)
        intent.putExtra("FORM_RESPONSE_COUNT", formItem.responseCount)
        // Both edit and duplicate open the builder in edit mode; only INTENT_DUPLICATE_FORM tells
        // them apart.
        intent.putExtra(AppConstants.INTENT_IS_EDIT_FORM, true)
        intent.putExtra(AppConstants.INTENT_DUPLICATE_FORM, isDuplicate)
        refreshLauncher?.launch(intent)
    }

    private fun setFormStatus(formObject: JSONObject, active: Boolean, controlBinding: LayoutFormControlBinding) {
        val parameters = ArrayList<Any>()
        parameters.add(formObject.optString("editURL"))
        // The script receives the edit URL and the new accepting state, in that order.
        parameters.add(active)
        controlBinding.layoutProgressFormControlOption.visibility = View.VISIBLE
        // The revert hides the progress and sets the switch to !active inside the
        // isRevertingFormStatus window, so the listener changes only the label.
        formStatusRevert = {
            controlBinding.layoutProgressFormControlOption.visibility = View.GONE
            isRevertingFormStatus = true
            controlBinding.switchFormControlStatus.isChecked = !active
            isRevertingFormStatus = false
        }
        val started = runAppScript("setFormStatus", parameters, null) {
            controlBinding.layoutProgressFormControlOption.visibility = View.GONE
            try {
                // formObject is the same instance held in formList, so this write reaches the
                // cache saved on the next line.
                formObject.put("formControl", active)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            saveFormsDataOffline()
        }
        // A call that never started leaves the switch in its new position and only hides the
        // progress.
        if (!started) controlBinding.layoutProgressFormControlOption.visibility = View.GONE
    }

    private fun deleteForm(formObject: JSONObject) {
        val parameters = ArrayList<Any>()
        parameters.add(formObject.optString("editURL"))
        // Deletion shows the blocking dialog with the deleting message until a callback dismisses
        // it.
        runAppScript("deleteForm", parameters, getString(R.string.deleting)) {
            Helper.sendFirebaseEvent(this, "used_delete")
            val remaining = JSONArray()
            for (i in 0 until formList.length()) {
                val form = formList.optJSONObject(i) ?: continue
                // Every entry whose "id" equals the deleted form's id is removed; the list is
                // rebuilt and saved.
                if (form.optString("id") != formObject.optString("id")) remaining.put(form)
            }
            formList = remaining
            saveFormsDataOffline()
            refreshUI()
        }
    }

    /*===================== Messages ==========================*/

    private fun showSnackBar(message: String, buttonText: String, action: () -> Unit) {
        binding.linearSnackBar.visibility = View.VISIBLE
        binding.txtSnackBarMessage.text = message
        binding.txtSnackBarButton.text = buttonText
        // The listener is replaced on each call, so the button runs only the latest action, after
        // hiding the bar.
        binding.txtSnackBarButton.setOnClickListener {
            hideSnackBar()
            action()
        }
    }

    private fun hideSnackBar() {
        binding.linearSnackBar.visibility = View.GONE
    }

    /** The account could not be used: change it, or go back to TorraFen. */
    private fun showLoginIssue() {
        val issueBinding = LoginIssueBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this, R.style.dialogTheme).setView(issueBinding.root).create()
        issueBinding.textChangeAccount.setOnClickListener {
            dialog.dismiss()
            // Choosing another account starts a fresh retry count.
            authRetryCount = 0
            chooseAccount()
        }
        issueBinding.openTorraFen.setOnClickListener {
            dialog.dismiss()
            Helper.sendFirebaseEvent(this, "Opened_SH_from_GF")
            // Back to TorraFen, which opened this screen (the More tab or the launch chooser).
            finish()
        }
        dialog.show()
    }

    /*===================== Purchase ==========================*/

    private fun initializeBilling() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Owned one-time products are checked once the connection is up; the callback
                    // can arrive off the main thread, hence runOnUiThread.
                    billingClient?.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                    ) { result, purchases ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            // This can also set the state to false when no matching purchase is
                            // found, overwriting the cached flag.
                            runOnUiThread { setAppPurchased(purchases.any { isProPurchase(it) }) }
                        }
                    }
                }
            }

            // No reconnection is made here; after a disconnect triggerPurchase finds the client
            // not ready and shows the error toast.
            override fun onBillingServiceDisconnected() {}
        })
        // The cached state applies at once, before the asynchronous query answers.
        setAppPurchased(myApplication.isAppPurchased())
    }

    private fun isProPurchase(purchase: Purchase): Boolean {
        // Only a purchase that contains the product id and has reached PURCHASED counts; pending
        // purchases do not.
        return purchase.products.contains(PRO_PRODUCT_ID) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
    }

    private fun setAppPurchased(isPurchased: Boolean) {
        myApplication.setAppPurchased(isPurchased)
        myApplication.setPreferenceBoolean("IS_APP_PURCHASED", isPurchased)
        // The buy button hides once the app is purchased.
        binding.btnFormsBuy.visibility = if (isPurchased) View.GONE else View.VISIBLE
    }

    private fun triggerPurchase() {
        val client = billingClient
        // Buying is refused while the client is missing or not ready, or when the app is already
        // bought.
        if (client == null || !client.isReady || myApplication.isAppPurchased()) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRO_PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build())).build()
        // If the details query fails or returns nothing, no flow starts and no message is shown.
        client.queryProductDetailsAsync(params) { result, productDetailsList ->
            val productDetails = productDetailsList.firstOrNull()
            if (result.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null) {
                runOnUiThread {
                    // The flow is launched on the main thread because it needs this activity.
                    client.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
                    )).build())
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // Only a successful update containing a pro purchase marks the app as bought; other
            // products are ignored.
            BillingClient.BillingResponseCode.OK -> if (purchases?.any { isProPurchase(it) } == true) {
                Helper.sendFirebaseEvent(this, "USER_PURCHASED")
                runOnUiThread { setAppPurchased(true) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> Helper.sendFirebaseEvent(this, "USER_CANCELLED_PURCHASE")
            else -> Helper.sendFirebaseEvent(this, "PURCHASE_ERROR")
        }
    }

    /*===================== Lifecycle ==========================*/

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first leaves search, then closes the drawer, and only then leaves the screen.
        if (isSearchEnabled) {
            isSearchEnabled = false
            // The text is cleared after isSearchEnabled is already false, so the watcher does not
            // refresh; refreshUI below shows the full list once.
            binding.toolBar.edtToolbarSearch.setText("")
            binding.toolBar.edtToolbarSearch.visibility = View.GONE
            binding.toolBar.txtToolbarTitle.visibility = View.VISIBLE
            refreshUI()
        } else if (binding.drawer.isDrawerOpen(GravityCompat.START)) {
            binding.drawer.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // The list is written again whenever the screen stops.
        saveFormsDataOffline()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, a running fetch is stopped, the billing connection is ended and a showing
        // dialog is dismissed.
        executionTask?.stopTask()
        billingClient?.endConnection()
        stopFormLoadingAnimation()
    }

    companion object {
        /**
         * The product id both requested in triggerPurchase and matched by isProPurchase.
         */
        private const val PRO_PRODUCT_ID = "9095320826"
    }
}
