/*
 * Shows one form response at a time, letting the user step through responses with next/previous
 * buttons, a seek bar or a typed number, and delete, share or download files from the shown
 * response. Position is kept in index, an offset into the view model's response list, while the
 * number shown to the user is listResponseCount minus index. Buttons and the text box only set the
 * seek bar's progress; the seek bar listener then recomputes index, requests any missing 50-item
 * pages and redraws the number, user info, adapter and date. In search mode the searched list is
 * shown without navigation, and deletion is immediate instead of undoable. Counts, lists and
 * requested pages are shared with other screens through the activity-scoped ResponsesViewModel.
 */
package com.torrafen.refactor.views.responses.fragments

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.DownloadSheetBinding
import com.torrafen.databinding.FragmentIndividualResponseBinding
import com.torrafen.refactor.adapters.responses.IndividualResponseAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.MinMaxTextFilter
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.responses.ResponsesViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

/**
 * Fragment injected through Hilt; it implements the recycler listener so taps on answers in the
 * adapter reach onItemClickListener.
 */
@AndroidEntryPoint(Fragment::class)
class IndividualResponse : Hilt_IndividualResponse(), IRecyclerViewListenerKotlin {
    /**
     * Current list of responses; in normal mode it is replaced from the view model's live data, in
     * search mode it is taken once from the searched list.
     */
    private var responses: List<Response?>? = null
    private var adapter: IndividualResponseAdapter? = null
    /**
     * Offset into responses of the shown response; 0 maps to displayed number listResponseCount,
     * so with 120 responses index 0 shows "120" and index 119 shows "1".
     */
    private var index = 0
    /**
     * Set by downloadDialogUI, which onCreateView calls before any observer that reads it.
     */
    private lateinit var downloadDialogBinding: DownloadSheetBinding
    private var downloadDialog: BottomSheetDialog?=null
    /**
     * Read from navigation args; it chooses the search-mode layout and the immediate-delete path.
     */
    private var isSearch=false

    private val args: IndividualResponseArgs by navArgs()

    private var _binding: FragmentIndividualResponseBinding? = null

    /**
     * Scoped to the host activity, so counts, lists and requested pages persist across fragments.
     */
    internal val responsesViewModel: ResponsesViewModel by activityViewModels()

    /**
     * Turns a typed response number into an index and moves the seek bar; the seek bar listener
     * then shows that response. Typing 30 with 120 responses gives index 90 and progress 30.
     */
    private val indexTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                // Empty text, as while the user clears the box, is ignored so toInt is never
                // called on it.
                if (s.isNotEmpty()) {
                    index = responsesViewModel.listResponseCount - s.toString().toInt()
                    binding.seekbarResponseView.progress =
                        responsesViewModel.listResponseCount - index
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding
        get() = _binding!!

    /**
     * Created on first use from the host activity; stays null if no activity is attached at that
     * moment.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy { activity?.let { BoxLoadingDialog(it) } }

    /**
     * Add Observer
     */
    private fun addObserver() {
        // Each new list replaces responses; index is clamped to the last item so a shrunk list
        // (for example 10 to 9 items with index 9 becomes index 8) still points at a response, and
        // checkIfResponseExist then redraws or closes the screen.
        responsesViewModel.responsesListForIndividual.observe(viewLifecycleOwner) {
            responses = it
            if (index >= ExtensionUtils.getNonNull(responses?.size)) {
                index =  ExtensionUtils.getNonNull(responses?.size)-1
            }
            checkIfResponseExist()
        }

        // Loading hides the list, delete and share controls behind the progress layout; Error and
        // Success bring the list back, and Success also restores share and shows delete only under
        // the same role and limit rule deleteResponse uses.
        responsesViewModel.responseFromServer.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    binding.linearLayout.visibility = View.GONE
                    binding.recycleViewFormResponseView.visibility = View.VISIBLE
                }
                is Resource.Loading -> {
                    binding.linearLayout.visibility = View.VISIBLE
                    binding.recycleViewFormResponseView.visibility = View.GONE
                    binding.buttonResponseDelete.visibility = View.GONE
                    binding.btnFloat.visibility = View.GONE
                }
                is Resource.Success -> {
                    binding.linearLayout.visibility = View.GONE
                    binding.recycleViewFormResponseView.visibility = View.VISIBLE
                    if(responsesViewModel.roleId>1 && !responsesViewModel.isResponseLimitReached)
                        binding.buttonResponseDelete.visibility = View.VISIBLE
                    binding.btnFloat.visibility = View.VISIBLE
                }
            }
        }

        // The download observer is registered here in normal mode; search mode registers it
        // directly in onCreateView.
        fileUploadObserver()
    }

    /**
     * Call the Api for previous and next page if it is necessary
     * This function decides whether we need to call the previous and next page of response
     */
    private fun callPreviousAndNextPage() {
        // Prefetches neighbours: page numbers are offsets divided by 50. With index 120 and 300
        // responses, 70 gives page 1 behind and 170 gives page 3 ahead; getResponseByPage skips
        // pages already requested.
        val previousPage = (index - NUM_ITEMS_PER_PAGE)
        // Only positive offsets are fetched, so an index of 50 or less requests no previous page.
        if (previousPage > 0) {
            val updatedPreviousPage = previousPage / NUM_ITEMS_PER_PAGE
            getResponseByPage(updatedPreviousPage)
        }
        if ((index + NUM_ITEMS_PER_PAGE) < ExtensionUtils.getNonNull(responsesViewModel.listResponseCount)) {
            val updatedNextPage = (index + NUM_ITEMS_PER_PAGE) / NUM_ITEMS_PER_PAGE
            getResponseByPage(updatedNextPage)
        }
    }

    /**
     * Change The Progress on SLoppy Bar Touch
     */
    private fun changeProgress() {
        // Progress equals the displayed number, so index is recovered as listResponseCount minus
        // progress.
        val newIndex = binding.seekbarResponseView.progress
        // Progress 0, reached when previous is pressed on the last response, is pushed back to 1
        // and index set to the last item; the new progress re-enters this method through the
        // listener and then shows that response.
        if (newIndex < 1) {
            binding.seekbarResponseView.progress = 1
            index = (responsesViewModel.listResponseCount - 1)
        } else {
            index = (responsesViewModel.listResponseCount - newIndex)
            checkIfResponseExist()
        }
        // Runs after every move so pages near the new index are loaded ahead of time.
        callPreviousAndNextPage()
    }

    /**
     * Change response on Next and Previous Press
     */
    private fun changeResponseUI() {
        // Next raises the displayed number by lowering index, allowed while index is above 0; the
        // progress change triggers changeProgress to show it.
        binding.buttonResponseViewNext.setOnClickListener {
            if (responsesViewModel.listResponseCount - index < ExtensionUtils.getNonNull(responsesViewModel.listResponseCount)) {
                //if true then move forward
                index--
                binding.seekbarResponseView.progress = responsesViewModel.listResponseCount-index
            }
        }

        // Previous lowers the displayed number by raising index while index is below
        // listResponseCount.
        binding.buttonResponseViewPrevious.setOnClickListener {
            if (index < ExtensionUtils.getNonNull(responsesViewModel.listResponseCount)) {
                // if true then backward
                index++
                binding.seekbarResponseView.progress = responsesViewModel.listResponseCount-index
            }
        }
    }

    /**
     * Check if the list is empty or not
     */
    private fun checkIfResponseExist() {
        // An empty list means no responses remain, so the hosting activity is closed.
        if(responses!=null && responses!!.isEmpty()) {
            activity?.finish()
            return
        }

        // Any exception, such as an index outside the list, skips moveResponse and leaves the UI
        // as it was.
        try {
            // A missing entry at index triggers a request for its page: index 120 gives page 2,
            // and index 49 gives page 0. The current state is still drawn through moveResponse.
            if(responses?.get(index)==null) {
                val requiredPageNumber = index/ NUM_ITEMS_PER_PAGE

                getResponseByPage(requiredPageNumber)
            }
            moveResponse()
        } catch (e: Exception) {
        }
    }

    /**
     * Delete a Response
     */
    private fun deleteResponse() {
        // Delete is offered only to role IDs of 2 or more while the response limit is not reached;
        // otherwise the button is hidden.
        if(responsesViewModel.roleId >= 2 && !responsesViewModel.isResponseLimitReached){
            binding.buttonResponseDelete.setOnClickListener {
                FirebaseUtils.logEvent(context, "sh_delete_individual")
                // No response at index means the tap does nothing.
                val currentResponse = responses?.get(index) ?: return@setOnClickListener

                // Search mode deletes straight away after confirmation; normal mode confirms and
                // then offers an undo snackbar.
                if (isSearch) {
                    deleteResponseAlert(currentResponse)
                } else {
                    deleteResponseConfirm()
                }
            }
        }
        else{
            binding.buttonResponseDelete.visibility = View.GONE
        }

    }

    /**
     * Confirms and then deletes the searched response everywhere at once: the form's count, the
     * list count and the searched count drop by one, the server, the local store and the searched
     * list all lose its id, and the screen is closed by popping the back stack. No undo is
     * offered.
     */
    private fun deleteResponseAlert(response: Response) {
        val pictureStyle = PictureStyleModel()
        val pictureCardStyleDialog =
            context?.let {
                PictureCardStyleDialog(
                    it,
                    pictureStyle
                )
            }
        pictureStyle.title = getString(R.string.delete)
        pictureStyle.imageId = R.drawable.ic_warning_white_vector
        pictureStyle.message = getString(R.string.delete_response_alert)
        pictureStyle.negativeButtonText = getString(R.string.cancel)
        pictureStyle.positiveButtonText = getString(R.string.yes)

        pictureStyle.pictureCardClickListener = object : IPictureCardClickListener{
            override fun triggerPositiveButtonAction() {
                responsesViewModel.formFromServer.responseCount -= 1
                responsesViewModel.listResponseCount -= 1
                responsesViewModel.listResponseCountSearched -= 1
                responsesViewModel.deleteResponsesFromServer(listOf(response.id))
                responsesViewModel.deleteResponsesByIdsLocally(arrayOf(response.id))
                responsesViewModel.deleteResponseFromSearchedList(mutableListOf(response.id))
                pictureCardStyleDialog?.dismiss()
                findNavController().popBackStack()
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog?.dismiss()
            }
        }


        pictureCardStyleDialog?.show()
        pictureCardStyleDialog?.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * Same dialog as deleteResponseAlert, but confirming only hands over to showSnackBarForDelete,
     * which deletes with a chance to undo.
     */
    private fun deleteResponseConfirm() {
            val pictureStyle = PictureStyleModel()
            val pictureCardStyleDialog =
                context?.let {
                    PictureCardStyleDialog(
                        it,
                        pictureStyle
                    )
                }
            pictureStyle.title = getString(R.string.delete)
            pictureStyle.imageId = R.drawable.ic_warning_white_vector
            pictureStyle.message = getString(R.string.delete_response_alert)
            pictureStyle.negativeButtonText = getString(R.string.cancel)
            pictureStyle.positiveButtonText = getString(R.string.yes)
            pictureStyle.pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                    pictureCardStyleDialog?.dismiss()
                    showSnackBarForDelete()
                }

                override fun triggerNegativeButtonAction() {
                    pictureCardStyleDialog?.dismiss()
                }
            }

            pictureCardStyleDialog?.show()
            pictureCardStyleDialog?.setPositiveButtonColor(Color.parseColor("#f44336"))
        }

    /**
     * Builds the bottom sheet reused for every download; it cannot be dismissed by back or outside
     * touches, so only its close button hides it.
     */
    private fun downloadDialogUI() {
        // Download File Bottom Sheet
        downloadDialog = context?.let {
            BottomSheetDialog(it)
        }
        downloadDialogBinding = DownloadSheetBinding.inflate(layoutInflater)
        downloadDialog?.setContentView(downloadDialogBinding.root)
        downloadDialog?.setCancelable(false)
        downloadDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Reacts to downloads started by onItemClickListener. Loading shows the sheet in its progress
     * state; Success saves the returned body under the target file's name and extension in the
     * downloads area and, when a URI comes back, switches the sheet to its done state; Error
     * dismisses the box loader and the sheet.
     */
    private fun fileUploadObserver() {
        // Start Preloader when files are being downloaded
        responsesViewModel.fileResponse.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog?.setLoadingMessage(getString(R.string.downloading))
                    // Show Bottom Sheet once file download started
                    downloadDialogBinding.layoutDownloadProgressContainer.visibility = View.VISIBLE
                    downloadDialogBinding.layoutDownloadDoneContainer.visibility = View.GONE
                    downloadDialog?.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    downloadDialog?.dismiss()
                }
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()

                    val pairedValue = it.data
                    if (pairedValue != null) {
                        // The pair holds the response body and the File chosen as target in
                        // onItemClickListener.
                        val (responseBody, file) = pairedValue

                        val fileName = file.name
                        val fileExt = file.extension

                        //DOWNLOAD Logic goes here, it needs responseBody & fileName
                        val downloadedFileUri =
                            activity?.let { activity ->
                                CommonUtils.saveFileInDownloads(
                                    activity,
                                    fileName,
                                    fileExt,
                                    responseBody
                                )
                            }

                        if (downloadedFileUri != null) {
                            finishDownload(downloadedFileUri)
                        } else {
                            downloadDialog?.dismiss()
                            ExtensionUtils.showShortToast(context, context?.getString(R.string.failed))
                        }
                    }
                }
            }
        }
    }

    /**
     * Finish the downloading by Updating the UI.
     */
    private fun finishDownload(downloadedFileURI: Uri) {
        // The MIME type read from the content resolver is reused as the type of both the view and
        // share intents.
        val fileType:String? = context?.contentResolver?.getType(downloadedFileURI)

        // Update UI to reflect file download is completed successfully.
        downloadDialogBinding.imgDownloadedFileFormat.visibility = View.GONE
        downloadDialogBinding.layoutDownloadProgressContainer.visibility = View.GONE
        downloadDialogBinding.layoutDownloadDoneContainer.visibility = View.VISIBLE
        downloadDialogBinding.txtDownloadedFileName.text = context?.contentResolver?.let {
            CommonUtils.getFileName(
                it,
                downloadedFileURI
            )
        }
        downloadDialogBinding.txtDownloadedFilePath.text =
            getString(R.string.location) + ": " + context?.let {
                CommonUtils.getFilePath(
                    it,
                    downloadedFileURI
                )
            }

        // Opens the saved file in any app that can view its type; the read-URI grant lets that app
        // read the content URI, and a missing viewer shows a failure toast instead of crashing.
        downloadDialogBinding.buttonDownloadedFileOpen.setOnClickListener {
            FirebaseUtils.logEvent(context, "individual_file_upload_open")

            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(downloadedFileURI, fileType)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // with validation
            try {
                context?.startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                Toast.makeText(context, context?.getString(R.string.failed).toString(), Toast.LENGTH_LONG)
                    .show()
            }
        }

        // The only way to close the sheet, since downloadDialogUI makes it non-cancelable.
        downloadDialogBinding.buttonDownloadedDialogClose.setOnClickListener {
            downloadDialog?.dismiss()
        }

        // Sends the file as a stream attachment with the same type and read grant as the open
        // action.
        downloadDialogBinding.buttonDownloadedFileShare.setOnClickListener {
            FirebaseUtils.logEvent(context, "individual_file_upload_share")

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                downloadedFileURI
            )
            shareIntent.type = fileType; shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                context?.startActivity(shareIntent)
            } catch (e: android.content.ActivityNotFoundException) {
                Toast.makeText(context, context?.getString(R.string.failed).toString(), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Get Response For Individual By Page
     */
    private fun getResponseByPage(page:Int) {
        // The page is recorded before the request, so repeated calls while it loads fire only one
        // request per page.
        if (!responsesViewModel.listOfPagesCalled.contains(page)) {
            responsesViewModel.listOfPagesCalled.add(page)
            responsesViewModel.getResponsesForIndividualPage(page)
        }
    }

    /**
     * Put min-max Filter in the text box so that
     * It can't go out of max and min value of Page no.
     */
    private fun indexTextInput(){
        // Limits typed numbers to 1 through listResponseCount as it is at this call.
        val filter = MinMaxTextFilter(1, responsesViewModel.listResponseCount)
        binding.indexText.filters = arrayOf<InputFilter>(filter)
        binding.indexText.addTextChangedListener(indexTextWatcher)
    }

    private fun initRecyclerView() {
        // The adapter starts with the response at index and the form's questions; this fragment is
        // passed as the click listener for answers.
        adapter = IndividualResponseAdapter(context, responses?.get(index), responsesViewModel.formFromServer,this, )
        binding.recycleViewFormResponseView.layoutManager = LinearLayoutManager(activity)
        binding.recycleViewFormResponseView.adapter = adapter
    }

    /**
     * Move To Next or Previous based on the response index.
     */
    private fun moveResponse(){
        // Redraws everything tied to index: the number box, user info, the adapter's response and
        // the submit time.
        setNumberUI()
        setUserInfoUI()
        updateAdapterData()
        setDateUi()
    }

    private fun progressBarUI() {
        binding.seekbarResponseView.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Programmatic changes from buttons, the text box or count refreshes move at once;
            // user drags are applied only when the touch ends, so intermediate positions do not
            // load pages.
            override fun onProgressChanged(seekBar: SeekBar, progressValue: Int, fromUser: Boolean) { if(!fromUser) changeProgress() }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) { changeProgress() }
        })
    }

    private fun setDateUi(){
        // A missing submit time falls back to 0 ms.
        binding.txtFormSubmitTime.text = CommonUtils.convertMillisToDateTime(
            context,
            responses?.get(index)?.submitTime?.toLong() ?: 0,
            true
        )
    }

    /**
     * Set the Response initially as per the index.
     */
    private fun setIndexInitially(){
        // The response opened from the list is found by id ignoring case; an id not found (indexOf
        // gives -1) or a null list starts at index 0.
        val responseId = args.RESPONSEID
        // Response Index is required
        val response = responses?.firstOrNull { it?.id.equals(responseId, true) }
        index = responses?.indexOf(response) ?: 0
        if(index==-1) index=0

    }

    private fun setNumberUI() {
        // The watcher is detached while the text is set so that writing the number does not feed
        // back into index and the seek bar.
        binding.indexText.removeTextChangedListener(indexTextWatcher)
        binding.indexText.setText((responsesViewModel.listResponseCount - index).toString())
        // Keeps the cursor after the last digit.
        binding.indexText.setSelection(binding.indexText.length())
        binding.indexText.addTextChangedListener(indexTextWatcher)
    }

    /**
     * Called again after a delete or undo so the maximum, the " / count" label and the position
     * follow the new count; a changed progress also re-runs changeProgress once the listener is
     * attached.
     */
    private fun setResponseCountInitially() {
        binding.seekbarResponseView.max = responsesViewModel.listResponseCount
        val responseCount = " / ${responsesViewModel.listResponseCount.toString()}"
        binding.txtResponseCount.text = responseCount
        binding.seekbarResponseView.progress = (responsesViewModel.listResponseCount - index)
    }

    /**
     * Set UI as per Response
     */
    private fun setUI() {
        // Order matters: the recycler needs the index from setIndexInitially, and the seek bar's
        // starting progress is set before progressBarUI attaches its listener, so the first draw
        // does not run changeProgress.
        binding.txtFormTitle.text = responsesViewModel.formFromServer.welcomeScreen?.title ?: "-"
        binding.txtFormSubmitTime.text = CommonUtils.convertMillisToDateTime(
            context,
            responses?.get(index)?.submitTime?.toLong() ?: 0,
            true
        )
        initRecyclerView()
        setResponseCountInitially()
        setNumberUI()
        indexTextInput()
        setUserInfoUI()
        changeResponseUI()
        progressBarUI()
        deleteResponse()
        shareUI()
    }

    /**
     * Set User Info UI
     */
    private fun setUserInfoUI() {
        // No response at index leaves the previous user info shown.
        val response = responses?.get(index) ?: return
        val userInfo1 = response.formUserData?.userInfo1

        // The user-info line is shown only when the form defines a first user-info field.
        if(responsesViewModel.formFromServer.userInfo?.userInfo1!=null)
            binding.txtFormUserInfo.visibility = View.VISIBLE
        else binding.txtFormUserInfo.visibility = View.GONE

        binding.txtFormUserInfo.text = CommonUtils.getUpdatedFileName(index, userInfo1)

        // The email line appears only for forms that collect email, with "-" for a response
        // lacking one.
        if(responsesViewModel.formFromServer.setting?.isEmail == true){
            if (responses?.get(index)?.responderEmailId != null){
                binding.txtEmailAddress.text = responses?.get(index)?.responderEmailId
            }
            else {
                binding.txtEmailAddress.text = "-"
            }
            binding.txtEmailAddress.visibility = View.VISIBLE

        }
    }

    /**
     * Shares a picture of the current response: header and footer are added to the adapter for the
     * capture, the recycler view is drawn into a bitmap, turned into a URI and sent as a JPEG, and
     * the normal view is restored right after startActivity returns.
     */
    private fun shareAsImage() {
        FirebaseUtils.logEvent(context, "sh_individual_response_image_share")

        val individualResponseAdapter =
            binding.recycleViewFormResponseView.adapter as IndividualResponseAdapter
        individualResponseAdapter.addHeaderAndFooterView(add = true)
        val bitmap = CommonUtils.captureRecyclerView(binding.recycleViewFormResponseView)
        val uri = when {
            context!=null && bitmap!=null  -> CommonUtils.getUriFromBitmap(bitmap,requireContext ())
            else -> null
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "image/jpg"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(shareIntent)
        individualResponseAdapter.addHeaderAndFooterView(add = false)
    }

    /**
     * Builds the text from the form title, a heading, the current response's answers against the
     * first page's questions, and a trailing shared-from line.
     */
    private fun shareAsText() {
        FirebaseUtils.logEvent(context, "sh_individual_response_text_share")

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, responsesViewModel.formFromServer.welcomeScreen?.title + "\n" +
                    getString(R.string.responses) + ":- " +
                    FormUtils.getResponseShareText(
                        responses?.get(index),
                        responsesViewModel.formFromServer.pages[0].questions,
                        context
                    ) +
                    getString(R.string.shared_from_torrafen_com)
        )
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    /**
     * Shares a link made of the app's base URL, "/view-response/" and the current response id,
     * preceded by the form title.
     */
    private fun shareResponseLink() {
        FirebaseUtils.logEvent(context, "sh_individual_response_link_share")

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val originalLink =
            AppConstants.SURVEY_HEART_URL + "/view-response/" + responses?.get(index)?.id
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            responsesViewModel.formFromServer.welcomeScreen?.title + " - " + originalLink + "\n\n" + "Shared from \"forms-portal.example\""
        )
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    /**
     * The bottom sheet's three callbacks are, in order, link, image and text sharing.
     */
    private fun shareUI() {
        binding.btnFloat.setOnClickListener {
            activity?.let {
                FormUtils.showResponseShareBottomSheet(
                    it,
                    { shareResponseLink() },
                    { shareAsImage() },
                    { shareAsText() }
                )
            }
        }
    }

    /**
     * Deletes with undo: the response leaves the list and both counts at once, but the server call
     * waits until the snackbar closes without undo. deletedResponseIds doubles as the flag,
     * emptied by undo.
     */
    fun showSnackBarForDelete(){
        var deletedResponseIds : String? = ""
        val list = ArrayList<Response>()
        // The position is kept so undo puts the response back where it was even if index has moved
        // meanwhile.
        val indexForDeleteResp = index
        responses?.get(index)?.let {
            deletedResponseIds = it.id
            list.add(it)
            responsesViewModel.deleteResponseFromIndividualList(index)
            responsesViewModel.formFromServer.responseCount -= 1
            responsesViewModel.listResponseCount -= 1
            // Refreshes the seek bar maximum, label and progress for the lowered count.
            setResponseCountInitially()
            val deleteSnackBar = Snackbar.make(
                binding.rootCoordinatorLayout,
                1.toString() + " " + getString(R.string.response_deleted),
                UNDO_TIMEOUT_IN_MILLIS
            )
                .setAction(
                    getString(R.string.undo)
                ) {
                    // Clearing the id tells onDismissed not to delete on the server.
                    deletedResponseIds = ""

                    // Restores the saved response at its old position and brings both counts back
                    // up.
                    responsesViewModel.insertResponsesInIndividualList(indexForDeleteResp,list[0])
                    list.clear()
                    responsesViewModel.formFromServer.responseCount += 1
                    responsesViewModel.listResponseCount += 1
                    setResponseCountInitially()
                }
            // 5000 ms, giving the user five seconds to undo.
            deleteSnackBar.duration = UNDO_TIMEOUT_IN_MILLIS
            deleteSnackBar.addCallback(object :
                Snackbar.Callback() {
                // Runs for every way the snackbar closes, including timeout, swipe and the undo
                // action; only a non-empty id sends the server delete.
                override fun onDismissed(
                    transientBottomBar: Snackbar?,
                    event: Int
                ) {
                    super.onDismissed(transientBottomBar, event)
                    if (deletedResponseIds!!.isNotEmpty()) {
                        responsesViewModel.deleteResponsesFromServer(listOf(deletedResponseIds!!))
                        list.clear()
                    }

                }
            })
            deleteSnackBar.show()
        }
    }

    /**
     * Update the adapter data as per the response index.
     */
    private fun updateAdapterData(){
        // Out-of-range indexes leave the adapter on its previous response.
        if (index > ExtensionUtils.getNonNull(responses?.size) - 1) return
        responses?.get(index)?.let {
            adapter?.setResponse(it)
        }
    }

    /**
     * Wires the screen according to ISSEARCH. Search mode shows one response from the searched
     * list, hides the navigation row and registers only the download observer. Normal mode marks
     * already-loaded pages, loads the form from the database, finds the starting index, builds the
     * UI, starts the observers and prefetches neighbour pages.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIndividualResponseBinding.inflate(inflater, container, false)

        // Keep the content above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            // The insets are returned unconsumed, so views further down still receive them.
            insets
        }

        isSearch = args.ISSEARCH
        binding.btnBackArrow.setOnClickListener{ findNavController().popBackStack() }

        // Must come before fileUploadObserver, which reads downloadDialogBinding.
        downloadDialogUI()
        if(isSearch){
            responses = responsesViewModel.responsesListSearched.value
            setIndexInitially()
            binding.txtFormTitle.text = responsesViewModel.formFromServer.welcomeScreen?.title ?: "-"
            binding.txtFormSubmitTime.text = CommonUtils.convertMillisToDateTime(context, responses?.get(index)?.submitTime?.toLong() ?: 0, true)
            binding.linearLayoutViewResponse.visibility = View.GONE
            initRecyclerView()
            setUserInfoUI()
            shareUI()
            deleteResponse()
            fileUploadObserver()
        }else{
            // Set Response to local variable
            responses = responsesViewModel.responsesListForIndividual.value
            // Pages already held are marked as called so getResponseByPage will not request them
            // again.
            responsesViewModel.listOfPagesCalled.addAll(responsesViewModel.calculateListOfPagesCalled().toMutableList())
            responsesViewModel.getFormByIdFromDB()
            setIndexInitially()
            setUI()
            addObserver()
            callPreviousAndNextPage()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    /**
     * The answer to a tapped question is treated as a file URL: positions count only non-section
     * questions of the first page, the text after the last '/' becomes the file name, and text
     * without '/' is used whole.
     */
    override fun onItemClickListener(position: Int, parentView: View) {
        val questions = responsesViewModel.formFromServer.pages[0].questions.filter { it.type != QUESTION_TYPE_SECTION }
        val question = questions[position]
        val response = responses?.get(index)
        val value: String? =  context?.let {  FormUtils.getResponseText(question, response, it) }
        val file = value?.substringAfterLast('/')
        file?.let { fileName->
            var filePath:File? = null
            // Android 10 (API 29) and newer save under the app's own downloads folder; older
            // versions use the public downloads folder.
            filePath = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
            } else {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
            }
            //Initiate Download
            value.let { url ->
                responsesViewModel.downloadFile(filePath, url)
            }
        }
    }

    companion object {
        /**
         * Page size shared by all page-number arithmetic and prefetching.
         */
        private const val NUM_ITEMS_PER_PAGE = 50
        private const val UNDO_TIMEOUT_IN_MILLIS = 5000
        /**
         * Question type left out when mapping adapter positions in onItemClickListener.
         */
        private const val QUESTION_TYPE_SECTION = "SECTION"
    }

}
