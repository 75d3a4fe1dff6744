/*
 * Shows a form's responses one respondent at a time, with paging buttons, a seek bar, sharing as
 * text or as an image, downloads of files attached to answers, and deletion of the shown response.
 * Data comes from two LiveData sources on the activity-scoped OverviewViewModel: questions without
 * SECTION entries, and stored responses copied into RespondentsItem objects, each emission of
 * which rebuilds the screen. The zero-based responseIndex is the shared cursor read by display,
 * sharing and deletion. Image sharing temporarily adds a header and footer to the list, which the
 * activity-result callback removes, and download progress reaches a bottom sheet through one flow
 * collector.
 */
package com.torrafen.views.ui.individual

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.adapters.AnalyzeIndividualListAdapter
import com.torrafen.databinding.DownloadSheetBinding
import com.torrafen.databinding.FragmentIndividualBinding
import com.torrafen.databinding.LayoutInflateTorraFenShareStyleMenuBinding
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponsesItem
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Download
import com.torrafen.utils.Helper
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IndividualItemClick
import com.torrafen.views.ui.overview.OverviewViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION", "DEPRECATION", "DEPRECATION")
class IndividualFragment : Fragment(), IndividualItemClick {

    /**
     * Set in onCreateView; reading binding while this is null throws through the non-null
     * assertion.
     */
    private var _binding: FragmentIndividualBinding? = null
    private val binding get() = _binding!!
    lateinit var adapter: AnalyzeIndividualListAdapter
    lateinit var boxLoadingDialog: BoxLoadingDialog
    /**
     * All respondents for the form, replaced as a whole by each offline-responses emission;
     * responseIndex points into this list.
     */
    var respondentArray = ArrayList<RespondentsItem>()
    /**
     * Answers of the respondent currently shown, swapped in by displayResponses and read by
     * responseData for text sharing.
     */
    var individualFormItems = ArrayList<ResponsesItem>()
    /**
     * Form questions minus SECTION entries, used to turn question and choice ids into titles and
     * labels.
     */
    var questionArray = ArrayList<QuestionsItem>()
    /**
     * Zero-based position of the shown respondent; the seek bar and the counter show it plus one.
     */
    private var responseIndex: Int = 0
    /**
     * Inflated anew on each rebuild; attached to the list only while an image is captured, and
     * detached again in the activity-result callback.
     */
    private var footerView: TextView? = null
    private var headerView: TextView? = null
    /**
     * Used for the image share so its result callback can detach the header and footer once the
     * user returns.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Respondent count taken at rebuild time; it is both the seek bar's max and the counter's
     * denominator.
     */
    private var totalResponses = 0
    lateinit var downloadDialog: BottomSheetDialog
    lateinit var downloadDialogBinding: DownloadSheetBinding
    /**
     * Handle of the coroutine collecting downloadFlow, checked by downloadFile before launching
     * another.
     */
    private var downloadJob: Job? = null
    private val individualViewModel: OverviewViewModel by activityViewModels()
    /**
     * True until getRespondIndex has applied the id argument, so later rebuilds keep the user's
     * current position instead of jumping back to it.
     */
    var getResponseIndex = true

    private val OFFLINE_RESPONSE_PREFERENCE_KEY_PREFIX = "OFFLINE_RESPONSE_KEY_"
    /**
     * Read from the hosting activity's intent; only an explicit false hides the delete button, so
     * a null from a missing activity leaves it visible.
     */
    var isOwner: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentIndividualBinding.inflate(inflater, container, false)

        isOwner = activity?.intent?.getBooleanExtra("INTENT_IS_OWNER", false)

        // The lateinit dialogs are created only here; updateDownloadUI, finishDownload and
        // deleteResponse all rely on this block having run.
        checkIfFragmentAttached {
            boxLoadingDialog = BoxLoadingDialog(requireActivity())
            downloadDialog = BottomSheetDialog(requireContext())
            downloadDialogBinding = DownloadSheetBinding.inflate(layoutInflater)

            downloadDialog.setContentView(downloadDialogBinding.root)
        }

        val root: View = binding.root

        // Registered in onCreateView, before the fragment is started, as the Activity Result API
        // requires; the callback undoes the header and footer that wholeListViewItemsAsBitmap
        // adds.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                binding.recycleViewFormResponseView.removeHeaderView(headerView)
                binding.recycleViewFormResponseView.removeFooterView(footerView)
            }

        // Observers are attached after the binding exists because their callbacks write to its
        // views.
        connectToServerAndSetUI()

        return root
    }

    /**
     * Finds the respondent whose id equals the id argument, ignoring case, and moves responseIndex
     * there. Example: respondents with ids a, b, c and argument B give index 1. With no match the
     * index keeps its value. The flag is cleared only when arguments exist, so without them this
     * runs on every rebuild but changes nothing.
     */
    private fun getRespondIndex() {
        if (arguments != null) {
            arguments?.getString("id", "")?.let { id ->
                val item = respondentArray.find { it.id.equals(id, true) }
                item?.let { index -> responseIndex = respondentArray.indexOf(index) }
            }
            getResponseIndex = false
        }
    }

    /**
     * Starts in a loading state, with the loading layout visible and the response area invisible
     * but still laid out, then subscribes to both view model sources for the lifetime of the view.
     */
    private fun connectToServerAndSetUI() {
        if (isOwner == false) {
            binding.buttonResponseDelete.isVisible = false
        }
        binding.btnFloat.isVisible = false
        binding.linearLayout.isVisible = true
        binding.rootCoordinatorLayout.isInvisible = true

        /*
        * Observe the offline form page from [individualViewModel]
        * and keep its questions without the section entries
        * */
        individualViewModel.formPageOffline?.observe(viewLifecycleOwner) { formPageList ->
            if (formPageList != null) {
                // A null question list leaves the previous questionArray in place.
                formPageList.questions?.let {
                    questionArray = it.filter { res -> res?.type != "SECTION" } as ArrayList<QuestionsItem>
                }
            }
        }

        /*
        * Observe the offline form responses from [individualViewModel]
        * */
        individualViewModel.formsResponseOffline?.observe(viewLifecycleOwner) { formsResponseSchemaList ->
            if (formsResponseSchemaList != null) {
                // Each stored response is copied field by field into a RespondentsItem in the
                // order the view model delivers them, which becomes the paging order.
                val items = ArrayList<RespondentsItem>()
                formsResponseSchemaList.forEach {
                    items.add(
                        RespondentsItem(
                            it.submitTime,
                            it.responses,
                            it.id,
                            it.storageUsed,
                            it.isSelectedDelete,
                            it.formId
                        )
                    )
                }

                respondentArray = items
                // The loading dialog that deleteResponse shows is closed here when fresh data
                // arrives.
                initializeIndividualResponsesViews()
                if (this::boxLoadingDialog.isInitialized && boxLoadingDialog.isShowing)
                    boxLoadingDialog.dismiss()
            }
        }
    }

    /*
    * Runs [operation] with the context only while the [Fragment] is attached
    * */
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        // When the fragment is detached the operation is skipped silently, so every wrapped block
        // does nothing before attach or after detach.
        if (isAdded && context != null) {
            operation(requireContext())
        }
    }

    /*
        * Initialize the UI components and set them up
        * Called from the response observer in [connectToServerAndSetUI]
        * */
    private fun initializeIndividualResponsesViews() {
        checkIfFragmentAttached {
            if (getResponseIndex) {
                getRespondIndex()
            }

            binding.recycleViewFormResponseView.isNestedScrollingEnabled = true
            if (context != null) {
                // This adapter is built from individualFormItems as it stands; the one actually
                // set on the list is built in displayResponses.
                adapter =
                    AnalyzeIndividualListAdapter(
                        requireContext(),
                        individualFormItems,
                        questionArray,
                        this@IndividualFragment
                    )
            }

            // New header and footer views replace the previous references on every rebuild.
            headerView = layoutInflater.inflate(
                R.layout.layout_survey_heart_inflate_text_view,
                null
            ) as TorraFenTextView
            footerView = layoutInflater.inflate(
                R.layout.layout_survey_heart_inflate_text_view,
                null
            ) as TorraFenTextView

            binding.txtFormTitle.text = activity?.intent?.getStringExtra("FORM_TITLE")
            (headerView as TorraFenTextView).text = activity?.intent?.getStringExtra("FORM_TITLE")
            (footerView as TorraFenTextView).text = getString(R.string.powered_by_torrafen_com)

            // Taken before initializeSeekBar so the bar's max matches the new list size.
            totalResponses = respondentArray.size

            // Deletion needs the network; offline, only a snackbar is shown.
            binding.buttonResponseDelete.setOnClickListener {
                if (Helper.isDeviceOnline(context)) {
                    showResponseDeleteAlert()
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.no_connection), Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }

            initializeSeekBar()
            // displayResponses indexes respondentArray directly, so it runs only when at least one
            // respondent exists.
            if (respondentArray.size > 0) {
                displayResponses()
            }

            binding.buttonResponseViewNext.setOnClickListener { moveToNextResponse() }
            binding.buttonResponseViewPrevious.setOnClickListener { moveToPreviousResponse() }

            binding.btnFloat.setOnClickListener { shareOption() }

            // With no respondents the response area and share button are hidden and the
            // no-response text shown; the loading layout is hidden afterwards in both cases.
            if (respondentArray.isEmpty()) {
                binding.btnFloat.isVisible = false
                binding.rootCoordinatorLayout.isVisible = false
                binding.txtNoResponseView.isVisible = true
            } else {
                binding.btnFloat.isVisible = true
                binding.rootCoordinatorLayout.isVisible = true
                binding.txtNoResponseView.isVisible = false
            }

            binding.linearLayout.isVisible = false
        }
    }

    /**
     * Maps seek positions 1..N to respondents 0..N-1. Example: five responses and responseIndex 2
     * give max 5 and progress 3.
     */
    private fun initializeSeekBar() {
        binding.seekbarResponseView.max = totalResponses
        binding.seekbarResponseView.progress = responseIndex + 1
        // On the first call no listener is attached yet, so the progress set above does not
        // trigger a display.
        binding.seekbarResponseView.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Position 0 has no respondent; setting it back to 1 fires this callback again
                // with 1, which shows index 0.
                if (progress == 0) {
                    seekBar.progress = 1
                } else {
                    // Progress set by the paging buttons also arrives here, so displayResponses
                    // runs for those moves as well.
                    responseIndex = progress - 1
                    displayResponses()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The event is sent once per drag, when the touch ends.
                Helper.sendFirebaseEvent(context, "SH_used_seekbar")
            }
        })
    }

    private fun displayResponses() {
        // submitTime is parsed as a Long for Helper.convertMillisToDateTime; null becomes 0, while
        // a non-numeric value throws NumberFormatException, which is swallowed and leaves the
        // previous time text.
        try {
            checkIfFragmentAttached {
                binding.txtFormSubmitTime.text =
                    Helper.convertMillisToDateTime(
                        requireContext(),
                        respondentArray[responseIndex].submitTime?.toLong() ?: 0L,
                        true
                    )
            }
        } catch (ignore: NumberFormatException) {
        }
        // Precondition: responseIndex lies within respondentArray; callers check bounds or a
        // non-empty list first.
        individualFormItems = respondentArray[responseIndex].responses as ArrayList<ResponsesItem>
        // The counter reads, for example, 3 / 5 for index 2 of five respondents.
        setResponseCount()
        checkIfFragmentAttached {
            if (individualFormItems.isNotEmpty() && individualFormItems.size > 0) {
                // A fresh adapter per respondent makes the list show only that respondent's
                // answers.
                adapter =
                    AnalyzeIndividualListAdapter(
                        requireContext(),
                        individualFormItems,
                        questionArray,
                        this@IndividualFragment
                    )
                binding.recycleViewFormResponseView.adapter = adapter
                binding.txtNoResponseView.isVisible = false
                binding.btnFloat.isVisible = true
            } else {
                // A respondent with no answers keeps the page but shows the no-response text and
                // hides sharing.
                binding.txtNoResponseView.isVisible = true
                binding.btnFloat.isVisible = false
            }

            binding.rootCoordinatorLayout.isVisible = true
            binding.btnFloat.isVisible = individualFormItems.isNotEmpty()
        }
    }

    /**
     * Starts the download in the view model; the collector runs in the view's lifecycle scope, so
     * it is cancelled when the view is destroyed, and the isActive check then lets a new view
     * start its own.
     */
    private fun downloadFile(fileName: String, url: String) {
        individualViewModel.downloadFileUploaded(requireContext(), url, fileName)
        // One collector per view serves every download.
        if (downloadJob?.isActive != true) downloadJob = viewLifecycleOwner.lifecycleScope.launch { individualViewModel.downloadFlow.collect { updateDownloadUI(it) } }
    }

    /**
     * Renders one download event in the bottom sheet, showing the sheet if needed.
     */
    private fun updateDownloadUI(download: Download) {
        when (download) {
            is Download.Progress -> {
                if (!downloadDialog.isShowing) {
                    downloadDialog.show()
                }
                downloadDialogBinding.downloadProgress.isVisible = true
                downloadDialogBinding.layoutDownloadProgressContainer.isVisible = true
                downloadDialogBinding.layoutDownloadDoneContainer.isVisible = false
                // A max of 100 lets the event's percent be used directly, so 40 fills 40% of the
                // bar.
                downloadDialogBinding.downloadProgress.max = 100
                // Posted so the value is applied through the progress bar's message queue after
                // the visibility changes above.
                downloadDialogBinding.downloadProgress.post {
                    downloadDialogBinding.downloadProgress.progress = download.percent
                }
            }
            is Download.Finished -> {
                var fileUri: Uri? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Without a context fileUri stays null and the done state is never shown.
                    context?.let {
                        fileUri = FileProvider.getUriForFile(
                            it,
                            "${activity?.packageName}.provider", download.file
                        )
                    }
                } else {
                    fileUri = Uri.fromFile(download.file)
                }

                if (!downloadDialog.isShowing) {
                    downloadDialog.show()
                }

                downloadDialogBinding.downloadProgress.isVisible = false

                fileUri?.let { it1 -> finishDownload(it1) }
            }
            is Download.Failed -> {
                // Snackbar.make throws IllegalArgumentException when it finds no suitable parent
                // for the view; that case is ignored and the sheet stays open.
                try {
                    Snackbar.make(binding.root, download.msg, Snackbar.LENGTH_SHORT).show()
                    downloadDialog.dismiss()
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }
    }

    /**
     * Switches the sheet to its done state and wires the open, close and share buttons to the
     * downloaded file's URI.
     */
    private fun finishDownload(downloadedFileURI: Uri) {
        // The MIME type comes from the URI's extension: a name ending in .pdf gives
        // application/pdf, while an unknown or missing extension gives null, which both intents
        // then carry as their type.
        val ext = MimeTypeMap.getFileExtensionFromUrl(downloadedFileURI.toString())
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)

        downloadDialogBinding.imgDownloadedFileFormat.isVisible = false

        downloadDialogBinding.layoutDownloadProgressContainer.isVisible = false
        downloadDialogBinding.layoutDownloadDoneContainer.isVisible = true
        // Only the last path segment is shown as the name; the path is asserted non-null.
        downloadDialogBinding.txtDownloadedFileName.text = File(downloadedFileURI.path!!).name
        downloadDialogBinding.txtDownloadedFilePath.text =
            getString(R.string.location) + ": " + downloadedFileURI.path

        downloadDialogBinding.buttonDownloadedFileOpen.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The read grant lets the viewing app open the FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(downloadedFileURI, mime)
            // NEW_TASK is added because the activity is started through a Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                requireContext().startActivity(intent)
                Helper.sendFirebaseEvent(context, "file_upload_export_open")
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context?.getString(R.string.failed).toString(), Toast.LENGTH_LONG)
                    .show()
            }
        }

        downloadDialogBinding.buttonDownloadedDialogClose.setOnClickListener {
            downloadDialog.dismiss()
        }

        downloadDialogBinding.buttonDownloadedFileShare.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_STREAM, downloadedFileURI)
            intent.type = mime
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                requireContext().startActivity(intent)
                Helper.sendFirebaseEvent(context, "file_upload_export_share")
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context?.getString(R.string.failed).toString(), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun setResponseCount() {
        binding.txtResponseCount.text = (responseIndex + 1).toString() + " / " + totalResponses
    }

    private fun moveToNextResponse() {
        checkIfFragmentAttached {
            // Moves only when another respondent follows: with five respondents, index 4 stays
            // where it is.
            if (respondentArray.size > 0 && respondentArray.size - 1 > responseIndex) {
                val animSlideLeftToRight =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right_to_left)
                binding.recycleViewFormResponseView.startAnimation(animSlideLeftToRight)
                responseIndex += 1
                // Keeps the seek bar in step; its listener then displays the same index as well.
                binding.seekbarResponseView.progress = responseIndex + 1
                displayResponses()
            }
        }
    }

    private fun moveToPreviousResponse() {
        checkIfFragmentAttached {
            // At index 0 there is no previous respondent, so nothing happens.
            if (responseIndex > 0) {
                val animSlideRightToLeft =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_left_to_right)
                binding.recycleViewFormResponseView.startAnimation(animSlideRightToLeft)
                responseIndex -= 1
                binding.seekbarResponseView.progress = responseIndex + 1
                displayResponses()
            }
        }
    }

    /**
     * Offers text or image sharing in a dialog, but forms with more than 20 questions skip the
     * dialog and share as text, so 25 questions go straight to shareAsText.
     */
    private fun shareOption() {
        checkIfFragmentAttached {
            val builder = AlertDialog.Builder(requireContext(), R.style.SlideUpDownDialogTheme1)
            // This local binding shadows the fragment's binding inside the block.
            val binding = LayoutInflateTorraFenShareStyleMenuBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )

            builder.setView(binding.root)
            val dialog = builder.create()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (questionArray.size <= 20) {
                binding.btnShareAsText.setOnClickListener {
                    shareAsText(); dialog.dismiss()
                }
                binding.btnShareAsImage.setOnClickListener {
                    shareAsImage(); dialog.dismiss()
                }

                dialog.show()
            } else {
                shareAsText()
            }
        }
    }

    /**
     * Writes the captured list image to a PNG in the cache directory and offers it through a send
     * intent.
     */
    private fun shareAsImage() {
        checkIfFragmentAttached {
            val bitmap = wholeListViewItemsAsBitmap
            if (bitmap != null) {
                try {
                    // A timestamp name gives each capture its own file.
                    val file = File(requireActivity().cacheDir, "${System.currentTimeMillis()}.png")

                    val fos = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    fos.close()
                    file.setReadable(true, false)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context?.let {
                        FileProvider.getUriForFile(
                            it,
                            "${activity?.applicationContext?.packageName}.provider",
                            file
                        )
                    } else Uri.fromFile(file)

                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "image/png"

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The result launcher is used rather than startActivity so the header and
                    // footer added during capture are removed on return.
                    activityResultLauncher?.launch(intent)

                    Helper.sendFirebaseEvent(context, "SH_ind_response_image_share")
                } catch (e: Exception) {
                    // Any failure writing or sending the image is only printed.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Renders every list row, including the header and footer it adds, into one tall bitmap as
     * wide as the list.
     */
    val wholeListViewItemsAsBitmap: Bitmap?
        get() {
            // Adding a header and footer wraps the list adapter, so the adapter read next counts
            // them as its first and last rows.
            binding.recycleViewFormResponseView.addHeaderView(headerView)
            binding.recycleViewFormResponseView.addFooterView(footerView)
            val adapter = binding.recycleViewFormResponseView.adapter
            val itemCount = adapter.count
            var allItemsHeight = 0
            val bitmaps = ArrayList<Bitmap>()
            var i = 0
            while (i < itemCount) {
                // Each row gets a new view from the adapter rather than an on-screen one, so rows
                // scrolled out of view are captured too.
                val childView = adapter.getView(i, null, binding.recycleViewFormResponseView)
                // Width is fixed to the list's width and height left unspecified, so each row
                // takes its full natural height.
                childView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        binding.recycleViewFormResponseView.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
                childView.isDrawingCacheEnabled = true
                childView.buildDrawingCache()
                // A row whose drawing cache is null is left out of the drawing, although its
                // height still counts.
                if (childView.drawingCache != null) bitmaps.add(childView.drawingCache)
                allItemsHeight += childView.measuredHeight
                i++
            }
            // Height is the sum of row heights: rows of 100, 250 and 80 pixels give a bitmap 430
            // pixels tall.
            val bigBitmap =
                Bitmap.createBitmap(
                    binding.recycleViewFormResponseView.measuredWidth,
                    allItemsHeight,
                    Bitmap.Config.ARGB_8888
                )
            val bigCanvas = Canvas(bigBitmap)
            val paint = Paint()
            var iHeight = 0
            // Rows are stacked top to bottom; with those heights they are drawn at y 0, 100 and
            // 350.
            for (bmp in bitmaps) {
                bigCanvas.drawBitmap(bmp, 0f, iHeight.toFloat(), paint)
                iHeight += bmp.height
            }
            return bigBitmap
        }

    /**
     * Shares the form title and the shown respondent's answers as plain text.
     */
    private fun shareAsText() {
        try {
            checkIfFragmentAttached {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    requireActivity().intent.getStringExtra("FORM_TITLE").toString() + "\n" + getString(
                        R.string.responses
                    ) + ":- " + responseData
                            + getString(R.string.shared_from_torrafen_com)
                )
                intent.type = "text/plain"
                // Started directly, with no chooser built here.
                startActivity(intent)
                Helper.sendFirebaseEvent(context, "SH_share_text_response")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one block per answer: a blank line, the number and question title, then the answer
     * label and answer text. Example: a single-choice answer Red to a first question titled Color
     * gives 1. Color followed by the answer line ending in Red.
     */
    val responseData: String
        get() {
            val resp = StringBuilder()
            if (individualFormItems.isNotEmpty() && individualFormItems.size > 0) {
                for (i in 0 until individualFormItems.size) {
                    resp.append("\n\n").append(i + 1).append(". ")
                        .append(individualFormItems[i].questionId?.let { getQuestionText(it) })
                        .append("\n")
                    var response = ""
                    // Only the first matching branch applies, in this order: several choices, a
                    // single choice, text, then others alone.
                    when {
                        !individualFormItems[i].choices.isNullOrEmpty() -> {
                            val stringBuilder = StringBuilder()
                            // Each selected option id is looked up and listed as a starred line,
                            // and any others text follows the list.
                            for (j in 0 until individualFormItems[i].choices!!.size) {
                                stringBuilder.append("* ")
                                    .append(
                                        getQuestionOptionText(
                                            individualFormItems[i].questionId,
                                            (individualFormItems[i].choices as java.util.ArrayList<String>)[j],
                                            questionArray
                                        )
                                    )
                                    .append("\n")
                            }
                            response = stringBuilder.toString()
                            if (!individualFormItems[i].others.isNullOrEmpty()) {
                                response += individualFormItems[i].others
                            }
                        }
                        !individualFormItems[i].choice.isNullOrEmpty() -> {
                            response = "" + getQuestionOptionText(
                                individualFormItems[i].questionId,
                                individualFormItems[i].choice!!,
                                questionArray
                            )
                        }
                        !individualFormItems[i].text.isNullOrEmpty() -> {
                            response += individualFormItems[i].text
                        }
                        !individualFormItems[i].others.isNullOrEmpty() -> {
                            response += individualFormItems[i].others
                        }
                    }

                    // An answer that produced no text is shown as the no-answer string.
                    response.apply {
                        if (isEmpty()) response = getString(R.string.no_answer)
                        resp.append(getString(R.string.answer) + ": ").append(response)
                    }
                }
            }

            return resp.toString()
        }

    /*
    * Fetch the question option text from the question list to index the options
    * */
    private fun getQuestionOptionText(
        question_id: String?,
        option_id: String?,
        questionArray: ArrayList<QuestionsItem>
    ): String? {
        // Ids are compared ignoring case. Returns the matching choice label, null if the question
        // has choices but none with this id, and an empty string if the question is missing or has
        // no choices.
        val item = questionArray.find { it.id.equals(question_id, true) }
        if (!item?.choices.isNullOrEmpty()) {
            val choice = item?.choices?.find { it?.id.equals(option_id, true) }
            return choice?.label
        }

        return ""
    }

    /*
    * Fetch the question text from the question list to index the questions
    * */
    private fun getQuestionText(question_id: String): String? {
        // Case-insensitive id match; an unknown question gives an empty title.
        val item = questionArray.find { it.id.equals(question_id, true) }
        return if (item != null) item.title else ""
    }

    /**
     * Asks for confirmation in a picture-card dialog; only the positive button calls
     * deleteResponse.
     */
    private fun showResponseDeleteAlert() {
        checkIfFragmentAttached {
            val model = PictureStyleModel()
            model.title = getString(R.string.delete_response)
            model.message = getString(R.string.delete_response_alert)
            model.positiveButtonText = getString(R.string.delete)
            model.negativeButtonText = getString(R.string.cancel)
            model.imageId = R.drawable.ic_delete_vector

            val dialog = PictureCardStyleDialog(requireContext(), model)
            // The listener is attached to the same model object the dialog was built with, after
            // the dialog is created.
            model.pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                    deleteResponse()
                    dialog.dismiss()
                    Helper.sendFirebaseEvent(context, "SH_delete_ind")
                }

                override fun triggerNegativeButtonAction() {
                    dialog.dismiss()
                }
            }

            dialog.show()
            dialog.setPositiveButtonColor(Color.parseColor("#f44336"))
        }
    }

    /**
     *  Called by @see #showResponseDeleteAlert()
     */
    internal fun deleteResponse() {

        // Deletes the response at the current responseIndex on the server, using the current form
        // id and a bearer token read through UserRepository.
        checkIfFragmentAttached {
            boxLoadingDialog.setLoadingMessage(getString(R.string.deleting))
            boxLoadingDialog.show()

            val id = respondentArray[responseIndex].id

            val deleteResponseBody =
                DeleteResponseBody(
                    UserRepository.getCurrentFormID(context),
                    id.toString()
                )
            val authorization = "Bearer " + UserRepository.getFormUserAPIToken(context)
            individualViewModel.deleteFormResponse(deleteResponseBody, authorization)
                .enqueue(object : Callback<DeleteResponseFormResponse?> {
                    override fun onResponse(
                        call: Call<DeleteResponseFormResponse?>,
                        response: Response<DeleteResponseFormResponse?>
                    ) {
                        // The loading dialog closes here only when the result is not true; on
                        // success the only other place that closes it is the offline-responses
                        // observer.
                        if (response.body()?.result != true) boxLoadingDialog.dismiss()
                        try {
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body != null && body.result) {
                                    Toast.makeText(
                                        context,
                                        context?.getString(R.string.deleted).toString(),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Rebuilds the views from respondentArray as it now stands.
                                    initializeIndividualResponsesViews()

                                    Helper.sendFirebaseEvent(context, "SH_delete_ind")
                                } else {
                                    Toast.makeText(
                                        context,
                                        getString(R.string.failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else Toast.makeText(
                                context,
                                getString(R.string.failed),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (ignored: java.lang.NullPointerException) {
                        }
                    }

                    // On a network failure only the loading dialog is closed, with no message.
                    override fun onFailure(
                        call: Call<DeleteResponseFormResponse?>,
                        t: Throwable
                    ) {

                        boxLoadingDialog.dismiss()
                    }
                })
        }
    }

    /**
     * Called by the adapter when an attached file is tapped; the download starts only with storage
     * permission and a network connection.
     */
    override fun onItemClickListener(fileName: String, url: String) {
        if (isStoragePermitted()) {
            if (Helper.isDeviceOnline(requireContext())) {
                downloadFile(fileName, url)
            } else {
                Snackbar.make(
                    binding.root,
                    getString(R.string.no_connection), Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun isStoragePermitted(): Boolean {
        var isPermitted = true
        // Below Android M permissions are granted at install, so only newer versions check and
        // request at runtime.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (requireActivity().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            requireActivity().requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
            )
            // Returns false while the request is pending, so the download does not start. The user
            // must tap again after granting. REQUEST_CODE_RUN_TIME_PERMISSION is the request code.
            isPermitted = false
        }
        return isPermitted
    }
}
