/*
 * Shows the signed-in user's forms with their storage use and lets the user select some of them,
 * then download their responses as one zip file or delete their stored files. Forms are loaded
 * through the view model by account email, and each of the view model's three LiveData streams
 * drives the shared loading dialog, a toast and the list. Selection lives in two parallel lists,
 * IDs and sizes. The checkbox handlers fill them, the delete dialog sums the sizes, and updateUI
 * empties both after each download or delete finishes.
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
import com.torrafen.refactor.adapters.storage.form.ManageStorageForFormAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.ManageStorageInterface
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements ManageStorageInterface so the list adapter can report taps on a form card and on its
 * checkbox back to this activity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ManageStorageByFormsIds : Hilt_ManageStorageByFormsIds() , ManageStorageInterface {

    private lateinit var binding: ActivityAwsResourceManagerBinding
    /**
     * The latest list from the form LiveData, or empty when the data is null. Select-all walks it,
     * and its size decides whether the select-all box stays checked.
     */
    private var formList: List<Form> = listOf()
    /**
     * Sizes of the selected forms, in the same order they were added to selectedIDs. Null sizes
     * are stored as values from ExtensionUtils.getNonNullLong.
     */
    private val storageUsed : ArrayList<Long> = arrayListOf()
    /**
     * The same list object is handed to the adapter and to the download and delete calls, so it
     * must hold the current selection when those run.
     */
    private val selectedIDs : ArrayList<String> = arrayListOf()
    private lateinit var manageStorageAdapter: ManageStorageForFormAdapter
    private val manageStorageViewModel : ManageStorageViewModel by viewModels()

    /**
     * Built lazily and shared by all three observers. It cannot be cancelled, so the user cannot
     * leave it while a request runs.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this).apply {
            setLoadingMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
    }

    /**
     * Each stream shows the dialog on Loading and dismisses it on Success or Error. Download and
     * delete then reset the selection through updateUI.
     */
    private fun addObserver(){
        manageStorageViewModel.formLiveData.observe(this){ it ->
            when(it){
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // A null success payload becomes an empty list, so the screen shows no forms
                    // rather than failing.
                    formList = it.data ?: listOf()
                    manageStorageAdapter.updateFormList(formList)
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show()
                }
            }
        }
        val staleDownload = manageStorageViewModel.downloadResponseForForms.value
        manageStorageViewModel.downloadResponseForForms.observe(this){
            if (it is Resource.Success && it === staleDownload) return@observe
            when(it){
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // Builds a local timestamp in the pattern yyyyMMdd_HHmmss, which makes each
                    // zip name unique to the second, for example forms_<timestamp>.zip.
                    val dateTimeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    val fileName =  "${getString(R.string.forms)}_${dateTimeStamp}.zip"
                    val fileUri = CommonUtils.saveFileInDownloads(this,fileName,".zip",it.data)
                    // A null URI means the save returned no location, so no dialog is shown. The
                    // selection is still reset.
                    if(fileUri != null){
                        showDownloadDialogBox(fileUri)
                    }
                    updateUI()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this,it.message,Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }
        manageStorageViewModel.deleteResponseForForms.observe(this){
            when(it){
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // Passes a copy of the IDs because updateUI clears selectedIDs right after.
                    // Passing the live list would hand over an empty one.
                    val deletedFormIds = arrayListOf<String>()
                    deletedFormIds.addAll(selectedIDs)
                    manageStorageViewModel.clearFormStorageLocally(deletedFormIds)
                    updateUI()
                    Toast.makeText(this,getString(R.string.Removed_files_from_server),Toast.LENGTH_SHORT).show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Toast.makeText(this,it.message,Toast.LENGTH_SHORT).show()
                    updateUI()
                }
            }
        }
    }

    /**
     * Picks the plural label for more than one selection. Three selected forms give the delete_all
     * text followed by "(3)".
     */
    private fun getDeleteString() : String{
        val base =
            if(selectedIDs.size > 1) getString(R.string.delete_all)
            else  getString(R.string.delete)

        return "$base(${selectedIDs.size})"
    }

    private fun getDownloadString() : String{
        val base =
            if(selectedIDs.size > 1) getString(R.string.download_all)
            else  getString(R.string.download)

        return "$base(${selectedIDs.size})"
    }

    /**
     * Sets up the recycler view first so the adapter exists before any click handler or observer
     * calls it.
     */
    private fun initUI(){
        setRecyclerView()
        binding.backArrow.setOnClickListener {
            finish()
        }
        binding.rootTitle.text = getString(R.string.forms)
        binding.subRootTittle.text = getString(R.string.forms)
        binding.subRootSecondtittle.visibility = View.GONE
        binding.selectAllCheckbox.setOnClickListener {
            if(binding.selectAllCheckbox.isChecked){
                // Adds only forms not yet selected, so the ID list and the size list gain no
                // duplicates when some forms were already checked.
                for (form in formList){
                    if(!selectedIDs.contains(form.id)){
                        selectedIDs.add(form.id)
                        storageUsed.add(ExtensionUtils.getNonNullLong(form.storageUsed))
                    }
                }
            }else{
                selectedIDs.clear()
                storageUsed.clear()
            }
            manageStorageAdapter.updateSelection(selectedIDs)
            // The bottom bar with the download and delete buttons only appears while at least one
            // form is selected.
            binding.bottomOptions.visibility = if(selectedIDs.isEmpty()) View.GONE else View.VISIBLE
            binding.deleteText.text = getDeleteString()
            binding.downloadText.text = getDownloadString()
        }
        binding.buttonDownloadAll.setOnClickListener {
            manageStorageViewModel.downloadFormResponsesByFormIds(selectedIDs)
        }
        binding.buttonDeleteAll.setOnClickListener {
            showDeleteDialogBox()
        }
    }

    private fun setRecyclerView(){
        // The adapter starts with the current formList, which is empty at this point. The observer
        // later fills it through updateFormList.
        manageStorageAdapter = ManageStorageForFormAdapter(formList,this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = manageStorageAdapter
    }

    /**
     * Adds up the selected sizes for the title. For example, 1024 and 2048 give 3072, which
     * CommonUtils.getFileSize formats.
     */
    private fun showDeleteDialogBox(){
        var storage : Long = 0
        for (size in storageUsed)
            storage += size

        val storageSize = CommonUtils.getFileSize(storage)
        val deleteFileCount = selectedIDs.size
        val model = PictureStyleModel()
        model.title = "${getString(R.string.delete_file)} ($storageSize)"
        model.message = "${getString(R.string.delete_file_text)}\n" +
                "${getString(R.string.delete_file_download_text)}"
        // One or zero selections use the singular delete label, and two or more use delete_all,
        // each with the count in brackets.
        model.positiveButtonText =
            if(deleteFileCount <= 1) "${getString(R.string.delete)} ($deleteFileCount)"
            else "${getString(R.string.delete_all)} ($deleteFileCount)"

        model.negativeButtonText = getString(R.string.cancel)
        model.imageId = R.drawable.ic_warning
        val dialog = PictureCardStyleDialog(this@ManageStorageByFormsIds,model)
        // The listener is attached after the dialog is created, so it must be set before show()
        // for the buttons to respond.
        model.pictureCardClickListener = object: IPictureCardClickListener{
            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
            override fun triggerPositiveButtonAction() {
                // Starts the delete with the current selection. The result arrives through the
                // deleteResponseForForms observer.
                manageStorageViewModel.deleteFormResponsesByFormIds(selectedIDs)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Shows the finished-download view of the layout: it hides the progress part, shows the done
     * part, and fills in the file's name and path.
     */
    private fun showDownloadDialogBox(fileUri : Uri){
        val builder = AlertDialog.Builder(this)
        val dialogBinding = LayoutInflateExportResponseDownloadDialogBinding.inflate(layoutInflater)
        builder.setView(dialogBinding.root)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val contentResolver = this@ManageStorageByFormsIds.contentResolver
        val fileName = CommonUtils.getFileName(contentResolver,fileUri)
        dialogBinding.imgDownloadedFileFormat.setImageResource(R.drawable.ic_zip_icon)
        dialogBinding.layoutDownloadProgressContainer.visibility = View.GONE
        dialogBinding.layoutDownloadDoneContainer.visibility = View.VISIBLE
        dialogBinding.txtDownloadedFileName.text = fileName
        dialogBinding.txtDownloadedFilePath.text = CommonUtils.getFilePath(this@ManageStorageByFormsIds,fileUri)
        dialogBinding.buttonDownloadedDialogClose.setOnClickListener { dialog.dismiss() }
        // Takes the text after the last dot, so "a.b.zip" gives "zip". A name with no dot yields
        // the whole name.
        val extension = fileName?.split(".")?.last()
        // MimeTypeMap returns null for an unknown or null extension. That null is then passed to
        // the share and open helpers.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        dialogBinding.buttonDownloadedFileShare.setOnClickListener { CommonUtils.shareDownloadedFile(fileUri,mimeType,this@ManageStorageByFormsIds) }
        dialogBinding.buttonDownloadedFileOpen.setOnClickListener { CommonUtils.openDownloadedFile(fileUri,mimeType,this@ManageStorageByFormsIds) }
        dialog.show()
    }

    /**
     * Clears both selection lists and unchecks select-all. Because the list was just cleared, the
     * bottom bar is always hidden here.
     */
    private fun updateUI(){
        selectedIDs.clear()
        storageUsed.clear()
        manageStorageAdapter.updateSelection(selectedIDs)
        binding.selectAllCheckbox.isChecked = false
        binding.bottomOptions.visibility = if(selectedIDs.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Opens the per-question storage screen for the tapped form, passing its ID, the forms label
     * as the type, and its title.
     */
    override fun cardViewClickListeners(formId: String,questionTitle : String? ,createdDate: String?) {
        val intent = Intent(this@ManageStorageByFormsIds, ManageStorageByQuestionIds::class.java)
        intent.putExtra("form_id",formId)
        intent.putExtra("type",getString(R.string.forms))
        intent.putExtra("Forms",questionTitle)
        startActivity(intent)
    }

    /**
     * Toggles the form. Adding it checks select-all once every loaded form is selected, and
     * removing it unchecks select-all.
     */
    override fun checkBoxClickListener(formId: String,storageUsed: Long?) {
        if(!selectedIDs.contains(formId)){
            selectedIDs.add(formId)
            this.storageUsed.add(ExtensionUtils.getNonNullLong(storageUsed))
            if(selectedIDs.size == formList.size){
                binding.selectAllCheckbox.isChecked =  true
            }
        }else{
            selectedIDs.remove(formId)
            // Removes the first stored size equal to this value. A null size removes nothing from
            // the size list.
            storageUsed?.let { this.storageUsed.remove(it) }
            if(selectedIDs.size != formList.size){
                binding.selectAllCheckbox.isChecked =  false
            }
        }
        manageStorageAdapter.updateSelection(selectedIDs)
        binding.bottomOptions.visibility = if(selectedIDs.isEmpty()) View.GONE else View.VISIBLE
        binding.deleteText.text = getDeleteString()
        binding.downloadText.text = getDownloadString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws edge to edge, so the two inset listeners below must pad the views by hand.
        WindowCompat.setDecorFitsSystemWindows(window,false)
        binding = ActivityAwsResourceManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar height at the bottom only, so content clears the
            // navigation bar.
            view.setPadding(0, 0, 0, insets.bottom)
            // Returns the insets unconsumed so the toolbar listener still receives them.
            windowInsets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the toolbar at the top so it sits below the status bar.
            view.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        // Requests the forms for the stored account email before the UI and observers are set up.
        manageStorageViewModel.getAllFormsLocally(UserRepository.getUserAccountEmail(this))
        // initUI must run before addObserver because the observers write to the adapter it
        // creates.
        initUI()
        addObserver()
    }
}
