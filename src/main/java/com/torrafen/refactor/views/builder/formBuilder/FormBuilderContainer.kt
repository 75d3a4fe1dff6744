/*
 * Runs the form builder screen. Intent extras decide whether the shared FormBuilderViewModel loads
 * an existing form from a draft or the server, or sets up a blank or template form. A bottom
 * navigation bar drives a nav host of builder, theme, settings, preview and submit tabs. Preview,
 * submit and back press all first run FormUtils.validateFormData on currentForm. Save results come
 * back through the formResponse observer, which shows the loading dialog and, on success, opens
 * FormControl and finishes. A main-looper Handler saves a draft every 30 seconds until onDestroy,
 * and onStop saves once more unless the activity is finishing.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.torrafen.R
import com.torrafen.databinding.ActivityFormBuilderBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.UserInfoForms
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.formControl.FormControl
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONArray
import org.json.JSONObject

/**
 * Marked as a Hilt entry point, so injection is set up during super.onCreate, before the body of
 * onCreate uses the view model.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FormBuilderContainer : Hilt_FormBuilderContainer() {
    
    /**
     * Assigned first in onCreate; every other method reads views through it, so none of them may
     * run before inflation.
     */
    private lateinit var binding: ActivityFormBuilderBinding
    private val formBuilderViewModel: FormBuilderViewModel by viewModels()
    /**
     * Built lazily, so the dialog is created on first show or dismiss rather than while the
     * activity is being constructed.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }
    /**
     * Assigned only in autoSaveDraft; onDestroy reads it, so autoSaveDraft must have run during
     * onCreate or the lateinit access throws.
     */
    private lateinit var runnable: Runnable
    /**
     * Bound to the main looper, so autosaves run on the UI thread, the same thread as the click
     * handlers that change the form.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * In milliseconds: 30000 is 30 seconds, and the first save happens 30 seconds after onCreate,
     * not at once.
     */
    private val autoSaveInterval: Long = 30000
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The back callback is registered before anything else, so a back press is handled by the
        // builder's own logic from the start.
        backPressDispatcher()
        initUI()
        initIntentData()
        addObserver()
        loadThemeImages()
        getBlockedAndAbuseWords()
        featureDiscovery()
        // Started last, because it posts the repeating save that onDestroy cancels.
        autoSaveDraft()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        boxLoadingDialog.dismiss()
        // Each run re-posts itself, so removing the pending callback is what ends the loop;
        // without it saves keep firing after the activity is gone.
        handler.removeCallbacks(runnable) //stop the auto save loop

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an IS_IMPORT extra is acted on. setIntent is not called here, so the flags read by
        // initIntentData stay those of the launching intent.
        if(intent.getBooleanExtra("IS_IMPORT", false)){
            checkUserInfo()
            // After the user info check, the nav host returns to the builder tab.
            findNavController(R.id.nav_builder_fragment).navigate(R.id.builderFragment)
        }
    }
    
    private fun initUI() {
        binding.addQuestionBtn.setOnClickListener {
            FirebaseUtils.logEvent(this, "sh_form_builder_fab_add_new_question")
            formBuilderViewModel.addItemClicked(true)
        }
        initBottomNavigation()
    }
    
    private fun initIntentData() {
        // A missing id becomes an empty string, and emptiness below chooses between loading an
        // existing form and setting up a new one.
        formBuilderViewModel.formId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        formBuilderViewModel.isEdit = intent.getBooleanExtra("INTENT_EDIT_FORM", false)
        formBuilderViewModel.isBlankForm = intent.getBooleanExtra("INTENT_BLANK_FORM", false)
        formBuilderViewModel.isTemplateForm = intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false)
        formBuilderViewModel.isDraftForm = intent.getBooleanExtra("INTENT_DRAFT_FORM", false)
        formBuilderViewModel.isDuplicateForm =
            intent.getBooleanExtra("INTENT_DUPLICATE_FORM", false)
        
        if (formBuilderViewModel.formId.isNotEmpty()) {
            // Existing forms are marked as having seen settings, so the submit tab saves directly
            // instead of first routing to the settings tab.
            formBuilderViewModel.isSettingOpened = true
            if(formBuilderViewModel.isDraftForm){
                //initFormWithDraftData
                formBuilderViewModel.getFormFromDraft()
            }
            else
                formBuilderViewModel.getFormFromRemote(formBuilderViewModel.formId, this)
        } else {
            // The blank and template flags are checked independently. If both are true, both
            // setups run, with the template one last.
            if (formBuilderViewModel.isBlankForm) {
                formBuilderViewModel.setUpForBlankForm(this)
            }
            if (formBuilderViewModel.isTemplateForm) {
                // Nothing happens when the template JSON extra is absent; a null Gson result falls
                // back to a default Form().
                intent.getStringExtra("INTENT_FORM_DATA")?.let {
                    val formData = CommonUtils.gsonForConversion.fromJson(
                        it,
                        Form::class.java
                    )
                    formBuilderViewModel.setUpForTemplatesForm(this, formData ?: Form())
                }
            }
        }
    }
    
    private fun initBottomNavigation() {
        val navController = findNavController(R.id.nav_builder_fragment)
        binding.bottomNavigation.setupWithNavController(navController)
        // The first child of the bottom bar is its menu view, whose item views carry the menu item
        // ids; themeView is the themes item, toggled by the destination listener.
        val menuView = binding.bottomNavigation.getChildAt(0) as ViewGroup
        val themeView = menuView.children.find {
            it.id == R.id.themesFragment
        }
        // Setting this listener after setupWithNavController replaces the default
        // item-to-destination navigation, so every tab change is made by hand here. Returning true
        // marks the item selected; returning false leaves the selection unchanged.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            //remove button click multiple times case
            if (binding.bottomNavigation.selectedItemId == item.itemId) {
                // Tapping the already selected tab does nothing, which stops repeated taps from
                // stacking navigations.
                false
            } else {//other item click
                if (item.itemId == R.id.previewFragment) {
                    // The result is a Pair: first is validity, and second.second is a message.
                    // Only a message equal to invalid_url, ignoring case, sends the user to
                    // settings before the dialog.
                    val isFormDataValid =
                        FormUtils.validateFormData(this, formBuilderViewModel.currentForm)
                    if (isFormDataValid.first) {
                        navController.navigate(item.itemId)
                        true
                    } else {
                        if (isFormDataValid.second.second.equals(
                                getString(R.string.invalid_url),
                                true
                            )
                        ) {
                            navController.navigate(R.id.settingsFragment)
                        }
                        formBuilderViewModel.formDataInvalidDialog(isFormDataValid, this)
                        false
                    }
                } else if (item.itemId == R.id.submitBuilder) {
                    // Submit always returns false, so the submit item never stays selected. The
                    // save outcome arrives later through the formResponse observer.
                    val isFormDataValid =
                        FormUtils.validateFormData(this, formBuilderViewModel.currentForm)
                    if (isFormDataValid.first) {
                        if (formBuilderViewModel.isEdit) {
                            formBuilderViewModel.updateOrCreateForm(this)
                            false
                        } else {
                            // For a new form with isSettingOpened still false, the first submit
                            // opens settings instead of saving.
                            if (formBuilderViewModel.isSettingOpened) {
                                formBuilderViewModel.updateOrCreateForm(this)
                                false
                            } else {
                                navController.navigate(R.id.settingsFragment)
                                false
                            }
                        }
                    } else {
                        if (isFormDataValid.second.second.equals(
                                getString(R.string.invalid_url),
                                true
                            )
                        ) {
                            // Each guard skips navigation when the needed tab is already shown,
                            // then the dialog explains the problem. URL errors go to settings and
                            // all other errors go to the builder.
                            if (binding.bottomNavigation.selectedItemId != R.id.settingsFragment)
                                navController.navigate(R.id.settingsFragment)
                        } else {
                            if (binding.bottomNavigation.selectedItemId != R.id.builderFragment)
                                navController.navigate(R.id.builderFragment)
                        }
                        formBuilderViewModel.formDataInvalidDialog(isFormDataValid, this)
                        false
                    }
                } else {
                    navController.navigate(item.itemId)
                    true
                }
            }
        }
        // On the builder tab the add button shows and the theme item turns INVISIBLE, which keeps
        // its slot so the other items do not shift. Every other tab reverses this.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.builderFragment) {
                binding.addQuestionBtn.visibility = View.VISIBLE
                themeView?.visibility = View.INVISIBLE
            } else {
                binding.addQuestionBtn.visibility = View.GONE
                themeView?.visibility = View.VISIBLE
            }
        }
    }
    
    private fun backPressDispatcher() {
        // Enabled from the start and tied to this activity's lifecycle, so it replaces the default
        // back behaviour completely.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // in case back is pressed for some other fragment of form builder then
                if (binding.bottomNavigation.selectedItemId != R.id.builderFragment) {
                    // From any other tab, back returns to the builder instead of closing the
                    // screen.
                    findNavController(R.id.nav_builder_fragment).navigate(R.id.builderFragment)
                } else
                {
                    val isFormDataValid =
                        FormUtils.validateFormData(
                            this@FormBuilderContainer,
                            formBuilderViewModel.currentForm
                        )
                    // A draft is written only when the form is valid and changed. Either way the
                    // activity finishes.
                    if (isFormDataValid.first && formBuilderViewModel.isFormDataChanged) {
                        //form valid now save form as draft in local db
                        formBuilderViewModel.saveDraftToLocal()
                        finish()
                    } else {
                        finish()
                    }
                }
            }
        })
    }
    
    private fun loadThemeImages() {
        // The asset name depends on the app language; for example "en" gives
        // images/sh_images_en.json. JSONArray throws if the content is not a JSON array.
        val jsonArray =
            JSONArray(
                CommonUtils.getJsonDataFromAsset(
                    this, "images/sh_images_" + CommonUtils.appLanguage + ".json"
                )
            )
        formBuilderViewModel.themeJsonList = FormUtils.prepareThemeJsonList(jsonArray, this)
    }
    
    private fun callFormControlActivity(form: Form?) {
        // The result code is set with the launching intent before FormControl starts, so the
        // caller receives it when this activity finishes.
        setResult(REFRESH_SCREEN_CODE, intent)
        val bundle = Intent(this, FormControl::class.java)
        // A null form makes this extra the text "null".
        bundle.putExtra("INTENT_SELECTED_FORM_DATA", form?.id.toString())
        // CLEAR_TOP removes any activities above an existing FormControl instance in the task.
        bundle.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        bundle.putExtra("INTENT_SHOW_SHARE_OPTION", true)
        startActivity(bundle)
        AdUtils.loadAds(this, "form_submission")
    }
    
    private fun featureDiscovery() {
        // Only one guide is shown per launch: the add-question guide until it has been shown once,
        // and afterwards the preview guide, also once.
        val isAddQuestionDiscoveryFinished =
            PreferenceStorage.getPreferenceBoolean(this, "ADD_QUESTION_GUIDE", false)
        if (!isAddQuestionDiscoveryFinished) {
            addQuestionFeatureDiscovery()
        } else {
            featureDiscoveryFormPreview()
        }
    }
    
    private fun addQuestionFeatureDiscovery() {
        // The flag is stored before the guide is shown, so it never repeats even if the user
        // dismisses it without tapping.
        PreferenceStorage.setPreferenceBoolean(this, "ADD_QUESTION_GUIDE", true)
        TapTargetView.showFor(
            this,
            TapTarget.forView(
                binding.addQuestionBtn,
                "+ " + getString(R.string.add_question),
                getString(R.string.tap_to_add_question)
            )
                .outerCircleColor(R.color.colorPrimary) // Specify a color for the outer circle
                .descriptionTextColor(android.R.color.white) // Specify a description text color
                .transparentTarget(true) // Make the target transparent
                .targetRadius(58), // Specify the target radius
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // Tapping the highlighted button acts like pressing the add question button,
                    // apart from the analytics event.
                    formBuilderViewModel.addItemClicked(true)
                }
            })
    }
    
    private fun featureDiscoveryFormPreview() {
        val isFormPreviewDiscoveryFinished =
            PreferenceStorage.getPreferenceBoolean(this, "FORM_PREVIEW", false)
        if (!isFormPreviewDiscoveryFinished) {
            PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true)
            TapTargetView.showFor(
                this, // `this` is an Activity
                TapTarget.forView(
                    binding.bottomNavigation.findViewById(R.id.previewFragment),
                    getString(R.string.live_preview),
                    getString(R.string.tap_to_form_preview)
                )
                    .outerCircleColor(R.color.colorPrimary) // Specify a color for the outer circle
                    .descriptionTextColor(android.R.color.white) // Specify a description text color
                    .transparentTarget(true) // Make the target transparent
                    .targetRadius(58), // Specify the target radius
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        // Tapping the target navigates through the nav controller directly, so the
                        // validation in the bottom bar listener is not run.
                        findNavController(R.id.nav_builder_fragment).navigate(R.id.previewFragment)
                    }
                })
        }
    }
    
    private fun getBlockedAndAbuseWords() {
        // The flag is a shared static on DashboardActivity, so the word lists are requested once
        // per process rather than once per builder screen.
        if (!DashboardActivity.blockWordsFormAPICalled) {
            //fetch abuse and blocked words only once
            formBuilderViewModel.getAbuseAndBlockedWords()
            DashboardActivity.blockWordsFormAPICalled = true
        }
    }
    
    /**
     * When the last question is FILE_UPLOAD and isFileUploadAdded is false, currentForm.userInfo is
     * replaced by a new UserInfoForms whose userInfo1 holds the localized name string.
     */
    private fun checkUserInfo() {
        //add full name as custom question into the custom question parameter
        if (!formBuilderViewModel.isFileUploadAdded && formBuilderViewModel.questionList.last().type.equals(
                "FILE_UPLOAD", ignoreCase = true
            )
        ) {
            val userInfoForms = UserInfoForms()
            userInfoForms.userInfo1 = getString(R.string.name)
            formBuilderViewModel.currentForm.userInfo = userInfoForms
        }
    }
    
    private fun addObserver() {
        // Bound to this activity's lifecycle, so updates arrive only while it is at least started.
        formBuilderViewModel.formResponse.observe(this) { apiResponse ->
            when (apiResponse) {
                
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    // An error message containing "result" is parsed as JSON. A result of "request
                    // denied" (any case) shows the plan-expired sheet; other results are shown as
                    // a toast. A null message falls back to the server error alert.
                    return@observe if (apiResponse.message?.contains("result") == true) {
                        val json = runCatching { JSONObject(apiResponse.message!!) }.getOrNull()
                        if (json?.optString("result").equals("request denied", true)) {
                            CommonUtils.premiumBottomSheetDialog(
                                this,
                                getString(R.string.plan_expired)
                            )
                        } else {
                            ExtensionUtils.showLongToast(this, apiResponse.message!!)
                        }
                    } else
                        ExtensionUtils.showLongToast(
                            this,
                            (apiResponse.message) ?: getString(R.string.server_error_alert)
                        )
                }
                
                is Resource.Loading -> boxLoadingDialog.show()
                
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // New blank or template forms set result code 50001 before the blocked and
                    // rights checks run.
                    if (formBuilderViewModel.isBlankForm || formBuilderViewModel.isTemplateForm)
                        setResult(REFRESH_SCREEN_CODE)
                    val formResponse = apiResponse.data
                    // The checks run in order: a blocked user first, then removed save rights, and
                    // only then the success handling.
                    if (formResponse?.userBlocked != null && formResponse.userBlocked!!) {
                        FormUtils.setIsUserBlockedForForm(true, this)
                        CommonUtils.showUserBlockedMessage(this)
                    } else if (formResponse?.user_can_save_data == false)
                        CommonUtils.showRightsRemoved(this)
                    //+ve response
                    else if ((formResponse?.result == true
                                && formBuilderViewModel.currentForm.id.isNotEmpty())
                        || formBuilderViewModel.currentForm.id.isEmpty()
                    ) {
                        // A null isValid counts as valid and opens FormControl. False shows the
                        // invalid-form alert and keeps the builder open.
                        if (formResponse?.formData?.isValid != null) {
                            if (formResponse?.formData?.isValid == true) {
                                callFormControlActivity(formResponse?.formData)
                                finish()
                            } else {
                                formResponse?.formData?.let {
                                    FormUtils.showInvalidFormAlert(it, this, true)
                                }
                            }
                        } else {
                            callFormControlActivity(formResponse?.formData)
                            finish()
                        }
                    }
                }
            }
        }
    }
    
    private fun autoSaveDraft() {
        // Each run saves and then re-posts itself, so saves repeat every 30 seconds, measured from
        // the end of the previous save.
        runnable = Runnable {
            formBuilderViewModel.autoSaveDraft()
            handler.postDelayed(runnable, autoSaveInterval)
        }
        handler.postDelayed(runnable, autoSaveInterval)
    }

    override fun onStop() {
        super.onStop()
        // This covers the activity going to the background. When it is finishing, the back handler
        // has already decided whether to save.
        if(!isFinishing) //save draft unless the activity is finishing
            formBuilderViewModel.autoSaveDraft()
    }

}
