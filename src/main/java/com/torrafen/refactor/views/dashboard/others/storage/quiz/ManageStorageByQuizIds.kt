/*
 * Lists the quizzes stored for the account email so the user can pick some, then download their
 * responses as one zip file or delete their stored files. onCreate asks the view model for the
 * quizzes, builds the views and observes three LiveData streams: the quiz list, the download
 * result and the delete result. The selection is kept in two lists, the ids and their storage
 * sizes. The select-all checkbox and the per-row checkbox callback from the adapter both change
 * these lists and refresh the bottom bar. When a download or delete finishes, whether it succeeded
 * or failed, updateUI clears the selection.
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
import com.torrafen.refactor.adapters.storage.quiz.ManageStorageForQuizAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.toArrayList
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.ManageStorageInterface
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hilt injection into this activity is what lets the `by viewModels()` delegate below supply
 * ManageStorageViewModelForQuiz.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ManageStorageByQuizIds : Hilt_ManageStorageByQuizIds(),ManageStorageInterface {
    private lateinit var binding: ActivityAwsResourceManagerBinding
    private lateinit var manageStorageForQuizAdapter: ManageStorageForQuizAdapter
    private val manageStorageViewModelForQuiz: ManageStorageViewModelForQuiz by viewModels()
    /**
     * Built lazily on first show, after the activity exists. One non-cancelable dialog is shared
     * by all three operations, so the user cannot interact while a request runs.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this).apply {
            setLoadingMessage(getString(R.string.please_wait));setCancelable(false)
        }
    }
    private var quizList: List<Quiz> = listOf()
    /**
     * Kept in step with storageUsed: each id added also adds its size when known, and each id
     * removed drops one equal size value.
     */
    private val selectedIds = mutableListOf<String>()
    /**
     * This holds plain size values with no ids, so remove drops only the first equal value. Two
     * selected quizzes of the same size still leave the sum correct after one is deselected.
     */
    private val storageUsed= mutableListOf<Long>()


    private fun addObserver() {
        //Get Quiz
        manageStorageViewModelForQuiz.quizLiveData.observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // A null payload is treated as an empty list, so the adapter always gets a
                    // non-null list.
                    quizList = result.data ?: listOf()
                    manageStorageForQuizAdapter.updateData(quizList)
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this, result.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }

        //Download Responses
        val staleDownload = manageStorageViewModelForQuiz.downloadQuizResponses.value
        manageStorageViewModelForQuiz.downloadQuizResponses.observe(this) { result ->
            if (result is Resource.Success && result === staleDownload) return@observe
            when (result) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // The pattern gives year, month and day, an underscore, then hour, minute and
                    // second. Each export made at least a second apart therefore gets its own zip
                    // name.
                    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val title = getString(R.string.quiz)
                    val fileName = "${title}_$timestamp.zip"
                    val fileUri = CommonUtils.saveFileInDownloads(this, fileName, ".zip", result.data)
                    // The save can return null, and then no dialog is shown. The selection is
                    // still cleared below.
                    fileUri?.let {
                        showDownloadDialogBox(it)
                    }
                    updateUI()
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this, result.message.toString(), Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }

        manageStorageViewModelForQuiz.deleteQuizResponse.observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }

                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // The ids are copied before updateUI empties selectedIds. This way the local
                    // clear still receives the ids that were just deleted on the server, and the
                    // order of these two calls matters.
                    val deletedQuizIds = mutableListOf<String>()
                    deletedQuizIds.addAll(selectedIds)
                    manageStorageViewModelForQuiz.clearQuizStorageLocally(deletedQuizIds.toArrayList())
                    updateUI()
                    Toast.makeText(this, getString(R.string.Removed_files_from_server), Toast.LENGTH_SHORT).show()
                }

                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this, result.message.toString(), Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }
    }

    private fun getDeleteString(): String {
        // One or no selection uses the singular label; for example, three selected gives the
        // delete_all text followed by "(3)".
        val deleteString = if (selectedIds.size <= 1)R.string.delete else R.string.delete_all
        return "${getString(deleteString)}(${selectedIds.size})"
    }

    private fun getDownloadString(): String {
        val downloadString = if (selectedIds.size <= 1) R.string.download else R.string.download_all
        return "${getString(downloadString)}(${selectedIds.size})"
    }

    private fun initUI() {
        setRecyclerView()
        binding.backArrow.setOnClickListener {
            finish()
        }
        binding.rootTitle.text = getString(R.string.quiz)
        binding.subRootTittle.text = getString(R.string.quiz)
        binding.subRootSecondtittle.visibility = View.GONE
        // Checking adds only quizzes not already selected, which keeps their sizes from being
        // counted twice. Quizzes with a null storageUsed add an id but no size. Unchecking empties
        // both lists.
        binding.selectAllCheckbox.setOnClickListener {
            val isChecked = binding.selectAllCheckbox.isChecked
            if (isChecked) {
                quizList.forEach { quiz ->
                    if (!selectedIds.contains(quiz.id)) {
                        selectedIds.add(quiz.id)
                        quiz.storageUsed?.let { storageUsed.add(it.toLong()) }
                    }
                }
            } else {
                selectedIds.clear()
                storageUsed.clear()
            }
            manageStorageForQuizAdapter.updateSelection(selectedIds)
            // The delete/download bar is shown only while at least one quiz is selected.
            binding.bottomOptions.visibility = if (selectedIds.isEmpty()) View.GONE else View.VISIBLE
            binding.deleteText.text = getDeleteString()
            binding.downloadText.text = getDownloadString()
        }

        binding.buttonDeleteAll.setOnClickListener {
            showDeleteDialogBox()
        }

        binding.buttonDownloadAll.setOnClickListener {
            // The download uses the current selection, which is cleared only when the
            // downloadQuizResponses result arrives.
            manageStorageViewModelForQuiz.downloadResponsesByQuizIds(selectedIds.toArrayList())
        }
    }

    private fun setRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        manageStorageForQuizAdapter = ManageStorageForQuizAdapter(quizList, this)
        binding.recyclerView.adapter = manageStorageForQuizAdapter
    }

    private fun showDeleteDialogBox() {
        // The sizes of all selected quizzes are summed for the title; for example, 1024 and 2048
        // give 3072 before getFileSize formats it.
        val totalSize= storageUsed.toList().sum()
        val storageUsedString=CommonUtils.getFileSize(totalSize)
        val filesCount=selectedIds.size
        val model= PictureStyleModel().apply {
            title="${getString(R.string.delete_file)} ($storageUsedString)"
            message="${getString(R.string.delete_file_text)}\n${getString(R.string.delete_file_download_text)}"
            positiveButtonText=if (filesCount<=1) "${getString(R.string.delete)} ($filesCount)" else
                "${getString(R.string.delete_all)} ($filesCount)"
            negativeButtonText=getString(R.string.cancel)
            imageId= R.drawable.ic_warning
        }
        val dialog=PictureCardStyleDialog(this,model)
        // The listener is attached after the dialog exists so that both callbacks can dismiss that
        // instance. The positive action only sends the delete request. Clearing storage and the
        // selection happens later, in the deleteQuizResponse observer.
        model.pictureCardClickListener=object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                manageStorageViewModelForQuiz.deleteResponseByQuizIds(selectedIds.toArrayList())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun showDownloadDialogBox(fileUri: Uri) {
        val builder = AlertDialog.Builder(this)
        val binding =
            LayoutInflateExportResponseDownloadDialogBinding.inflate(
                layoutInflater
            )
        builder.setView(binding.root)
        val dialog = builder.create()
        // Neither back nor an outside tap closes it, so only the close button dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val fileName=CommonUtils.getFileName(contentResolver,fileUri)
        binding.imgDownloadedFileFormat.setImageResource(R.drawable.ic_zip_icon)
        binding.layoutDownloadProgressContainer.visibility=View.GONE
        binding.layoutDownloadDoneContainer.visibility=View.VISIBLE
        binding.txtDownloadedFileName.text=fileName
        binding.txtDownloadedFilePath.text=CommonUtils.getFilePath(this,fileUri)
        binding.buttonDownloadedDialogClose.setOnClickListener {
            dialog.dismiss()
        }
        // The extension is the text after the last dot, so "Quiz_x.zip" gives "zip". A null file
        // name leaves the extension null.
        val extension=fileName?.split(".")?.last()
        val mimeType=MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        binding.buttonDownloadedFileShare.setOnClickListener {
            CommonUtils.shareDownloadedFile(fileUri, mimeType, this)
        }
        binding.buttonDownloadedFileOpen.setOnClickListener {
            CommonUtils.openDownloadedFile(fileUri, mimeType, this)
        }

        dialog.show()
    }

    /**
     * Resets every piece of selection state after an operation ends. The delete and download
     * labels are left stale, because the bar is hidden and the next selection rewrites them.
     */
    private fun updateUI() {
        selectedIds.clear()
        storageUsed.clear()
        manageStorageForQuizAdapter.updateSelection(selectedIds)
        binding.selectAllCheckbox.isChecked=false
        // The selection was just cleared, so this always hides the bar here.
        binding.bottomOptions.visibility = if (selectedIds.isEmpty()) View.GONE else View.VISIBLE

    }

    /**
     * Opens the per-question storage screen for the tapped quiz, passing its id and title under
     * the "Quiz_ID" and "Quizzes" keys.
     */
    override fun cardViewClickListeners(formId: String, questionTitle: String?, createdDate: String?) {
        val intent= Intent(this,ManageStorageByQuestionIdsQuiz::class.java)
        intent.putExtra("Quiz_ID",formId)
        intent.putExtra("Quizzes",questionTitle)
        startActivity(intent)
    }

    /**
     * Whether the id is already selected decides if this tap deselects or selects it. The
     * select-all box follows the count: with 4 quizzes, selecting the 4th checks it, and
     * deselecting any one unchecks it.
     */
    override fun checkBoxClickListener(formId: String, storageUsed: Long?) {
        val isExisting = selectedIds.contains(formId)
        if (isExisting) {
            selectedIds.remove(formId)
            storageUsed?.let { this.storageUsed.remove(it) }
            if (selectedIds.size!=quizList.size){
                binding.selectAllCheckbox.isChecked = false
            }
        } else {
            selectedIds.add(formId)
            storageUsed?.let { this.storageUsed.add(it) }
            if (selectedIds.size==quizList.size){
                binding.selectAllCheckbox.isChecked = true
            }
        }
        manageStorageForQuizAdapter.updateSelection(selectedIds)
        binding.bottomOptions.visibility = if (selectedIds.isEmpty()) View.GONE else View.VISIBLE
        binding.deleteText.text = getDeleteString()
        binding.downloadText.text = getDownloadString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge. The two inset listeners below pad the root at the bottom for the
        // navigation bar and the toolbar at the top for the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityAwsResourceManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // The load is requested before the views exist. addObserver runs after initUI, so the
        // lateinit adapter is set before any result is delivered to the observers.
        manageStorageViewModelForQuiz.getAllQuizLocally(UserRepository.getUserAccountEmail(this))
        initUI()
        addObserver()
    }
}
