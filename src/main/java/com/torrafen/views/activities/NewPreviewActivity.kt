/*
 * Shows the web page named by the "WEB_ACTIVITY_URL" intent extra in a WebView, with JavaScript
 * and DOM storage turned on. onCreate inflates the layout and then calls initUI. initUI sets up
 * the loading dialog and the WebView clients before it loads the URL, so the first page load
 * already gets the dialog handling. The page-start callback shows the dialog, and the page-finish
 * and error callbacks dismiss it. Links to hosts other than the two app base URLs are handed to
 * other apps. When an error arrives while the device is offline, the WebView is hidden.
 */
package com.torrafen.views.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.torrafen.databinding.LayoutTorraFenPreviewBinding
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.WebViewChromeClient
import com.torrafen.views.dialogs.BoxLoadingDialog

open class NewPreviewActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate before initUI reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutTorraFenPreviewBinding

    /**
     * Kept as a field so that onDestroy can dismiss it. It stays null until initUI runs.
     */
    private var loadingDialog: BoxLoadingDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = LayoutTorraFenPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
    }

    /**
     * Dismisses the dialog before super.onDestroy, so the dialog's window is not left attached to
     * a destroyed activity. Any exception is swallowed so that teardown always reaches super.
     */
    override fun onDestroy() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    private fun initUI() {

        val loading = BoxLoadingDialog(this)
        loadingDialog = loading

        // A tap outside the dialog closes it, so the user can get rid of the spinner while a page
        // is still loading.
        loading.setCanceledOnTouchOutside(true)


        val webView = binding.webviewLoadUrl
        val webSettings = webView.settings


        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // This client is replaced further down by the one from WebViewChromeClient, and only that
        // last assignment stays in effect.
        webView.webChromeClient = WebChromeClient()


        // Links whose host matches neither the TorraFen nor the quiz base URL host go to
        // another app through ACTION_VIEW. Returning false keeps matching hosts inside this
        // WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?
            ): Boolean {
                // Despite its name, this holds the URL host. Hosts are compared ignoring case, so
                // "Example.COM" and "example.com" count as equal.
                val scheme = request?.url?.host
                if (!scheme.equals(
                                HelperKotlin().getHostName(AppConstants.SURVEY_HEART_URL),
                                ignoreCase = true
                        )
                        && !scheme.equals(
                                HelperKotlin().getHostName(AppConstants.QUIZ_BASE_URL), ignoreCase = true
                        )
                ) {
                    val intent = Intent(Intent.ACTION_VIEW, request?.url)
                    // If no app can handle the URL, the exception is only logged. The method still
                    // returns true, so the WebView stays on the current page.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }


            override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)

                // The dialog is not shown once the activity is finishing. The try swallows any
                // failure to show the dialog's window.
                if (!this@NewPreviewActivity.isFinishing) {
                    runOnUiThread {

                        try {
                            loading.show()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // This dismisses the dialog that onPageStarted showed, under the same finishing check.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                if (!this@NewPreviewActivity.isFinishing) {
                    runOnUiThread {
                        try {
                            loading.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
            }


            // isForMainFrame is not checked, so a failed sub-resource also dismisses the dialog.
            // The WebView is hidden only when Helper reports the device offline, and otherwise it
            // stays visible with whatever it rendered.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                this@NewPreviewActivity.runOnUiThread {
                    if (!Helper.isDeviceOnline(context = this@NewPreviewActivity)) {
                        webView.visibility = View.GONE
                    }
                    if (!this@NewPreviewActivity.isFinishing) {
                        try {
                            loading.dismiss()
                        } catch (e: Exception) {
                        }

                    }
                }


            }

            // Runs the same steps for responses that arrive with an HTTP error status, for example
            // a 404 or a 500.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                this@NewPreviewActivity.runOnUiThread {
                    if (!Helper.isDeviceOnline(context = this@NewPreviewActivity)) {
                        webView.visibility = View.GONE
                    }
                    if (!this@NewPreviewActivity.isFinishing) {
                        try {
                            loading.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }

            }


        }


        // The chrome client built here is the one the WebView keeps.
        val helper = WebViewChromeClient(null, this@NewPreviewActivity)
        val webChromeClient = helper.getChromeClient()
        binding.webviewLoadUrl.webChromeClient = webChromeClient


        // If the extra is missing, nothing loads and the WebView stays blank. Because no page
        // starts, the loading dialog is never shown.
        var url = intent.getStringExtra("WEB_ACTIVITY_URL")
        if (url != null) {
            webView.loadUrl(url)
        }
    }

}
