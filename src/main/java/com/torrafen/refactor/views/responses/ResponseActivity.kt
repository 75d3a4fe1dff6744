package com.torrafen.refactor.views.responses

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.ActivityNewResponseAnalyzeBinding
import com.torrafen.databinding.LayoutInflateExportResponseDownloadDialogBinding
import com.torrafen.databinding.LayoutInflateQuizExportBottomSheetOptionBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.webviews.PdfWebView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ResponseActivity : Hilt_ResponseActivity() {
    private val responsesViewModel: ResponsesViewModel by viewModels()

    /**
     * Set after the first Success from the server so that the navigation graph and bottom bar are
     * configured only once; later Success emissions are ignored.
     */
    private var serverResponseObserved = false

    lateinit var binding: ActivityNewResponseAnalyzeBinding

    private fun addObserver() {
        // observe data from server
        responsesViewModel.responseFromServer.observe(this) {
            when (it) {
                is Resource.Error -> {
                    // A null error message falls back to the generic server error string.
                    val message = it.message ?: getString(R.string.server_error_alert)
                    ExtensionUtils.showShortToast(this, message)
                }
                is Resource.Loading -> {}
                is Resource.Success -> {
                    if (serverResponseObserved.not()) {
                        // When the response limit is reached the graph is restarted at
                        // responses_list and the bottom bar stays hidden; the back handler treats
                        // responses_list as the root in this mode.
                        if (responsesViewModel.isResponseLimitReached) {
                            val navController = findNavController(R.id.nav_response_fragment)
                            val navGraph = navController.navInflater.inflate(R.navigation.response_nav_graph)
                            navGraph.setStartDestination(R.id.responses_list)
                            navController.graph = navGraph

                            // hide bottom navigation
                            binding.bottomNavigationView.visibility = View.GONE
                        } else {
                            // initNavigation both shows the bottom bar and installs its listeners,
                            // so it runs only on the first Success when the limit is not reached.
                            initNavigation()
                        }
                        serverResponseObserved = true
                    } else {
                        // Do nothing. Already observed
                    }
                }
            }
        }
        // observe download request data
        responsesViewModel.downloadResponse.observe(this@ResponseActivity) {
            when (it) {
                is Resource.Error -> {
                    // The progress dialog is dismissed on failure. If Error arrives before any
                    // Loading, downloadDialog is still null and nothing happens.
                    downloadDialog?.dismiss()
                }
                is Resource.Loading -> startDownloadDialogUI()
                is Resource.Success -> {
                    // A Success with no payload leaves the progress dialog as it is.
                    val data = it.data ?: return@observe
                    // The payload pairs the file body with its extension. For example, "xlsx"
                    // gives the event "xlsx_export_success" and, with the title "Survey", the file
                    // name "Survey.xlsx" (after trimMiddle).
                    val (body, fileFormat) = data
                    // log event
                    FirebaseUtils.logEvent(this, "${fileFormat}_export_success")

                    // get the form name
                    val formData = responsesViewModel.formFromServer
                    val fileNameWithoutExt = ExtensionUtils.trimMiddle(formData.welcomeScreen?.title.toString())
                    val fileName = "$fileNameWithoutExt.$fileFormat"

                    // save file in download
                    // The same extension is passed separately from the full name, so
                    // saveFileInDownloads gets both.
                    val fileUri = CommonUtils.saveFileInDownloads(this@ResponseActivity, fileName, fileFormat, body)
                    // The dialog switches to its finished state only when a Uri comes back.
                    if (fileUri != null) finishDownloadDialogUI(fileUri)
                    else {
                        downloadDialog?.dismiss()
                        ExtensionUtils.showShortToast(this@ResponseActivity, getString(R.string.failed))
                    }
                }
            }
        }
    }

    private fun backPressDispatcher() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // screen handling
                val navController = findNavController(R.id.nav_response_fragment)
                // In normal mode responses_overview is the root, so back closes the activity
                // there. Any other destination pops one entry.
                if (navController.currentDestination?.id == R.id.responses_overview) {
                    finish()
                } else if (navController.currentDestination?.id == R.id.responses_list && responsesViewModel.isResponseLimitReached) {
                    finish()
                } else {
                    navController.popBackStack()
                }
            }
        }
        // Registering with this activity as owner ties the callback to its lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Assigned only in startDownloadDialogUI, so finishDownloadDialogUI must not run before a
     * Loading state has created it.
     */
    private lateinit var downloadBinding: LayoutInflateExportResponseDownloadDialogBinding

    /**
     * Holds the most recent dialog. Each Loading replaces it, and dismiss and finish act on the
     * latest one.
     */
    private var downloadDialog: AlertDialog? = null

    /**
     * Called after the file is saved. It turns the progress dialog into a result view with open,
     * share and close actions for the saved Uri.
     */
    private fun finishDownloadDialogUI(fileUri: Uri) {
        // update ui
        downloadDialog?.setCancelable(true)
        downloadDialog?.setCanceledOnTouchOutside(true)

        downloadBinding.layoutDownloadProgressContainer.visibility = View.GONE
        downloadBinding.layoutDownloadDoneContainer.visibility = View.VISIBLE

        val fileName = CommonUtils.getFileName(contentResolver, fileUri)
        val mimeType = contentResolver.getType(fileUri)
        // The extension is the text after the last dot. "Survey.xlsx" gives "xlsx", which matches
        // ".xlsx" below. A null name yields ".null", which matches no case, so no icon is set.
        val fileFormat = fileName?.split(".")?.last()
        when (".$fileFormat") {
            ".csv" -> downloadBinding.imgDownloadedFileFormat.setImageResource(R.drawable.ic_csv_icon)
            ".xlsx" -> downloadBinding.imgDownloadedFileFormat.setImageResource(R.drawable.ic_xlsx_icon)
            ".pdf" -> downloadBinding.imgDownloadedFileFormat.setImageResource(R.drawable.ic_pdf_icon)
        }
        downloadBinding.txtDownloadedFileName.text = fileName
        // The location line is built as "<Location>: <path>", using the path resolved from the
        // same Uri.
        downloadBinding.txtDownloadedFilePath.text = "${getString(R.string.location)}: ${CommonUtils.getFilePath(this, fileUri)}"

        // button actions
        downloadBinding.buttonDownloadedFileOpen.setOnClickListener {
            val fileFormat = fileName?.split(".")?.last()
            // log event
            FirebaseUtils.logEvent(this, "${fileFormat}_export_open")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The read grant lets the viewer app open the content Uri. NEW_TASK starts it in
                // its own task.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(fileUri, mimeType)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ExtensionUtils.showShortToast(this, getString(R.string.failed))
            }
        }
        downloadBinding.buttonDownloadedDialogClose.setOnClickListener {
            downloadDialog?.dismiss()
        }
        downloadBinding.buttonDownloadedFileShare.setOnClickListener {
            val fileFormat = fileName?.split(".")?.last()
            // log event
            FirebaseUtils.logEvent(this, "${fileFormat}_export_share")
            val intent = Intent(Intent.ACTION_SEND).apply {
                // The flags are assigned before addFlags below, because this assignment overwrites
                // all earlier flags and would otherwise drop the read grant.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(Intent.EXTRA_STREAM, fileUri)
                type = mimeType
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ExtensionUtils.showShortToast(this, getString(R.string.failed))
            }
        }
    }

    private fun getData() {
        responsesViewModel.getResponsesByPage()
    }

    private fun getIntentData() {
        // A missing extra becomes an empty string, never null. This runs before getData so the
        // fetch sees the form id.
        responsesViewModel.formId = intent.getStringExtra("INTENT_FORM_ID").orEmpty()
    }

    private fun initNavigation() {
        binding.bottomNavigationView.visibility = View.VISIBLE
        val navController = findNavController(R.id.nav_response_fragment)
        // setupWithNavController keeps the selected item in sync with the destination, but the
        // listener set next replaces its item handler, so navigation is done by hand.
        binding.bottomNavigationView.setupWithNavController(navController)
        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.export_response -> {
                    onClickExportResponseData()
                    // Returning false keeps the export item from appearing selected, since it
                    // opens a sheet instead of a destination.
                    return@setOnItemSelectedListener false
                }
                else -> {
                    // Every other item id must match a destination or action id in the graph for
                    // navigate to succeed.
                    navController.navigate(item.itemId)
                    return@setOnItemSelectedListener true
                }
            }
        }

        // Detail screens hide the bottom bar. Returning to any other destination shows it again.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.question_wise_responses || destination.id == R.id.individual_response || destination.id == R.id.search_response) {
                // hide bottom navigation
                binding.bottomNavigationView.visibility = View.GONE
            } else {
                binding.bottomNavigationView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before getData so responsesViewModel.formId is set before the first request.
        getIntentData()
        binding = ActivityNewResponseAnalyzeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout (shared with the older generation) names no graph: this screen sets its own.
        findNavController(R.id.nav_response_fragment).setGraph(R.navigation.response_nav_graph)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top system-bar inset is applied as padding. The bottom, left and right get
            // none.
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // hide bottom navigation
        binding.bottomNavigationView.visibility = View.GONE

        // get the data
        getData()
        // add observers
        addObserver()

        // back press dispatcher
        backPressDispatcher()

        // The "form_responses" key is passed to AdUtils on every activity creation.
        AdUtils.loadAds(this, "form_responses")
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. A
     * granted WRITE_EXTERNAL_STORAGE re-enters onClickExportResponseData.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                // permission granted
                onClickExportResponseData()
            } else
                Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
        }

    private fun onClickExportResponseData() {
        // On API 33 and above the sheet opens without a storage permission or connectivity check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showExportBottomSheetOptions()
        } else {
            // The permission launcher is passed in, so a grant obtained through it comes back via
            // the callback registered above.
            val isPermitted = CommonUtils.isStoragePermitted(this, requestMultiplePermissions)
            if (isPermitted) {
                // Below API 33, export also requires the device to be online; otherwise a snackbar
                // is shown and no sheet appears.
                val isOnline = CommonUtils.isDeviceOnline(this)
                if (isOnline) showExportBottomSheetOptions()
                else Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A method used to show the excel,csv,pdf options
     * bottom sheet
     */
    private fun showExportBottomSheetOptions() {
        // A new sheet and binding are created on every call, and each click handler dismisses its
        // own sheet.
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTransparentTheme)
        val exportBinding = LayoutInflateQuizExportBottomSheetOptionBinding.inflate(layoutInflater, null, false)

        dialog.setContentView(exportBinding.root)

        // excel click
        exportBinding.buttonBottomSheetExportXlsx.setOnClickListener {
            // save in firebase
            FirebaseUtils.logEvent(this, "response_export_excel")
            // ".xlsx".drop(1) gives "xlsx", the extension that comes back in the Success payload
            // and names the saved file.
            responsesViewModel.downloadResponse("excel", ".xlsx".drop(1))
            dialog.dismiss()
            AdUtils.loadAds(this, "download")
        }
        exportBinding.buttonBottomSheetExportPdf.setOnClickListener {
            // save in firebase
            FirebaseUtils.logEvent(this, "response_export_pdf")
            // PDF export bypasses downloadResponse and the progress dialog. PdfWebView receives
            // the form id, its welcome-screen title and a non-quiz flag.
            val intent = Intent(this, PdfWebView::class.java)
            intent.putExtra("form_id", responsesViewModel.formId)
            intent.putExtra("Forms", responsesViewModel.formFromServer.welcomeScreen?.title)
            intent.putExtra(AppConstants.IS_QUIZ, false)
            startActivity(intent)
            dialog.dismiss()
            AdUtils.loadAds(this, "download")
        }
        exportBinding.buttonBottomSheetExportCsv.setOnClickListener {
            // save in firebase
            FirebaseUtils.logEvent(this, "response_export_csv")
            // CSV uses the same "excel" type as xlsx and differs only in the "csv" extension.
            responsesViewModel.downloadResponse("excel", ".csv".drop(1))
            dialog.dismiss()
            AdUtils.loadAds(this, "download")
        }
        dialog.show()
    }

    /**
     * Runs on each Loading emission and builds a fresh dialog and binding, which
     * finishDownloadDialogUI later updates.
     */
    private fun startDownloadDialogUI() {
        // dialog creation
        val builder = AlertDialog.Builder(this)
        downloadBinding = LayoutInflateExportResponseDownloadDialogBinding.inflate(layoutInflater)
        builder.setView(downloadBinding.root)
        downloadDialog = builder.create()
        // Back and outside touches cannot close the dialog during the download.
        // finishDownloadDialogUI re-enables both.
        downloadDialog?.setCancelable(false)
        downloadDialog?.setCanceledOnTouchOutside(false)

        downloadBinding.layoutDownloadProgressContainer.visibility = View.VISIBLE

        downloadDialog?.show()
    }
}
