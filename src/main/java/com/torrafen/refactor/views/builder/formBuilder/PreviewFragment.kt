/*
 * Shows a live preview of the form being built by loading a web preview page in a WebView and then
 * handing it the form data held in the shared builder view model. onCreateView inflates the
 * binding, pads the views for the system bars and calls setPreview, which sets up the WebView and
 * starts the page load. When the page finishes loading, the WebViewClient calls
 * callJavaScriptFunction. That method serializes the form, fills in missing _id values and passes
 * the result, URL-encoded, to the page's setPreviewFormData function. isPreviewDataSent limits
 * that hand-off to once per fragment instance, and the binding is only usable between onCreateView
 * and onDestroyView.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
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
import com.torrafen.databinding.FragmentBuilderPreviewBinding
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.utils.WebViewChromeClient
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint(Fragment::class)
class PreviewFragment : Hilt_PreviewFragment() {
    private var _binding: FragmentBuilderPreviewBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null at those times.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the preview reads the same FormBuilderViewModel instance
     * that the builder screens edit.
     */
    private val builderViewModel: FormBuilderViewModel by activityViewModels()
    /**
     * Becomes true only after the data has been handed to the page, so later onPageFinished calls
     * from reloads do not send it again.
     */
    var isPreviewDataSent = false
    private final val WEB_CLIENT_INTERFACE: String = "TorraFenInterfaceObject"

    @SuppressLint("SetJavaScriptEnabled")
    private fun setPreview() {
        val previewWebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished can fire more than once, and this flag is what keeps the data
                // from being sent repeatedly.
                if (!isPreviewDataSent) {
                    callJavaScriptFunction()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The binding getter throws once the view is destroyed, and the catch stops a late
                // page-start callback from crashing the fragment.
                try {
                    binding.progressPreviewAnimation.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
                super.onPageStarted(view, url, favicon)
            }

            // Every navigation the page requests is sent out as an ACTION_VIEW intent, and
            // returning true keeps the WebView itself on the preview page.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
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
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.mediaPlaybackRequiresUserGesture = false
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            clearCache(true)
            visibility = View.VISIBLE
            // Registered before loadUrl so the object is already in place when the preview page's
            // script runs.
            addJavascriptInterface(WebAppInterface(), WEB_CLIENT_INTERFACE)
            webViewClient = previewWebViewClient
        }

        val url = AppConstants.SURVEY_HEART_URL + "/newpreview"
        binding.webviewBuilderPreview.loadUrl(url)
        val webChromeClient = WebViewChromeClient(this, null)
        binding.webviewBuilderPreview.webChromeClient = webChromeClient.getChromeClient()
    }

    /**
     * Works on a deep copy made by reparsing the JSON text, so the caller's object is never
     * changed, and only the questions of the first page are processed. A JSONException, for
     * example from a question with no "type", stops the loop. The ids added up to that point are
     * kept, and an empty object is returned if the copy itself failed.
     */
    private fun setQuestionDummyId(tempPreviewJSONObject: JSONObject): JSONObject {
        var previewJSONObject = JSONObject()
        try {

            previewJSONObject = JSONObject(tempPreviewJSONObject.toString())

            val pages = previewJSONObject.getJSONArray("pages")

            val page = pages.getJSONObject(0)

            val questions = page.getJSONArray("questions")

            for (j in 0 until questions.length()) {

                if (!questions.getJSONObject(j).has("_id")) {
                    questions.getJSONObject(j).put("_id", CommonUtils.getRandomString(24))
                }

                // In these choice-based types, every choice without an _id gets a random one. With
                // two choices where only the second has an _id, only the first receives a new id.
                if (questions.getJSONObject(j).getString("type") == "MULTIPLE_CHOICE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "DROPDOWN_CHOICE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "CHECKBOX_CHOICE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "STAR_RATING_SCALE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "SMILEY" ||
                    questions.getJSONObject(j)
                        .getString("type") == "LINEAR_SCALE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "RANKING_CHOICE" ||
                    questions.getJSONObject(j)
                        .getString("type") == "AGREEMENT" ||
                    questions.getJSONObject(j).getString("type") == "PICTURE_QUESTION"
                ) {

                    val choices = questions.getJSONObject(j).getJSONArray("choices")

                    for (i in 0 until choices.length()) {
                        if (!choices.getJSONObject(i).has("_id")) {
                            choices.getJSONObject(i).put("_id", CommonUtils.getRandomString(24))
                        }
                    }
                    questions.getJSONObject(j).put("choices", choices)
                }

                // Grid questions need ids on both their rows and their columns, so each array is
                // filled in separately.
                if (questions.getJSONObject(j).getString("type") == "MULTIPLE_CHOICE_GRID" ||
                    questions.getJSONObject(j).getString("type") == "CHECKBOX_GRID"
                ) {
                    val rows = questions.getJSONObject(j).getJSONArray("rows")

                    for (i in 0 until rows.length()) {
                        if (!rows.getJSONObject(i).has("_id")) {
                            rows.getJSONObject(i).put("_id", CommonUtils.getRandomString(24))
                        }
                    }

                    val columns = questions.getJSONObject(j).getJSONArray("columns")

                    for (i in 0 until columns.length()) {
                        if (!columns.getJSONObject(i).has("_id")) {
                            columns.getJSONObject(i).put("_id", CommonUtils.getRandomString(24))
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return previewJSONObject
    }

    /* Class to Inform about Android Data sent to JS */
    class WebAppInterface {
        @JavascriptInterface
        fun onPreviewDataSent() {
        }
    }

    private fun structureFormData(): JSONObject {
        // Gson turns the model into JSON text, which is then reparsed into an org.json object so
        // the _id pass can edit it.
        val formData = builderViewModel.currentForm

        return JSONObject(CommonUtils.gsonForConversion.toJson(formData))
    }

    // Calls JavaScript function for sending data from android to JavaScript
    fun callJavaScriptFunction() {
        try{
            val formData = setQuestionDummyId(structureFormData())
            // The JSON is URL-encoded so that quotes inside it cannot end the single-quoted
            // JavaScript string early, and the page receives it in encoded form, with spaces sent
            // as '+'.
            binding.webviewBuilderPreview
                .evaluateJavascript(
                    "javascript: setPreviewFormData('" + URLEncoder.encode(
                        formData.toString(),
                        "UTF-8"
                    ) + "')",
                    null
                )

            // Reached only if the encoding and the call did not throw. On an exception the flag
            // stays false, so the next page finish tries again.
            binding.progressPreviewAnimation.visibility = View.GONE
            isPreviewDataSent = true
        } catch(e : Exception){
            e.printStackTrace()
        }
    }

    fun getWEB_CLIENT_INTERFACE(): String {
        return WEB_CLIENT_INTERFACE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBuilderPreviewBinding.inflate(inflater, container, false)
        activity?.window?.let {
            // Light status-bar appearance asks for dark status-bar icons over the preview.
            WindowCompat.getInsetsController(it, binding.root)
                .apply {
                    isAppearanceLightStatusBars = true
                }
        }

        // The returned insets are not consumed, so the WebView listener below still receives them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutTorraFenBuilderPreview) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                0,
                systemBars.top,
                0,
                systemBars.bottom
            )
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.webviewBuilderPreview) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                0,
                systemBars.top,
                0,
                systemBars.bottom
            )
            insets
        }

        // Called after inflation because setPreview reaches the WebView through the binding.
        setPreview()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference releases the view hierarchy, and any later binding access throws.
        _binding = null
    }
}
