/*
 * Loads one URL from the intent into a WebView with JavaScript and DOM storage on, and routes Back
 * through the page history before closing.
 */
package com.torrafen.refactor.views.webviews

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.databinding.ActivityWebViewBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the page named by the WEB_ACTIVITY_URL extra (privacy policy, terms, form links). Links
 * open in the same view, and Back goes back through its history before leaving.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class WebViewActivity : Hilt_WebViewActivity() {

    private lateinit var binding: ActivityWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webViewLoadUrl.settings.javaScriptEnabled = true
        binding.webViewLoadUrl.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        binding.webViewLoadUrl.webViewClient = WebViewClient()
        // With no WEB_ACTIVITY_URL extra, nothing is loaded and the view stays blank.
        intent.getStringExtra("WEB_ACTIVITY_URL")?.let { binding.webViewLoadUrl.loadUrl(it) }

        // Tied to this activity's lifecycle and always enabled, so every Back press reaches it;
        // finish() is called only once the view has no history left.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webViewLoadUrl.canGoBack()) {
                    binding.webViewLoadUrl.goBack()
                } else {
                    finish()
                }
            }
        })
    }
}
