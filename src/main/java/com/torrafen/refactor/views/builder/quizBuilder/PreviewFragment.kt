/*
 * Shows a live preview of the quiz being edited by loading a remote preview page in a WebView and
 * pushing the current quiz into it through JavaScript. When a page load starts, the progress
 * indicator is shown and isPreviewDataSent is reset. When the load finishes,
 * callJavaScriptFunction serializes the view model's quiz with Gson and copies it. It then fills
 * in random _id values for question, choice, row and column entries that lack one. Finally it
 * passes the URL-encoded JSON to the page's setPreviewFormData. The flag keeps a load from
 * receiving the data twice. Every navigation the page requests is handed to an ACTION_VIEW intent
 * instead of loading in place.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.torrafen.databinding.FragmentQuizPreviewBinding
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.utils.WebViewChromeClient
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint(Fragment::class)
class PreviewFragment : Hilt_PreviewFragment() {
    /**
     * Shared with the hosting activity; it is the only source of the quiz data sent to the page.
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()
    private var _binding: FragmentQuizPreviewBinding? = null
    /**
     * False from onPageStarted until a push succeeds; it gates the push in onPageFinished.
     */
    var isPreviewDataSent = false
    val WEB_CLIENT_INTERFACE = "TorraFenInterfaceObject"
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentQuizPreviewBinding.inflate(inflater, container, false)


        // Switches the status bar to dark icons, suited to a light page behind it.
        activity?.window?.let {
            WindowCompat.getInsetsController(it, binding.root)
                .apply { isAppearanceLightStatusBars = true }
        }
        // Padding comes from the status-bar insets only, so the top padding equals the status
        // bar's height. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutTorraFenBuilderPreview) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(0, statusBarInsets.top, 0, statusBarInsets.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.webviewBuilderPreview) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(0, statusBarInsets.top, 0, statusBarInsets.bottom)
            insets
        }

        setPreview()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setPreview() {
        val webViewClientPreview: WebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Pushes data only once per page start, even if onPageFinished is reported again
                // for the same load.
                if (!isPreviewDataSent) {
                    callJavaScriptFunction()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // While the fragment is not visible, nothing happens here: the indicator is not
                // shown and the flag is not reset.
                if (isVisible) {
                    binding.progressPreviewAnimation.visibility = View.VISIBLE
                    super.onPageStarted(view, url, favicon)
                    isPreviewDataSent = false
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // Returning true stops the WebView from loading the URL itself, so the preview
                // page never navigates away.
                val intent = Intent(Intent.ACTION_VIEW, request?.url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }

        }
        binding.webviewBuilderPreview.apply {
            // JavaScript must be on, because the quiz data is delivered through
            // evaluateJavascript.
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.mediaPlaybackRequiresUserGesture = false
            webViewClient = webViewClientPreview
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Passing true also clears cached files on disk, so each preview fetches the page
            // afresh.
            clearCache(true)
            visibility = View.VISIBLE
            // Registered before loadUrl, so pages loaded afterwards can reach this object under
            // the name in WEB_CLIENT_INTERFACE.
            addJavascriptInterface(WebAppInterface(), WEB_CLIENT_INTERFACE)
            loadUrl(AppConstants.QUIZ_BASE_URL + "/newpreview")
        }
        val webChromeClient = WebViewChromeClient(this, null).getChromeClient()
        binding.webviewBuilderPreview.webChromeClient = webChromeClient
    }

    class WebAppInterface {
        @JavascriptInterface
        fun onPreviewDataSent() {
        }
    }

    /**
     * Works on a copy made by a string round trip, so the caller's object is left unchanged. Only
     * the first page's questions are visited. On a JSONException, the copy is returned as filled
     * so far, or an empty object if the copy itself failed.
     */
    private fun setQuestionDummyId(tempPreviewJSONObject: JSONObject): JSONObject {
        var previewObject = JSONObject()
        try {
            // Create a deep copy of the original object
            previewObject = JSONObject(tempPreviewJSONObject.toString())

            // Add _id to quizForm Question
            val questions = previewObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions")
            for (i in 0 until questions.length()) {
                if (!questions.getJSONObject(i).has("_id")) {
                    // Each missing id becomes a 24-character random string, so repeated previews
                    // give the same question different ids.
                    questions.getJSONObject(i).put("_id", CommonUtils.getRandomString(24))
                }
                // These choice-based types are expected to carry a "choices" array, and any choice
                // without an id receives one. A question lacking "type" throws, which ends the
                // whole pass.
                if (questions.getJSONObject(i).getString("type") == "MULTIPLE_CHOICE" || questions.getJSONObject(i).getString(
                        "type"
                    ) == "DROPDOWN_CHOICE" || questions.getJSONObject(i).getString("type") == "CHECKBOX_CHOICE" || questions.getJSONObject(i).getString(
                        "type"
                    ) == "STAR_RATING_SCALE" || questions.getJSONObject(i).getString("type") == "SMILEY" || questions.getJSONObject(i).getString(
                        "type"
                    ) == "LINEAR_SCALE" || questions.getJSONObject(i).getString("type") == "PICTURE_QUESTION"
                ) {
                    val choices = questions.getJSONObject(i).getJSONArray("choices")
                    for (j in 0 until choices.length()) {
                        if (!choices.getJSONObject(j).has("_id")) {
                            choices.getJSONObject(j).put("_id", CommonUtils.getRandomString(24))
                        }
                    }
                    questions.getJSONObject(i).put("choices", choices)
                }
                // The grid types hold separate "rows" and "columns" arrays, and both are given ids
                // independently.
                if (questions.getJSONObject(i).getString("type") == "MULTIPLE_CHOICE_GRID" || questions.getJSONObject(i).getString(
                        "type"
                    ) == "CHECKBOX_GRID"
                ) {
                    val rows = questions.getJSONObject(i).getJSONArray("rows")
                    for (j in 0 until rows.length()) {
                        if (!rows.getJSONObject(j).has("_id")) {
                            rows.getJSONObject(j).put("_id", CommonUtils.getRandomString(24))
                        }
                    }
                    val columns = questions.getJSONObject(i).getJSONArray("columns")
                    for (j in 0 until columns.length()) {
                        if (!columns.getJSONObject(j).has("_id")) {
                            columns.getJSONObject(j).put("_id", CommonUtils.getRandomString(24))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return previewObject
    }

    @Throws(JSONException::class)
    private fun structureFormData(): JSONObject {
        // Gson turns the view model's quiz into a JSON string, which is then parsed. If the result
        // is not a JSON object, JSONException propagates to the caller.
        val gsonClient = CommonUtils.getGsonForConversion()
        val formData = gsonClient.toJson(quizBuilderViewModel.getQuizData())
        return JSONObject(formData)
    }

    fun callJavaScriptFunction() {
        try {
            val previewObject: JSONObject = structureFormData()
            val previewJSONObject = setQuestionDummyId(previewObject)
            Log.d("PreViewCheck", previewJSONObject.toString())

            // URL-encoding keeps the JSON from breaking the single-quoted JS literal; for example,
            // a title like Bob's quiz arrives as Bob%27s+quiz. The page must decode it, spaces
            // included.
            binding.webviewBuilderPreview.evaluateJavascript(
                "javascript: setPreviewFormData('" + URLEncoder.encode(previewJSONObject.toString(), "UTF-8") + "')", null
            )
            // The progress indicator is hidden and the flag set only after the script is queued.
            // On any exception the flag stays false, so the next onPageFinished tries again.
            binding.progressPreviewAnimation.visibility = View.GONE
            isPreviewDataSent = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
