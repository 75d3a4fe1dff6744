/*
 * Lists a form's questions that hold stored files and lets the user pick some of them, download
 * them as one zip or delete them from the server. onCreate reads the form id and title from the
 * intent and asks the view model for the form. Three LiveData observers map each Resource state to
 * the loading dialog, a toast or a list update. selectedQuestionIds is the shared selection: the
 * checkbox callbacks change it, the adapter draws from it, the download and delete calls send it,
 * and updateUI empties it after each request. Tapping a card opens ManageStorageByRespondentIds
 * for that question.
 */
package com.torrafen.refactor.views.dashboard.others.storage.form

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
import com.torrafen.refactor.adapters.storage.form.ManageStorageByQuestionIdsAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Questions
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

@AndroidEntryPoint(AppCompatActivity::class)
class ManageStorageByQuestionIds : Hilt_ManageStorageByQuestionIds(), ManageStorageInterface {

    /**
     * Scoped to this activity through viewModels(), so it and its LiveData survive configuration
     * changes.
     */
    private val manageStorageViewModel: ManageStorageViewModel by viewModels()
    private lateinit var binding: ActivityAwsResourceManagerBinding
    private lateinit var manageStorageAdapter: ManageStorageByQuestionIdsAdapter
    /**
     * Set from the intent extra with toString(), so a missing extra becomes the text "null" and
     * not a null value.
     */
    private lateinit var FORM_ID: String
    private lateinit var formTitle: String

    /**
     * Built on first use and not cancelable, so the user cannot dismiss it while a request is
     * running. All three observers share this one instance.
     */
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this@ManageStorageByQuestionIds).apply {
            setLoadingMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
    }
    /**
     * Holds only the filtered questions. It is replaced with a new list, never changed in place,
     * and each new list is handed to the adapter.
     */
    private var questionsList = emptyList<Questions>()
    /**
     * The same instance is passed to the adapter and to the view model calls, so every holder sees
     * later changes to it.
     */
    private val selectedQuestionIds = mutableListOf<String>()
    /**
     * The download result the view model already held when this activity was recreated. It was
     * handled by the previous instance, so it is not saved or shown again.
     */
    private var replayedDownload: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge. The two inset listeners below pad the root at the bottom and the
        // toolbar at the top, so content is not hidden under the system bars.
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

        formTitle = intent.getStringExtra("Forms").toString()
        FORM_ID = intent.getStringExtra("form_id").toString()
        // LiveData gives its latest value to an observer once that observer becomes active, so the
        // result still arrives even though the request starts before addObserver runs.
        manageStorageViewModel.getSpecificForm(FORM_ID)
        // Must come before the observers fire, because their Success branches call
        // manageStorageAdapter, which initUI creates.
        initUI()
        if (savedInstanceState != null) {
            replayedDownload = manageStorageViewModel.downloadResponseByQuesIds.value
        }
        addObserver()
    }

    private fun addObserver() {
        manageStorageViewModel.form.observe(this){
            when(it){
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    it.data.let { form ->
                        // Only file upload and signature questions hold stored files
                        questionsList = form?.pages?.flatMap {page ->
                            page.questions.filter { question  ->
                                question.type.equals("FILE_UPLOAD", true) ||
                                        question.type.equals("SIGNATURE_QUESTION", true)
                            }
                        }?.toMutableList() ?: mutableListOf()
                    }
                    manageStorageAdapter.updateQuestionList(questionsList)
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this@ManageStorageByQuestionIds, it.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
        manageStorageViewModel.downloadResponseByQuesIds.observe(this){
            when(it){
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    if (it === replayedDownload) return@observe
                    // The pattern gives year, month and day, an underscore, then hour, minute and
                    // second, so downloads get distinct names down to the second.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val fileName = getString(R.string.questions) + "_" + timeStamp+ ".zip"
                    // The zip dialog shows only when saving returns a Uri. The selection is reset
                    // either way.
                    CommonUtils.saveFileInDownloads(this@ManageStorageByQuestionIds, fileName, ".zip" ,it.data)?.let {
                        downloadedFileUri ->
                        showDownloadDialogBox(downloadedFileUri)
                    }
                    updateUI()
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this@ManageStorageByQuestionIds, it.message.toString(), Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }
        manageStorageViewModel.deleteResponseByQuestionIds.observe(this){
            when(it){
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // If every listed question was selected, none would remain. The form's local
                    // storage is cleared and the screen closes. For example, with 3 questions and
                    // 3 selected it finishes; with 2 selected, one question stays.
                    if(selectedQuestionIds.size == questionsList.size){
                        manageStorageViewModel.clearFormStorageLocallyByFormId(FORM_ID)
                        finish()
                    }else{
                        val newList = questionsList.toMutableList()
                        // Matches ids ignoring case. If no question matches, find returns null and
                        // remove changes nothing.
                        selectedQuestionIds.forEach { selectedId ->
                            newList.remove(questionsList.find { question -> question.id.equals(selectedId, true) })
                        }
                        questionsList = newList.toList()
                        manageStorageAdapter.updateQuestionList(questionsList)
                    }
                    // The selected ids point to questions that were just removed, so the selection
                    // has to be cleared here.
                    updateUI()
                    Toast.makeText(this@ManageStorageByQuestionIds, getString(R.string.Removed_files_from_server), Toast.LENGTH_SHORT).show()
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this@ManageStorageByQuestionIds, it.message, Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }
    }

    /**
     * With 1 selected this gives the delete text followed by "(1)"; with 3 it gives the delete-all
     * text followed by "(3)".
     */
    private fun getDeleteString(): String {
        return (if (selectedQuestionIds.size > 1) getString(R.string.delete_all) else getString(R.string.delete)) + "(" + selectedQuestionIds.size + ")"
    }

    private fun getDownloadString(): String {
        return (if (selectedQuestionIds.size > 1) getString(R.string.download_all) else getString(R.string.download)) + "(" + selectedQuestionIds.size + ")"
    }


    private fun initUI() {
        setOnRecyclerview()
        binding.backArrow.setOnClickListener {
            finish()
        }
        binding.subRootSecondtittle.text = formTitle

        // Checking adds every non-null id that is not already present, so no id is added twice.
        // Unchecking empties the whole selection.
        binding.selectAllCheckbox.setOnClickListener {
            if(binding.selectAllCheckbox.isChecked){
                questionsList.forEach {
                    if(!selectedQuestionIds.contains(it.id)){
                        it.id?.let { questionId -> selectedQuestionIds.add(questionId) }
                    }
                }
            }else {
                selectedQuestionIds.clear()
            }
            // The adapter receives the shared list so its row checkboxes match the new selection.
            manageStorageAdapter.updateQuestionIds(selectedQuestionIds)
            binding.bottomOptions.visibility = if (selectedQuestionIds.isEmpty()) View.GONE else View.VISIBLE
            binding.deleteText.text = getDeleteString()
            binding.downloadText.text = getDownloadString()
        }

        binding.buttonDownloadAll.setOnClickListener {
            // The bottom bar with this button is visible only while the selection is not empty.
            // The result comes back through the downloadResponseByQuesIds observer.
            manageStorageViewModel.downloadFormResponsesByQuestionIds(selectedQuestionIds,FORM_ID )
        }
        binding.buttonDeleteAll.setOnClickListener {
            showDeleteDialogBox()
        }
    }

    private fun setOnRecyclerview() {
        manageStorageAdapter = ManageStorageByQuestionIdsAdapter(questionsList, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this@ManageStorageByQuestionIds)
        binding.recyclerView.adapter = manageStorageAdapter
    }

    /**
     * Deletion goes ahead only on the positive button. The outcome comes back through the
     * deleteResponseByQuestionIds observer.
     */
    private fun showDeleteDialogBox(){
        val selectedQuestionsCount = selectedQuestionIds.size
        val pictureData = PictureStyleModel().apply {
            title = getString(R.string.delete_file)
            message =  getString(R.string.delete_file_text) + "\n" + getString(R.string.delete_file_download_text)
            // Unlike getDeleteString, this label puts a space before the parenthesised count.
            positiveButtonText = if (selectedQuestionsCount > 1) getString(R.string.delete_all) + " ($selectedQuestionsCount)" else getString(R.string.delete) + " ($selectedQuestionsCount)"
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_warning
        }
        val pictureDialogBox = PictureCardStyleDialog(this@ManageStorageByQuestionIds, pictureData)
        pictureData.pictureCardClickListener = object : IPictureCardClickListener{
            override fun triggerNegativeButtonAction() {
                pictureDialogBox.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                manageStorageViewModel.deleteFormResponseByQuestionIds(selectedQuestionIds, FORM_ID)
                pictureDialogBox.dismiss()
            }
        }
        pictureDialogBox.show()
    }

    /**
     * Shows the finished-download state: the progress section is hidden and the file name, path,
     * share and open actions are shown.
     */
    private fun showDownloadDialogBox(fileUri: Uri){
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflateExportResponseDownloadDialogBinding.inflate(layoutInflater)
        dialogBuilder.setView(dialogView.root)
        val alertDialog = dialogBuilder.create()

        // Touching outside or pressing back does not close it; only the close button does.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val filename: String? = CommonUtils.getFileName(contentResolver, fileUri)
        dialogView.imgDownloadedFileFormat.setImageResource(R.drawable.ic_zip_icon)
        dialogView.layoutDownloadProgressContainer.visibility = View.GONE
        dialogView.layoutDownloadDoneContainer.visibility = View.VISIBLE
        dialogView.txtDownloadedFileName.text = filename
        dialogView.txtDownloadedFilePath.text = CommonUtils.getFilePath(this, fileUri)
        dialogView.buttonDownloadedDialogClose.setOnClickListener {
            alertDialog.dismiss()
        }
        // Takes the text after the last dot, so "a.b.zip" gives "zip". A name with no dot gives
        // the whole name.
        val extension = filename?.split(".")?.last()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        dialogView.buttonDownloadedFileShare.setOnClickListener {
            CommonUtils.shareDownloadedFile(fileUri, mimeType, this)
        }
        dialogView.buttonDownloadedFileOpen.setOnClickListener {
            CommonUtils.openDownloadedFile(fileUri, mimeType, this)
        }
        alertDialog.show()
    }

    /**
     * Runs after every download or delete result, success or error, so each request starts from an
     * empty selection. The labels are not updated, but the bar that shows them is hidden.
     */
    private fun updateUI(){
        selectedQuestionIds.clear()
        manageStorageAdapter.updateQuestionIds(selectedQuestionIds)
        binding.selectAllCheckbox.isChecked = false
        binding.bottomOptions.visibility = if (selectedQuestionIds.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The formId argument is forwarded as the question id. The form id and title are passed on so
     * the next screen can make its own requests.
     */
    override fun cardViewClickListeners(formId: String, questionTitle: String?, createdDate: String?) {
        val shiftToManageStorageByRespondentIdsScreen =
            Intent(this@ManageStorageByQuestionIds, ManageStorageByRespondentIds::class.java)
        shiftToManageStorageByRespondentIdsScreen.putExtra("questions_title", questionTitle)
        shiftToManageStorageByRespondentIdsScreen.putExtra("question_id", formId)
        shiftToManageStorageByRespondentIdsScreen.putExtra("form_id", FORM_ID)
        shiftToManageStorageByRespondentIdsScreen.putExtra("Forms", formTitle)
        startActivity(shiftToManageStorageByRespondentIdsScreen)
    }

    /**
     * Toggles membership of the id and keeps the select-all box in step with it. With 3 questions,
     * adding the third id checks the box; removing any id then gives 2, which is not 3, so the box
     * is unchecked.
     */
    override fun checkBoxClickListener(formId: String, storageUsed: Long?) {
        val isContaining = selectedQuestionIds.contains(formId)
        if (isContaining){
            selectedQuestionIds.remove(formId)
            if(selectedQuestionIds.size != questionsList.size){
                binding.selectAllCheckbox.isChecked = false
            }
        }else{
            selectedQuestionIds.add(formId)
            if(selectedQuestionIds.size == questionsList.size){
                binding.selectAllCheckbox.isChecked = true
            }
        }
        // Refreshes the rows, the visibility of the bottom bar and both count labels from the
        // updated selection.
        manageStorageAdapter.updateQuestionIds(selectedQuestionIds)
        binding.bottomOptions.visibility = if (selectedQuestionIds.isEmpty()) View.GONE else View.VISIBLE
        binding.deleteText.text = getDeleteString()
        binding.downloadText.text = getDownloadString()
    }
}
