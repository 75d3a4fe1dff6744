/*
 * Runs the form and quiz builder screen. Launch extras decide how NewFormBuilderViewModel.formData
 * is filled: from a template, a saved form, a draft, or a blank form. Only once that data is in
 * place does initializeBottomNavigation set up navController and bottomNavigationView, and later
 * methods use both. Submitting goes through prepareFormData and then updateForm or createForm,
 * whose Retrofit callbacks store the server copy, delete any matching draft and open
 * NewFormControlActivity. Pressing back may offer to keep the work as a local draft, and the
 * companion object keeps builder state that outlives any one activity instance.
 */
package com.torrafen.views.activities.formBuilder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpResponseHandler
import com.torrafen.R
import com.torrafen.databinding.ActivityNewFormBuilderBinding
import com.torrafen.modules.CreateFormResponse
import com.torrafen.modules.Draft
import com.torrafen.modules.Form
import com.torrafen.modules.FormPage
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.UpdateForm
import com.torrafen.modules.UpdateFormResponse
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.InvalidateFormHelper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewFormBuilderActivity : AppCompatActivity() {

    /**
     * Inflated in initUI before setContentView, so every other method can use it safely after
     * onCreate's first call.
     */
    private lateinit var binding: ActivityNewFormBuilderBinding
    /**
     * Kept as fields so observerForm can remove itself from liveDataForm once the first non-null
     * form arrives, making the edit load a one-time read.
     */
    private lateinit var liveDataForm: LiveData<Form>
    private lateinit var observerForm: Observer<Form?>

    /**
     * Built with the application AndroidViewModelFactory in initUI; holds the form data, the
     * navigation event flags and the loading-dialog helpers used throughout.
     */
    lateinit var newFormBuilderViewModel: NewFormBuilderViewModel
    /**
     * Assigned only in initializeBottomNavigation, which runs once a load path has a form;
     * featureDiscoveryFormPreview checks isInitialized, but onBackPressed and submitFormTask use
     * it directly.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Assigned with bottomNavigationView in initializeBottomNavigation, after the
     * form_builder_navigation graph is inflated onto the nav_builder_fragment host.
     */
    lateinit var navController: NavController
    /**
     * Created in initUI as a non-cancelable dialog, shown while a form loads and while create or
     * update requests run.
     */
    private var formLoadingProgress: BoxLoadingDialog? = null

    /**
     * Static state that any class can read or write, and that stays alive from one builder launch
     * to the next.
     */
    companion object {
        const val LONG_PRESS_FEATURE_KEY = "LONG_PRESS_FEATURE_KEY"
        var isCurrentlyUsedThemeDeleted = false
        var isDuplicateForm = false
        /**
         * Filled by initAWSHelper; after a 403 it holds empty form_images and theme_images arrays,
         * and after a parse error it keeps its previous value.
         */
        var userImageJSONServerData: JSONObject? = null
        var isEditForm = false
        var formType = "GENERAL"
        var isOwnerForm = true
        /**
         * Reset to a new empty list on every launch; its size decides whether onBackPressed offers
         * a draft and whether saveFormToDraft does anything.
         */
        var questionsList = ArrayList<QuestionsItem>()
        var CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION

        @JvmField
        var themeImage = "classic_theme"
    }

    /**
     * initUI must run first because initializeIntentData uses both the view model and
     * formLoadingProgress, and the click listener needs binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeImage = "classic_theme"
        initUI()
        initializeIntentData()
        initAWSHelper()

        // The add-question button passes the clicked view to the view model, the same call the
        // first-run guide makes when its target is tapped.
        binding.addQuestionBtn.setOnClickListener { view ->
            newFormBuilderViewModel.onButtonClicked(view)
        }
    }

    /**
     * Gets the view model, sets the content view, and prepares the loading dialog so that neither
     * a back press nor an outside touch can dismiss it.
     */
    private fun initUI() {
        newFormBuilderViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(NewFormBuilderViewModel::class.java)
        binding = ActivityNewFormBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        formLoadingProgress = BoxLoadingDialog(this)
        formLoadingProgress?.setCancelable(false)
        formLoadingProgress?.setCanceledOnTouchOutside(false)
    }

    /**
     * Wraps the base context in the user's chosen language before anything else runs, so every
     * getString call on this screen resolves in that locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Helper.setLocaleLanguage(base, Helper.getSelectedLanguage(base)))
    }

    /**
     * Starts an asynchronous fetch of the user's image JSON; the screen keeps building while it
     * runs, and only the result callbacks touch userImageJSONServerData.
     */
    private fun initAWSHelper() {
        AWSHelper(this).getUserImageJSONData(object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray) {
                try {
                    // The body is decoded with the platform default charset; a malformed body is
                    // only logged.
                    userImageJSONServerData = JSONObject(String(responseBody))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                // A 403 is treated as the user having no images yet, so empty lists are stored;
                // any other failure status, for example 500, shows a server error toast and closes
                // the builder.
                if (statusCode == 403) {
                    try {
                        userImageJSONServerData = JSONObject()
                        userImageJSONServerData!!.put("form_images", JSONArray())
                        userImageJSONServerData!!.put("theme_images", JSONArray())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(this@NewFormBuilderActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    /**
     * Reads the launch extras into the companion flags and the view model. The template, edit,
     * draft and blank checks are independent, and each one that matches loads its own form and
     * calls initializeBottomNavigation.
     */
    private fun initializeIntentData() {
        if (intent.getStringExtra("FORM_TYPE") != null)
            // formType changes only when FORM_TYPE is present, so otherwise it keeps whatever
            // value an earlier launch left in the companion object.
            formType = intent.getStringExtra("FORM_TYPE")!!
        isOwnerForm = intent.getBooleanExtra("INTENT_IS_OWNER", true)
        isEditForm = intent.getBooleanExtra("INTENT_EDIT_FORM", false)
        isDuplicateForm = intent.getBooleanExtra("INTENT_DUPLICATE_FORM", false)
        // Replaced rather than cleared, so questions from a previous builder session, which live
        // in static state, do not carry over.
        questionsList = ArrayList()

        // form title input by the user
        val title = intent.getStringExtra("FORM_TITLE")
        if (!title.isNullOrEmpty()) {
            newFormBuilderViewModel.formTitle = title
        }
        // form description input by the user
        val description = intent.getStringExtra("FORM_DESCRIPTION")
        if (!description.isNullOrEmpty()) {
            newFormBuilderViewModel.formDescription = description
        }
        // signed-in users get their logo image
        if (UserRepository.getUserAccountEmail(this).isNotEmpty()) {
            // A non-empty account email is taken to mean the user is signed in; the logo address
            // is a fixed base joined to the file name from Helper.getLogoFileName.
            newFormBuilderViewModel.formLogoImage = "https://media.formsite.example/logos/" + Helper.getLogoFileName(this)
        }

        // is Template form
        if (intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false)) {
            // Template data arrives as a JSON string and is parsed with Gson; the id is then
            // blanked, so submitFormTask takes the create path and saveFormToDraft gives it a
            // temporary draft id.
            if (intent.getStringExtra("INTENT_FORM_DATA") != null) {
                try {
                    val formData = intent.getStringExtra("INTENT_FORM_DATA")
                    newFormBuilderViewModel.formData = Gson().fromJson(formData, Form::class.java)
                    newFormBuilderViewModel.formData!!.id = ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Templates arrive already parsed, so navigation is set up right away without the
            // loading dialog.
            initializeBottomNavigation()
        }

        // when form is being edited
        if (isEditForm) {
            // The loading dialog stays up until getFormById emits a non-null form; the observer
            // stops it.
            val progressMessage = getString(R.string.loading)
            newFormBuilderViewModel.startFormLoadingAnimation(progressMessage, formLoadingProgress)
            val formId = intent.getStringExtra("INTENT_FORM_ID")
            formId?.let {
                liveDataForm = newFormBuilderViewModel.getFormById(it)
            }

            // Removing itself on the first non-null value means later changes, such as insertForm
            // after a save, neither replace formData nor rebuild the navigation graph.
            observerForm = Observer { form ->
                form?.let {
                    liveDataForm.removeObserver(observerForm)
                    newFormBuilderViewModel.formData = it
                    initializeBottomNavigation()
                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    // A duplicate starts with zero responses and no collaborators; a normal edit
                    // keeps the server's responseCount, or 0 when that is null.
                    if (isDuplicateForm) {
                        newFormBuilderViewModel.responseCount = 0
                        newFormBuilderViewModel.formData?.collaborators = arrayListOf()
                    } else {
                        val responseCount = newFormBuilderViewModel.formData?.responseCount ?: 0
                        newFormBuilderViewModel.responseCount = responseCount
                    }
                }
            }

            liveDataForm.observe(this, observerForm)
        }

        // when draft being edited
        if (intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
            // The draft path works like the edit path but uses an anonymous Observer object, so
            // that this inside onChanged is the observer and can be passed to removeObserver.
            val progressMessage = getString(R.string.loading)
            newFormBuilderViewModel.startFormLoadingAnimation(progressMessage, formLoadingProgress)
            val formId = intent.getStringExtra("INTENT_FORM_ID")
            formId?.let {
                val liveDataDraft = newFormBuilderViewModel.getDraftById(it)
                liveDataDraft?.observe(this, object : androidx.lifecycle.Observer<Draft?> {
                    override fun onChanged(draft: Draft?) {
                        draft?.let {
                            liveDataDraft?.removeObserver(this)
                            // HelperKotlin.formFromDraft turns the stored Draft into the Form
                            // shape the builder works with.
                            newFormBuilderViewModel.formData = HelperKotlin().formFromDraft(it)
                            initializeBottomNavigation()
                            newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        }
                    }
                })
            }
        }

        // when blank form option is selected
        if (intent.getBooleanExtra("INTENT_BLANK_FORM", false)) {
            // An empty id marks a form that has never been saved, which sends submission to
            // createForm.
            newFormBuilderViewModel.formData = Form(id = "")
            initializeBottomNavigation()
        }
    }

    //This method has initiate the feature discovery guide section
    fun featureDiscoveryAddQuestion() {
        // Shows the add-question guide only on the first call and sets the preference before
        // showing it, so dismissing it still counts as seen; every later call moves on to the
        // preview guide instead.
        val isBuilderMode = PreferenceStorage.getPreferenceBoolean(this, "ADD_QUESTION_GUIDE", false)

        if (!isBuilderMode) {

            PreferenceStorage.setPreferenceBoolean(this, "ADD_QUESTION_GUIDE", true)

            // showing the add question guide only the first time
            TapTargetView.showFor(this, TapTarget.forView(binding.addQuestionBtn, "+ "+getString(R.string.add_question), getString(R.string.tap_to_add_question))
                    .outerCircleColor(R.color.colorPrimary)
                    .descriptionTextColor(android.R.color.white)
                    .transparentTarget(true)
                    .targetRadius(58), object : TapTargetView.Listener() {
                // The listener can listen for regular clicks, long clicks or cancels
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // Tapping the highlighted target acts like pressing the add-question button.
                    newFormBuilderViewModel.onButtonClicked(view)
                }
            })
        } else {
            featureDiscoveryFormPreview()
        }
    }

    /**
     * Shows the live-preview guide once, only after the bottom navigation exists. Tapping its
     * target navigates to the preview page directly, without the validatePreview check that the
     * bottom-bar item applies.
     */
    private fun featureDiscoveryFormPreview() {
        if (::bottomNavigationView.isInitialized) {
            val isBuilderMode = PreferenceStorage.getPreferenceBoolean(this, "FORM_PREVIEW", false)

            if (!isBuilderMode) {
                PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true)
                // showing feature demo for preview mode
                TapTargetView.showFor(this, TapTarget.forView(bottomNavigationView.findViewById(R.id.builderPreviewFragment), getString(R.string.live_preview), getString(R.string.tap_to_form_preview))
                        .outerCircleColor(R.color.colorPrimary)
                        .descriptionTextColor(android.R.color.white)
                        .transparentTarget(true)
                        .targetRadius(58), object : TapTargetView.Listener() {
                    // The listener can listen for regular clicks, long clicks or cancels
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        navController.navigate(R.id.builderPreviewFragment)
                    }
                })
            }
        }
    }

    /**
     * Sets the navigation graph and connects the bar. The custom setOnItemSelectedListener
     * replaces the listener that NavigationUI.setupWithNavController installed, so every item tap
     * goes through the when block below.
     */
    private fun initializeBottomNavigation() {
        bottomNavigationView = binding.bottomNavigation
        navController = this.findNavController(R.id.nav_builder_fragment)
        navController.graph = navController.navInflater.inflate(R.navigation.form_builder_navigation)

        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        // Single-top and the slide animations apply only to the themes and settings destinations;
        // builder and preview navigate without options.
        val navOptions = NavOptions.Builder().setLaunchSingleTop(true).setEnterAnim(R.anim.enter_from_bottom).setPopEnterAnim(R.anim.enter_from_top)
            .build()

        // Returning true marks the tapped item as selected and false keeps the old selection;
        // submitBuilder always returns false, so it never stays highlighted.
        bottomNavigationView.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.formBuilderFragment -> {
                    navController.navigate(R.id.formBuilderFragment, null)
                    hideOrShowBottomNavigationItem(R.id.builderThemesFragment, false)
                    true
                }

                R.id.builderPreviewFragment -> {
                    // Posting false clears any invalid-question marker before leaving the builder;
                    // postValue delivers it later on the main thread, not right away.
                    newFormBuilderViewModel.showInvalidQuestion.postValue(false)
                    if (validatePreview()) {
                        navController.navigate(R.id.builderPreviewFragment, null)
                        hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                        true
                    } else {
                        // When validation fails away from the builder, for example tapping preview
                        // from the themes page while offline, the navigateToBuilder event returns
                        // the user to the builder once the offline alert is shown.
                        if (bottomNavigationView.selectedItemId != R.id.formBuilderFragment) {
                            newFormBuilderViewModel.navigateToBuilder.value = true
                        }
                        false
                    }
                }

                R.id.builderThemesFragment -> {
                    newFormBuilderViewModel.showInvalidQuestion.postValue(false)
                    navController.navigate(R.id.builderThemesFragment, null, navOptions)
                    hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                    true
                }

                R.id.settingsFormBuilderFragment -> {
                    newFormBuilderViewModel.showInvalidQuestion.postValue(false)
                    navController.navigate(R.id.settingsFormBuilderFragment, null, navOptions)
                    hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                    true
                }

                R.id.submitBuilder -> {
                    submitFormTask()
                    false
                }

                else -> true
            }
        }

        // The navigate* LiveData flags act as one-time events raised elsewhere; each observer
        // resets its flag to false after acting, so an observer that attaches again does not
        // replay the navigation.
        newFormBuilderViewModel.navigateToBuilder.observe(this@NewFormBuilderActivity) { value ->
            if (value) {
                navController.navigate(R.id.formBuilderFragment, null)
                binding.bottomNavigation.selectedItemId = R.id.formBuilderFragment
                hideOrShowBottomNavigationItem(R.id.builderThemesFragment, false)
                newFormBuilderViewModel.navigateToBuilder.value = false
            }
        }

        newFormBuilderViewModel.navigateToPreview.observe(this@NewFormBuilderActivity) { value ->
            if (value) {
                navController.navigate(R.id.builderPreviewFragment, null)
                binding.bottomNavigation.selectedItemId = R.id.builderPreviewFragment
                hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                newFormBuilderViewModel.navigateToPreview.value = false
            }
        }

        newFormBuilderViewModel.navigateToThemes.observe(this@NewFormBuilderActivity) { value ->
            if (value) {
                // Themes need the same validation as preview; on failure the flag is cleared and
                // the builder event is raised instead.
                if (validatePreview()) {
                    navController.navigate(R.id.builderThemesFragment, null)
                    binding.bottomNavigation.selectedItemId = R.id.builderThemesFragment
                    hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                    newFormBuilderViewModel.navigateToThemes.value = false
                } else {
                    // A failed validation sends the user to the builder instead.
                    newFormBuilderViewModel.navigateToThemes.value = false
                    newFormBuilderViewModel.navigateToBuilder.value = true
                }
            }
        }

        newFormBuilderViewModel.navigateToSubmit.observe(this@NewFormBuilderActivity) { value ->
            if (value) {
                // A submit request from elsewhere runs the same submitFormTask as the bottom-bar
                // item, then the flag is reset.
                submitFormTask()
                newFormBuilderViewModel.navigateToSubmit.value = false
            }
        }

        // the builder page is shown first, so the themes item starts hidden
        hideOrShowBottomNavigationItem(R.id.builderThemesFragment, false)
    }

    /**
     * From any page other than the builder, back returns to the builder. On the builder, a
     * published form closes at once; a form with questions prompts exitAlert only when
     * isFormDataChanged reports edits; otherwise the screen closes with isOfflineSaveEnabled
     * cleared.
     */
    override fun onBackPressed() {
        if (binding.bottomNavigation.selectedItemId != R.id.formBuilderFragment) {
            navController.navigate(R.id.formBuilderFragment)
            hideOrShowBottomNavigationItem(R.id.builderThemesFragment, false)
        } else {
            when {
                newFormBuilderViewModel.isFormPublished -> {
                    finish()
                }

                questionsList.size > 0 -> {
                    // This event is sent whenever back is pressed on the builder with at least one
                    // question, whether or not the draft prompt appears.
                    Helper.sendFirebaseEvent(this, "SH_draft_auto")
                    if (newFormBuilderViewModel.isFormDataChanged(this)) {
                        exitAlert()
                    } else {
                        newFormBuilderViewModel.isOfflineSaveEnabled = false
                        finish()
                    }
                }

                else -> {
                    newFormBuilderViewModel.isOfflineSaveEnabled = false
                    finish()
                }
            }
        }
    }

    fun displayLongPressGuide() {
        // Shows the long-press guide overlay; onClickLong below hides whatever view it is given.
        binding.layoutLongPressGuide.visibility = View.VISIBLE
    }

    /**
     * Stores the current builder content as a local draft; with no questions it does nothing at
     * all. A JSONException from structureFormData skips both the insert and the toast.
     */
    private fun saveFormToDraft() {
        if (questionsList.size > 0) {
            try {
                val form = newFormBuilderViewModel.structureFormData(this)
                form.creationSource = "android"
                newFormBuilderViewModel.formData?.let {
                    if (!it.id.isNullOrEmpty()) {
                        if (!it.id.equals("") && !intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false) && !isDuplicateForm) {
                            form.id = it.id
                        }
                    }
                }
                if (intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                    // When editing a draft, the form takes the draft's DRAFT_KEY as its id, so the
                    // saved draft keeps the same id as the one being edited.
                    val draftId = intent.getStringExtra("DRAFT_KEY")
                    form.id = "$draftId"
                    form.dateCreated = System.currentTimeMillis().toString()
                    newFormBuilderViewModel.insertDraft(HelperKotlin().draftFromForm(form))
                } else {
                    // Outside the draft path, an existing non-duplicate form keeps its id;
                    // duplicates, templates (blank id) and new forms get drafts followed by the
                    // current epoch milliseconds, for example drafts1234567890123.
                    val tempDraftId = "drafts" + System.currentTimeMillis()
                    newFormBuilderViewModel.formData?.let {
                        if (!it.id.isNullOrEmpty()) {
                            if (isDuplicateForm) {
                                form.id = tempDraftId
                            } else {
                                form.id = it.id
                            }
                        } else {
                            form.id = tempDraftId
                        }
                    } ?: run {
                        form.id = tempDraftId
                    }
                    form.dateCreated = System.currentTimeMillis().toString()
                    newFormBuilderViewModel.insertDraft(HelperKotlin().draftFromForm(form))
                }
                // The toast wording depends only on formType, with QUIZ using the quiz wording.
                if (formType == "QUIZ") {
                    Toast.makeText(this, getString(R.string.quiz_saved), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(this, getString(R.string.form_saved), Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This method is used to show/hide the bottom navigation item based on current visible fragment
     */
    private fun hideOrShowBottomNavigationItem(menuItemId: Int, check: Boolean) {
        // Assumes the bar's first child is its BottomNavigationMenuView, as the cast requires.
        // Hiding the item uses INVISIBLE so its slot keeps its place, and the add-question button
        // is always shown when the item is hidden and removed when it is shown.
        val bottomMenuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        for (index in 0 until bottomMenuView.childCount) {
            val bottomNavItem = bottomMenuView.getChildAt(index) as BottomNavigationItemView
            if (bottomNavItem.id == menuItemId) {
                if (!check) {
                    bottomNavItem.visibility = View.INVISIBLE
                    binding.addQuestionBtn.visibility = View.VISIBLE
                } else {
                    bottomNavItem.visibility = View.VISIBLE
                    binding.addQuestionBtn.visibility = View.GONE
                }
            }
        }
    }

    fun onClickLong(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Valid means online and prepareFormData(true, this) returns a form; offline shows the alert
     * and returns false without calling prepareFormData.
     */
    private fun validatePreview(): Boolean {
        val formData: Form? = if (!Helper.isDeviceOnline(this)) {
            showOfflineAlert()
            null
        } else {
            newFormBuilderViewModel.prepareFormData(true, this)
        }
        return formData != null
    }

    /**
     * Either sends the prepared form to the server, routes a first-time creation to settings, or,
     * when preparation fails or the device is offline, returns to the builder page with themes
     * hidden.
     */
    private fun submitFormTask() {
        val formData: Form? = if (!Helper.isDeviceOnline(this)) {
            showOfflineAlert()
            null
        } else {
            newFormBuilderViewModel.prepareFormData(true, this)
        }

        if (formData != null) {
            // Only an edit of an existing form that is not a duplicate is updated in place;
            // duplicates, templates, drafts not opened in edit mode and blank forms all go to
            // creation.
            if (isEditForm && !isDuplicateForm) {
                if (formType == "QUIZ") {
                    newFormBuilderViewModel.startFormLoadingAnimation(getString(R.string.updating_quiz), formLoadingProgress)
                } else {
                    newFormBuilderViewModel.startFormLoadingAnimation(getString(R.string.updating_form), formLoadingProgress)
                }
                formData.dateCreated = newFormBuilderViewModel.formData?.dateCreated
                formData.dateEdited = System.currentTimeMillis().toString()
                formData.updationSource = "android"

                // Collaborators are cleared on the outgoing form unless the builder was opened
                // from a draft.
                if (!intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                    formData.collaborators = null
                }
                updateForm(formData)
            } else {
                // has to be blank form or to be duplicated form or template form
                if (newFormBuilderViewModel.isSettingSheetOpened) {
                    // Creation first requires the settings sheet to have been opened. The first
                    // submit of a new form only shows settings, and a later submit actually
                    // creates it.
                    if (formType == "QUIZ") {
                        newFormBuilderViewModel.startFormLoadingAnimation(getString(R.string.creating_quiz), formLoadingProgress)
                    } else {
                        newFormBuilderViewModel.startFormLoadingAnimation(getString(R.string.creating_form), formLoadingProgress)
                    }
                    formData.dateCreated = System.currentTimeMillis().toString()
                    formData.dateEdited = System.currentTimeMillis().toString()
                    formData.creationSource = "android"
                    createForm(formData)
                } else {
                    hideOrShowBottomNavigationItem(R.id.builderThemesFragment, true)
                    navController.navigate(R.id.settingsFormBuilderFragment)
                }
            }
            // Cleared once a request has started or settings has been shown, before any server
            // reply arrives.
            newFormBuilderViewModel.isOfflineSaveEnabled = false
        } else {
            if (bottomNavigationView.selectedItemId != R.id.formBuilderFragment) {
                navController.navigate(R.id.formBuilderFragment)
            }
            hideOrShowBottomNavigationItem(R.id.builderThemesFragment, false)
        }
    }

    /**
     * Dismisses the loading dialog as the activity is destroyed, so it is not left attached to a
     * window that no longer exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
    }

    /**
     * The id comes from the loaded formData and is asserted non-null; the same id forms the
     * request path, and the API token is sent as a Bearer header.
     */
    private fun updateForm(formData: Form) {
        formData.id = newFormBuilderViewModel.formData?.id!!
        val updateForm = UpdateForm(formData)
        val token = "Bearer " + UserRepository.getFormUserAPIToken(this)
        newFormBuilderViewModel.updateForm(newFormBuilderViewModel.formData?.id!!, updateForm, token)
            .enqueue(object : Callback<UpdateFormResponse?> {
                override fun onResponse(call: Call<UpdateFormResponse?>, response: Response<UpdateFormResponse?>) {
                    // A successful reply is handled in order: a blocked user gets the block
                    // dialog, lost save rights get the rights dialog, and anything else is applied
                    // and its draft deleted. An HTTP error shows the status message.
                    if (response.isSuccessful) {
                        if (response.body()?.userBlocked != null && response.body()?.userBlocked == true) {
                            newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                            showUserBlockedMessage()
                        } else {
                            if (response.body()?.user_can_save_data == false) {
                                newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                                showRightsRemoved()
                            } else {
                                handleUpdateForm(response.body())
                                // Runs after handleUpdateForm even when that method has already
                                // called finish, so the matching draft is still deleted.
                                handleEditedFromDraft()
                            }
                        }
                    } else {
                        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        Toast.makeText(this@NewFormBuilderActivity, response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<UpdateFormResponse?>, t: Throwable) {
                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    Toast.makeText(this@NewFormBuilderActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Single-button warning that edit rights were removed; the negative action is empty because
     * the dialog has no negative button text.
     */
    private fun showRightsRemoved() {
        val model = PictureStyleModel().apply {
            message = getString(R.string.rights_removed_form)
            title = getString(R.string.edit_rights_removed)
            positiveButtonText = getString(R.string.ok)
            imageId = R.drawable.ic_warning_white_vector
        }

        val dialog = PictureCardStyleDialog(this, model)

        // The listener is assigned after the dialog is built so the positive action can refer to
        // dialog and dismiss it.
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {

            }
        }
        dialog.show()
    }

    /**
     * Sends the prepared form as a create request. A reply counts as created only when it carries
     * a form_id; a 2xx reply without one shows the generic server error.
     */
    private fun createForm(formData: Form) {
        try {
            val createForm = UpdateForm(formData)
            val token = "Bearer " + UserRepository.getFormUserAPIToken(this)
            newFormBuilderViewModel.createForm(createForm, token)
                .enqueue(object : Callback<CreateFormResponse?> {
                    override fun onResponse(call: Call<CreateFormResponse?>, response: Response<CreateFormResponse?>) {
                        if (response.isSuccessful) {
                            if (response.body()?.userBlocked != null && response.body()?.userBlocked == true) {
                                newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                                showUserBlockedMessage()
                            } else {
                                if (response.body()?.form_id != null) {
                                    handleCreateForm(response.body())
                                    handleEditedFromDraft()
                                } else {
                                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                                    Toast.makeText(this@NewFormBuilderActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                            Toast.makeText(this@NewFormBuilderActivity, response.message(), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<CreateFormResponse?>, t: Throwable) {
                        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        Toast.makeText(this@NewFormBuilderActivity, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Resets NewLaunchActivity's loaded flags and shows a non-cancelable blocked-account dialog.
     * Every way of dismissing it ends in finishAffinity, which closes this activity and the ones
     * below it in the task.
     */
    fun showUserBlockedMessage() {
        NewLaunchActivity.isFormLoaded = false
        NewLaunchActivity.isQuizLoaded = false
        // user is blocked
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
        alertDialog.setIcon(R.drawable.ic_warning_white_vector)
        alertDialog.setTitle(getString(R.string.account_blocked))
        alertDialog.setMessage(getString(R.string.account_blocked_alert))
        alertDialog.setPositiveButton(getString(R.string.provide_explanation)) { dialog, _ ->
            dialog.dismiss()
            // open the account block appeal form
            val url = InvalidateFormHelper().getPreparedAccountBlockAppealFormLink(this)
            // The appeal form opens in an external viewer via ACTION_VIEW; the dialog is already
            // dismissed, so the dismiss listener closes the app's task as well.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(i)
        }
        alertDialog.setNegativeButton(getString(R.string.close)) { dialog, _ -> dialog.dismiss() }
        val dialog = alertDialog.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener { finishAffinity() }
        // No dialog is shown once the activity is finishing; the show call is posted to the UI
        // thread and any exception from it is swallowed.
        if (!isFinishing) {
            runOnUiThread {
                try {
                    dialog.show()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Deletes any stored draft whose id equals the current form's id; nothing is deleted when
     * formData or its id is null.
     */
    private fun handleEditedFromDraft() {
        newFormBuilderViewModel.formData?.id?.let {
            newFormBuilderViewModel.deleteDraftByIds(it)
        }
    }

    /**
     * Copies the server's form_id onto the returned form, stores the form and its first page's
     * questions locally, then checks validity. A true or missing isValid opens the form control
     * screen and closes the builder; false stops the loading dialog and shows the invalid-form
     * alert while staying here.
     */
    private fun handleCreateForm(body: CreateFormResponse?) {
        body?.let {
            body.formData?.id = "${body.form_id}"
            body.formData?.let { dataForm -> HelperKotlin().saveAutoCompleteQuestions(dataForm, this) }
            body.formData?.let { newFormBuilderViewModel.insertForm(it) }
            val formPage = FormPage(body.formData?.pages?.get(0)?.questions, "${body.formData?.id}",
                body.formData?.welcomeScreen?.title
            )
            newFormBuilderViewModel.insertFormPage(formPage)

            // HANDLE FORM VALIDITY STATUS
            body.formData?.isValid?.let {
                if (it == true) {
                    // form is valid
                    callFormControlActivity(body.formData)
                    finish()
                } else {
                    // form is invalid
                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    HelperKotlin().showInvalidFormAlert(body.formData!!, this)
                }
            } ?: run {
                // form is valid
                callFormControlActivity(body.formData)
                finish()
            }
        }
    }

    private fun handleUpdateForm(response: UpdateFormResponse?) {
        // Relies on formLoadingProgress having been created in initUI; the dialog is dismissed
        // before the result is checked.
        if (formLoadingProgress!!.isShowing) {
            formLoadingProgress!!.dismiss()
        }
        response?.let {
            // Only a reply with result true is stored and followed up; any other result leaves the
            // builder open with no message, since the loading dialog is already gone.
            if (it.result == true) {
                response.formData?.let { dataForm ->
                    HelperKotlin().saveAutoCompleteQuestions(dataForm, this)
                }
                response.formData?.let { it1 -> newFormBuilderViewModel.insertForm(it1) }
                val formPage = FormPage(response.formData?.pages?.get(0)?.questions, "${response.formData?.id}",
                    response.formData?.welcomeScreen?.title
                )
                newFormBuilderViewModel.insertFormPage(formPage)

                // HANDLE FORM VALIDITY STATUS
                response.formData?.isValid?.let { isValid ->
                    if (isValid == true) {
                        // form is valid
                        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        callFormControlActivity(response.formData)
                        finish()
                    } else {
                        // form is invalid
                        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        HelperKotlin().showInvalidFormAlert(response.formData!!, this)
                    }
                } ?: run {
                    // form is valid
                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    callFormControlActivity(response.formData)
                    finish()
                }
            }
        }
    }

    /**
     * Records where the launcher should go next when the user owns the form: FORM after an edit
     * and FORM_EDIT otherwise. It returns REFRESH_SCREEN_CODE with the original intent and opens
     * the control screen for the form id with its share option enabled.
     */
    private fun callFormControlActivity(formData: Form?) {
        if (isOwnerForm) {
            NewLaunchActivity.navigationVariable = if (!isEditForm) "FORM_EDIT" else "FORM"
        }
        // The calling screen receives result code REFRESH_SCREEN_CODE along with the original
        // intent.
        setResult(AppConstants.REFRESH_SCREEN_CODE, intent)
        val mIntent = Intent(this, NewFormControlActivity::class.java)
        mIntent.putExtra("INTENT_SELECTED_FORM_DATA", "${formData?.id}")
        // CLEAR_TOP reuses an existing NewFormControlActivity in the task by closing whatever sits
        // above it; callers finish the builder right after this returns.
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mIntent.putExtra("INTENT_CALLED_FROM_BUILDER", true)
        mIntent.putExtra("INTENT_SHOW_SHARE_OPTION", true)
        PreferenceStorage.setPreferenceBoolean(this, "INTENT_SHOW_SHARE_OPTION", true)
        startActivity(mIntent)
    }

    /**
     * Single-button no-connection notice shown by both validatePreview and submitFormTask when the
     * device is offline.
     */
    private fun showOfflineAlert() {
        val model = PictureStyleModel().apply {
            title = getString(R.string.no_connection)
            message = getString(R.string.check_connection)
            positiveButtonText = getString(R.string.ok)
            imageId = R.drawable.ic_offline_forms
        }

        val dialog = PictureCardStyleDialog(this, model)

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {

            }
        }
        dialog.show()
    }

    /**
     * Asks whether to keep the work as a draft. Yes saves, then after a 1000 ms delay on the main
     * looper dismisses the dialog and closes the screen; no clears isOfflineSaveEnabled and closes
     * immediately without saving.
     */
    fun exitAlert() {
        val model = PictureStyleModel().apply {
            title = getString(R.string.draft)
            if (formType == "QUIZ") {
                message = getString(R.string.save_to_draft_quiz_alert)
            } else {
                message = getString(R.string.save_to_draft_alert)
            }
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_offline_forms
        }

        val dialog = PictureCardStyleDialog(this, model)

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                Helper.sendFirebaseEvent(this@NewFormBuilderActivity, "SH_draft_yes")
                saveFormToDraft()
                Handler(Looper.getMainLooper()).postDelayed({
                    dialog.dismiss()
                    finish()
                }, 1000)
            }

            override fun triggerNegativeButtonAction() {
                Helper.sendFirebaseEvent(this@NewFormBuilderActivity, "SH_draft_no")
                newFormBuilderViewModel.isOfflineSaveEnabled = false
                dialog.dismiss()
                finish()
            }
        }

        dialog.show()
    }
}
