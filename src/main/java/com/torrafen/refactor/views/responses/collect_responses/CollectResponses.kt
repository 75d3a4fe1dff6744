/*
 * Hosts a web form or quiz in a WebView so responses can be collected on the device, with a bottom
 * sheet that shows the stored response total after each submission. The page reports a successful
 * submit through a JavaScript interface; that call raises the count in the view model and flips a
 * LiveData flag, and an observer on the main thread then opens the sheet. From the sheet, the add
 * button reloads a fresh copy of the form. Leaving, whether by back press or by cancelling the
 * sheet, goes through a confirmation dialog. In onCreate, the sheet must be set up before the
 * observers, because the count observer writes into the sheet's views.
 */
package com.torrafen.refactor.views.responses.collect_responses

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.ActivitySubmitActicityBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormOfflineResponseBinding
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.utils.WebViewChromeClient
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class CollectResponses : Hilt_CollectResponses() {
    private lateinit var binding: ActivitySubmitActicityBinding
    private var isQuiz = false
    private var formId: String? = null
    /**
     * Mirrors the count on the locally stored form. submitSuccess adds one to this value, and only
     * the formFromLocal observer writes it back.
     */
    private var responseCount = 0

    private val boxLoadingDialog by lazy { BoxLoadingDialog(this) }
    private lateinit var bottomSheetBinding: LayoutInflateTorraFenFormOfflineResponseBinding
    private val bottomDialog by lazy {
        BottomSheetDialog(this, R.style.BottomSheetDialogTransparentTheme)
    }
    private val collectResponseViewModel: CollectResponseViewModel by viewModels()

    /**
     * Starts the local form lookup and then observes it. bottomSheetBinding must already be
     * inflated, because the count observer writes into it.
     */
    private fun addObservers() {
        collectResponseViewModel.getLocalFormById(formId ?: "")
        collectResponseViewModel.formFromLocal.observe(this) {
            responseCount = it.responseCount
            bottomSheetBinding.txtResponseTotalCount.text = responseCount.toString()
        }
        // The flag is reset to false right after the sheet is shown, so one submission opens the
        // sheet only once and the false value is ignored.
        addResponses.observe(this) {
            if (it) {
                bottomDialog.show()
                addResponses.value = false
            }
        }
    }


    private fun initBottomSheet() {
        bottomSheetBinding = LayoutInflateTorraFenFormOfflineResponseBinding.inflate(layoutInflater)
        bottomDialog.setContentView(bottomSheetBinding.root)
        // Cancelling the sheet passes true, so that answering no in the exit alert brings the
        // sheet back.
        bottomDialog.setOnCancelListener { showExitAlert(true) }
        bottomDialog.setCanceledOnTouchOutside(false)

        // In this screen, only the add button and the total count are left for the user.
        bottomSheetBinding.btnOfflineResponseUpload.visibility = View.GONE
        bottomSheetBinding.linearLayoutOfflineResponseCountContainer.visibility = View.GONE

        @Suppress("DEPRECATION")
        bottomSheetBinding.btnOfflineResponseAdd.setOnClickListener {
            recreate()
            WebStorage.getInstance().deleteAllData()
            binding.webviewLoadUrl.reload()
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("JavascriptInterface")
    private fun initializeWebView() {
        // When offline, the WebView is hidden and none of the setup below runs, so no page, client
        // or JavaScript interface is attached.
        if (!CommonUtils.isDeviceOnline(this)) {
            binding.webviewLoadUrl.visibility = View.GONE
            return
        } else {
            binding.webviewLoadUrl.visibility = View.VISIBLE
        }
        // Clears web storage and the cache before loading, so the form starts without data kept
        // from an earlier session.
        WebStorage.getInstance().deleteAllData()
        binding.webviewLoadUrl.clearCache(true)
        // For example, a quiz with formId "abc" loads QUIZ_BASE_URL +
        // "/id/abc?appresponsecollector=true"; a survey uses SURVEY_HEART_URL + "/form/abc" with
        // the same query.
        val webUrl: String = if (isQuiz)
            AppConstants.QUIZ_BASE_URL + "/id/" + formId + "?appresponsecollector=true"
        else
            AppConstants.SURVEY_HEART_URL + "/form/" + formId + "?appresponsecollector=true"
        binding.webviewLoadUrl.loadUrl(webUrl)
        binding.webviewLoadUrl.settings.apply {
            // JavaScript is needed for the page to call the interface added below, and DOM storage
            // is needed for the page's own state.
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        binding.webviewLoadUrl.webChromeClient =
            WebViewChromeClient(null, this).getChromeClient()
        binding.webviewLoadUrl.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webviewLoadUrl.webViewClient = object : WebViewClient() {
            // Exceptions are swallowed, so a dismiss that fails after the window has gone does not
            // crash the screen.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    boxLoadingDialog.dismiss()
                } catch (e: Exception) {
                }
            }

            // Every navigation, including the reload from the add button, hides the count sheet
            // and shows the loading dialog until onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                try {
                    if (bottomDialog.isShowing)
                        bottomDialog.dismiss()
                    boxLoadingDialog.show()
                } catch (e: Exception) {
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url
                val host = url?.host
                return if (!host.equals(
                        CommonUtils.getHostName(AppConstants.SURVEY_HEART_URL),
                        true
                    ) &&
                    !host.equals(
                        CommonUtils.getHostName(AppConstants.QUIZ_BASE_URL),
                        true
                    )
                ) {
                    // these urls is external urls, open these external urls in other apps
                    val intent = Intent(Intent.ACTION_VIEW, request?.url)
                    try {
                        this@CollectResponses.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    true
                } else {
                    // On the form's own hosts, returning false lets the WebView load the URL
                    // itself. The cache is cleared only when the URL matches the WEB_ACTIVITY_URL
                    // extra, ignoring case.
                    val urlString = request?.url?.toString()
                    if (urlString.equals(
                            intent.getStringExtra("WEB_ACTIVITY_URL"),
                            true
                        )
                    ) {
                        binding.webviewLoadUrl.clearCache(true)
                    }
                    false
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
            }

        }
        // The page calls submitSuccess through the object name "TorraFenInterfaceObject".
        binding.webviewLoadUrl.addJavascriptInterface(
            WebAppInterface(),
            "TorraFenInterfaceObject"
        )
    }

    /**
     * Carries the submit event from the JavaScript thread to the main thread, where addObservers
     * shows the sheet.
     */
    val addResponses = MutableLiveData(false)

    inner class WebAppInterface {
        // JavaScript interface methods run on a WebView background thread, which is why postValue
        // is used instead of setting value. For example, if responseCount is 4, the stored count
        // becomes 5.
        @JavascriptInterface
        fun submitSuccess() {
            collectResponseViewModel.updateResponseCount(
                formId ?: "",
                responseCount + 1
            )
            addResponses.postValue(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubmitActicityBinding.inflate(layoutInflater)
        // The extras are read before initBottomSheet and initializeWebView, which use isQuiz and
        // formId.
        isQuiz = intent.getBooleanExtra(AppConstants.IS_QUIZ, false)
        // get form id to show form inside webview
        formId = intent.getStringExtra("INTENT_FORM_ID")
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A back press passes false, so answering no only closes the alert and does
                    // not open the count sheet.
                    showExitAlert(false)
                }
            }
        )

        initBottomSheet()
        initializeWebView()
        addObservers()
    }

    /**
     * Yes finishes the activity. No and close dismiss the alert and reopen the count sheet only
     * when showBottomSheet is true.
     */
    private fun showExitAlert(showBottomSheet: Boolean) {
        val pictureStyleModel = PictureStyleModel().apply {
            title = getString(R.string.exit)
            message = getString(R.string.response_collection_exit_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_delete_vector
        }
        val bottomSheetDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener =
            object : PictureCardStyleDialog.Companion.PictureCardClickListener {
                override fun onCloseButtonClick() {
                    bottomSheetDialog.dismiss()
                    if (showBottomSheet)
                        bottomDialog.show()
                }

                override fun onPositiveButtonClick() {
                    finish()
                    bottomSheetDialog.dismiss()
                }

                override fun onNegativeButtonClick() {
                    bottomSheetDialog.dismiss()
                    if (showBottomSheet)
                        bottomDialog.show()
                }

                override fun onViewButtonClick() {
                    // sent empty method as does not required for exit alert dialog
                }
            }
        // Cancelling the alert shows the count sheet whatever showBottomSheet was.
        bottomSheetDialog.setOnCancelListener { bottomDialog.show() }
        bottomSheetDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super.onDestroy, when the activity no longer uses it.
        binding.webviewLoadUrl.destroy()
    }

    override fun onPause() {
        super.onPause()
        // isActivityOpened is true only between onResume and onPause, so other code can check
        // whether this screen is in the foreground.
        isActivityOpened = false
    }

    override fun onResume() {
        super.onResume()
        isActivityOpened = true
    }

    companion object {
        var isActivityOpened = false
    }
}
