/*
 * Shows a quiz form's collected answers in two bottom tabs, overview and individual responses, and
 * offers actions to export the responses and to publish results. onCreate reads the form id and
 * owner flag from the intent. It then either fetches answers online through getAnswers, which
 * stores respondents and pages locally first, or reads stored data through getAnswersOffline. Both
 * paths end in initializeBottomNavigation, which builds the navigation graph and the
 * response-count badge; the badge TextView doubles as the marker that this setup has run.
 * Publishing goes publishQuiz, validatePublish, a dialog, then callPublishResultAPI, and exporting
 * goes showExportBottomSheetOptions, exportResponse, then initializeDownloadedDialogUI.
 */
package com.torrafen.views.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.ActivityAnswerAnalyzeKotlinBinding
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.PostFormID
import com.torrafen.modules.PublishQuiz
import com.torrafen.modules.QuizAnswer
import com.torrafen.modules.Quiz
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.Results
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerAnalyzeActivityKotlin : AppCompatActivity() {

    /**
     * Companion fields exist once per process rather than per instance, so opening this screen
     * again overwrites them; onCreate resets isPublish and isTrueOwner, while isQuizzoryV2 keeps
     * its last value until form data sets it.
     */
    companion object {
        var isPublish = false
        var isQuizzoryV2 = false
        var isAppOpened = false
        /**
         * Defaults to true and is recomputed only after a successful online fetch, by comparing
         * the form's userId with the signed-in account email.
         */
        var isTrueOwner = true
        /**
         * Set in onCreate from the required INTENT_FORM_ID extra; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var formID: String  // make it static here
    }

    /**
     * Each of these three holds the content URI of the last file exported in its format, written
     * by initializeDownloadedDialogUI; each stays null until an export in that format succeeds.
     */
    private var PDFFileURI: Uri? = null
    private var XLSXFileURI: Uri? = null
    private var CSVFileURI: Uri? = null
    /**
     * Initialized only in setUpBadge, so its isInitialized state tells whether
     * initializeBottomNavigation has already run; every setup path checks it.
     */
    lateinit var textViewCount: TextView
    /**
     * Set in initializeBottomNavigation; changeFragment and the dismissal of the unevaluated
     * dialog use it and need that setup to have run first.
     */
    lateinit var navController: NavController
    lateinit var answerAnalyzeActivityViewModel: AnswerAnalyzeActivityViewModel
    /**
     * Same view as binding.bottomNavigation, assigned in initializeBottomNavigation; getAnswers
     * checks isInitialized before removing the publish item through it.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var binding: ActivityAnswerAnalyzeKotlinBinding
    /**
     * Nullable because it comes from intent?.getBooleanExtra; the checks compare with false, so a
     * null value is treated like an owner and keeps the publish item.
     */
    var isOwner: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields false, which hides the publish item below.
        isOwner = intent?.getBooleanExtra("INTENT_IS_OWNER", false)
        isPublish = false
        isTrueOwner = true
        answerAnalyzeActivityViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(this.application)
        )[AnswerAnalyzeActivityViewModel::class.java]
        binding = ActivityAnswerAnalyzeKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout is shared with the newest AnswersActivity and names its menu; this screen has its own.
        binding.bottomNavigation.menu.clear(); binding.bottomNavigation.inflateMenu(R.menu.answer_analyze_menu)
        if (this::binding.isInitialized) {
            if (isOwner == false) {
                //publish option is hidden for non-owners.
                if (binding.bottomNavigation.menu.findItem(R.id.navigation_publish) != null) {
                    binding.bottomNavigation.menu.removeItem(R.id.navigation_publish)
                }
            }
        }
        // Throws if the extra is missing; both fetch paths and every stored-data query below key
        // on this id.
        formID = intent.getStringExtra("INTENT_FORM_ID")!!
        // Online, answers are fetched and stored before navigation is built; offline, only the
        // stored form data drives setup.
        if (Helper.isDeviceOnline(this@AnswerAnalyzeActivityKotlin)) {
            getAnswers()
        } else {
            getAnswersOffline()
        }
        // Stores false under a key equal to the form id; this runs once per creation, whichever
        // path loads the data.
        PreferenceStorage.setPreferenceBoolean(this, formID, false)
    }

    override fun onPause() {
        super.onPause()
        // isAppOpened is true only between onResume and onPause, so it reflects whether this
        // screen is in the foreground.
        isAppOpened = false
    }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
    }

    /**
     * Compares the response count on the stored quiz with the number of stored responses and
     * offers a refresh when the quiz reports more. For example, responseCount 7 with 4 stored
     * responses gives count 3 and the plural text; a count of exactly 1 keeps the singular string.
     */
    fun observeNewResponse() {
        var responseList: ArrayList<RespondentsItemQuiz>? = null
        // The list comes from the offline responses LiveData; until it emits, responseList stays
        // null and the quiz observer below does nothing.
        answerAnalyzeActivityViewModel.quizResponseOffline?.observe(this) {
            if (it != null) {
                responseList = it as ArrayList<RespondentsItemQuiz>
            }
        }
        answerAnalyzeActivityViewModel.getQuizById(formID).observe(this) { it: Quiz? ->
            if (it != null) {
                if (responseList != null) {
                    // Only a larger reported count shows the bar; an equal or smaller count is
                    // ignored.
                    if (it.responseCount!! > responseList!!.size) {
                        val count = it.responseCount!!.minus(responseList!!.size);
                        var message = "$count ${getString(R.string.new_response)}"
                        if(count > 1){
                            message = "$count ${getString(R.string.new_responses)}"
                        }
                        val anchor: View = binding.bottomNavigation
                        // Indefinite length keeps the bar up until the user acts or it is
                        // replaced; the anchor places it above the bottom tabs.
                        val snackbar = Snackbar.make(binding.container, "", Snackbar.LENGTH_INDEFINITE);
                        snackbar.anchorView = anchor
                        snackbar.setText(message)
                        // Update reruns the full online fetch, which stores the respondents again
                        // and refreshes the counts.
                        snackbar.setAction(getString(R.string.update)) {
                            getAnswers()
                        }
                        snackbar.show()
                    }
                }
            }
        }
    }

    /**
     * Needs navController from initializeBottomNavigation; the individual destination receives the
     * respondent id under the "id" argument.
     */
    fun changeFragment(id: String) {
        var bundle = bundleOf("id" to id)
        navController.navigate(R.id.navigation_individual, bundle)
    }

    /**
     * Offline path: calls getQuizAnswers for the form, then reads the stored form to restore the
     * publish and V2 flags and to set up navigation once.
     */
    fun getAnswersOffline() {
        answerAnalyzeActivityViewModel.getQuizAnswers(formID)
        answerAnalyzeActivityViewModel.getQuizFormDataOffline(formID).observe(this) { quizFormData ->
            if (quizFormData != null) {
                if (quizFormData.isPublish != null) {
                    // A null flag keeps the previous companion value rather than resetting it.
                    isPublish = quizFormData.isPublish!!
                }
                if (quizFormData.isQuizzoryV2 != null) {
                    isQuizzoryV2 = quizFormData.isQuizzoryV2!!
                }
                // This runs on every emission of the offline form data. Navigation is set up only
                // on the first one, so the graph and back stack are kept.
                if (!this::textViewCount.isInitialized) {
                    initializeBottomNavigation()
                }
            }
        }
    }

    /**
     * Online path: disables the tabs and shows the progress bar, then posts the form id with a
     * bearer token built from the stored user token. The result is stored locally before the UI is
     * built. Any failure, transport or HTTP, goes to onAnswersFetchFailed.
     */
    fun getAnswers() {
        enableBottomBar(false)
        binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
        val API_KEY = "Bearer " + UserRepository.getQuizUserAPIToken(this@AnswerAnalyzeActivityKotlin);
        val data: PostFormID = PostFormID(formID)
        answerAnalyzeActivityViewModel!!.getAllQuizAnswerOnline(data, API_KEY)
            .enqueue(object : Callback<QuizAnswer> {
                override fun onFailure(call: Call<QuizAnswer?>, t: Throwable) {
                    onAnswersFetchFailed()
                }

                override fun onResponse(message: Call<QuizAnswer?>, response: Response<QuizAnswer?>) {
                    if (response.isSuccessful) {
                        val quizAnswer: QuizAnswer? = response.body()
                        val insertAnswerList: List<RespondentsItemQuiz?>? = quizAnswer?.formResponses?.respondents
                        val ownerID: String? = quizAnswer?.formData?.userId;
                        // String?.equals treats a null receiver as equal only to null, so a
                        // missing userId matches only when the account email is also null.
                        isTrueOwner = ownerID.equals(UserRepository.getUserAccountEmail(this@AnswerAnalyzeActivityKotlin))
                        val isQuizzoryV2: Boolean? = quizAnswer?.formData?.isQuizzoryV2
                        if (isQuizzoryV2 != null) {
                            // The local val shadows the companion field, hence the class-qualified
                            // assignment; a null value leaves the previous flag unchanged.
                            AnswerAnalyzeActivityKotlin.isQuizzoryV2 = isQuizzoryV2;
                        }
                        val isPublish: Boolean? = quizAnswer?.formData?.isPublish
                        if (isPublish != null) {
                            AnswerAnalyzeActivityKotlin.isPublish = isPublish;
                        }

                        // Stamps each respondent and page with the form id, so that rows stored
                        // locally can later be queried by formID.
                        insertAnswerList?.forEach {
                            if (it != null) {
                                it.formId = quizAnswer!!.formData?.id!!
                            }
                        }
                        quizAnswer?.formData?.pages?.forEach {
                            if (it != null) {
                                it.formId = quizAnswer.formData!!.id
                            }
                        }
                        // Lists over 500 respondents are inserted in a separate coroutine that
                        // nothing waits for, so the main-thread block below may run before that
                        // insert completes. With 500 or fewer, the insert runs on IO before that
                        // block. For example, 600 respondents take this branch, while 300 take the
                        // one below.
                        if (insertAnswerList != null && insertAnswerList.size > 500) {
                            GlobalScope.launch {
                                answerAnalyzeActivityViewModel.insertAllQuizAnswers(
                                    insertAnswerList as List<RespondentsItemQuiz>
                                )
                            }
                        }
                        // Pages are stored first; the main-thread step then touches views, so it
                        // runs only while the activity is not finishing.
                        GlobalScope.launch(Dispatchers.IO) {
                            answerAnalyzeActivityViewModel.insertAllQuizPages(quizAnswer?.formData?.pages as List<PagesItemQuiz>)
                            if (insertAnswerList != null && insertAnswerList.size <= 500) {
                                answerAnalyzeActivityViewModel.insertAllQuizAnswers(
                                    insertAnswerList as List<RespondentsItemQuiz>
                                )
                            }
                            withContext(Dispatchers.Main) {
                                if (!isFinishing) {
                                    // Records the fetched respondent count as the viewed count for
                                    // this form.
                                    handleUnreadResponses(insertAnswerList as List<RespondentsItemQuiz>)
                                    // Loads the stored answers again after the insert so that
                                    // their observers see the new rows.
                                    answerAnalyzeActivityViewModel.getQuizAnswers(formID)
                                    if (!this@AnswerAnalyzeActivityKotlin::textViewCount.isInitialized) {
                                        // Navigation is built only on the first successful fetch;
                                        // a refresh from the snackbar keeps the existing graph and
                                        // back stack.
                                        initializeBottomNavigation()
                                    }
                                    binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
                                    enableBottomBar(true)
                                    // Started after the data is stored, so the stored list and the
                                    // reported count can be compared.
                                    observeNewResponse()
                                }
                            }
                        }
                        //publish option is removed when isQuizzoryV2 is missing.
                        if (quizAnswer?.formData?.isQuizzoryV2 == null) {
                            if (quizAnswer?.formData?.isQuizzoryV2 != true && this@AnswerAnalyzeActivityKotlin::bottomNavigationView.isInitialized) {
                                bottomNavigationView.menu.removeItem(R.id.navigation_publish)
                            }
                        }
                    } else {
                        val statusCode: Int = response.code()
                        onAnswersFetchFailed()
                    }
                }
            })
    }

    /**
     * Hides the progress bar and enables the tabs. Falls back to stored data only when navigation
     * has not been built yet, so a failed refresh leaves the current screen as it is.
     */
    private fun onAnswersFetchFailed() {
        binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        enableBottomBar(true)
        if (!this::textViewCount.isInitialized) {
            getAnswersOffline()
        }
    }

    fun handleUnreadResponses(insertAnswerList: List<RespondentsItemQuiz>) {
        //store the viewed response count of this form.
        Helper.setViewedFormResponseCount(this, formID, insertAnswerList.size)
    }

    /**
     * Toggles every menu item, which blocks tab changes while answers load; does nothing before
     * binding exists.
     */
    fun enableBottomBar(enable: Boolean) {
        if (this::binding.isInitialized) {
            for (i in 0 until binding.bottomNavigation.menu.size()) {
                val item: MenuItem? = binding.bottomNavigation.menu.getItem(i)
                item!!.isEnabled = enable
            }
        }
    }

    /**
     * Callers guard this with textViewCount.isInitialized so it runs once per activity; calling it
     * twice would set the graph and badge again.
     */
    fun initializeBottomNavigation() {
        bottomNavigationView = binding.bottomNavigation
        if (isOwner == false) {
            //not a real owner hide publish option.
            if (bottomNavigationView.menu.findItem(R.id.navigation_publish) != null) {
                bottomNavigationView.menu.removeItem(R.id.navigation_publish)
            }
        }

        navController = findNavController(R.id.nav_launch_fragment)
        val inflater = navController.navInflater
        // Assigning the inflated graph to the controller navigates to its start destination, so
        // the first tab appears only once data has loaded.
        val graph = inflater.inflate(R.navigation.answer_analyze_navigation)
        navController.graph = graph
        //setup bottom navigation with nav controller
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        bottomNavigationView.setupWithNavController(navController)
        // This listener replaces the one installed by setupWithNavController, so tab switches go
        // through the branches below. Returning true marks the item as selected; the export and
        // publish actions return false, which keeps the current tab highlighted.
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_overview -> {
                    // Skips navigation when this tab is already selected, avoiding a duplicate
                    // destination on the back stack.
                    if (bottomNavigationView!!.selectedItemId != R.id.navigation_overview) {
                        navController.navigate(R.id.navigation_overview)
                    }
                }

                R.id.navigation_individual -> {
                    if (bottomNavigationView!!.selectedItemId != R.id.navigation_individual) {
                        navController.navigate(R.id.navigation_individual)
                    }
                }

                R.id.export_response -> {
                    // button for launching export view options (excel, pdf, csv)
                    if (bottomNavigationView!!.selectedItemId != R.id.export_response) {
                        showExportBottomSheetOptions()
                        return@setOnItemSelectedListener false
                    }
                }

                R.id.navigation_publish -> {
                    if (bottomNavigationView!!.selectedItemId != R.id.navigation_publish) {
                        publishQuiz()
                        return@setOnItemSelectedListener false
                    }
                }
            }
            return@setOnItemSelectedListener true
        }
        setUpBadge()
    }

    /**
     * Inflates the badge layout into the first bottom item view with attachToRoot true, so the
     * returned view is that item view and the count TextView is found inside it. The badge starts
     * invisible until updateSummaryResponseCount shows a count.
     */
    fun setUpBadge() {
        if (!this::textViewCount.isInitialized) {
            // Get BottomNavigationView's menu item views
            val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
            //"Identify" your target item
            val itemView = menuView.getChildAt(0) as BottomNavigationItemView
            val badgeLayout: View =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_badge, itemView, true)
            textViewCount = badgeLayout.findViewById(R.id.response_count_icon)
            textViewCount.visibility = View.INVISIBLE;
        }
    }

    /**
     * Reads the stored responses; when at least one exists, validation decides the next dialog,
     * otherwise the no-answer toast is shown.
     */
    private fun publishQuiz() {
        var responseList: ArrayList<RespondentsItemQuiz>? = null
        // responseList is checked right after observe returns, so it is non-null only when the
        // LiveData delivered a value during this call.
        answerAnalyzeActivityViewModel.quizResponseOffline?.observe(this) {
            if (it != null) {
                responseList = it as ArrayList<RespondentsItemQuiz>
            }
        }
        if (responseList != null && responseList!!.isNotEmpty()) {
            validatePublish(responseList!!)
        } else {
            Toast.makeText(this, getString(R.string.no_answer), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An already published form goes straight to the success dialog. Otherwise any unevaluated
     * answer blocks publishing and its count is shown, while zero unevaluated answers lead to the
     * confirmation dialog.
     */
    private fun validatePublish(it: ArrayList<RespondentsItemQuiz>) {
        if (isPublish) {
            showPublishSuccessDialog();
        } else {
            val totalUnEvaluatedQuestions: Int = validateAllAnswersForUnEvaluatedQuestions(it)
            if (totalUnEvaluatedQuestions > 0) {
                showUnevaluatedAlertDialog(totalUnEvaluatedQuestions)
            } else {
                showPublishConfirmationAlertDialog();
            }
        }
    }

    private fun showPublishConfirmationAlertDialog() {
        val pictureCardStyleModel: PictureStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = getString(R.string.publish);
        pictureCardStyleModel.message = getString(R.string.publish_description) +
                getString(R.string.publish_description_note);
        pictureCardStyleModel.positiveButtonText = getString(R.string.publish);
        pictureCardStyleModel.negativeButtonText = getString(R.string.cancel);
        pictureCardStyleModel.imageId = R.drawable.ic_publish_white;
        val pictureCardStyleDialog: PictureCardStyleDialog =
            PictureCardStyleDialog(this, pictureCardStyleModel)
        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // The connectivity check happens on the tap, so when offline the dialog stays open
                // and the user can try again.
                if (Helper.isDeviceOnline(this@AnswerAnalyzeActivityKotlin)) {
                    Helper.sendFirebaseEvent(
                        this@AnswerAnalyzeActivityKotlin,
                        "quizv2_publish_confirmation_publish"
                    )
                    // Dismissed before the call so that the loading dialog from
                    // callPublishResultAPI shows alone.
                    pictureCardStyleDialog.dismiss();
                    //call publish api..
                    callPublishResultAPI();
                } else {
                    Toast.makeText(
                        this@AnswerAnalyzeActivityKotlin,
                        getString(R.string.no_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss();
            }
        };
        pictureCardStyleDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {

            }

        });
        Helper.sendFirebaseEvent(this, "quizv2_show_publish_confirmation_alert_dialog");
        pictureCardStyleDialog.show()
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#004ba0"));
    }

    /**
     * Shows a loading dialog and posts the form id with a bearer token. When the body has result
     * true, it marks the form published in memory and in local storage, then shows the success
     * dialog. Any other outcome, including result false or a transport failure, only closes the
     * loading dialog.
     */
    fun callPublishResultAPI() {
        val loadingDialog =
            BoxLoadingDialog(
                this
            )
        loadingDialog.setLoadingMessage(getString(R.string.publishing))
        loadingDialog.show()
        val data: PublishQuiz = PublishQuiz(formID)
        val API_KEY = "Bearer " + UserRepository.getQuizUserAPIToken(this@AnswerAnalyzeActivityKotlin)
        answerAnalyzeActivityViewModel.publishQuiz(data, API_KEY)
            .enqueue(object : Callback<DeleteResponseFormResponse> {
                override fun onFailure(call: Call<DeleteResponseFormResponse?>, t: Throwable) {
                    dismissLoadingDialog()
                }

                override fun onResponse(
                    call: Call<DeleteResponseFormResponse?>,
                    response: Response<DeleteResponseFormResponse?>
                ) {
                    if (response.isSuccessful) {
                        val results = response.body()
                        if (results?.result == true) {
                            Helper.sendFirebaseEvent(
                                this@AnswerAnalyzeActivityKotlin,
                                "quizv2_publish_success"
                            )
                            //Update publish status in offline as well
                            isPublish = true;
                            updateQuizPublishStatusOffline()
                            showPublishSuccessDialog();

                        }
                    }
                    dismissLoadingDialog()
                }

                // Posts the dismissal to the UI thread and skips it while the activity is
                // finishing.
                private fun dismissLoadingDialog() {
                    runOnUiThread {
                        if (!isFinishing) {
                            loadingDialog.dismiss()
                        }
                    }
                }

            })
    }

    private fun updateQuizPublishStatusOffline() {
        answerAnalyzeActivityViewModel.updatePublishStatus(isPublish, formID);
    }

    /**
     * Shows how many answers await evaluation. Whenever the dialog is dismissed, by its button or
     * otherwise, the sort preference is set to not evaluated and the overview tab opens.
     */
    private fun showUnevaluatedAlertDialog(unEvaluatedQuestions: Int) {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.pending_evaluation) + " - $unEvaluatedQuestions")
        alertDialogBuilder.setMessage(getString(R.string.pending_evaluation_alert_message))
        alertDialogBuilder.setPositiveButton(getString(R.string.show_unevaluated),
            { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                Helper.sendFirebaseEvent(this, "quizv2_show_unevaluated_clicked");
            })
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        alertDialog.show()
        // Registered after show(), which still catches the later dismissal.
        alertDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                //sort by not evaluated and show the overview.
                PreferenceStorage.setPreferenceString(
                    this@AnswerAnalyzeActivityKotlin,
                    "SORT_SELECTION_KEY",
                    getString(R.string.not_evaluated)
                );
                navController.navigate(R.id.navigation_overview)

            }

        })
        Helper.sendFirebaseEvent(this, "quizv2_show_unevaluated_alert_dialog");
    }

    /**
     * Uses a custom layout over a transparent window background, so only the layout's own shape is
     * visible; its close button dismisses the dialog.
     */
    private fun showPublishSuccessDialog() {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialogInflater: LayoutInflater = layoutInflater
        val _dialogView = dialogInflater.inflate(R.layout.layout_inflate_quiz_publish_success_dialog, null)
        alertDialogBuilder.setView(_dialogView)
        val resultsPublishDialog: AlertDialog = alertDialogBuilder.create()
        val window: Window? = resultsPublishDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _dialogView.findViewById<View>(R.id.button_results_publish_close)
            .setOnClickListener {
                resultsPublishDialog.dismiss()
            }
        resultsPublishDialog.show()
        Helper.sendFirebaseEvent(this, "Quizv2_show_publish_success_dialog");
    }

    /**
     * Counts respondents whose results are explicitly marked not evaluated; a null results object
     * or a null isEvaluated counts as evaluated. For example, flags false, null, true, false give
     * 2.
     */
    private fun validateAllAnswersForUnEvaluatedQuestions(preLoadedAnswers: List<RespondentsItemQuiz>): Int {
        var unEvaluatedAnswers = 0;
        for (i in 0 until preLoadedAnswers.size) {
            val resultsItem = preLoadedAnswers[i];
            val resultData: Results? = resultsItem.quizData?.results
            if (resultData?.isEvaluated != null && resultData.isEvaluated == false) {
                unEvaluatedAnswers++;
            }
        }
        return unEvaluatedAnswers;
    }

    /**
     * Updates the badge created in setUpBadge and does nothing before the badge exists. Counts
     * above 99 use a rounded border filling the parent width, so 150 shows in a pill; 1 to 99 use
     * a circle aligned to the end, such as 42. Null or empty input hides the badge but keeps its
     * space.
     */
    fun updateSummaryResponseCount(respondentArray: ArrayList<RespondentsItemQuiz>?) {
        //show the response count badge.
        if (this::textViewCount.isInitialized) {
            if (respondentArray != null && respondentArray!!.size > 0) {
                if (respondentArray!!.size > 99) {
                    textViewCount.background =
                        this.getDrawable(R.drawable.round_corner_background_border)
                    textViewCount.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    textViewCount.background =
                        this.getDrawable(R.drawable.circle_background_primary_stroke)
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    textViewCount.layoutParams = layoutParams
                }
                textViewCount.text = "${respondentArray!!.size}"
                textViewCount.visibility = View.VISIBLE
            } else {
                textViewCount.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Offers the three export formats; each button starts exportResponse with its format and
     * dismisses the sheet.
     */
    private fun showExportBottomSheetOptions() {
        val dialog = BottomSheetDialog(this@AnswerAnalyzeActivityKotlin,R.style.BottomSheetDialogTransparentTheme)
        val bottomSheetView = layoutInflater.inflate(R.layout.layout_inflate_torrafen_export_bottom_sheet_option,null)
        dialog.setContentView(bottomSheetView)

        bottomSheetView.findViewById<View>(R.id.button_bottom_sheet_export_xlsx).setOnClickListener{
            exportResponse(fileFormat = ".xlsx", fileURI = XLSXFileURI)
            dialog.dismiss()
        }

        bottomSheetView.findViewById<View>(R.id.button_bottom_sheet_export_pdf).setOnClickListener{
            exportResponse(fileFormat = ".pdf", fileURI = PDFFileURI)
            dialog.dismiss()
        }

        bottomSheetView.findViewById<View>(R.id.button_bottom_sheet_export_csv).setOnClickListener{
            exportResponse(fileFormat = ".csv", fileURI = CSVFileURI)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a non-cancelable progress dialog and downloads the export for formID in the chosen
     * format. The file is written to the app's external downloads directory, then the dialog
     * switches to its done state. Empty bodies, write errors and network failures close the
     * dialog; connectivity is checked first, so no request is made when offline.
     */
    private fun exportResponse(fileFormat: String, fileURI: Uri?) {
        val mContext: Context = this@AnswerAnalyzeActivityKotlin
        //show progress dialog while export response

        val downloadingAlertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        val dialogInflater: LayoutInflater = layoutInflater
        val downloadAlertDialogLayout = dialogInflater.inflate(R.layout.layout_inflate_export_response_download_dialog,null)
        downloadingAlertDialogBuilder.setView(downloadAlertDialogLayout)
        val downloadDialog: AlertDialog = downloadingAlertDialogBuilder.create()
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadAlertDialogLayout
            .findViewById<View>(R.id.layout_download_progress_container).visibility = View.VISIBLE
        downloadDialog.show()

        // Each format picks the export name and grant token passed to downloadFile. .csv shares
        // the xlsx name and token and differs only in the extension sent; an unknown format leaves
        // both empty.
        var fileName = ""
        var apiGrantToken = ""
        if (fileFormat.equals(".xlsx", true)) {
            fileName = "excel"
            apiGrantToken = "YOUR_EXCEL_EXPORT_API_TOKEN"
        } else if (fileFormat.equals(".csv", true)) {
            fileName = "excel"
            apiGrantToken = "YOUR_EXCEL_EXPORT_API_TOKEN"
        } else if (fileFormat.equals(".pdf", true)) {
            fileName = "pdf-export"
            apiGrantToken = "YOUR_PDF_EXPORT_API_TOKEN"
        }

        var API_KEY = "Bearer " + UserRepository.getQuizUserAPIToken(mContext);
        // Drops the leading dot, so ".pdf" becomes "pdf".
        val fileExtension = fileFormat.drop(1) // xlsx,pdf,csv extension
        if(Helper.isDeviceOnline(mContext)){
            answerAnalyzeActivityViewModel.downloadFile(
                API_KEY,
                fileExtension,
                formID,
                fileName,
                apiGrantToken
            ).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>,
                ) {
                    val body: ResponseBody? = response.body()
                    var baseActivityInputStream: InputStream? = body?.byteStream()
                    // A reported length of zero ends early with no file; an unknown length,
                    // reported as -1, goes on to the copy.
                    if (body != null && body.contentLength() == 0L) {
                        downloadDialog.dismiss()
                        baseActivityInputStream?.close()
                        return
                    }

                    try{
                        baseActivityInputStream = response.body()?.byteStream()
                        // The fallback name is the current time in milliseconds followed by the
                        // format, for example the millis value plus ".pdf".
                        var generatedFileName =
                            System.currentTimeMillis().toString() + fileFormat
                        if (
                            response.headers()
                                .get("Content-Disposition") != null &&
                            response.headers()
                                .get("Content-Disposition")!!.isNotEmpty()
                        ) {

                            // Strips the attachment prefix, keeps only the last path segment
                            // through File.name, then trims spaces and quotes. For example,
                            // attachment; filename="report.xlsx" yields report.xlsx, while a value
                            // that reduces to empty, "." or ".." keeps the fallback name.
                            val headerFileName = File(
                                response.headers()
                                    .get("Content-Disposition").toString()
                                    .replace("attachment; filename=", "")
                            ).name.trim().trim('"')
                            if (headerFileName.isNotEmpty() && headerFileName != "." && headerFileName != "..") {
                                generatedFileName = headerFileName
                            }
                        }
                        // getExternalFilesDir is app-specific storage, so no storage permission is
                        // requested here; append is false, so a file with the same name is
                        // overwritten.
                        val file = File(
                            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            generatedFileName
                        )

                        // Copies in 4 KB chunks until read returns -1; use closes the output
                        // stream even if a write throws.
                        FileOutputStream(file.path, false).use { output ->
                            val buffer = ByteArray(1024 * 4)
                            while (true) {
                                val read = baseActivityInputStream!!.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                            }
                            output.flush()
                        }

                        var outPutFileUri: Uri? = null
                        // From Android N a FileProvider content URI is used, and its authority
                        // must match a provider declared as packageName plus ".provider"; older
                        // versions use a plain file URI.
                        outPutFileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(
                                this@AnswerAnalyzeActivityKotlin,
                                this@AnswerAnalyzeActivityKotlin.packageName + ".provider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }
                        //export file Uri is downloaded and store it in global variable
                        //to handle chooser options.

                        initializeDownloadedDialogUI(outPutFileUri, downloadDialog, downloadAlertDialogLayout, fileFormat )
                    }catch (e: Exception) {
                        Log.e("saveFile", e.toString())
                        downloadDialog.dismiss()
                    } finally {
                        // Closes the input stream after both success and failure.
                        baseActivityInputStream?.close()
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    downloadDialog.dismiss()
                    Toast.makeText(this@AnswerAnalyzeActivityKotlin, R.string.no_connection, Toast.LENGTH_SHORT)
                        .show()
                }
            })
        }else{
            downloadDialog.dismiss()
            Toast.makeText(mContext, R.string.no_connection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wraps the base context with the selected language before calling super, so this activity's
     * resources use that language.
     */
    override fun attachBaseContext(newBase: Context) {
        val applyOverrideConfiguration = Helper.setLocaleLanguage(newBase,Helper.getSelectedLanguage(newBase))
        super.attachBaseContext(applyOverrideConfiguration)
    }

    /**
     * Turns the progress dialog into its done view. It makes the dialog cancelable, remembers the
     * URI for this format, shows the file name and path, and wires the open, close and share
     * buttons.
     */
    fun initializeDownloadedDialogUI(fileUri: Uri?, downloadDialog: AlertDialog, downloadAlertDialogLayout: View, fileFormat: String) {
        // file path/file name details show in downloaded alert dialog
        downloadDialog.setCancelable(true);
        downloadDialog.setCanceledOnTouchOutside(true);

        downloadAlertDialogLayout
            .findViewById<View>(R.id.layout_download_progress_container).visibility = View.GONE
        downloadAlertDialogLayout
            .findViewById<View>(R.id.layout_download_done_container).visibility = View.VISIBLE

        // The MIME type comes from the extension at the end of the URI string; a URI ending in
        // report.pdf gives pdf and then application/pdf. An unmapped extension gives null, and the
        // intents then carry no type.
        var extension: String? = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
        var mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val downloadFileImg = downloadAlertDialogLayout.findViewById<ImageView>(R.id.img_downloaded_file_format)
        when (fileFormat) {
            ".pdf" -> {
                PDFFileURI = fileUri;
                downloadFileImg.setImageResource(R.drawable.ic_pdf_icon);
            }
            ".xlsx" -> {
                XLSXFileURI = fileUri;
                downloadFileImg.setImageResource(R.drawable.ic_xlsx_icon);
            }
            ".csv" -> {
                CSVFileURI = fileUri;
                downloadFileImg.setImageResource(R.drawable.ic_csv_icon);
            }
        }
        Helper.sendFirebaseEvent(this, "${fileFormat}_quiz_export_success");

        // Shows the last segment of the URI path as the name; for a content URI, the location line
        // shows the URI path, not a filesystem path.
        downloadAlertDialogLayout
            .findViewById<TextView>(R.id.txt_downloaded_file_name).text =
            File(fileUri?.path).name

        downloadAlertDialogLayout
            .findViewById<TextView>(R.id.txt_downloaded_file_path).text =
            getString(R.string.location)+": "+fileUri?.path

        downloadAlertDialogLayout.findViewById<View>(R.id.button_downloaded_file_open)
            .setOnClickListener {

                // open any app with ACTION_VIEW
                val intent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the receiving app open the content URI; without it, a
                // FileProvider URI cannot be read by another app.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    fileUri,
                    mimeType
                )
                // setting below flag allows app to handle this intent
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no app can handle the type, a toast is shown instead of crashing.
                try {
                    startActivity(intent)
                    Helper.sendFirebaseEvent(this, "${fileFormat}_quiz_export_open");
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, R.string.failed, Toast.LENGTH_LONG).show()
                }
            }

        // set onClick listener on close button
        downloadAlertDialogLayout.findViewById<View>(R.id.button_downloaded_dialog_close)
            .setOnClickListener {
                downloadDialog.dismiss()
            }

        // set onClick listener on share button
        downloadAlertDialogLayout.findViewById<View>(
            R.id.button_downloaded_file_share
        ).setOnClickListener {
            // share any app with ACTION_SEND
            val intent = Intent(Intent.ACTION_SEND)
            // Assigning flags replaces any earlier ones, which is why the read grant is added
            // after this line.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(
                Intent.EXTRA_STREAM,
                fileUri
            )
            intent.type = mimeType
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(intent);
                Helper.sendFirebaseEvent(this, "${fileFormat}_quiz_export_share");
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }

    }
}
