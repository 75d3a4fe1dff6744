/*
 * Lists a quiz's file-upload and signature questions and lets the user tick some or all of them,
 * then either download their uploaded files as one zip or delete them from the server. onCreate
 * reads the quiz id and title from the intent and asks the view model for the quiz. It then builds
 * the list and observes three LiveData streams: the quiz, the download result and the delete
 * result. The selection lives in selectedQuestionIds, which the checkboxes, the select-all box,
 * the bottom labels and both server calls all read, and updateUI empties it after every download
 * or delete. Tapping a card opens the per-respondent screen for that question.
 */
package com.torrafen.refactor.views.dashboard.others.storage.quiz

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.ActivityAwsResourceManagerBinding
import com.torrafen.databinding.LayoutInflateExportResponseDownloadDialogBinding
import com.torrafen.refactor.adapters.storage.quiz.ManageStorageByQuestionIdsQuizAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.ManageStorageInterface
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.ResponseBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hilt injects this activity's view model, and it implements ManageStorageInterface so the list
 * adapter can report card taps and checkbox toggles back here.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ManageStorageByQuestionIdsQuiz : Hilt_ManageStorageByQuestionIdsQuiz(),
    ManageStorageInterface {

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes.
     */
    private val manageStorageViewModelForQuiz: ManageStorageViewModelForQuiz by viewModels()
    private lateinit var binding: ActivityAwsResourceManagerBinding
    private lateinit var manageStorageByQuestionIdsQuizAdapter: ManageStorageByQuestionIdsQuizAdapter
    /**
     * Holds only the filtered questions; comparing its size with selectedQuestionIds decides the
     * select-all tick and whether a delete clears the whole quiz.
     */
    private var questionList:List<QuizQuestions> = emptyList()
    /**
     * Question ids the user has ticked; the select-all path checks contains before adding so an id
     * is never stored twice there.
     */
    private val selectedQuestionIds:MutableList<String> = mutableListOf()
    private lateinit var quizId: String
    private lateinit var quizTitle:String
    /**
     * One non-cancelable dialog shared by all three streams, built lazily on the first Loading so
     * the user cannot dismiss it mid-request.
     */
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this).apply {
            setLoadingMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
    }

    private fun addObserver(){

        manageStorageViewModelForQuiz.quizResponse.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // A null quiz or null pages falls through to an empty list; the type match
                    // ignores case, so a quiz with pages [MCQ, FILE_UPLOAD] and
                    // [signature_question] yields two rows.
                    val data = resource.data
                    // Keep only file upload and signature questions
                    val groupedPages:MutableList<QuizQuestions> = data?.pages?.flatMap { quizPage ->
                        quizPage.questions.filter { quizQuestion ->
                            quizQuestion.type.equals(
                                "FILE_UPLOAD",
                                true
                            ) || quizQuestion.type.equals(
                                "SIGNATURE_QUESTION",
                                true
                            )
                        }
                    }?.toMutableList() ?: arrayListOf()

                    // The list is replaced wholesale and handed to the adapter, which was built in
                    // initUI before this observer was registered.
                    questionList = groupedPages
                    manageStorageByQuestionIdsQuizAdapter.updateQuestionList(questionList)
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this@ManageStorageByQuestionIdsQuiz,
                        resource.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

        val staleDownload = manageStorageViewModelForQuiz.downloadResponsesByQuestionId.value
        manageStorageViewModelForQuiz.downloadResponsesByQuestionId.observe(this) { resource ->
            if (resource is Resource.Success && resource === staleDownload) return@observe

            when (resource) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    val fileLabel = getString(R.string.questions)
                    // Names the file label_yyyyMMdd_HHmmss.zip, so downloads finishing in
                    // different seconds get distinct names.
                    val timeStamp = SimpleDateFormat(
                        "yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()
                    )
                    val fileName = fileLabel + "_" + timeStamp + ".zip"
                    val downloadUri = CommonUtils.saveFileInDownloads(
                        this, fileName, ".zip", resource.data as ResponseBody
                    )
                    // A null Uri skips the dialog, but the selection is still reset by updateUI.
                    if (downloadUri != null) showDownloadDialogBox(downloadUri)
                    updateUI()
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this, resource.message.toString(), Toast.LENGTH_SHORT
                    ).show()
                    updateUI()
                }
            }

        }

        manageStorageViewModelForQuiz.deleteResponsesByQuestionId.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // When every listed question was selected, say 3 of 3, the quiz's local
                    // storage is cleared and the screen closes; otherwise only the selected rows
                    // are dropped, so 2 of 5 leaves 3.
                    if (selectedQuestionIds.size == questionList.size) {
                        manageStorageViewModelForQuiz.clearQuizStorageLocallyByQuizId(quizId)
                        finish()
                    } else {
                        val mutableQuestionList = questionList.toMutableList()


                        // Ids match case-insensitively and find takes the first match; an id with
                        // no matching question is simply skipped.
                        selectedQuestionIds.forEach { selectedId ->
                            val questionToRemove = questionList.find { question ->
                                question.id.equals(selectedId, ignoreCase = true)
                            }
                            questionToRemove?.let {
                                mutableQuestionList.remove(it)
                            }
                        }

                        questionList = mutableQuestionList.toList()
                        manageStorageByQuestionIdsQuizAdapter.updateQuestionList(questionList)
                    }

                    // This runs after the removal loop because it empties selectedQuestionIds,
                    // which that loop reads; the finish branch still reaches it and shows the
                    // toast.
                    updateUI()
                    Toast.makeText(
                        this, getString(R.string.Removed_files_from_server), Toast.LENGTH_SHORT
                    ).show()
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(
                        this, resource.message.toString(), Toast.LENGTH_SHORT
                    ).show()
                    updateUI()
                }
            }
        }
    }

    private fun initUI() {
        // The adapter must exist before addObserver runs, since every Success branch calls into
        // it; onCreate keeps that order.
        setOnRecyclerView()

        binding.backArrow.setOnClickListener {
            finish()
        }
        binding.rootTitle.text = getString(R.string.quiz)
        binding.subRootTittle.text = getString(R.string.quiz)
        binding.subRootSecondtittle.text = quizTitle

        // Checking adds every non-null question id not yet selected; unchecking clears the whole
        // selection.
        binding.selectAllCheckbox.setOnClickListener {
            if (binding.selectAllCheckbox.isChecked) {
                questionList.forEach { question ->
                    question.id?.let { questionId ->
                        if (!selectedQuestionIds.contains(questionId)) {
                            selectedQuestionIds.add(questionId)
                        }
                    }
                }
            } else {
                selectedQuestionIds.clear()
            }

            manageStorageByQuestionIdsQuizAdapter.updateSelectedQuestionIds(selectedQuestionIds)

            binding.bottomOptions.visibility = if (selectedQuestionIds.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The getters below recompute both labels from the current selection size.
            binding.deleteText.text = deleteString
            binding.downloadText.text = downloadString
        }


        binding.buttonDeleteAll.setOnClickListener {
            showDeleteDialogBox()
        }
        binding.buttonDownloadAll.setOnClickListener {
            // The current selection list itself is passed; its result arrives through
            // downloadResponsesByQuestionId.
            manageStorageViewModelForQuiz.downloadResponsesByQuestionIds(
                quizId, selectedQuestionIds
            )
        }


    }

    private fun setOnRecyclerView() {
        // questionList is still empty here, and rows appear once the quiz arrives through
        // updateQuestionList.
        manageStorageByQuestionIdsQuizAdapter =
            ManageStorageByQuestionIdsQuizAdapter(questionList, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = manageStorageByQuestionIdsQuizAdapter

    }

    private fun showDeleteDialogBox() {
        // The count picks the button text: 0 or 1 gives the delete label with "(1)", while 4 gives
        // the delete-all label with "(4)".
        val size = selectedQuestionIds.size
        val pictureStyleModel = PictureStyleModel().apply {
            title = getString(R.string.delete_file)
            message =
                getString(R.string.delete_file_text) + "\n" + getString(R.string.delete_file_download_text)
            positiveButtonText = if (size <= 1) {
                "${getString(R.string.delete)} ($size)"
            } else {
                "${getString(R.string.delete_all)} ($size)"
            }
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_warning
        }

        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)

        // The listener is set on the same model object the dialog was given, before show().
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            // The request starts and the dialog closes at once; the outcome comes back through
            // deleteResponsesByQuestionId.
            override fun triggerPositiveButtonAction() {
                manageStorageViewModelForQuiz.deleteResponsesByQuestionIds(
                    quizId, selectedQuestionIds
                )
                pictureCardStyleDialog.dismiss()
            }
        }

        pictureCardStyleDialog.show()
    }

    private fun showDownloadDialogBox(fileUri: Uri) {
        val builder = AlertDialog.Builder(this)
        val downloadDialog = LayoutInflateExportResponseDownloadDialogBinding.inflate(
            layoutInflater
        )

        builder.setView(downloadDialog.root)
        val alertDialog = builder.create()
        // The dialog can be closed only with its close button.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        val fileName = CommonUtils.getFileName(contentResolver, fileUri)
        // The extension is the text after the last dot, e.g. "zip"; a name with no dot yields the
        // whole name, and a null name gives null.
        val extension = fileName?.split(".")?.last()

        downloadDialog.imgDownloadedFileFormat.setImageResource(R.drawable.ic_zip_icon)
        downloadDialog.layoutDownloadProgressContainer.visibility = View.GONE
        downloadDialog.layoutDownloadDoneContainer.visibility = View.VISIBLE
        downloadDialog.txtDownloadedFileName.text = fileName
        downloadDialog.txtDownloadedFilePath.text = CommonUtils.getFilePath(this, fileUri)

        downloadDialog.buttonDownloadedDialogClose.setOnClickListener {
            alertDialog.dismiss()
        }

        // The MIME type is null when the extension is unknown, and it is passed as-is to both
        // share and open.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        downloadDialog.buttonDownloadedFileShare.setOnClickListener {
            CommonUtils.shareDownloadedFile(fileUri, mimeType, this)
        }
        downloadDialog.buttonDownloadedFileOpen.setOnClickListener {
            CommonUtils.openDownloadedFile(fileUri, mimeType, this)
        }

        alertDialog.show()
    }

    /**
     * Recomputed on every read with no space before the count, e.g. the delete-all label followed
     * by "(4)", unlike the dialog button text.
     */
    private val deleteString
        get() = "${
            getString(
                if (selectedQuestionIds.size <= 1) {
                    R.string.delete
                } else {
                    R.string.delete_all
                }
            )
        }(${selectedQuestionIds.size})"

    private val downloadString
        get() = "${
            getString(
                if (selectedQuestionIds.size <= 1) {
                    R.string.download
                } else {
                    R.string.download_all
                }
            )
        }(${selectedQuestionIds.size})"

    /**
     * Because the selection is cleared first, the bottom bar always ends up GONE and both labels
     * show a count of 0.
     */
    private fun updateUI() {
        selectedQuestionIds.clear()
        binding.selectAllCheckbox.isChecked = false
        manageStorageByQuestionIdsQuizAdapter.updateSelectedQuestionIds(selectedQuestionIds)

        binding.bottomOptions.visibility = if (selectedQuestionIds.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.deleteText.text =
            deleteString
        binding.downloadText.text =
            downloadString
    }

    /**
     * formId here is the question id, forwarded with the quiz id and title under the same keys
     * this screen reads in onCreate.
     */
    override fun cardViewClickListeners(
        formId: String, questionTitle: String?, createdDate: String?
    ) {
        val intent = Intent(this, ManageStorageByRespondentIdsQuiz::class.java)
        intent.putExtra("questions_title", questionTitle)
        intent.putExtra("question_id", formId)
        intent.putExtra("Quizzes", quizTitle)
        intent.putExtra("Quiz_ID", quizId)
        startActivity(intent)
    }

    /**
     * Toggles one id and keeps select-all in step: with 3 questions, ticking the third checks the
     * box and unticking any one clears it.
     */
    override fun checkBoxClickListener(formId: String, storageUsed: Long?) {
        if (selectedQuestionIds.contains(formId)) {
            selectedQuestionIds.remove(formId)
            if (selectedQuestionIds.size != questionList.size) {
                binding.selectAllCheckbox.isChecked = false
            }
        } else {
            selectedQuestionIds.add(formId)
            if (selectedQuestionIds.size == questionList.size) {
                binding.selectAllCheckbox.isChecked = true
            }
        }
        manageStorageByQuestionIdsQuizAdapter.updateSelectedQuestionIds(selectedQuestionIds)

        // The bar shows only while something is selected, with labels reflecting the new count.
        binding.bottomOptions.visibility = if (selectedQuestionIds.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.deleteText.text = deleteString
        binding.downloadText.text = downloadString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge layout: the insets listeners pad the root at the bottom and the toolbar at
        // the top so nothing sits under the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityAwsResourceManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // toString on a missing extra gives the text "null", so quizId is never a Kotlin null.
        quizId = intent.getStringExtra("Quiz_ID").toString()
        quizTitle = intent.getStringExtra("Quizzes").toString()

        // The request is made before the observers exist; LiveData hands a newly added active
        // observer its latest value, so the result is still seen.
        manageStorageViewModelForQuiz.getQuizById(quizId)

        initUI()
        addObserver()
    }
}
