/*
 * Shows a survey or quiz form from the server inside a WebView so that responses can be collected
 * on the device, and reacts when the page reports a submission. onCreate builds the view model,
 * the bindings, a loading dialog and a bottom sheet, then initializeWebView clears web storage,
 * builds the form URL from intent extras and wires the page callbacks. When the page calls
 * submitSuccess through the JavaScript bridge, the stored response count goes up and addResponses
 * is set to true. Its observer then shows the bottom sheet, whose add button restarts the activity
 * for a fresh response. Leaving, from the back key or by cancelling the sheet, always goes through
 * a confirmation dialog.
 */
package com.torrafen.views.activities

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.ActivitySubmitActicityBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormOfflineResponseBinding
import com.torrafen.modules.PictureStyleModel
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.WebViewChromeClient
import com.torrafen.views.activities.newformcontrol.NewFormControlViewModel
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

class CollectResponseActivity : AppCompatActivity() {

    /**
     * These are static, so they outlive the activity and are shared with any code that reads them.
     * isAppOpened is true only between onResume and onPause.
     */
    companion object {
        var formId: String? = ""
        var isAppOpened: Boolean = false
    }

    override fun onPause() {
        super.onPause()
        isAppOpened = false
    }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
    }

    lateinit var viewModel: NewFormControlViewModel
    private lateinit var binding : ActivitySubmitActicityBinding
    lateinit var boxLoadingDialog: BoxLoadingDialog
    /**
     * Starts false. submitSuccess posts true and the observer resets it to false, so each
     * submission shows the sheet once.
     */
    val addResponses : MutableLiveData<Boolean> = MutableLiveData(false)
    lateinit var bottomDialog: BottomSheetDialog
    /**
     * Null until getFormData first emits. While it is null, submitSuccess skips the count update
     * but still shows the sheet.
     */
    private var count: Int? = null
    lateinit var bottomSheetBinding: LayoutInflateTorraFenFormOfflineResponseBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(
            NewFormControlViewModel::class.java
        )
        binding = ActivitySubmitActicityBinding.inflate(layoutInflater)
        bottomSheetBinding = LayoutInflateTorraFenFormOfflineResponseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        boxLoadingDialog = BoxLoadingDialog(this)
        bottomDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTransparentTheme)

        // Cancelling the sheet opens the exit alert with isBackToBottomSheet true, so declining to
        // exit brings the sheet back.
        bottomDialog.setContentView(bottomSheetBinding.root)
        bottomDialog.setOnCancelListener {
            showExitAlert(true)
        }
        bottomDialog.setCanceledOnTouchOutside(false)
        // The upload button and the offline count row are hidden, which leaves only the add button
        // and the total count in use on this screen.
        bottomSheetBinding.btnOfflineResponseUpload.visibility = View.GONE
        bottomSheetBinding.linearLayoutOfflineResponseCountContainer.visibility = View.GONE

        initializeWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        // Stored web data and the cache are wiped before loading, so the form starts without
        // values from an earlier response. LOAD_CACHE_ELSE_NETWORK then reuses only what is
        // fetched after this point.
        WebStorage.getInstance().deleteAllData()
        binding.webviewLoadUrl.clearCache(true)
        formId = intent?.getStringExtra("INTENT_FORM_ID")

        //Form URL
        val formUrl: String? = when (intent.getBooleanExtra(AppConstants.IS_QUIZ, false)) {
            false -> {
                AppConstants.SURVEY_HEART_URL + "/form/" + formId + "?appresponsecollector=true"
            }
            true -> {
                AppConstants.QUIZ_BASE_URL + "/id/" + formId + "?appresponsecollector=true"
            }
        }


        if (formUrl != null) {
            binding.webviewLoadUrl.loadUrl(formUrl)
        } else {
            Toast.makeText(
                this@CollectResponseActivity,
                getString(R.string.server_error_alert),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }

        //Loading Dialog
        val boxLoadingDialog = BoxLoadingDialog(this)
        // This local dialog shadows the boxLoadingDialog field, and the page callbacks below show
        // and dismiss this one. Tapping outside it closes it.
        boxLoadingDialog.setCanceledOnTouchOutside(true)

        //Webview Implementation
        binding.webviewLoadUrl.settings.apply {
            // JavaScript must be on for the form page and for the TorraFenInterfaceObject bridge.
            // DOM storage lets the page keep its state until it is cleared.
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        //Webview Chromeclient
        val webViewChromeClient = WebViewChromeClient(null, this@CollectResponseActivity)
        binding.webviewLoadUrl.webChromeClient = webViewChromeClient.getChromeClient()

        binding.webviewLoadUrl.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        binding.webviewLoadUrl.webViewClient = object : WebViewClient() {

            // The sheet is dismissed before the loader is shown, which covers the reload after
            // adding a response. The empty catch ignores failures to show a dialog while the
            // window is going away.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!isFinishing) {
                    runOnUiThread {
                        try {
                            if (bottomDialog.isShowing) {
                                bottomDialog.dismiss()
                            }
                            boxLoadingDialog.show()
                        } catch (e: Exception) {
                        }
                    }
                }

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (!isFinishing) {
                    runOnUiThread {
                        try {
                            boxLoadingDialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // The WebView is hidden only when the device is offline; otherwise the error page
            // stays visible. The loader is dismissed in both cases.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                println(error)
                if (!isFinishing) {
                    runOnUiThread {
                        if (!Helper.isDeviceOnline(this@CollectResponseActivity)) {
                            binding.webviewLoadUrl.visibility = View.GONE
                        }
                        try {
                            boxLoadingDialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // HTTP error responses get the same handling as load errors: hide the page only when
            // offline, then close the loader.
            @SuppressLint("ObsoleteSdkInt")
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (!isFinishing) {
                    runOnUiThread {
                        if (!Helper.isDeviceOnline(this@CollectResponseActivity)) {
                            binding.webviewLoadUrl.visibility = View.GONE
                        }
                        try {
                            boxLoadingDialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

        }

        //JSInterface
        binding.webviewLoadUrl.addJavascriptInterface(
            WebAppInterface(),
            "TorraFenInterfaceObject"
        )

        // Runs on the main thread. It shows the sheet, sets the add button's handler and then
        // resets the value to false, so a later re-delivery of the value does not show the sheet
        // again.
        addResponses.observe(this) { addResponses->
            if (addResponses){
                bottomDialog.show()
                // Adding another response dismisses the sheet and recreates the activity, which
                // runs initializeWebView again with cleared storage. Storage is also cleared and
                // the current WebView reloaded.
                bottomSheetBinding.btnOfflineResponseAdd.setOnClickListener {
                    bottomDialog.dismiss()
                    recreate()
                    WebStorage.getInstance().deleteAllData()
                    binding.webviewLoadUrl.reload()
                }
                this.addResponses.value = false
            }
        }
        // Each emission of the form record updates count and the total shown on the sheet. Without
        // a form id, count stays null.
        formId?.let {
            viewModel.getFormData(it).observe(this){ form->
                count = form.responseCount
                bottomSheetBinding.txtResponseTotalCount.text = count.toString()
            }
        }
    }

    inner class WebAppInterface{
        @JavascriptInterface
        fun submitSuccess(){
            // The WebView calls this on a background thread, so the result goes to addResponses
            // with postValue, not setValue.
            formId?.let { id->
                count?.let {
                    // If the last known count is 4, this stores 5 for this form id.
                    viewModel.updateResponseCount(it + 1, id)
                }
            }
            addResponses.postValue(true)
        }
    }

    override fun onBackPressed() {
        // The back key asks for confirmation instead of finishing. false means declining only
        // closes the alert and does not reopen the sheet.
        showExitAlert(false)
    }

    private fun showExitAlert(isBackToBottomSheet:Boolean) {
        val pictureStyleModal = PictureStyleModel().apply {
            title = getString(R.string.exit)
            message = getString(R.string.response_collection_exit_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_delete_vector
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(this,pictureStyleModal)
        pictureStyleModal.pictureCardClickListener = object : IPictureCardClickListener {
            // Confirming closes the alert and finishes the activity.
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
                finish()
            }

            override fun triggerNegativeButtonAction() {
                // Declining reopens the sheet only when the alert was raised from the sheet.
                if (isBackToBottomSheet){
                    bottomDialog.show()
                }

                pictureCardStyleDialog.dismiss()

            }

        }
        // Cancelling the alert reshows the sheet only when isBackToBottomSheet is set.
        pictureCardStyleDialog.setOnCancelListener {
            if (isBackToBottomSheet){
                bottomDialog.show()
            }
        }

        pictureCardStyleDialog.show()
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the saved language before super, so the activity's
        // resources resolve in that locale.
        val lang = Helper.getSelectedLanguage(newBase)
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, lang))
    }
}
