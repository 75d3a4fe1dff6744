/*
 * Shows one quiz respondent's answer sheet at a time: a score card, per-question answers, delete,
 * link sharing and download of uploaded files, with previous/next buttons and a seek bar to move
 * between respondents. Data comes from observers on the activity-scoped view model. Quiz pages
 * supply the question list, and each emission of the offline responses replaces
 * respondentArrayNew, sorts it, settles responseIndex and redraws. respondentArrayNew,
 * responseIndex, questionArray and answerResultList are shared state read by displayResponses, so
 * every path that changes the list or the index ends by calling it. Download states arrive on the
 * view model's download flow and are shown in a bottom sheet.
 */
package com.torrafen.views.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.adapters.AnswerIndividualAdapterKotlin
import com.torrafen.databinding.DownloadSheetBinding
import com.torrafen.databinding.FragmentIndividualAnswerKotlinBinding
import com.torrafen.modules.AnswerModel
import com.torrafen.modules.DeleteAnswerQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.Results
import com.torrafen.quiz.utils.QuizV2ResultCalculatorKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Download
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.QuizAnswerListSortKotlin
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.activities.AnswerAnalyzeActivityViewModel
import com.torrafen.views.dialogs.AnswerSummarySortDialogKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.IndividualAnswerEvaluationDialogBuilderKotlin
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.CustomMarkButtonListnerKotlin
import com.torrafen.views.interfaces.IAnswerEvaluationDialogDismissListenerKotlin
import com.torrafen.views.interfaces.IPictureCardClickListener
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements CustomMarkButtonListnerKotlin so that the answer adapter, which receives this
 * fragment as its listener in displayResponses, can call back into onClick for mark editing and
 * into downloadFileClickEvent for uploaded files.
 */
class IndividualAnswerFragmentKotlin : Fragment(), CustomMarkButtonListnerKotlin {

    private val binding: FragmentIndividualAnswerKotlinBinding
        get() = binding_!!
    private lateinit var binding_: FragmentIndividualAnswerKotlinBinding
    /**
     * Questions of the first quiz page with SECTION entries removed. prepareAnswerResultList
     * builds one AnswerModel per entry in this order, so adapter positions line up with it.
     */
    private var questionArray: ArrayList<QuestionsItemQuiz>? = null
    var individualFormItems: List<ResponsesItemQuiz>? = null
    /**
     * Size of the sorted respondent list, set on each responses emission. It is the seek bar
     * maximum and the denominator of the "n / total" counter.
     */
    private var totalResponses = 0
    /**
     * Zero-based index into respondentArrayNew of the respondent on screen. The seek bar uses it
     * one-based: progress = responseIndex + 1.
     */
    private var responseIndex = 0
    /**
     * Built by displayResponses for the current respondent and handed to both the adapter and the
     * mark-evaluation dialog. Because prepareAnswerResultList returns an ArrayList, the cast in
     * onClick holds once this is set.
     */
    var answerResultList: List<AnswerModel>? = null
    var boxLoadingDialog: BoxLoadingDialog? = null
    private var respondentArrayNew: ArrayList<RespondentsItemQuiz>? = null
    /**
     * Stays true until the "id" argument has been looked up once, so that only the first load
     * jumps to the respondent that was clicked. Later refreshes keep the current index and only
     * clamp it.
     */
    var getResponseIndex = true
    var currentResponse: RespondentsItemQuiz? = null
    /**
     * Read from the activity intent with a default of false. It is null only when no activity is
     * attached, and initializeUI hides the delete button only for an exact false.
     */
    var isOwner: Boolean? = false

    lateinit var downloadDialog: BottomSheetDialog
    lateinit var downloadDialogBinding: DownloadSheetBinding
    /**
     * Job of the single collector of the download flow, checked in downloadFile so that repeated
     * downloads do not start more collectors.
     */
    private var downloadJob: Job? = null

    private val answerAnalyzeActivityViewModel by activityViewModels<AnswerAnalyzeActivityViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so the back press is intercepted only
        // while the fragment is at least started. It sends the user to the overview destination
        // instead of leaving the activity.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // findNavController throws IllegalStateException when the fragment has no
                    // NavController, for example after it has been detached; that case is
                    // swallowed so that back does nothing.
                    findNavController().navigate(R.id.navigation_overview)
                } catch (e: java.lang.IllegalStateException) {
                    //ignore
                }
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding_ = FragmentIndividualAnswerKotlinBinding.inflate(inflater, container, false)
        // Sets isOwner before initializeUI reads it to decide whether the delete button is shown.
        isOwner = activity?.intent?.getBooleanExtra("INTENT_IS_OWNER",false)

        if (context !=null) {
            downloadDialog = BottomSheetDialog(requireContext());
        }

        // The sheet's content view is set once here. updateDownloadUI and finishDownload later
        // only toggle its containers and rebind its buttons.
        downloadDialogBinding = DownloadSheetBinding.inflate(layoutInflater)
        downloadDialog.setContentView(downloadDialogBinding.root)

        // Only registers LiveData observers. The list, the index and the UI are filled in later,
        // when the view model emits.
        getQuizAnswers()
        initializeUI()

        return binding.root
    }

    /**
     * Reorders respondentArrayNew in place of the old list. An empty stored preference sorts by
     * submitted time; any other value is mapped to a sort method by
     * AnswerSummarySortDialogKotlin.getSortMethodBySortName. This must run before getRespondIndex,
     * because the clicked id is looked up in the sorted order.
     */
    private fun setSortingMethod() {
        val method = PreferenceStorage.getPreferenceString(context, "SORT_SELECTION_KEY", "")
        val sort = QuizAnswerListSortKotlin()
        if (method.isEmpty()) {
            respondentArrayNew = respondentArrayNew?.let {
                sort.sort(
                    it,
                    QuizAnswerListSortKotlin.SORT_METHOD.SUBMITTED_TIME
                )
            }
        } else {
            respondentArrayNew = respondentArrayNew?.let {
                sort.sort(
                    it,
                    activity?.let { it1 ->
                        AnswerSummarySortDialogKotlin(
                            it1,
                            null
                        ).getSortMethodBySortName(method)
                    }
                )
            }
        }
    }

    /**
     * On the first load it finds the respondent whose id matches the "id" argument, ignoring case,
     * and points responseIndex at that entry. If no entry matches, the index stays as it was,
     * initially 0. Later calls clamp the index into range instead. Example: the list shrinks from
     * 5 to 4 while index 4 is shown, so the index becomes 3.
     */
    private fun getRespondIndex() {
        if (getResponseIndex) {
            arguments?.let {
                val clickedId = it.getString("id", "")
                val itemsItem = respondentArrayNew?.firstOrNull {
                    it.id.equals(clickedId, ignoreCase = true)
                }
                itemsItem?.let { item ->
                    responseIndex = respondentArrayNew!!.indexOf(item)
                }
                // Cleared only when arguments exist. Without arguments the lookup branch runs on
                // every refresh and the clamping below never runs.
                getResponseIndex = false
            }
        } else {
            respondentArrayNew?.let {
                if (it.size > 0) {
                    if (responseIndex >= it.size) {
                        responseIndex = it.size - 1
                    } else if (responseIndex < 0) {
                        responseIndex = 0
                    }
                    binding.seekbarResponseView.max = totalResponses
                }
            }
        }
    }

    override fun downloadFileClickEvent(fileName: String, url: String) {
        downloadFile(fileName, url)
    }

    /**
     * Opens the mark-evaluation dialog for question position pos, passing the current respondent,
     * its index, the full respondent list and the answer models. When the dialog closes it hands
     * back an updated respondent list, which replaces respondentArrayNew and is redrawn at the
     * same index. The INTENT_EDIT_MARKS extra, defaulting to true, is what is passed as the owner
     * flag.
     */
    override fun onClick(pos: Int, currentQuestion: QuestionsItemQuiz, myAnswer: String, strAttainedMarks: String) {
        Helper.sendFirebaseEvent(context, "Quizv2_custom_mark_edit_button")
        val builder = IndividualAnswerEvaluationDialogBuilderKotlin.Builder().setAnswerSheetId(currentResponse?.id).setPosition(pos).setQuestionArray(questionArray).setResponseIndex(responseIndex).setRespondentArray(
            respondentArrayNew
        ).setQuizId(activity?.intent?.getStringExtra("INTENT_FORM_ID")).setOwner(
            activity?.intent?.getBooleanExtra(
                "INTENT_EDIT_MARKS", true
            )
        ).setAnswerResultList(answerResultList as ArrayList<AnswerModel>?).setAnswerEvaluationDialogDismissListener(
            object : IAnswerEvaluationDialogDismissListenerKotlin {
                override fun onDismissEvent(newRespondentArray: ArrayList<RespondentsItemQuiz>) {
                    respondentArrayNew = newRespondentArray
                    displayResponses()
                }

                // Empty URLs are dropped here, while the fragment's own downloadFileClickEvent
                // forwards any URL.
                override fun downloadFileClickEvent(fileName: String, url: String) {
                    if (url.isNotEmpty()) {
                        downloadFile(fileName, url)
                    }
                }
            }
        )
        activity?.let {
            IndividualAnswerEvaluationDialogBuilderKotlin(it, builder).show()
        }
    }

    /**
     * Asks the view model to start the download and then makes sure a collector is running, so
     * that progress, finish or failure states reach updateDownloadUI.
     */
    private fun downloadFile(fileName: String, url: String) {
        context?.let {
            answerAnalyzeActivityViewModel.downloadFileUploaded(it, url, fileName)
        }
        // One collector runs per view, in the view's lifecycleScope, and serves every later
        // download; it never completes on its own while that scope is active.
        if (downloadJob?.isActive != true) downloadJob = viewLifecycleOwner.lifecycleScope.launch {
            answerAnalyzeActivityViewModel.downloadFlow.collect {
                updateDownloadUI(it)
            }
        }
    }

    /**
     * Renders one download state in the bottom sheet. The sheet is shown for every state,
     * including Failed, which then dismisses it again after a snackbar with the failure message.
     */
    internal fun updateDownloadUI(download: Download) {
        if (!downloadDialog.isShowing) downloadDialog.show()
        when (download) {
            is Download.Progress -> {
                downloadDialogBinding.layoutDownloadProgressContainer.visibility = View.VISIBLE
                downloadDialogBinding.layoutDownloadDoneContainer.visibility = View.GONE
            }

            is Download.Finished -> {
                val uri: Uri = if (Build.VERSION.SDK_INT >= 24) {
                    FileProvider.getUriForFile(
                        requireContext(), activity?.packageName + ".provider", download.file
                    )
                } else {
                    Uri.fromFile(download.file)
                }

                if (!downloadDialog.isShowing) {
                    downloadDialog.show()
                }

                finishDownload(uri)

                // After the finished state has been handled, the view model's flow is replaced
                // with a new one that starts at progress 0.
                answerAnalyzeActivityViewModel.downloadFlow =
                    MutableStateFlow(
                        Download.Progress(
                            0
                        )
                    )
            }

            is Download.Failed -> {
                // Assumes the Failed state always carries a message; a null msg would throw here.
                Snackbar.make(binding.root, download.msg!!, Snackbar.LENGTH_SHORT).show()
                downloadDialog.dismiss()
            }
        }
    }

    /**
     * Wires the delete, previous, next and share buttons. The delete button is hidden when the
     * intent marks the user as not the owner.
     */
    private fun initializeUI() {
        binding.buttonResponseDelete.setOnClickListener { showResponseDeleteAlert() }
        binding.buttonResponseViewPrevious.setOnClickListener { moveToPreviousResponse() }
        binding.buttonResponseViewNext.setOnClickListener { moveToNextResponse() }
        binding.btnFloat.setOnClickListener { shareOption() }
        if (isOwner == false) {
            binding.buttonResponseDelete.visibility = View.GONE
        }
    }

    /**
     * Asks for confirmation in a picture-card dialog. Only the positive button starts the network
     * delete, and both buttons close the dialog.
     */
    private fun showResponseDeleteAlert() {
        val model = PictureStyleModel()
        model.title = getString(R.string.delete_response)
        model.message = getString(R.string.delete_response_alert)
        model.positiveButtonText = getString(R.string.delete)
        model.negativeButtonText = getString(R.string.cancel)
        model.imageId = R.drawable.ic_delete_vector

        val dialog = PictureCardStyleDialog(requireContext(), model)
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                triggerIndividualResponseDelete()
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
        // The colour is applied after show(), once the dialog's views exist.
        dialog.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * Fills the "done" state of the download sheet. The MIME type is looked up from the extension
     * at the end of the URI string and may be null, in which case the open and share intents carry
     * no type. The name and location lines come from the URI path, so for a content URI they show
     * the provider path.
     */
    private fun finishDownload(downloadedFileURI: Uri) {
        val extension = MimeTypeMap.getFileExtensionFromUrl(downloadedFileURI.toString())
        val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        downloadDialogBinding.imgDownloadedFileFormat.visibility = View.GONE
        downloadDialogBinding.layoutDownloadProgressContainer.visibility = View.GONE
        downloadDialogBinding.layoutDownloadDoneContainer.visibility = View.VISIBLE
        downloadDialogBinding.txtDownloadedFileName.text = File(downloadedFileURI.path!!).name
        downloadDialogBinding.txtDownloadedFilePath.text = getString(R.string.location) + ": " + downloadedFileURI.path
        downloadDialogBinding.buttonDownloadedFileOpen.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the FileProvider content
            // URI. NEW_TASK allows starting it from a non-activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(downloadedFileURI, mimetype)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context?.startActivity(intent)
                Helper.sendFirebaseEvent(context, "file_upload_export_open")
            } catch (e: ActivityNotFoundException) {
                // ActivityNotFoundException means no installed app accepts this data or type. The
                // user gets a failure toast instead of a crash.
                Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }
        downloadDialogBinding.buttonDownloadedDialogClose.setOnClickListener { downloadDialog.dismiss() }
        downloadDialogBinding.buttonDownloadedFileShare.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            // Assigning flags replaces any earlier ones, so it has to come before the grant flag
            // is added below. Swapping the order would drop the read permission.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_STREAM, downloadedFileURI)
            intent.type = mimetype
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context?.startActivity(intent)
                Helper.sendFirebaseEvent(context, "file_upload_export_share")
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows the loading dialog and asks the server to delete the respondent at the current index,
     * sending the user API token as a Bearer header. The id is captured before the call, so moving
     * to another respondent while waiting does not change which one is handled on success.
     */
    private fun triggerIndividualResponseDelete() {
        showDialogDelete()
        val responseId = respondentArrayNew!![responseIndex].id
        val model = DeleteAnswerQuiz()
        model.answerIds = listOf(responseId)
        model.quizId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        val token = "Bearer " + UserRepository.getQuizUserAPIToken(context)
        answerAnalyzeActivityViewModel.deleteQuizAnswersOnline(model, token).enqueue(object : Callback<DeleteResponseFormResponse?> {
            override fun onResponse(call: Call<DeleteResponseFormResponse?>, response: Response<DeleteResponseFormResponse?>) {
                if (response.isSuccessful) {
                    val deleteResult: DeleteResponseFormResponse? = response.body()
                    // Success needs both an HTTP 2xx response and a body whose result is exactly
                    // true. A null body or a result of false or null counts as failure.
                    if (deleteResult != null && deleteResult.result == true) {
                        Toast.makeText(context, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                        // On success the loading dialog is left open here. The offline-responses
                        // observer in getQuizAnswers dismisses it on its next emission.
                        handleDeleteSuccess(responseId)
                    } else {
                        Toast.makeText(context, getString(R.string.failed), Toast.LENGTH_SHORT).show()
                        boxLoadingDialog?.dismiss()
                    }
                } else {
                    Toast.makeText(context, getString(R.string.failed), Toast.LENGTH_SHORT).show()
                    boxLoadingDialog?.dismiss()
                }
            }

            override fun onFailure(call: Call<DeleteResponseFormResponse?>, t: Throwable) {
                Toast.makeText(context, getString(R.string.network_error_alert), Toast.LENGTH_SHORT).show()
                boxLoadingDialog?.dismiss()
            }
        })
    }

    /**
     * Creates a new loading dialog on each call and replaces the stored reference, so later
     * dismiss calls reach only the newest one. It is not cancelable by touching outside.
     */
    fun showDialogDelete() {
        boxLoadingDialog = activity?.let {
            BoxLoadingDialog(it)
        }
        boxLoadingDialog?.setCanceledOnTouchOutside(false)
        boxLoadingDialog?.setLoadingMessage(getString(R.string.deleting))
        boxLoadingDialog?.show()
    }

    /**
     * Passes a count of 1 and the form id to the view model, and removes the answer from offline
     * storage by id. A null id skips both steps.
     */
    private fun handleDeleteSuccess(responseId: String?) {
        if (responseId != null) {
            val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
            answerAnalyzeActivityViewModel.updateResponseCountOnDelete(1, formId.toString())
            answerAnalyzeActivityViewModel.deleteMultipleQuizAnswersOffline(arrayOf(responseId))
        }
    }

    /**
     * The seek bar is one-based: progress 1 to totalResponses maps to responseIndex 0 to
     * totalResponses - 1.
     */
    private fun initializeSeekBar() {
        binding.seekbarResponseView.max = totalResponses
        binding.seekbarResponseView.progress = responseIndex + 1
        binding.seekbarResponseView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 has no respondent, so it is pushed back to 1. That change fires this
                // listener again, which then shows index 0. Example: dragging to 3 sets
                // responseIndex to 2 and redraws.
                if (progress == 0) {
                    seekBar.progress = 1
                } else {
                    responseIndex = progress - 1
                    displayResponses()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun shareOption() {
        shareAnswerSheetLink()
    }

    /**
     * The shared text is the respondent's title line followed by the answer-sheet URL,
     * QUIZ_BASE_URL + "/answer-sheet/" + respondent id, all prefixed by the FORM_TITLE extra and "
     * - ".
     */
    private fun shareAnswerSheetLink() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val detailsText = binding.txtUserTitle.text.toString() + "\n" + AppConstants.QUIZ_BASE_URL + "/answer-sheet/" + respondentArrayNew!![
                responseIndex
            ].id
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                activity?.intent?.getStringExtra("FORM_TITLE") + " - " + detailsText + "\n\nShared from \"quizapp.example\""
            )
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
            Helper.sendFirebaseEvent(context, "quiz_share_link ")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses two nested observers. Quiz pages provide questionArray, and only when it is non-empty
     * does the fragment observe the offline responses. Every responses emission re-sorts the list,
     * settles the index, redraws, and finishes the activity once no responses remain.
     */
    private fun getQuizAnswers() {
        val formId = activity?.intent?.getStringExtra("INTENT_FORM_ID")
        answerAnalyzeActivityViewModel.getQuizPages(formId.toString()).observe(viewLifecycleOwner) { quizPages ->
            if (quizPages != null && quizPages.isNotEmpty()) {
                // Only the first page's questions are used. The filter returns a List, which is
                // cast to ArrayList.
                questionArray = quizPages[0].questions?.filter { i ->
                    i?.type != "SECTION"
                } as ArrayList<QuestionsItemQuiz>?
                questionArray?.let {
                    if (it.isNotEmpty()) {
                        answerAnalyzeActivityViewModel.quizResponseOffline?.let {
                            // Earlier observers are removed first, so that each new quiz-pages
                            // emission does not stack another responses observer on the same
                            // LiveData.
                            it.removeObservers(viewLifecycleOwner)
                            it.observe(viewLifecycleOwner) { formResponsesModels ->
                                if (formResponsesModels != null) {

                                    // The emitted list itself becomes the working list, after
                                    // which sorting and index selection run on it in that order.
                                    respondentArrayNew = formResponsesModels as ArrayList<RespondentsItemQuiz>
                                    setSortingMethod()
                                    // Read after sorting, so the seek bar maximum and the counter
                                    // match the list that is shown.
                                    totalResponses = respondentArrayNew!!.size
                                    if (respondentArrayNew?.let { respondentArray -> respondentArray.size > 0 } == true) {
                                        binding.rootCoordinatorLayout.visibility = View.VISIBLE
                                        // Order matters here: the index must be settled before
                                        // displayResponses reads it, and initializeSeekBar sets
                                        // its progress from that index.
                                        getRespondIndex()
                                        displayResponses()
                                        initializeSeekBar()
                                        binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
                                        binding.btnFloat.visibility = View.VISIBLE
                                    } else {
                                        binding.txtNoResponseView.visibility = View.VISIBLE
                                        binding.rootCoordinatorLayout.visibility = View.GONE
                                        binding.btnFloat.visibility = View.GONE
                                    }
                                    (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(respondentArrayNew)
                                    // Also closes the loading dialog left open after a successful
                                    // delete.
                                    if (boxLoadingDialog?.isShowing == true) {
                                        boxLoadingDialog?.dismiss()
                                    }
                                    // An empty list closes the whole activity, for example after
                                    // the last respondent has been deleted.
                                    if (formResponsesModels.isEmpty()) {
                                        activity?.finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a one-based position. Example: responseIndex 2 with 5 responses gives "3 / 5".
     */
    private fun setResponseCount() {
        binding.txtResponseCount.text = "${responseIndex + 1} / $totalResponses"
    }

    /**
     * Does nothing at the first respondent. Setting the seek bar progress fires its listener,
     * which derives the same index from the progress and redraws as well.
     */
    private fun moveToPreviousResponse() {
        if (responseIndex > 0) {
            binding.recycleViewFormResponseView.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.swipe_left_to_right)
            )
            responseIndex--
            binding.seekbarResponseView.progress = responseIndex + 1
            displayResponses()
        }
    }

    private fun moveToNextResponse() {
        if (respondentArrayNew != null && respondentArrayNew!!.size > 0) {
            // Moves on only while a later respondent exists. Example: with 4 respondents the last
            // step goes from index 2 to index 3.
            if (respondentArrayNew!!.size - 1 > responseIndex) {
                binding.recycleViewFormResponseView.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.swipe_right_to_left)
                )
                responseIndex++
                binding.seekbarResponseView.progress = responseIndex + 1
                displayResponses()
            }
        }
    }

    /**
     * Recomputes every respondent's results from the current question list and that respondent's
     * responses, and stores them back into quizData.results. The cast needs each respondent's
     * responses to be an ArrayList.
     */
    private fun recalculateResults() {
        questionArray?.let {
            val calculator = QuizV2ResultCalculatorKotlin()
            for (i in respondentArrayNew!!.indices) {
                val answerResultsV2 = calculator.calculateResult(
                    it,
                    respondentArrayNew?.get(i)?.responses as ArrayList<ResponsesItemQuiz>
                )
                respondentArrayNew?.get(i)?.quizData?.results = answerResultsV2
            }
        }
    }

    /**
     * Draws the respondent at responseIndex: submit time, title, counter, score card and one
     * adapter row per question. On the V2 path every respondent's results are recalculated first,
     * so the score card reflects marks changed in the evaluation dialog.
     */
    private fun displayResponses() {
        if (AnswerAnalyzeActivityKotlin.Companion.isQuizzoryV2) {
            recalculateResults()
        }
        try {
            // Throws if responseIndex is outside the list. Callers keep it in range through
            // clamping, the seek bar mapping and the button guards.
            currentResponse = respondentArrayNew!![responseIndex]
            var adapter: AnswerIndividualAdapterKotlin? = null
            try {
                // submitTime is stored as a string. A non-numeric value leaves the previously
                // shown time in place; a null one shows 0 millis.
                val submitTime: Long = currentResponse?.submitTime?.toLong() ?: 0L
                binding.txtFormSubmitTime.text =
                    Helper.convertMillisToDateTime(context, submitTime, true)
            } catch (e: NumberFormatException) {
                //ignore;
            }
            individualFormItems = currentResponse?.responses
            binding.txtUserTitle.text = currentResponse?.quizData?.userInfo?.userInfo1

            setResponseCount()
            val results = currentResponse?.quizData?.results
            // Requires the respondent to have results. On the V2 path they were just recalculated.
            setScoreCard(results!!)

            // A respondent with no responses shows the no-response text and no share button, and
            // the adapter is left as it was.
            if (individualFormItems != null && individualFormItems!!.isNotEmpty()) {
                answerResultList = prepareAnswerResultList()
                activity?.let { fragmentActivity ->
                    questionArray?.let { questions ->
                        answerResultList?.let { answers ->
                            adapter = AnswerIndividualAdapterKotlin(fragmentActivity, questions, this, answers)
                        }
                    }
                }
                // A new layout manager and a new adapter are set on every redraw, so each
                // respondent's rows are rebuilt from scratch.
                binding.recycleViewFormResponseView.layoutManager= LinearLayoutManager(context)
                binding.recycleViewFormResponseView.adapter = adapter
                binding.txtNoResponseView.visibility = View.GONE
                binding.btnFloat.visibility = View.VISIBLE
            } else {
                binding.txtNoResponseView.visibility = View.VISIBLE
                binding.btnFloat.visibility = View.GONE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns one AnswerModel per question, in the order of questionArray, so index i of the
     * result belongs to question i. A question that throws JSONException is skipped, which would
     * shift later positions.
     */
    private fun prepareAnswerResultList(): List<AnswerModel> {
        val answerModelList: MutableList<AnswerModel> = ArrayList()
        for (i in 0 until questionArray!!.size) {
            try {
                val currentQuestion = questionArray!![i]
                answerModelList.add((getAnswerByQuestionObject(currentQuestion)))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return answerModelList
    }

    /**
     * Builds the row model for one question from the first response whose questionId matches. A
     * chosen option shows its label, and the wrong colour when its isAnswer is null. Otherwise the
     * typed text is shown. An empty answer becomes "no answer" in the wrong colour, and marks are
     * copied when present.
     */
    private fun getAnswerByQuestionObject(currentQuestion: QuestionsItemQuiz): AnswerModel {
        var color = activity?.getColor(R.color.colorNearlyBlack)
        var userAnswerText = ""
        var attainedMarks = ""
        val listResponsesItem = individualFormItems!!.stream().filter { item ->
            item.questionId == currentQuestion.id
        }.findFirst().orElse(null)

        if(listResponsesItem != null) {
            val selectedValues = listResponsesItem.choice
            if (selectedValues != null && selectedValues.isNotEmpty()) {
                val optionObject = HelperKotlin().getOptionObject(currentQuestion, selectedValues)
                userAnswerText = if (optionObject.label != null) "" + optionObject.label else ""
                if (optionObject.isAnswer == null) {
                    color = activity?.getColor(R.color.colorWrongRed)
                }
            } else {
                userAnswerText = if (listResponsesItem.text != null) "" + listResponsesItem.text else ""
            }
            if (userAnswerText.isEmpty()) {
                userAnswerText = getString(R.string.no_answer)
                color = activity?.getColor(R.color.colorWrongRed)
            }
            if (listResponsesItem.marks != null) {
                attainedMarks = listResponsesItem.marks.toString()
            }
        }

        // Covers a question with no matching response at all. It shows "no answer" but keeps the
        // default colour and empty marks, unlike an empty answer above.
        if (userAnswerText.isEmpty()) {
            userAnswerText = getString(R.string.no_answer)
        }

        val answerModel = AnswerModel()
        answerModel.userAnswer = userAnswerText
        if (color != null) {
            answerModel.color = color
        }
        answerModel.attainedMarks = attainedMarks

        return answerModel
    }

    /**
     * If the result is explicitly not evaluated, only the pending panel is shown and the method
     * returns. A null isEvaluated counts as evaluated, and then total, correct, wrong and skipped
     * must all be non-null. Percentages come from Helper.calculatePercentage, and the headline
     * percentage also picks the colour used by both circular indicators.
     */
    private fun setScoreCard(quizResult: Results) {
        if (quizResult.isEvaluated != null && quizResult.isEvaluated == false) {
            binding.scoreCardContainer.linearLayoutPendingInfoContainer.visibility = View.VISIBLE
            binding.scoreCardContainer.linearLayoutScoreCardContainer.visibility = View.GONE
            return
        } else {
            binding.scoreCardContainer.linearLayoutPendingInfoContainer.visibility = View.GONE
            binding.scoreCardContainer.linearLayoutScoreCardContainer.visibility = View.VISIBLE
        }

        val progressScoreSummary = binding.scoreCardContainer.circularProgressScoreSummaryPercentage
        val obtainedScore = quizResult.total!!
        val totalCorrectAnswers = quizResult.correct!!
        val totalIncorrectAnswers = quizResult.wrong!!
        val totalSkippedAnswers = quizResult.skipped!!

        val scorePercentage = Helper.calculatePercentage(obtainedScore, totalCorrectAnswers)
        val scorePercentageColor = Color.parseColor(getScoreColor(scorePercentage))

        progressScoreSummary.setProgressWithAnimation(scorePercentage)
        progressScoreSummary.setColor(scorePercentageColor)

        // The headline uses at most one decimal, so 66.666 prints as "66.7%". The
        // correct-percentage line below prints the raw float with full precision.
        val df = DecimalFormat("0.#")

        binding.scoreCardContainer.txtScorePercentage.text = "${df.format(scorePercentage)}%"
        binding.scoreCardContainer.txtScoreValue.text = totalCorrectAnswers.toString()
        binding.scoreCardContainer.txtScoreTotal.text = obtainedScore.toString()

        binding.scoreCardContainer.txtScoreCorrectPercentage.text =
            scorePercentage.toString() + "%"
        binding.scoreCardContainer.txtScoreCorrectCount.text = totalCorrectAnswers.toString()

        binding.scoreCardContainer.txtScoreWrongPercentage.text = Helper.calculatePercentage(
            obtainedScore,
            totalIncorrectAnswers
        ).toString() + "%"
        binding.scoreCardContainer.txtScoreWrongCount.text = totalIncorrectAnswers.toString()

        binding.scoreCardContainer.txtScoreSkippedPercentage.text = Helper.calculatePercentage(
            obtainedScore,
            totalSkippedAnswers
        ).toString() + "%"
        binding.scoreCardContainer.txtScoreSkippedCount.text = totalSkippedAnswers.toString()

        val progressScoreValue = binding.scoreCardContainer.circularProgressScoreValue
        progressScoreValue.setColor(scorePercentageColor)
        progressScoreValue.setProgress(100F)

        // The denomination row is shown only when every question is a choice type. This method
        // never hides it again.
        if (questionArray != null && isChoiceQuestionOnlyQuiz(questionArray!!)) {
            binding.scoreCardContainer.linearLayoutScoreDenomination.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true for an empty list. SECTION entries are allowed, and any type other than
     * MULTIPLE_CHOICE or DROPDOWN_CHOICE makes it false.
     */
    private fun isChoiceQuestionOnlyQuiz(questionArray: ArrayList<QuestionsItemQuiz>): Boolean {
        try {
            for (q in questionArray) {
                if (q.type != "SECTION" && q.type != "MULTIPLE_CHOICE" && q.type != "DROPDOWN_CHOICE") {
                    return false
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Maps a percentage to a colour string in bands: below 25, 25 to under 40, 40 to under 60, 60
     * to under 80, 80 to under 90, and 90 to 100 inclusive. Example: 72.5 falls in the 60 to 80
     * band. Negative values land in the first band.
     */
    fun getScoreColor(percent: Float): String {
        val colorCode: String
        when {
            percent < 25 -> {
                colorCode = "#f44336"
            }
            percent >= 25 && percent < 40 -> {
                colorCode = "#ff9800"
            }
            percent >= 40 && percent < 60 -> {
                colorCode = "#ffc107"
            }
            percent >= 60 && percent < 80 -> {
                colorCode = "#ffeb3b"
            }
            percent >= 80 && percent < 90 -> {
                colorCode = "#8bc34a"
            }
            percent >= 90 && percent <= 100 -> {
                colorCode = "#4caf50"
            }
            else -> {
                // Reached only for values above 100 or NaN, since every comparison with NaN is
                // false.
                colorCode = "#ffc107"
            }
        }
        return colorCode
    }
}
