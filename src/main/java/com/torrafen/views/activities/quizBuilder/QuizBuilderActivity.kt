/*
 * Runs the quiz builder screen. It loads the quiz to work on from the launching intent: template
 * JSON, a saved quiz or draft fetched by id, or a blank quiz. It then wires a bottom navigation
 * bar to the builder, preview, themes and settings destinations and sends the finished quiz to the
 * server as a create or an update. Shared state lives in the view model (quiz data, response
 * count, one-shot navigation flags) and in companion fields that outlive the activity. Submitting
 * is gated by connectivity and by validation in prepareFormData. A successful save stores the
 * returned quiz and pages locally, removes drafts under the quiz id and opens quiz control.
 */
package com.torrafen.views.activities.quizBuilder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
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
import com.torrafen.databinding.ActivityQuizBuilderBinding
import com.torrafen.modules.CreateQuizResponse
import com.torrafen.modules.Duration
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.UpdateQuiz
import com.torrafen.modules.UpdateQuizResponse
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.InvalidateFormHelper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizBuilderActivity : AppCompatActivity() {

    private lateinit var binding: ActivityQuizBuilderBinding
    private lateinit var navController: NavController
    /**
     * Assigned only in initializeBottomNavigation, which runs after quiz data arrives, so code
     * that may run earlier checks isInitialized before touching it.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var quizBuilderViewModel: QuizBuilderViewModel
    /**
     * Created once in initUI as a dialog that neither back nor outside taps can cancel. The view
     * model shows and hides it around loads and network calls, and handleUpdateQuiz dereferences
     * it with !!, so initUI must run before any submit.
     */
    private var formLoadingProgress: BoxLoadingDialog? = null
    /**
     * Kept as a field so the observer can remove itself from liveDataQuiz after the first non-null
     * quiz arrives.
     */
    private lateinit var observerQuiz: Observer<Quiz>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset on every launch because the companion value survives across builder instances in
        // the same process.
        themeImage = "classic_theme"
        // Must come before initializeIntentData, which writes into the view model and binding that
        // initUI creates.
        initUI()
        initializeIntentData()
        // Fetches the user's image data in the background; the result lands in the static
        // userImageJSONServerData whenever the request completes.
        initAWSHelper()
        binding.addQuestionBtn.setOnClickListener {
            quizBuilderViewModel.onButtonClicked(it)
        }
    }

    /**
     * Shows the long-press guide overlay; onClickLong below hides whatever view it is given by
     * setting it GONE, so the view stops taking layout space.
     */
    fun displayLongPressGuide() {
        binding.layoutLongPressGuide.visibility = View.VISIBLE
    }

    private fun initAWSHelper() {
        AWSHelper(this).getUserImageJSONData(object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray) {
                try {
                    // The body is decoded as UTF-8 JSON; a parse error is only printed, leaving
                    // the previous value in place, which is null on a first run.
                    userImageJSONServerData = JSONObject(String(responseBody, Charsets.UTF_8))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                // A 403 is treated as "no images yet": an empty object with empty form_images and
                // theme_images arrays is stored so readers find both keys. Any other failure shows
                // a server error toast and closes the builder.
                if (statusCode == 403) {
                    try {
                        userImageJSONServerData = JSONObject()
                        userImageJSONServerData?.put("form_images", JSONArray())
                        userImageJSONServerData?.put("theme_images", JSONArray())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(this@QuizBuilderActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    private fun initUI() {
        // The AndroidViewModelFactory scoped to this activity returns the same
        // QuizBuilderViewModel instance across configuration changes.
        quizBuilderViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[QuizBuilderViewModel::class.java]

        binding = ActivityQuizBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        formLoadingProgress = BoxLoadingDialog(this@QuizBuilderActivity)
        formLoadingProgress?.setCancelable(false)
        formLoadingProgress?.setCanceledOnTouchOutside(false)
    }

    private fun initializeIntentData() {
        // These flags are stored in companion fields so other classes can read them.
        // INTENT_IS_OWNER defaults to true, the other two to false.
        isEditForm = intent.getBooleanExtra("INTENT_EDIT_FORM", false)
        isDuplicateForm = intent.getBooleanExtra("INTENT_DUPLICATE_FORM", false)
        isOwnerForm = intent.getBooleanExtra("INTENT_IS_OWNER", true)
        // The shared question list is replaced with an empty one on each launch so questions from
        // an earlier builder session do not carry over.
        questionsList = ArrayList()

        // Title and description are copied only when non-empty, so the view model keeps its own
        // defaults for missing or empty extras.
        if (!intent.getStringExtra("FORM_TITLE").isNullOrEmpty()) {
            quizBuilderViewModel.formTitle = intent.getStringExtra("FORM_TITLE")
        }

        if (!intent.getStringExtra("FORM_DESCRIPTION").isNullOrEmpty()) {
            quizBuilderViewModel.formDescription = intent.getStringExtra("FORM_DESCRIPTION")
        }

        // The logo image path is set only for a signed-in user, meaning one whose account email is
        // non-empty.
        if (UserRepository.getUserAccountEmail(this).isNotEmpty()) {
            quizBuilderViewModel.formLogoImage = "https://media.example/logos/" + Helper.getLogoFileName(this)
        }

        // The four load branches below are separate ifs, not else-ifs; each one that matches sets
        // quiz data and calls initializeBottomNavigation.
        if (intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false)) {
            if (intent.getStringExtra("INTENT_FORM_DATA") != null) {
                try {
                    quizBuilderViewModel.quizData = Gson().fromJson(
                        intent.getStringExtra("INTENT_FORM_DATA"),
                        Quiz::class.java
                    )
                    // Clearing the id makes the template count as a new quiz: saveFormToDraft then
                    // gives it a fresh draft key rather than reusing the template's id.
                    quizBuilderViewModel.quizData!!.id = ""
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
            }
            initializeBottomNavigation()
        }

        if (isEditForm) {
            // The loading dialog stays up until the observer below receives a non-null quiz.
            quizBuilderViewModel.startFormLoadingAnimation(
                getString(R.string.loading),
                formLoadingProgress
            )
            val quizId = intent.getStringExtra("INTENT_FORM_ID")
            if (quizId != null) liveDataQuiz = quizBuilderViewModel.getQuizById(quizId)
            observerQuiz = Observer { quiz ->
                if (quiz != null) {
                    // Removed on the first non-null emission so later database updates neither
                    // overwrite the user's edits nor rebuild the navigation.
                    liveDataQuiz.removeObserver(observerQuiz)
                    quizBuilderViewModel.quizData = quiz
                    if (quiz.quizData != null) {
                        if (quiz.quizData?.duration == null) {
                            // A missing duration is replaced with a default Duration so later code
                            // that reads quizData.duration finds an object.
                            quiz.quizData?.duration = Duration()
                        }
                        quizBuilderViewModel.userQuizData = quiz.quizData!!
                    }
                    initializeBottomNavigation()
                    quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)

                    // A duplicate starts fresh with zero responses and no collaborators. An edited
                    // quiz keeps its stored response count, or 0 when the count is null.
                    if (isDuplicateForm) {
                        quizBuilderViewModel.responseCount = 0
                        quizBuilderViewModel.quizData?.collaborators = arrayListOf()
                    } else {
                        if (quizBuilderViewModel.quizData?.responseCount != null) {
                            quizBuilderViewModel.responseCount = quizBuilderViewModel.quizData?.responseCount!!
                        } else {
                            quizBuilderViewModel.responseCount = 0
                        }
                    }
                }
            }
            liveDataQuiz.observe(this, observerQuiz)
        }

        if (intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
            quizBuilderViewModel.startFormLoadingAnimation(
                getString(R.string.loading),
                formLoadingProgress
            )
            val draftId = intent.getStringExtra("INTENT_FORM_ID")
            if (draftId != null) {
                // This observer is never removed, so each new draft emission converts the draft
                // again and sets up the navigation again.
                quizBuilderViewModel.getDraftById(draftId)?.observe(this) { draft ->
                    if (draft != null) {
                        // The stored draft is converted into a Quiz through HelperKotlin before
                        // the builder uses it.
                        quizBuilderViewModel.quizData = HelperKotlin().quizFromDraft(draft)
                        if (draft.quizData != null) {
                            quizBuilderViewModel.userQuizData = draft.quizData!!
                        }
                        initializeBottomNavigation()
                        quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    }
                }
            }
        }

        if (intent.getBooleanExtra("INTENT_BLANK_FORM", false)) {
            // A blank quiz has an empty id, which submitFormTask and saveFormToDraft treat as not
            // yet saved.
            quizBuilderViewModel.quizData = Quiz(id = "")
            initializeBottomNavigation()
        }
    }

    /**
     * The add-question guide shows at most once: its preference flag is set before it is
     * displayed, so dismissing it also counts as seen. Once the guide has been seen, the call
     * moves on to the preview guide instead.
     */
    fun featureDiscoveryAddQuestion() {
        if (!PreferenceStorage.getPreferenceBoolean(
                this, "ADD_QUESTION_GUIDE", false)
        ) {
            PreferenceStorage.setPreferenceBoolean(this, "ADD_QUESTION_GUIDE", true)
            TapTargetView.showFor(this, TapTarget.forView(
                binding.addQuestionBtn,
                "+ " + getString(R.string.add_question),
                getString(R.string.tap_to_add_question)).apply {
                outerCircleColor(R.color.colorPrimary)
                descriptionTextColor(android.R.color.white)
                transparentTarget(true)
                targetRadius(58)
            }, object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // A tap on the highlighted target is passed to the view model as if the add
                    // button itself had been clicked.
                    quizBuilderViewModel.onButtonClicked(view)
                }
            })
        } else featureDiscoveryFormPreview()
    }

    private fun featureDiscoveryFormPreview() {
        // Until the navigation bar exists this does nothing and leaves the preference unset, so
        // the preview guide can still appear on a later call.
        if (::bottomNavigationView.isInitialized) {
            if (!PreferenceStorage.getPreferenceBoolean(
                    this, "FORM_PREVIEW", false)
            ) {
                PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true)
                TapTargetView.showFor(this, TapTarget.forView(
                    bottomNavigationView.findViewById(R.id.quizPreviewFragment),
                    getString(R.string.live_preview),
                    getString(R.string.tap_to_form_preview)).apply {
                    outerCircleColor(R.color.colorPrimary)
                    descriptionTextColor(android.R.color.white)
                    transparentTarget(true)
                    targetRadius(58)
                }, object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        // Navigates straight through navController, so the item-selected
                        // listener's validation does not run for this tap.
                        navController.navigate(R.id.quizPreviewFragment)
                    }
                })
            }
        }
    }

    private fun initializeBottomNavigation() {
        bottomNavigationView = binding.bottomNavigation
        // The navigation graph is inflated and set here rather than in the layout, so no
        // destination loads before quiz data is ready.
        navController = findNavController(R.id.nav_builder_fragment)
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.quiz_builder_navigation)
        navController.graph = graph
        // The custom listener set below replaces the selection listener that NavigationUI
        // installs. NavigationUI still keeps the checked item in step with destination changes.
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        // Used only for the themes and settings destinations: single-top avoids stacking the same
        // destination, and the animations slide the screens in vertically.
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.enter_from_bottom)
            .setPopEnterAnim(R.anim.enter_from_top)
            .build()

        // Returning true selects the tapped item; returning false leaves the previous item
        // selected.
        bottomNavigationView.setOnItemSelectedListener { item ->
            when {
                item.itemId == R.id.quizBuilderFragment -> {
                    navController.navigate(R.id.quizBuilderFragment, null)
                    hideOrShowBottomNavigationItem(R.id.quizThemesFragment, false)
                    return@setOnItemSelectedListener true
                }
                item.itemId == R.id.quizPreviewFragment -> {
                    // Hides any invalid-question marker on the way out of the builder; the builder
                    // can set it again on its next validation.
                    quizBuilderViewModel.showInvalidQuestion.postValue(false)
                    return@setOnItemSelectedListener if (validatePreview()) {
                        navController.navigate(R.id.quizPreviewFragment, null)
                        hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                        true
                    } else {
                        // When preview validation fails away from the builder, the
                        // navigateToBuilder flag brings the user back so the invalid question can
                        // be shown.
                        if (this.bottomNavigationView.selectedItemId != R.id.quizBuilderFragment) {
                            quizBuilderViewModel.navigateToBuilder.value = true
                        }
                        false
                    }
                }
                item.itemId == R.id.quizThemesFragment -> {
                    quizBuilderViewModel.showInvalidQuestion.postValue(false)
                    navController.navigate(R.id.quizThemesFragment, null, navOptions)
                    hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                    return@setOnItemSelectedListener true
                }
                item.itemId == R.id.quizSettingsFragment -> {
                    quizBuilderViewModel.showInvalidQuestion.postValue(false)
                    navController.navigate(R.id.quizSettingsFragment, null, navOptions)
                    hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                    return@setOnItemSelectedListener true
                }
                item.itemId == R.id.quizSubmit -> {
                    submitFormTask()
                    // Returns false so the submit item never stays selected; the outcome is
                    // decided by submitFormTask.
                    return@setOnItemSelectedListener false
                }
            }
            true
        }

        // Each navigateTo flag is a one-shot request: its observer resets it to false after
        // acting, so a value replayed on re-observation is not acted on twice. Setting
        // selectedItemId here also runs the item-selected listener above.
        quizBuilderViewModel.navigateToBuilder.observe(this) { shouldNavigate ->
            if (shouldNavigate) {
                navController.navigate(R.id.quizBuilderFragment, null)
                binding.bottomNavigation.selectedItemId = R.id.quizBuilderFragment
                hideOrShowBottomNavigationItem(R.id.quizThemesFragment, false)
                quizBuilderViewModel.navigateToBuilder.value = false
            }
        }

        quizBuilderViewModel.navigateToPreview.observe(this) { shouldNavigate ->
            if (shouldNavigate) {
                if (validatePreview()) {
                    navController.navigate(R.id.quizPreviewFragment, null)
                    binding.bottomNavigation.selectedItemId = R.id.quizPreviewFragment
                    hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                    quizBuilderViewModel.navigateToPreview.value = false
                } else {
                    // A failed validation turns a preview request into a builder request by
                    // flipping both flags.
                    quizBuilderViewModel.navigateToPreview.value = false
                    quizBuilderViewModel.navigateToBuilder.value = true
                }
            }
        }

        quizBuilderViewModel.navigateToThemes.observe(this) { shouldNavigate ->
            if (shouldNavigate) {
                navController.navigate(R.id.quizThemesFragment, null)
                binding.bottomNavigation.selectedItemId = R.id.quizThemesFragment
                hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                quizBuilderViewModel.navigateToThemes.value = false
            }
        }

        quizBuilderViewModel.navigateToSubmit.observe(this) { shouldNavigate ->
            if (shouldNavigate) {
                submitFormTask()
                quizBuilderViewModel.navigateToSubmit.value = false
            }
        }
        // The builder is the first destination, so the themes item starts hidden and the
        // add-question button starts visible.
        hideOrShowBottomNavigationItem(R.id.quizThemesFragment, false)
    }

    /**
     * Informational only: the single OK button dismisses the dialog and the negative action does
     * nothing.
     */
    private fun showOfflineAlert(){
        val pictureStyleModel = PictureStyleModel().apply {
            title = getString(R.string.no_connection)
            message = getString(R.string.check_connection)
            positiveButtonText = getString(R.string.ok)
            imageId = R.drawable.ic_offline_forms
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(this@QuizBuilderActivity, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {

            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Returns true only when the device is online and prepareFormData, with validation on,
     * produces a quiz; offline it shows the alert and returns false without validating.
     */
    private fun validatePreview(): Boolean {
        var quiz: Quiz? = null
        if (!Helper.isDeviceOnline(this@QuizBuilderActivity)) {
            showOfflineAlert()
        }else{
            quiz = quizBuilderViewModel.prepareFormData(
                isValidationEnabled = true,
                context = this@QuizBuilderActivity
            )
        }
        return quiz != null
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the user's chosen locale, so resources load in that language
        // from the first inflation onward.
        super.attachBaseContext(
            Helper.setLocaleLanguage(
                newBase,
                Helper.getSelectedLanguage(newBase)
            )
        )
    }

    /**
     * Uses the same online and validation gate as validatePreview; a null quiz sends the user back
     * to the builder.
     */
    private fun submitFormTask() {
        var quiz: Quiz? = null
        if (!Helper.isDeviceOnline(this@QuizBuilderActivity)) {
            showOfflineAlert()
        }else{
            quiz = quizBuilderViewModel.prepareFormData(
                isValidationEnabled = true,
                context = this@QuizBuilderActivity
            )
        }
        if (quiz != null) {
            // A duplicate of an edited quiz takes the create branch, so the server assigns it a
            // new id rather than overwriting the source.
            if (isEditForm && !isDuplicateForm) {
                quizBuilderViewModel.startFormLoadingAnimation(
                    getString(R.string.updating_quiz),
                    formLoadingProgress
                )
                // An update keeps the original creation time and stamps the edit time as epoch
                // milliseconds in string form.
                quiz.dateCreated = quizBuilderViewModel.quizData?.dateCreated
                quiz.dateEdited = System.currentTimeMillis().toString()
                quiz.updationSource = "android"

                if (!intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                    // Collaborators are sent as null on a normal edit, and sent as built when the
                    // builder was opened from a draft.
                    quiz.collaborators = null
                }
                updateQuiz(quiz)
            } else {
                // A new quiz is created only after the settings sheet has been opened. Otherwise
                // the first submit opens settings and shows the themes item instead.
                if (quizBuilderViewModel.isSettingSheetOpened) {
                    quizBuilderViewModel.startFormLoadingAnimation(
                        getString(R.string.creating_quiz),
                        formLoadingProgress
                    )
                    quiz.dateCreated = System.currentTimeMillis().toString()
                    quiz.dateEdited = System.currentTimeMillis().toString()
                    quiz.creationSource = "android"
                    createQuiz(quiz)
                } else {
                    hideOrShowBottomNavigationItem(R.id.quizThemesFragment, true)
                    navController.navigate(R.id.quizSettingsFragment)
                }
            }
            // Runs after any valid submit attempt, whether it leads to update, create or the
            // settings screen.
            quizBuilderViewModel.isOfflineSaveEnabled = false
        } else {
            if (this.bottomNavigationView.selectedItemId != R.id.quizBuilderFragment) {
                navController.navigate(R.id.quizBuilderFragment)
            }
            hideOrShowBottomNavigationItem(R.id.quizThemesFragment, false)
        }
    }

    private fun updateQuiz(quiz: Quiz) {
        // The id comes from the loaded quiz in the view model, which must be non-null here, not
        // from the freshly prepared quiz.
        quiz.id = quizBuilderViewModel.quizData?.id!!
        val updateQuiz = UpdateQuiz(quiz)
        val authToken = "Bearer " + UserRepository.getQuizUserAPIToken(this@QuizBuilderActivity)
        quizBuilderViewModel.updateQuiz(quiz.id, updateQuiz, authToken).enqueue(
            object : Callback<UpdateQuizResponse?> {
                override fun onResponse(call: Call<UpdateQuizResponse?>, response: Response<UpdateQuizResponse?>) {
                    if (response.isSuccessful) {
                        // Blocked users take priority. The next check uses == false, so a null
                        // user_can_save_data counts as allowed and proceeds to save.
                        if (response.body()?.userBlocked != null && response.body()?.userBlocked!!) {
                            quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                            showUserBlockedMessage()
                        } else if (response.body()?.user_can_save_data == false) {
                            quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                            showRightsRemoved()
                        } else {
                            handleUpdateQuiz(response.body())
                            // Runs right after handleUpdateQuiz, which may already have called
                            // finish; the draft removal goes through the view model either way.
                            handleEditedFromDraft()
                        }
                    } else {
                        // A non-2xx response shows the HTTP status message; onFailure below covers
                        // network or conversion errors and shows the exception message.
                        quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        Toast.makeText(this@QuizBuilderActivity, response.message(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<UpdateQuizResponse?>, t: Throwable) {
                    quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    Toast.makeText(this@QuizBuilderActivity, t.message, Toast.LENGTH_SHORT).show()
                    Log.d("fail", t.message.toString())
                }
            })
    }

    private fun showRightsRemoved() {
        val pictureStyleModel = PictureStyleModel().apply {
            message = getString(R.string.rights_removed_quiz)
            title = getString(R.string.edit_rights_removed)
            positiveButtonText = getString(R.string.ok)
            imageId = R.drawable.ic_warning_white_vector
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(this@QuizBuilderActivity, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
                // The user lost edit rights, so confirming closes the builder.
                finish()
            }

            override fun triggerNegativeButtonAction() {

            }
        }
        pictureCardStyleDialog.show()
    }

    fun showUserBlockedMessage() {
        // Clears the launcher's loaded flags before showing the block dialog.
        NewLaunchActivity.isFormLoaded = false
        NewLaunchActivity.isQuizLoaded = false
        val alertDialog: AlertDialog = AlertDialog.Builder(this, R.style.dialogTheme).apply {
            setIcon(R.drawable.ic_warning_white_vector)
            setTitle(getString(R.string.account_blocked))
            setMessage(getString(R.string.account_blocked_alert))
            setPositiveButton(getString(R.string.provide_explanation)) { dialog, _ ->
                dialog.dismiss()
                // Opens the appeal form link built by InvalidateFormHelper with ACTION_VIEW, which
                // the system hands to a browser or matching app.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            InvalidateFormHelper()
                                .getPreparedAccountBlockAppealFormLink(this@QuizBuilderActivity)
                        )
                    )
                )
            }
            setNegativeButton(getString(R.string.close)) { dialog, _ ->
                dialog.dismiss()
            }
        }.create()
        alertDialog.apply {
            setCanceledOnTouchOutside(false)
            // Any dismissal, including the appeal button, calls finishAffinity and closes every
            // activity in this task below and including the builder.
            setOnDismissListener { finishAffinity() }
            // Shown on the UI thread only while the activity is not finishing; any exception from
            // show is ignored.
            if (!isFinishing) runOnUiThread { try { show() } catch (_: Exception) {} }
        }
    }

    private fun createQuiz(quiz: Quiz) {
        val updateQuiz = UpdateQuiz(quiz)
        val authToken = "Bearer " + UserRepository.getQuizUserAPIToken(this@QuizBuilderActivity)
        quizBuilderViewModel.createQuiz(updateQuiz, authToken).enqueue(
            object : Callback<CreateQuizResponse?> {
                override fun onResponse(call: Call<CreateQuizResponse?>, response: Response<CreateQuizResponse?>) {
                    if (response.isSuccessful) {
                        if (response.body()?.userBlocked != null && response.body()?.userBlocked!!) {
                            quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                            showUserBlockedMessage()
                        } else {
                            // A successful HTTP response still counts as a server error unless it
                            // carries a form_id.
                            if (response.body()?.form_id != null) {
                                handleCreateQuiz(response.body())
                                handleEditedFromDraft()
                            } else {
                                quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                                Toast.makeText(this@QuizBuilderActivity, getString(R.string.server_error_alert), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    } else {
                        quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        Toast.makeText(this@QuizBuilderActivity, response.message(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(call: Call<CreateQuizResponse?>, t: Throwable) {
                    quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                    Toast.makeText(this@QuizBuilderActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun handleCreateQuiz(body: CreateQuizResponse?) {
        if (body != null) {
            // The new server id is written into the returned quiz and, below, into each page's
            // formId before both are stored locally.
            body.formData?.id = body.form_id.toString()
            if (body.formData != null) HelperKotlin().saveAutoCompleteQuestionsQuiz(
                body.formData!!, this@QuizBuilderActivity
            )
            if (body.formData != null) quizBuilderViewModel.insertQuiz(body.formData!!)
            if (body.formData != null) {
                for (quiz in body.formData!!.pages.orEmpty()) quiz?.formId = body.form_id.toString()
            }
            // The page list is cast to a non-null List<PagesItemQuiz> before it is handed to the
            // view model.
            if (body.formData != null) quizBuilderViewModel.insertAllQuizPages(body.formData!!.pages as List<PagesItemQuiz>)
            // Only an explicit isValid of false keeps the user here with the invalid-quiz alert.
            // True or null hands over to quiz control and closes the builder.
            if (body.formData?.isValid != null && !body.formData?.isValid!!) {
                quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                HelperKotlin().showInvalidQuizAlert(
                    body.formData!!, this@QuizBuilderActivity
                )
            } else {
                callQuizControlActivity(body.formData)
                finish()
            }
        }
    }

    private fun callQuizControlActivity(quiz: Quiz?) {
        if (isOwnerForm)
            // Only for the owner: a newly created quiz sets "QUIZ_EDIT" and an edited one sets
            // "QUIZ" on the launcher's static navigationVariable.
            NewLaunchActivity.navigationVariable = if(!isEditForm) "QUIZ_EDIT" else "QUIZ"

        // The builder reports result code REFRESH_SCREEN_CODE with its launch intent before handing
        // over to quiz control.
        setResult(AppConstants.REFRESH_SCREEN_CODE, this.intent)
        val intent = Intent(this@QuizBuilderActivity, NewQuizControlActivity::class.java).apply {
            putExtra("INTENT_SELECTED_FORM_DATA", quiz?.id)
            // CLEAR_TOP reuses an existing quiz control instance lower in the task and removes the
            // activities above it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("INTENT_CALLED_FROM_BUILDER", true)
            putExtra("INTENT_SHOW_SHARE_OPTION", true)
            // The share flag is both passed as an extra and persisted in preferences.
            PreferenceStorage.setPreferenceBoolean(this@QuizBuilderActivity, "INTENT_SHOW_SHARE_OPTION", true)
        }
        startActivity(intent)
    }

    private fun handleUpdateQuiz(response: UpdateQuizResponse?) {
        // Dismisses the loader directly rather than through the view model. If result is not true,
        // nothing else happens and the user stays in the builder.
        if (formLoadingProgress!!.isShowing) formLoadingProgress!!.dismiss()
        if (response != null && response.result == true) {
            if (response.formData != null) HelperKotlin().saveAutoCompleteQuestionsQuiz(
                response.formData!!,
                this@QuizBuilderActivity
            )
            if (response.formData != null) quizBuilderViewModel.insertQuiz(response.formData!!)
            if (response.formData != null) {
                // Pages are stamped with the id of the quiz loaded for editing, which updateQuiz
                // also used as the request id.
                for (quiz in response.formData!!.pages.orEmpty()) quiz?.formId =
                    quizBuilderViewModel.quizData?.id!!
            }
            if (response.formData != null) {
                quizBuilderViewModel.insertAllQuizPages(response.formData!!.pages as List<PagesItemQuiz>)
            }
            // Same rule as in handleCreateQuiz: only an explicit isValid of false shows the
            // invalid-quiz alert instead of leaving.
            if (response.formData?.isValid != null && !response.formData?.isValid!!) {
                quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                HelperKotlin().showInvalidQuizAlert(
                    response.formData!!, this@QuizBuilderActivity
                )
            } else {
                callQuizControlActivity(response.formData)
                finish()
            }
        }
    }

    /**
     * Deletes drafts stored under the current quiz's id, so a draft saved under an edited quiz's
     * id is dropped once the quiz is saved. An empty id is passed on as it is.
     */
    private fun handleEditedFromDraft() {
        if (quizBuilderViewModel.quizData != null) {
            if (quizBuilderViewModel.quizData?.id != null) {
                val id = quizBuilderViewModel.quizData!!.id
                quizBuilderViewModel.deleteDraftByIds(id!!)
            }
        }
    }

    // The given menu item and the add-question button are shown alternately
    private fun hideOrShowBottomNavigationItem(view: Int, checked: Boolean) {
        if (::bottomNavigationView.isInitialized) {
            // The menu view is taken as the first child of the BottomNavigationView and each item
            // view is matched by id.
            val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
            for (i in 0 until menuView.childCount) {
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                if (itemView.id == view) {
                    if (!checked) {
                        // INVISIBLE keeps the item's slot, so the other items do not shift when
                        // the add-question button appears in its place.
                        itemView.visibility = View.INVISIBLE
                        binding.addQuestionBtn.visibility = View.VISIBLE
                    } else {
                        itemView.visibility = View.VISIBLE
                        binding.addQuestionBtn.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun onClickLong(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Back first returns from any other tab to the builder. Only on the builder does it close the
     * screen or offer to save a draft.
     */
    override fun onBackPressed() {
        if (binding.bottomNavigation.selectedItemId != R.id.quizBuilderFragment){
            navController.navigate(R.id.quizBuilderFragment)
            hideOrShowBottomNavigationItem(R.id.quizThemesFragment, false)
        } else {
            if (quizBuilderViewModel.isFormPublished) this@QuizBuilderActivity.finish()
            else {
                if (questionsList.size > 0) {
                    // The event is sent whenever questions exist, before checking whether anything
                    // changed.
                    Helper.sendFirebaseEvent(this@QuizBuilderActivity, "SH_draft_auto")
                    if (quizBuilderViewModel.isFormDataChanged(this@QuizBuilderActivity)) {
                        exitAlert()
                    } else {
                        // With no changes, or with no questions at all, offline saving is turned
                        // off and the builder closes without asking.
                        quizBuilderViewModel.isOfflineSaveEnabled = false
                        this@QuizBuilderActivity.finish()
                    }
                } else {
                    quizBuilderViewModel.isOfflineSaveEnabled = false
                    this@QuizBuilderActivity.finish()
                }
            }
        }
    }

    fun exitAlert() {
        val pictureStyleModel = PictureStyleModel().apply {
            title = getString(R.string.draft)
            message = getString(R.string.save_to_draft_quiz_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_offline_forms
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(this@QuizBuilderActivity, pictureStyleModel)

        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                Helper.sendFirebaseEvent(this@QuizBuilderActivity, "SH_draft_yes")
                // The dialog stays up for 1000 ms after the draft is saved, then the builder
                // closes.
                saveFormToDraft()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    pictureCardStyleDialog.dismiss()
                    this@QuizBuilderActivity.finish()
                }, (1.0f * 1000).toLong())
            }

            override fun triggerNegativeButtonAction() {
                Helper.sendFirebaseEvent(this@QuizBuilderActivity, "SH_draft_no")
                // Declining turns offline saving off so the unsaved work is not kept, then the
                // builder closes at once.
                quizBuilderViewModel.isOfflineSaveEnabled = false
                pictureCardStyleDialog.dismiss()
                this@QuizBuilderActivity.finish()
            }
        }
        pictureCardStyleDialog.show()
    }

    private fun saveFormToDraft() {
        // With no questions nothing is saved and no toast appears, though the builder still closes
        // from exitAlert.
        if (questionsList.size > 0) {
            val quiz = quizBuilderViewModel.structureFormData(this@QuizBuilderActivity)
            quiz.creationSource = "android"
            if (quizBuilderViewModel.quizData != null) {
                if (quizBuilderViewModel.quizData!!.id.isNotEmpty() && quizBuilderViewModel.quizData?.id != null
                    && !intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false)
                    && !isDuplicateForm
                ) quiz.id = quizBuilderViewModel.quizData!!.id
            }
            if (intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                // A builder opened from a draft saves under its DRAFT_KEY extra, so that draft is
                // overwritten in place.
                quiz.id = intent.getStringExtra("DRAFT_KEY").toString()
                quiz.dateCreated = System.currentTimeMillis().toString()
                quizBuilderViewModel.insertDraft(
                    HelperKotlin().draftFromQuiz(quiz)
                )
            } else {
                // New work gets a key of "drafts" plus the current epoch milliseconds; for
                // example, a blank quiz saved at millisecond 12345 gets "drafts12345". An existing
                // quiz's non-empty id is reused unless it is a duplicate, which gets the fresh
                // key.
                val draftKey = "drafts" + System.currentTimeMillis()
                if (quizBuilderViewModel.quizData != null) {
                    if (quizBuilderViewModel.quizData!!.id.isNotEmpty()) {
                        if (isDuplicateForm) quiz.id = draftKey
                        else quiz.id = quizBuilderViewModel.quizData!!.id
                    } else quiz.id = draftKey
                } else quiz.id = draftKey
                quiz.dateCreated = System.currentTimeMillis().toString()

                quizBuilderViewModel.insertDraft(
                    HelperKotlin().draftFromQuiz(quiz)
                )
            }
            Toast.makeText(this@QuizBuilderActivity, getString(R.string.quiz_saved), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Companion fields are process-wide and shared by every builder instance and other classes;
     * initializeIntentData rewrites the launch flags and the question list on each launch.
     */
    companion object {
        /**
         * Assigned only on the edit path, just before observerQuiz starts observing it.
         */
        private lateinit var liveDataQuiz: LiveData<Quiz>
        var isDuplicateForm = false
        var isEditForm = false
        var userImageJSONServerData: JSONObject? = null
        var isCurrentlyUsedThemeDeleted = false
        var isOwnerForm = true
        var questionsList = arrayListOf<QuestionsItemQuiz>()
        const val LONG_PRESS_FEATURE_KEY = "LONG_PRESS_FEATURE_KEY"
        /**
         * Starts as the image-upload selection request code.
         */
        var CURRENT_IMAGE_REQUEST_CODE = AppConstants.REQUEST_CODE_IMAGE_UPLOAD_SELECTION
        @JvmField
        var themeImage: String = "classic_theme"
    }

}
