/*
 * Hosts the answers screen for one quiz: it loads the quiz's answers through AnswersViewModel and
 * only builds its layout once the first successful server response arrives. It then wires a bottom
 * navigation bar to a nav controller, with two items that act as actions (export and publish)
 * rather than destinations. Four LiveData streams drive the screen: the initial answer load, file
 * downloads, the check that all answers are evaluated, and the publish request. The download
 * dialog is shared state: it is created on Loading and then filled in on Success, so the two must
 * arrive in that order.
 */
package com.torrafen.refactor.views.answers

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.ActivityAnswerAnalyzeKotlinBinding
import com.torrafen.databinding.LayoutInflateExportResponseDownloadDialogBinding
import com.torrafen.databinding.LayoutInflateQuizExportBottomSheetOptionBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.ExtensionUtils.trimMiddle
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.webviews.PdfWebView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class AnswersActivity : Hilt_AnswersActivity() {
    /**
     * Assigned only on the first successful answer load, so any access before that point throws.
     */
    private lateinit var binding: ActivityAnswerAnalyzeKotlinBinding
    /**
     * Assigned in startDownloadDialogUI; finishDownloadDialogUI reads it, so a download must pass
     * through Loading before Success.
     */
    private lateinit var downloadBinding: LayoutInflateExportResponseDownloadDialogBinding
    /**
     * Holds the latest download dialog, so the close button and error path can dismiss it.
     */
    private var downloadDialog: AlertDialog? = null
    private val answersViewModel by viewModels<AnswersViewModel>()
    private val boxLoadingDialog by lazy { BoxLoadingDialog(this) }
    /**
     * Guards the one-time layout inflation, because responseFromServer can emit Success again when
     * answers are reloaded.
     */
    private var serverResponseObserved: Boolean = false
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. When write access is granted, the export flow is re-entered
     * from the start.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                onClickExportAnswersData()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.permission_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * The quiz id has to be set on the view model before getData starts fetching. Observers are
     * attached afterwards, and the LiveData delivers its current value once the activity is
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData()
        getData()
        addObserver()
    }

    private fun addObserver() {
        answersViewModel.apply {
            responseFromServer.observe(this@AnswersActivity) { response ->
                when (response) {
                    is Resource.Success -> {
                        // Every Success dismisses the spinner, but only the first one inflates the
                        // layout and runs initUI. Reloads, such as the one from the unevaluated
                        // dialog, leave the existing navigation setup alone.
                        boxLoadingDialog.dismiss() // loading dismiss
                        if (!serverResponseObserved) {
                            binding =
                                ActivityAnswerAnalyzeKotlinBinding.inflate(layoutInflater)
                            setContentView(binding.root)
                            initUI()
                            serverResponseObserved = true
                        }
                    }
                    is Resource.Error -> {
                        boxLoadingDialog.dismiss()
                        ExtensionUtils.showShortToast(
                            this@AnswersActivity,
                            response.message
                                ?: getString(R.string.server_error_alert)
                        )
                    }
                    else -> {}
                }
            }
            downloadResponse.observe(this@AnswersActivity) { response ->
                when (response) {
                    is Resource.Success -> {
                        // The payload is destructured into the file body and its extension; a null
                        // payload ends this emission.
                        val (responseBody, fileExtension) = response.data ?: run {
                            downloadDialog?.dismiss()
                            return@observe
                        }
                        FirebaseUtils.logEvent(
                            this@AnswersActivity,
                            "${fileExtension}_export_success_quiz"
                        )
                        // A null title turns into the text "null" through toString. With extension
                        // "xlsx", a title "Quiz" gives a file name of the form "<trimmed
                        // Quiz>.xlsx".
                        val responseTitle =
                            answersViewModel.quizFromServer.welcomeScreen?.title.toString().trimMiddle()
                        val fileName = "$responseTitle.${fileExtension}"
                        // If saving yields no Uri, the dialog is closed, the observer stops here and
                        // the completed state is not shown.
                        val fileUri = CommonUtils.saveFileInDownloads(
                            this@AnswersActivity,
                            fileName,
                            fileExtension,
                            responseBody
                        ) ?: run {
                            downloadDialog?.dismiss()
                            ExtensionUtils.showShortToast(
                                this@AnswersActivity,
                                getString(R.string.failed)
                            )
                            return@observe
                        }
                        // Switches the dialog that was opened on Loading into its finished state.
                        finishDownloadDialogUI(fileUri)
                    }
                    is Resource.Loading -> {
                        // Each Loading emission builds a new download dialog and replaces the
                        // previous reference.
                        startDownloadDialogUI()
                    }
                    is Resource.Error -> {
                        ExtensionUtils.showShortToast(
                            this@AnswersActivity,
                            response.message
                                ?: getString(R.string.server_error_alert)
                        )
                        // Only the download dialog is closed on error; the box loading dialog is
                        // not used by this flow.
                        downloadDialog?.dismiss()
                    }
                }
            }
            // The result of the evaluation check chooses the next dialog. True leads to the
            // publish confirmation; false or null leads to the pending-evaluation alert.
            allAnswersEvaluated.observe(this@AnswersActivity) { response ->
                when (response) {
                    is Resource.Success -> {
                        boxLoadingDialog.dismiss()
                        if (response.data == true) {
                            showPublishConfirmationAlertDialog()
                        } else {
                            showUnevaluatedAlertDialog()
                        }
                    }
                    is Resource.Error -> {
                        boxLoadingDialog.dismiss()
                        ExtensionUtils.showShortToast(
                            this@AnswersActivity,
                            response.message
                                ?: getString(R.string.server_error_alert)
                        )
                    }
                    is Resource.Loading -> {
                        boxLoadingDialog.show()
                    }
                }
            }
            publishQuizResponse.observe(this@AnswersActivity) { response ->
                when (response) {
                    is Resource.Success -> {
                        boxLoadingDialog.dismiss()
                        // A Success whose data is not true is still reported as a server error.
                        if (response.data == true) {
                            FirebaseUtils.logEvent(
                                this@AnswersActivity,
                                "quiz_publish_success"
                            )
                            showPublishSuccessDialog()
                        } else {
                            ExtensionUtils.showShortToast(
                                this@AnswersActivity,
                                getString(R.string.server_error_alert)
                            )
                        }
                    }
                    is Resource.Error -> {
                        boxLoadingDialog.dismiss()
                        ExtensionUtils.showShortToast(
                            this@AnswersActivity,
                            response.message
                                ?: getString(R.string.server_error_alert)
                        )
                    }
                    is Resource.Loading -> {
                        boxLoadingDialog.show()
                    }
                }

            }
        }
    }

    /**
     * Unlocks the dialog so it can be dismissed, swaps the progress container for the done
     * container, and binds the open, share and close buttons to the saved Uri.
     */
    private fun finishDownloadDialogUI(fileUri: Uri) {
        downloadDialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        downloadBinding.layoutDownloadProgressContainer.visibility = View.GONE
        downloadBinding.layoutDownloadDoneContainer.visibility = View.VISIBLE

        // The name and MIME type are read back from the content resolver, so they describe what
        // was actually stored.
        val fileName = CommonUtils.getFileName(contentResolver, fileUri)
        val mimeType = contentResolver.getType(fileUri)
        // Takes the text after the last dot. For example, "Quiz.v2.xlsx" gives "xlsx". A null file
        // name gives a null extension.
        val extension = fileName?.split(".")?.last()

        // The dot is added back before matching. A null extension becomes ".null", which matches
        // no branch, so the icon keeps its layout default.
        when (".$extension") {
            ".xlsx" -> downloadBinding.imgDownloadedFileFormat.setImageResource(
                R.drawable.ic_xlsx_icon
            )
            ".csv" -> downloadBinding.imgDownloadedFileFormat.setImageResource(
                R.drawable.ic_csv_icon
            )
            ".pdf" -> downloadBinding.imgDownloadedFileFormat.setImageResource(
                R.drawable.ic_pdf_icon
            )
        }
        downloadBinding.txtDownloadedFileName.text = fileName
        downloadBinding.txtDownloadedFilePath.text = "${getString(R.string.location)}: " +
                CommonUtils.getFilePath(this, fileUri)

        // The extension is recomputed inside the click listener from the same file name, for the
        // analytics event name.
        downloadBinding.buttonDownloadedFileOpen.setOnClickListener {
            val extension = fileName?.split(".")?.last()
            FirebaseUtils.logEvent(
                this@AnswersActivity,
                "${extension}_export_open_quiz"
            )
            // Read permission on the Uri is granted to the viewer app, and the MIME type found
            // above lets the system pick a suitable viewer.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(fileUri, mimeType)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Devices with no app for the MIME type throw ActivityNotFoundException; this is
            // caught and shown as a toast.
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                ExtensionUtils.showShortToast(this, getString(R.string.failed))
            }
        }
        downloadBinding.buttonDownloadedDialogClose.setOnClickListener {
            downloadDialog?.dismiss()
        }
        downloadBinding.buttonDownloadedFileShare.setOnClickListener {
            val extension = fileName?.split(".")?.last()
            FirebaseUtils.logEvent(
                this@AnswersActivity,
                "${extension}_export_share_quiz"
            )
            // Setting flags first and calling addFlags afterwards matters here. Assigning flags
            // after addFlags would wipe out the read-permission grant.
            val intent = Intent(Intent.ACTION_SEND).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(Intent.EXTRA_STREAM, fileUri)
                type = mimeType
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                ExtensionUtils.showShortToast(this, getString(R.string.failed))
            }
        }
    }

    /**
     * Both loads start together, and the blocking spinner stays up until responseFromServer
     * delivers Success.
     */
    private fun getData() {
        answersViewModel.apply {
            getAnswersByPage()
            getAnswersFromLocal()
        }
        boxLoadingDialog.show()
    }

    private fun getIntentData() {
        // A missing extra leaves quizId as an empty string rather than null.
        answersViewModel.quizId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
    }

    /**
     * Depends on the binding inflated in the first Success and on view-model fields, such as
     * roleId and isAnswersLimitReached, that the load has filled in.
     */
    private fun initUI() {
        val navController = findNavController(R.id.nav_launch_fragment)
        // The layout (shared with the older generation) names no graph: this screen sets its own.
        navController.setGraph(R.navigation.answers_nav_graph)
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)
        if (answersViewModel.roleId < 2) {
            // the publish item is removed for roles below 2
            val publishItem = binding.bottomNavigation.menu.findItem(R.id.navigation_publish)
            publishItem?.let {
                binding.bottomNavigation.menu.removeItem(R.id.navigation_publish)
            }
        }
        // This listener replaces the one that setupWithNavController installed, so ordinary items
        // navigate through the else branch. Returning false for export and publish keeps those
        // items from being shown as selected.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.export_response -> {
                    onClickExportAnswersData()
                    return@setOnItemSelectedListener false
                }
                R.id.navigation_publish -> {
                    // A quiz that is already published goes straight to the success dialog without
                    // asking the server again.
                    if (answersViewModel.quizFromServer.isPublish == true) {
                        showPublishSuccessDialog()
                    } else {
                        answersViewModel.checkAllAnswersEvaluated()
                    }
                    return@setOnItemSelectedListener false
                }
                else -> navController.navigate(item.itemId)
            }
            return@setOnItemSelectedListener true
        }
        // The bar is hidden on the single-answer and search screens. On all other screens it is
        // hidden only when the answers limit has been reached.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.individual_answers, R.id.search_answers -> {
                    binding.bottomNavigation.visibility = View.GONE
                }
                else -> {
                    if (answersViewModel.isAnswersLimitReached) {
                        binding.bottomNavigation.visibility = View.GONE
                    } else {
                        binding.bottomNavigation.visibility = View.VISIBLE

                    }
                }
            }
        }
        // Applies the limit rule right away, so the bar starts in the right state.
        if (answersViewModel.isAnswersLimitReached) {
            binding.bottomNavigation.visibility = View.GONE
        }
    }

    private fun onClickExportAnswersData() {
        // On Android 13 and later, the storage permission check and the connectivity check are
        // both skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showExportBottomSheetOptions()
            return
        }
        // If the permission is missing, the request goes through the launcher and this call stops.
        // The launcher callback calls this method again once access is granted.
        if (!CommonUtils.isStoragePermitted(
                this@AnswersActivity,
                requestMultiplePermissions
            )
        ) return
        // The export sheet is offered only while online; otherwise a snackbar is shown on the
        // screen root.
        if (CommonUtils.isDeviceOnline(this@AnswersActivity)) {
            showExportBottomSheetOptions()
        } else {
            Snackbar.make(
                binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * XLSX and CSV go through downloadAnswers and come back on downloadResponse. PDF instead opens
     * PdfWebView with the quiz id, title and quiz flag.
     */
    private fun showExportBottomSheetOptions() {
        val bottomDialog = BottomSheetDialog(
            this,
            R.style.BottomSheetDialogTransparentTheme
        )
        val dialogBinding = LayoutInflateQuizExportBottomSheetOptionBinding.inflate(
            layoutInflater, null, false
        )
        bottomDialog.setContentView(dialogBinding.root)
        dialogBinding.buttonBottomSheetExportXlsx.setOnClickListener {
            FirebaseUtils.logEvent(this@AnswersActivity, "answer_export_excel")
            // ".xlsx".drop(1) gives "xlsx", the extension later used in the file name and event
            // names. "excel" is passed as the first argument for both XLSX and CSV.
            answersViewModel.downloadAnswers("excel", ".xlsx".drop(1))
            bottomDialog.dismiss()
            AdUtils.loadAds(this@AnswersActivity,"download")
        }
        dialogBinding.buttonBottomSheetExportPdf.setOnClickListener {
            FirebaseUtils.logEvent(this@AnswersActivity, "answer_export_pdf")
            val pdfIntent = Intent(this@AnswersActivity, PdfWebView::class.java)
            pdfIntent.putExtra(
                "form_id", answersViewModel.quizId
            )
            pdfIntent.putExtra(
                "Forms", answersViewModel.quizFromServer.welcomeScreen?.title
            )
            pdfIntent.putExtra(AppConstants.IS_QUIZ, true)
            startActivity(pdfIntent)
            bottomDialog.dismiss()
            AdUtils.loadAds(this@AnswersActivity,"download")
        }
        dialogBinding.buttonBottomSheetExportCsv.setOnClickListener {
            FirebaseUtils.logEvent(this@AnswersActivity, "answer_export_csv")
            answersViewModel.downloadAnswers(
                "excel", ".csv".drop(1)
            )
            bottomDialog.dismiss()
            AdUtils.loadAds(this@AnswersActivity,"download")
        }
        bottomDialog.show()
    }

    /**
     * Publishing is reached only after the evaluation check returns true. Its result comes back on
     * publishQuizResponse.
     */
    private fun showPublishConfirmationAlertDialog() {
        val pictureCardStyleModel = PictureStyleModel().apply {
            title = getString(R.string.publish)
            message = getString(R.string.publish_description) +
                    getString(R.string.publish_description_note)
            positiveButtonText = getString(R.string.publish)
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_results_publish
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(
            this@AnswersActivity,
            pictureCardStyleModel
        )
        // The click handler is attached to the style model after the dialog has been built around
        // that model.
        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // When offline, the dialog stays open and a toast is shown, so the user can retry.
                if (CommonUtils.isDeviceOnline(this@AnswersActivity)) {
                    pictureCardStyleDialog.dismiss()
                    answersViewModel.publishQuiz()
                } else {
                    Toast.makeText(
                        this@AnswersActivity,
                        getString(R.string.no_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        FirebaseUtils.logEvent(
            this@AnswersActivity,
            "quiz_show_publish_confirmation_alert_dialog"
        )
        pictureCardStyleDialog.show()
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#004ba0"))
    }

    /**
     * The transparent window background means only the inflated layout is drawn. The close button
     * is the only dismissal the code wires up.
     */
    private fun showPublishSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val view = inflater.inflate(R.layout.layout_inflate_quiz_publish_success_dialog, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<View>(R.id.button_results_publish_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The positive button stores the not-evaluated sort choice and reloads answers with
     * getAnswersByPage(true). The reloaded data comes back through responseFromServer without
     * rebuilding the layout.
     */
    private fun showUnevaluatedAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.pending_evaluation))
        builder.setMessage(getString(R.string.pending_evaluation_alert_message))
        builder.setPositiveButton(getString(R.string.show_unevaluated)) { dialogInterface, _ ->
            FirebaseUtils.logEvent(
                this@AnswersActivity,
                "quiz_show_unevaluated_clicked"
            )
            PreferenceStorage.setPreferenceString(
                this,
                "SORT_SELECTION_KEY",
                getString(R.string.not_evaluated)
            )
            answersViewModel.apply {
                getAnswersByPage(true)
                getAnswersFromLocal()
            }
            dialogInterface.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.setOnDismissListener {

        }
        FirebaseUtils.logEvent(this, "quiz_show_unevaluated_alert_dialog")
    }

    /**
     * Inflates a fresh binding for every download and makes the dialog non-cancelable. It becomes
     * dismissable again only in finishDownloadDialogUI.
     */
    private fun startDownloadDialogUI() {
        val builder = AlertDialog.Builder(this@AnswersActivity)
        downloadBinding =
            LayoutInflateExportResponseDownloadDialogBinding.inflate(layoutInflater)
        builder.setView(downloadBinding.root)
        downloadDialog = builder.create()
        downloadDialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        downloadBinding.layoutDownloadProgressContainer.visibility = View.VISIBLE
        downloadDialog?.show()
    }
}
