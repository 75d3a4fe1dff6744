package com.torrafen.refactor.views.webviews

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.databinding.ActivityPdfWebViewBinding
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants

/**
 * Shows the PDF export of a form's responses or a quiz's answers ("form_id", title "Forms",
 * AppConstants.IS_QUIZ), as the server renders it, with a progress animation until it has loaded.
 */
class PdfWebView : AppCompatActivity() {

    private lateinit var binding: ActivityPdfWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra("Forms")

        val host = if (intent.getBooleanExtra(AppConstants.IS_QUIZ, false)) AppConstants.QUIZ_BASE_URL
        else AppConstants.SURVEY_HEART_URL
        binding.webviewLoadUrl.settings.javaScriptEnabled = true
        binding.webviewLoadUrl.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressPreviewAnimation.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressPreviewAnimation.visibility = View.GONE
            }
        }
        // The export is an API call, so it carries the account's token like the app's other calls.
        val token = if (intent.getBooleanExtra(AppConstants.IS_QUIZ, false)) {
            UserRepository.getQuizUserAPIToken(this)
        } else {
            UserRepository.getFormUserAPIToken(this)
        }
        binding.webviewLoadUrl.loadUrl(
            "$host/v2/pdf-export?id=${intent.getStringExtra("form_id")}",
            mapOf("authorization" to "Bearer $token")
        )
    }
}
