/*
 * Hosts the quiz builder screens under a bottom navigation bar and drives a quiz from loading
 * through validation to submission. onCreate copies intent extras into QuizBuilderViewModel, which
 * loads a draft, a remote quiz, a blank quiz or a template. The fragments edit the view model's
 * currentQuiz, and this activity validates it with QuizUtils before preview, submit or leaving. A
 * main-thread handler saves a draft every 30 seconds until the activity is destroyed. The activity
 * observes quizResponse, and a valid submit opens QuizControl and finishes this screen.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.torrafen.R
import com.torrafen.databinding.ActivityQuizBuilderBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.interfaces.PictureCardClickListener
import com.torrafen.refactor.models.apiResponse.QuizResponse
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.quizControl.QuizControl
import com.torrafen.utils.AppConstants.REFRESH_SCREEN_CODE
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

@AndroidEntryPoint(AppCompatActivity::class)
class QuizBuilderContainer : Hilt_QuizBuilderContainer() {

    /**
     * Shared with the hosted fragments; every screen reads and edits the same quiz state through
     * this view model.
     */
    internal val quizBuilderViewModel: QuizBuilderViewModel by viewModels()
    private lateinit var binding: ActivityQuizBuilderBinding
    /**
     * Created lazily so that onDestroy dismissing it does not build a dialog that was never shown.
     */
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }
    /**
     * Posts to the main looper, so autosave runs on the UI thread alongside the view model calls
     * made from the fragments.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoSaveInterval = 30000L // 30 seconds
    /**
     * Assigned in autoSaveDraft, which onCreate always calls, so onDestroy can remove it.
     */
    private lateinit var runnable: Runnable

    /**
     * Order matters: intent data must reach the view model before the observers and navigation use
     * it. LiveData gives a newly registered observer its current value, so a load started in
     * initIntentData is not missed by addObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout (shared with the older generation) names no graph: this screen sets its own.
        findNavController(R.id.nav_builder_fragment).setGraph(R.navigation.quiz_builder_nav_graph)
        backPressDispatcher()
        initIntentData()
        initUI()
        addObserver()
        loadThemeImages()
        getBlockedAndAbuseWords()
        featureDiscovery()
        autoSaveDraft() // Call autoSaveDraft initially
    }

    override fun onDestroy() {
        super.onDestroy()
        boxLoadingDialog.dismiss()
        handler.removeCallbacks(runnable) // Stop the periodic task when activity is destroyed
    }

    /**
     * Reached when the activity is brought back with a new intent. An import request sends the
     * user back to the question editor tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("IS_IMPORT", false)) {
            findNavController(R.id.nav_builder_fragment).navigate(R.id.quizBuilderFragment)
        }
    }

    /**
     * Saves a draft when the screen is hidden but not closing, for example when the app goes to
     * the background. The closing path is handled by the back press callback instead.
     */
    override fun onStop() {
        super.onStop()
        if (!isFinishing) {
            quizBuilderViewModel.autoSaveDraft()
        }
    }

    /**
     * The runnable re-posts itself after each save. The first save comes 30 seconds after
     * onCreate, and saves then repeat every 30 seconds until onDestroy removes the callback.
     */
    private fun autoSaveDraft() {
        runnable = object : Runnable {
            override fun run() {
                quizBuilderViewModel.autoSaveDraft()
                handler.postDelayed(
                    this,
                    autoSaveInterval
                ) // Schedule the next run after the specified interval
            }
        }
        handler.postDelayed(runnable, autoSaveInterval)
    }

    /**
     * The flag lives in DashboardActivity's companion, so once it is set the word lists are not
     * requested again by later builder instances while the process lives.
     */
    private fun getBlockedAndAbuseWords() {
        if (!DashboardActivity.Companion.blockWordsQuizAPICalled) {
            quizBuilderViewModel.getAbuseAndBlockedWords()
            DashboardActivity.Companion.blockWordsQuizAPICalled = true
        }
    }

    /**
     * Back first returns from any other tab to the question editor; only from the editor does it
     * close the screen.
     */
    private fun backPressDispatcher() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.bottomNavigation.selectedItemId != R.id.quizBuilderFragment) {
                    findNavController(R.id.nav_builder_fragment).navigate(R.id.quizBuilderFragment)
                } else {
                    val quizData = quizBuilderViewModel.currentQuiz
                    val validateData = QuizUtils.validateQuizData(
                        this@QuizBuilderContainer,
                        quizData
                    )
                    // A local draft is written only when the quiz passes validation and the view
                    // model reports changes; an invalid or unchanged quiz closes without saving.
                    if (validateData.first && quizBuilderViewModel.isQuizDataChanged) {
                        quizBuilderViewModel.saveDraftToLocal()
                        finish()
                    } else {
                        finish()
                    }
                }

            }
        })
    }

    /**
     * Picks the theme asset file by app language. For example, a language code "en" reads
     * images/sh_images_en.json, and FormUtils turns its array into the theme list the themes tab
     * uses.
     */
    private fun loadThemeImages() {
        val json = CommonUtils.getJsonDataFromAsset(
            this,
            "images/sh_images_" + CommonUtils.appLanguage + ".json"
        )
        quizBuilderViewModel.themeJsonList = FormUtils.prepareThemeJsonList(JSONArray(json), this)
    }

    /**
     * Missing extras fall back to an empty id and false flags, so an intent with no extras leads
     * to none of the load paths below.
     */
    private fun initIntentData() {
        // Getting data from intent
        quizBuilderViewModel.quizId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        quizBuilderViewModel.isEdit = intent.getBooleanExtra("INTENT_EDIT_FORM", false)
        quizBuilderViewModel.isBlankQuiz = intent.getBooleanExtra("INTENT_BLANK_FORM", false)
        quizBuilderViewModel.isTemplateQuiz = intent.getBooleanExtra("INTENT_TEMPLATE_FORM", false)
        quizBuilderViewModel.isDraftQuiz = intent.getBooleanExtra("INTENT_DRAFT_FORM", false)
        quizBuilderViewModel.isDuplicateQuiz = intent.getBooleanExtra("INTENT_DUPLICATE_FORM", false)


        // Opening an existing quiz by id marks settings as already seen, so submit can go straight
        // to saving instead of first showing the settings tab.
        if (quizBuilderViewModel.quizId.isNotEmpty()) {
            quizBuilderViewModel.isSettingOpened = true
            if (quizBuilderViewModel.isDraftQuiz) {
                quizBuilderViewModel.getQuizFromDraft()
            } else {
                quizBuilderViewModel.getQuizFromRemote(quizBuilderViewModel.quizId, this)
            }
        } else {
            // Blank and template setups are separate checks, not else-branches, so both run if
            // both flags are set.
            if (quizBuilderViewModel.isBlankQuiz) quizBuilderViewModel.setUpForBlankQuiz(this)
            if (quizBuilderViewModel.isTemplateQuiz) {
                val quizString = intent.getStringExtra("INTENT_FORM_DATA")
                if (quizString != null) {
                    // The template arrives as JSON text; a null parse result is replaced by an
                    // empty Quiz, so the template setup always receives an object.
                    var templateQuiz = CommonUtils.gsonForConversion.fromJson(
                        quizString, Quiz::class.java
                    )
                    if (templateQuiz == null) templateQuiz = Quiz()
                    quizBuilderViewModel.setUpForTemplatesQuiz(this, templateQuiz)
                }
            }
        }
    }

    private fun initUI() {
        initBottomNavigation()
    }

    /**
     * NavigationUI wires the menu to the nav graph, but the listener set below replaces its item
     * handling, so every tab change is navigated by hand here.
     */
    private fun initBottomNavigation() {
        val navController = findNavController(R.id.nav_builder_fragment)
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)
        // The first child of the bottom navigation view holds the item views. The themes item is
        // looked up by id so its visibility can be toggled per destination.
        val bottomNavigationViewGroup = binding.bottomNavigation.getChildAt(0) as ViewGroup
        val lastMenuView = bottomNavigationViewGroup.children.find {
            it.id == R.id.quizThemesFragment
        }
        // Returning false keeps the current tab highlighted; reselecting the current tab is
        // ignored. Preview opens only when validation passes, otherwise the invalid-data dialog
        // explains why.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (binding.bottomNavigation.selectedItemId == item.itemId) return@setOnItemSelectedListener false else if (item.itemId == R.id.quizPreviewFragment) {
                val validateData = QuizUtils.validateQuizData(
                    this@QuizBuilderContainer,
                    quizBuilderViewModel.currentQuiz
                )
                if (validateData.first) {
                    navController.navigate(item.itemId)
                    return@setOnItemSelectedListener true
                } else {
                    // Data is invalid
                    quizBuilderViewModel.quizDataInvalidDialog(
                        validateData,
                        this@QuizBuilderContainer
                    )
                    return@setOnItemSelectedListener false
                }
            } else if (item.itemId == R.id.quizSubmit) {
                // Update or create Form
                val validateData = QuizUtils.validateQuizData(
                    this@QuizBuilderContainer,
                    quizBuilderViewModel.currentQuiz
                )
                if (validateData.first) {
                    // The first submit of a quiz whose settings were not yet seen opens the
                    // settings tab; a later submit saves. Editing a quiz that already has
                    // responses needs confirmation first.
                    if (quizBuilderViewModel.isSettingOpened) {
                        if (quizBuilderViewModel.isEdit && quizBuilderViewModel.currentQuiz.responseCount > 0) {
                            showQuizEditAlert()
                        } else {
                            quizBuilderViewModel.updateOrCreateQuiz(this@QuizBuilderContainer)
                        }
                        return@setOnItemSelectedListener false
                    } else {
                        navController.navigate(R.id.quizSettingsFragment)
                        return@setOnItemSelectedListener false
                    }
                } else {
                    // The message in the validation result decides where the user is sent. If it
                    // matches the invalid URL string, ignoring case, the user goes to settings;
                    // any other error goes to the question editor. Navigation is skipped when
                    // already on that tab.
                    if (validateData.second.second.equals(getString(R.string.invalid_url), true)) {
                        if (binding.bottomNavigation.selectedItemId != R.id.quizSettingsFragment) {
                            navController.navigate(R.id.quizSettingsFragment)
                        }
                    } else {
                        if (binding.bottomNavigation.selectedItemId != R.id.quizBuilderFragment) {
                            navController.navigate(R.id.quizBuilderFragment)
                        }
                    }
                    // Data is invalid
                    quizBuilderViewModel.quizDataInvalidDialog(
                        validateData,
                        this@QuizBuilderContainer
                    )
                    return@setOnItemSelectedListener false
                }

            } else {
                navController.navigate(item.itemId)
                return@setOnItemSelectedListener true
            }
        }
        // The add question button only appears on the editor tab. The themes item is hidden there
        // and shown on every other destination, and the check for null covers a menu without that
        // item.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.quizBuilderFragment) {
                binding.addQuestionBtn.visibility = View.VISIBLE
                if (lastMenuView != null) lastMenuView.visibility = View.INVISIBLE
            } else {
                binding.addQuestionBtn.visibility = View.GONE
                if (lastMenuView != null) {
                    lastMenuView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The model is filled after the dialog is built; the dialog holds the same model object, so
     * the values set before show() are the ones it displays. Continue saves the quiz, and cancel
     * only closes the dialog.
     */
    private fun showQuizEditAlert() {
        val pictureStyleModel = PictureStyleModel()
        val pictureDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.title = getString(R.string.warning).uppercase(Locale.ROOT)
        pictureStyleModel.imageId = R.drawable.ic_warning
        pictureStyleModel.message = getString(R.string.quiz_submit_after_edit_message)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.positiveButtonText = getString(R.string.continue_text)
        pictureStyleModel.pictureCardClickListener = object : PictureCardClickListener {
            override fun onPositiveButtonClicked() {
                pictureDialog.dismiss()
                quizBuilderViewModel.updateOrCreateQuiz(this@QuizBuilderContainer)
            }

            override fun onNegativeButtonClicked() {
                pictureDialog.dismiss()
            }
        }
        pictureDialog.show()
    }

    private fun addObserver() {
        // Loading shows the blocking dialog; every error or success result dismisses it.
        quizBuilderViewModel.quizResponse.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    // Show progress bar
                    boxLoadingDialog.show()
                }
                is Resource.Error -> {
                    // Show error message
                    boxLoadingDialog.dismiss()
                    // An error text containing "result" is parsed as a JSON object. A result of
                    // "request denied", ignoring case, opens the plan expired sheet; any other
                    // value shows the raw text. A null message falls back to the server error
                    // string.
                    if (it.message?.contains("result") == true) {
                        val jsonObject = runCatching { JSONObject(it.message) }.getOrNull()
                        if (jsonObject?.optString("result").equals(
                                "request denied", true
                            )
                        ) CommonUtils.premiumBottomSheetDialog(
                            this,
                            getString(R.string.plan_expired)
                        ) else ExtensionUtils.showLongToast(this, it.message)
                    } else ExtensionUtils.showLongToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // Blank and template quizzes set result code 50001 on any success, even when
                    // the checks below then stop the flow.
                    if (quizBuilderViewModel.isBlankQuiz || quizBuilderViewModel.isTemplateQuiz) {
                        setResult(REFRESH_SCREEN_CODE)
                    }
                    val quizResponse = (it.data as QuizResponse?)
                    // Blocked users and users whose save rights were removed get a message and
                    // stay on the builder; nothing opens or finishes.
                    if (quizResponse?.userBlocked != null && quizResponse.userBlocked == true) {
                        QuizUtils.setIsUserBlockedForQuiz(true, this@QuizBuilderContainer)
                        CommonUtils.showUserBlockedMessage(this@QuizBuilderContainer)
                        return@observe
                    } else if (quizResponse?.user_can_save_data == false) {
                        CommonUtils.showRightsRemoved(this)
                        return@observe
                    } else if ((quizResponse?.result == true && quizBuilderViewModel.currentQuiz.id.isNotEmpty()) || quizBuilderViewModel.currentQuiz.id.isEmpty()) {
                        // When isValid() gives null, or quizData is null, the code takes the else
                        // branch and opens QuizControl directly. When it gives false, the invalid
                        // quiz alert is shown and the builder stays open.
                        if (quizResponse?.quizData?.isValid() != null) {
                            if (quizResponse.quizData != null && quizResponse.quizData.isValid()!!) {
                                callQuizControlActivity(quizResponse.quizData)
                                finish()
                            } else if (quizResponse.quizData != null) {
                                QuizUtils.showInvalidQuizAlert(quizResponse.quizData, this, true)
                            }
                        } else {
                            callQuizControlActivity(quizResponse?.quizData)
                            finish()
                        }
                    }
                }
            }
        }

        // Once a quiz loads, its response count sets the add button's behavior. With zero
        // responses, taps add a question and are logged. With any responses, taps show a blocked
        // dialog and the button is tinted grey.
        quizBuilderViewModel.quizData.observe(this) {
            when (it) {
                is Resource.Loading -> {}
                is Resource.Error -> {}
                is Resource.Success -> {
                    val quiz = it.data
                    if (ExtensionUtils.getNonNull(quiz?.responseCount) <= 0) {
                        binding.addQuestionBtn.setOnClickListener {
                            FirebaseUtils.logEvent(
                                this,
                                "sh_quiz_builder_fab_add_new_question"
                            )
                            quizBuilderViewModel.addItemClicked(true)
                        }
                    } else {
                        binding.addQuestionBtn.setOnClickListener {
                            QuizUtils.showActionBlockedDialog(this)
                        }
                        binding.addQuestionBtn.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                android.R.color.transparent
                            )
                        )
                        binding.addQuestionBtn.supportBackgroundTintList =
                            ContextCompat.getColorStateList(
                                this,
                                R.color.colorLightGrey
                            )
                    }
                }
            }
        }
    }

    /**
     * Puts the result code on the original intent, then opens QuizControl on top with CLEAR_TOP
     * and a flag to show sharing. A null quiz sends the text "null" as the id, because toString()
     * on a null value gives that text. Ads load under the "quiz_submission" placement.
     */
    private fun callQuizControlActivity(quiz: Quiz?) {
        setResult(REFRESH_SCREEN_CODE, intent)
        val quizControlIntent = Intent(this, QuizControl::class.java)
        quizControlIntent.putExtra("INTENT_SELECTED_FORM_DATA", quiz?.id.toString())
        quizControlIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        quizControlIntent.putExtra("INTENT_SHOW_SHARE_OPTION", true)
        startActivity(quizControlIntent)
        AdUtils.loadAds(this, "quiz_submission")
    }

    /**
     * The guides run in sequence across launches. The add question guide shows first; the preview
     * guide shows only on a later launch, once the add question flag is stored.
     */
    private fun featureDiscovery() {
        if (!PreferenceStorage.getPreferenceBoolean(this, "ADD_QUESTION_GUIDE", false)) {
            addQuestionFeatureDiscovery()
        } else {
            featureDiscoveryFormPreview()
        }
    }

    private fun featureDiscoveryFormPreview() {
        // The flag is stored before the guide is shown, so the guide appears at most once even if
        // the user dismisses it.
        if (!PreferenceStorage.getPreferenceBoolean(this, "FORM_PREVIEW", false)) {
            PreferenceStorage.setPreferenceBoolean(this, "FORM_PREVIEW", true)

            val target =
                binding.bottomNavigation.findViewById<View>(R.id.quizPreviewFragment)

            TapTargetView.showFor(
                this,
                TapTarget.forView(
                    target, getString(R.string.live_preview), getString(R.string.tap_to_form_preview)
                )
                    .outerCircleColor(R.color.colorPrimary).descriptionTextColor(android.R.color.white)
                    .transparentTarget(true).targetRadius(58),
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView?) {
                        super.onTargetClick(view)
                        // Tapping the highlighted preview item navigates to preview directly
                        // without passing through the item listener, so the validation check there
                        // does not run.
                        findNavController(R.id.nav_builder_fragment).navigate(R.id.quizPreviewFragment)
                    }
                })
        }
    }

    private fun addQuestionFeatureDiscovery() {
        // Marked as shown before display, so it runs once. Tapping the target adds a question just
        // as a tap on the button itself would.
        PreferenceStorage.setPreferenceBoolean(this, "ADD_QUESTION_GUIDE", true)
        val tapTarget = TapTarget.forView(
            binding.addQuestionBtn,
            "+ ${getString(R.string.add_question)}",
            getString(R.string.tap_to_add_question)
        )
            .outerCircleColor(R.color.colorPrimary).descriptionTextColor(android.R.color.white)
            .transparentTarget(true).targetRadius(58)
        TapTargetView.showFor(
            this,
            tapTarget,
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView?) {
                    super.onTargetClick(
                        view
                    )
                    quizBuilderViewModel.addItemClicked(true)
                }
            })
    }
}
