/*
 * The quiz twin of ManageStorageByRespondentIds: lists the answers that hold a file for one
 * question of a quiz (extras Quiz_ID, question_id, questions_title, Quizzes), page by page, and
 * lets the user download or delete the chosen ones. The rows use the form's respondent adapter.
 */
package com.torrafen.refactor.views.dashboard.others.storage.quiz

import android.app.AlertDialog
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
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.ActivityAwsResourceManagerBinding
import com.torrafen.databinding.LayoutInflateExportResponseDownloadDialogBinding
import com.torrafen.refactor.adapters.storage.form.ManageStorageByRespondentIdsAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.ManageStorageInterface
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements ManageStorageInterface so the row adapter can report check box taps back to
 * checkBoxClickListener. The selection lives here as a list of row ids and is pushed to the
 * adapter after every change.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ManageStorageByRespondentIdsQuiz : Hilt_ManageStorageByRespondentIdsQuiz(), ManageStorageInterface {

    /**
     * Created through viewModels(), so the view model outlives a configuration change and keeps
     * its loaded pages and last results across re-creation of this activity.
     */
    private val manageStorageViewModel: ManageStorageViewModelForQuiz by viewModels()
    private lateinit var binding: ActivityAwsResourceManagerBinding
    private lateinit var manageStorageAdapter: ManageStorageByRespondentIdsAdapter

    /**
     * Holds the quiz id from the "Quiz_ID" extra. A missing extra becomes the text "null" through
     * toString(), so this is always set once onCreate has run.
     */
    private lateinit var formId: String
    private lateinit var questionId: String
    /**
     * The rows from the last Success of respondentList. Only the list observer replaces it; the
     * paging threshold, select-all and the delete branch all compare against its size.
     */
    private var respondentList = emptyList<Response>()
    /**
     * Ids of the checked rows. Select-all and checkBoxClickListener both check before adding, so
     * an id appears at most once; the size comparisons with respondentList depend on that.
     */
    private val selectedRespondentIds = mutableListOf<String>()

    /**
     * Created lazily on first use and shared by the download and delete observers. It cannot be
     * cancelled, so the user cannot act while a request is running.
     */
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this@ManageStorageByRespondentIdsQuiz).apply {
            setLoadingMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge layout: the root is padded by the navigation bar height and the toolbar by
        // the status bar height. Both listeners return the insets unconsumed, so other views still
        // receive them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityAwsResourceManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0)
            insets
        }

        formId = intent.getStringExtra("Quiz_ID").toString()
        questionId = intent.getStringExtra("question_id").toString()
        // Uses the question title when it is given, otherwise the "Quizzes" extra.
        binding.subRootSecondtittle.text = intent.getStringExtra("questions_title") ?: intent.getStringExtra("Quizzes")

        initUI()
        addObserver()
        // refresh = true resets the view model's paging. After a re-creation this reloads from
        // page 0 and does not append to the pages already held.
        manageStorageViewModel.getRespondentsByQuestionId(formId, questionId, true)
    }

    private fun initUI() {
        manageStorageAdapter = ManageStorageByRespondentIdsAdapter(this, this)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = manageStorageAdapter
        // The next page is read when the last row comes into view, also without a scroll (dy 0,
        // after a layout) when a page left the list short; after a failed page only a scroll retries.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: page 0 returns 50 answers, but only 2 hold a file for this question.
                // The list then ends on screen, the post-layout callback arrives with dy 0 while
                // the state is Success, and the last visible position 1 ≥ 2 − 1 asks for page 1
                // without any scroll.
                val afterPage = dy == 0 && manageStorageViewModel.respondentList.value is Resource.Success
                // With an empty list the threshold is −1, which NO_POSITION (−1) also meets. The
                // view model ignores the call after the last page or while a page is loading, so
                // repeated callbacks are harmless.
                if ((dy > 0 || afterPage) && layoutManager.findLastVisibleItemPosition() >= respondentList.size - 1 &&
                    manageStorageViewModel.respondentList.value !is Resource.Loading
                ) {
                    // No refresh flag, so the view model continues from its stored page index.
                    manageStorageViewModel.getRespondentsByQuestionId(formId, questionId)
                }
            }
        })
        binding.backArrow.setOnClickListener { finish() }

        // Select-all adds only the rows loaded so far. Rows from later pages stay unchecked until
        // they are tapped or select-all is clicked again.
        binding.selectAllCheckbox.setOnClickListener {
            if (binding.selectAllCheckbox.isChecked) {
                respondentList.forEach {
                    if (!selectedRespondentIds.contains(it.id)) selectedRespondentIds.add(it.id)
                }
            } else {
                selectedRespondentIds.clear()
            }
            updateSelectionUI()
        }
        binding.buttonDownloadAll.setOnClickListener {
            // The live selection list is passed, but the view model copies it before launching.
            // Clearing the selection in the observer therefore does not change the request.
            manageStorageViewModel.downloadFilesByRespondentIds(formId, questionId, selectedRespondentIds)
        }
        binding.buttonDeleteAll.setOnClickListener { showDeleteDialogBox() }
    }

    private fun addObserver() {
        // Loading also carries the rows loaded so far, but only the adapter's loading flag is set,
        // so the list on screen stays as it is until Success arrives.
        manageStorageViewModel.respondentList.observe(this) {
            when (it) {
                is Resource.Loading -> manageStorageAdapter.setLoading(true)
                is Resource.Success -> {
                    manageStorageAdapter.setLoading(false)
                    // A Success with null data empties the list.
                    respondentList = it.data ?: emptyList()
                    manageStorageAdapter.submitList(respondentList)
                }
                is Resource.Error -> {
                    // On Error, respondentList and the adapter keep the earlier rows.
                    manageStorageAdapter.setLoading(false)
                    Toast.makeText(this, it.message ?: getString(R.string.server_error_alert), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // LiveData replays its last value to a new observer, for example after a rotation. Without
        // this identity check, a download Success from before would save the zip again. A later
        // Success is a different object and is still handled; replayed Loading or Error states are
        // still shown.
        val staleDownload = manageStorageViewModel.downloadResponseByRespondentIds.value
        manageStorageViewModel.downloadResponseByRespondentIds.observe(this) {
            if (it is Resource.Success && it === staleDownload) return@observe
            when (it) {
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // The file is named after the response string, then "_yyyyMMdd_HHmmss", then
                    // ".zip", so each download gets its own name at one-second resolution.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val fileName = getString(R.string.response) + "_" + timeStamp + ".zip"
                    // The result-dialog is shown only when saveFileInDownloads returns a Uri. The
                    // selection is cleared either way.
                    CommonUtils.saveFileInDownloads(this, fileName, ".zip", it.data)?.let { uri ->
                        showDownloadDialogBox(uri)
                    }
                    clearSelection()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this, it.message.toString(), Toast.LENGTH_SHORT).show()
                    clearSelection()
                }
            }
        }
        // Same replay guard as staleDownload, so an old delete Success does not remove rows again
        // or finish the activity.
        val staleDelete = manageStorageViewModel.deleteResponseByRespondentIds.value
        manageStorageViewModel.deleteResponseByRespondentIds.observe(this) {
            if (it is Resource.Success && it === staleDelete) return@observe
            when (it) {
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // With every loaded respondent removed nothing of this question is stored any
                    // more once the last page was read; otherwise the list is read again from the
                    // first page.
                    if (selectedRespondentIds.size == respondentList.size) {
                        // Removes the rows from the view model's cache, which posts a new Success.
                        // Through the list observer that also updates respondentList and the
                        // adapter.
                        manageStorageViewModel.removeRespondentsLocally(selectedRespondentIds.toList())
                        clearSelection()
                        Toast.makeText(this, getString(R.string.Removed_files_from_server), Toast.LENGTH_SHORT).show()
                        if (manageStorageViewModel.isLastRespondentPage) finish()
                        else manageStorageViewModel.getRespondentsByQuestionId(formId, questionId, true)
                        return@observe
                    }
                    // A partial delete only drops the deleted rows locally. The page index is
                    // kept, so the next scroll continues after the pages already read.
                    manageStorageViewModel.removeRespondentsLocally(selectedRespondentIds.toList())
                    clearSelection()
                    Toast.makeText(this, getString(R.string.Removed_files_from_server), Toast.LENGTH_SHORT).show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    // Unlike the download branch, the message is passed without toString().
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                    clearSelection()
                }
            }
        }
    }

    private fun getDeleteString(): String {
        // Example: 1 selected gives the delete string followed by "(1)", 3 selected give the
        // delete-all string followed by "(3)". An empty selection gives "(0)", but the bottom bar
        // is hidden then.
        return (if (selectedRespondentIds.size > 1) getString(R.string.delete_all) else getString(R.string.delete)) +
                "(" + selectedRespondentIds.size + ")"
    }

    private fun getDownloadString(): String {
        return (if (selectedRespondentIds.size > 1) getString(R.string.download_all) else getString(R.string.download)) +
                "(" + selectedRespondentIds.size + ")"
    }

    /**
     * Hands the same mutable list to the adapter, so the rows redraw their check boxes from it.
     * The bottom bar shows only while something is selected.
     */
    private fun updateSelectionUI() {
        manageStorageAdapter.updateRespondentIds(selectedRespondentIds)
        binding.bottomOptions.visibility = if (selectedRespondentIds.isEmpty()) View.GONE else View.VISIBLE
        binding.deleteText.text = getDeleteString()
        binding.downloadText.text = getDownloadString()
    }

    /**
     * Also unchecks select-all. Every download or delete outcome goes through here.
     */
    private fun clearSelection() {
        selectedRespondentIds.clear()
        binding.selectAllCheckbox.isChecked = false
        updateSelectionUI()
    }

    private fun showDeleteDialogBox() {
        // The count is read when the dialog is built, for the button label. The confirm button
        // sends whatever the selection holds at tap time.
        val count = selectedRespondentIds.size
        val pictureData = PictureStyleModel().apply {
            title = getString(R.string.delete_file)
            message = getString(R.string.delete_file_text) + "\n" + getString(R.string.delete_file_download_text)
            positiveButtonText = if (count > 1) getString(R.string.delete_all) + " ($count)" else getString(R.string.delete) + " ($count)"
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_warning
        }
        val pictureDialogBox = PictureCardStyleDialog(this, pictureData)
        pictureData.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureDialogBox.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                // The view model copies the ids. The progress dialog and the result then arrive
                // through the deleteResponseByRespondentIds observer.
                manageStorageViewModel.deleteFilesByRespondentIds(formId, questionId, selectedRespondentIds)
                pictureDialogBox.dismiss()
            }
        }
        pictureDialogBox.show()
    }

    private fun showDownloadDialogBox(fileUri: Uri) {
        val dialogView = LayoutInflateExportResponseDownloadDialogBinding.inflate(layoutInflater)
        val alertDialog = AlertDialog.Builder(this).setView(dialogView.root).create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val filename: String? = CommonUtils.getFileName(contentResolver, fileUri)
        dialogView.imgDownloadedFileFormat.setImageResource(R.drawable.ic_zip_icon)
        // The file is already saved when this runs, so the dialog opens straight in its finished
        // state with the progress part hidden.
        dialogView.layoutDownloadProgressContainer.visibility = View.GONE
        dialogView.layoutDownloadDoneContainer.visibility = View.VISIBLE
        dialogView.txtDownloadedFileName.text = filename
        dialogView.txtDownloadedFilePath.text = CommonUtils.getFilePath(this, fileUri)
        dialogView.buttonDownloadedDialogClose.setOnClickListener { alertDialog.dismiss() }
        // Takes the text after the last dot as the extension. Example: "name.zip" gives "zip",
        // which maps to "application/zip"; the share and open actions both use this type.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename?.split(".")?.last())
        dialogView.buttonDownloadedFileShare.setOnClickListener {
            CommonUtils.shareDownloadedFile(fileUri, mimeType, this)
        }
        dialogView.buttonDownloadedFileOpen.setOnClickListener {
            CommonUtils.openDownloadedFile(fileUri, mimeType, this)
        }
        alertDialog.show()
    }

    /** Rows have no card to open; only the check box is used. */
    override fun cardViewClickListeners(formId: String, questionTitle: String?, createdDate: String?) {}

    /**
     * The id received is toggled in selectedRespondentIds, the same list that select-all fills
     * with row ids; storageUsed is not used. Example: 49 of 50 rows checked, one more tap gives 50
     * == 50, so select-all becomes checked. Unchecking any row always clears it.
     */
    override fun checkBoxClickListener(formId: String, storageUsed: Long?) {
        if (selectedRespondentIds.contains(formId)) {
            selectedRespondentIds.remove(formId)
            binding.selectAllCheckbox.isChecked = false
        } else {
            selectedRespondentIds.add(formId)
            binding.selectAllCheckbox.isChecked = selectedRespondentIds.size == respondentList.size
        }
        updateSelectionUI()
    }
}
