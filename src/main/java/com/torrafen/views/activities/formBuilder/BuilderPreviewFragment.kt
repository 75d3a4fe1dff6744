/*
 * Shows a live preview of the form being built inside a WebView. structureFormData turns the
 * shared view model and the activity's static question list and theme into one JSON object, and
 * setQuestionDummyId adds random ids to questions and choices that lack them. The result is
 * URL-encoded and passed to the page's setPreviewFormData function. A JavaScript bridge lets the
 * page set the companion flag isPreviewDataSent once it has the data, and the view model keeps a
 * copy of the flag in previewSentValue. onCreateView restores the flag before calling setPreview,
 * which either loads the page or pushes the data at once, depending on the flag.
 */
package com.torrafen.views.activities.formBuilder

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
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.FragmentBuilderPreviewBinding
import com.torrafen.modules.PictureStyleModel
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.getRandomString
import com.torrafen.utils.Helper
import com.torrafen.utils.WebViewChromeClient
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BuilderPreviewFragment : Fragment() {
    private var _binding: FragmentBuilderPreviewBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so the WebView callbacks, which may
     * fire later, use _binding instead.
     */
    private val binding get() = _binding!!
    private val previewViewModel: NewFormBuilderViewModel by activityViewModels()

    companion object {
        // Name under which WebAppInterface is visible to the page's JavaScript.
        val WEB_CLIENT_INTERFACE = "TorraFenInterfaceObject"
        // Marked volatile because WebAppInterface writes it from the WebView's JavaScript bridge
        // thread, while the callbacks read it on the main thread.
        @Volatile
        var isPreviewDataSent = false
    }

    private fun setPreview() {
        val webSettings: WebSettings = binding.webviewBuilderPreview.settings
        // JavaScript must be on for setPreviewFormData and the bridge to work.
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true

        binding.webviewBuilderPreview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webviewBuilderPreview.clearCache(true)
        binding.webviewBuilderPreview.visibility = View.VISIBLE

        // Added before loadUrl, because a bridge object only becomes visible to JavaScript on the
        // next page load.
        binding.webviewBuilderPreview.addJavascriptInterface(
            WebAppInterface(),
            WEB_CLIENT_INTERFACE
        )
        // Kept in the view model and cleared in onDestroyView, since this object captures the
        // fragment.
        previewViewModel.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Every navigation the page asks for is handed to an outside app via ACTION_VIEW,
                // and returning true keeps the preview page loaded. If no app can handle the link,
                // the error is only printed.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            request?.url
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Show the progress spinner.
                _binding?.progressPreviewAnimation?.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
                // A fresh page load resets both copies of the flag, so onPageFinished sends the
                // data again.
                isPreviewDataSent = false
                previewViewModel.previewSentValue = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Hide the progress spinner and send the form data if the page has not received it yet.
                super.onPageFinished(view, url)
                // Posting defers the work to the view's queue, and the view may be destroyed by
                // then, hence the return when _binding is null.
                _binding?.webviewBuilderPreview?.post {
                    val binding = _binding ?: return@post
                    binding.progressPreviewAnimation.visibility = View.GONE
                    // Skipped once the page has called onPreviewDataSent through the bridge.
                    if (!isPreviewDataSent) {
                        try {
                            val tempPreviewJSONObject =
                                setQuestionDummyId(structureFormData())
                            Log.d("PreViewCheck", tempPreviewJSONObject.toString())
                            // The JSON is URL-encoded so that quotes in user text cannot end the
                            // single-quoted JavaScript literal. For example, a title of Tom's form
                            // becomes Tom%27s+form.
                            binding.webviewBuilderPreview.evaluateJavascript(
                                "javascript: setPreviewFormData('${
                                    URLEncoder.encode(
                                        tempPreviewJSONObject.toString(),
                                        "UTF-8"
                                    )
                                }')",
                                null
                            )
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }
        // The client was assigned just above, so this check passes here.
        if (previewViewModel.webViewClient != null)
            binding.webviewBuilderPreview.webViewClient =
                this@BuilderPreviewFragment.previewViewModel.webViewClient as WebViewClient

        // A true flag restored from the view model means data is evaluated straight into the
        // WebView and the flag is reset. Otherwise the page is loaded and onPageFinished sends the
        // data.
        if (isPreviewDataSent) {
            isPreviewDataSent = false

            previewViewModel.previewSentValue = false
            if (previewViewModel.webViewClient != null)
                binding.webviewBuilderPreview.webViewClient =
                    previewViewModel.webViewClient as WebViewClient
            try {
                val tempPreviewJSONObject =
                    setQuestionDummyId(structureFormData())
                Log.d("PreViewCheck", tempPreviewJSONObject.toString())
                binding.webviewBuilderPreview.evaluateJavascript(
                    "javascript: setPreviewFormData('${
                        URLEncoder.encode(
                            tempPreviewJSONObject.toString(),
                            "UTF-8"
                        )
                    }')",
                    null
                )
                binding.progressPreviewAnimation.visibility = View.GONE
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        } else {
            // Loads the newpreview path under the app's base URL; the spinner is then handled by
            // onPageStarted and onPageFinished.
            binding.webviewBuilderPreview.loadUrl("${AppConstants.SURVEY_HEART_URL}/newpreview")

        }
        val webChromeClient =
            WebViewChromeClient(this, null)
        binding.webviewBuilderPreview.webChromeClient =
            webChromeClient.getChromeClient()
    }

    /**
     * Builds a picture-card dialog with the no-connection texts and image. Its positive button
     * dismisses it and its negative button does nothing.
     */
    private fun showOfflineAlert() {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.no_connection)
        pictureStyleModel.message = getString(R.string.check_connection)
        pictureStyleModel.positiveButtonText = getString(R.string.ok)
        pictureStyleModel.imageId = R.drawable.ic_offline_forms
        val pictureCardStyleDialog = PictureCardStyleDialog(
            requireContext(),
            pictureStyleModel
        )
        // Created after the dialog because the positive action needs the dialog instance to
        // dismiss it.
        pictureStyleModel.pictureCardClickListener = (object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                return pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {

            }
        })


        pictureCardStyleDialog.show()
    }

    /**
     * Builds a JSON object with welcome_screen, a pages array holding one page titled Page 1,
     * setting, user_id and theme. As side effects it writes default values back into the view
     * model and into the static themeImage, and it may send an analytics event on every call.
     */
    @Throws(JSONException::class)
    private fun structureFormData(): JSONObject {
        val jsonStructure = JSONObject()
        //Welcome Screen objects
        val welcomeScreenJSONObject = JSONObject()
        //welcomeScreen variables
        welcomeScreenJSONObject.put(
            "title",
            if (previewViewModel.formTitle != null && previewViewModel.formTitle?.length == 0) getString(R.string.untitled_form) else previewViewModel.formTitle
        )
        welcomeScreenJSONObject.put(
            "description",
            previewViewModel.formDescription
        )
        welcomeScreenJSONObject.put("show_button", true)
        welcomeScreenJSONObject.put(
            "show_screen",
            previewViewModel.isShowWelcomeScreen
        )
        // An empty start-button text is replaced by the default and stored back into the view
        // model. A null text stays null.
        if (previewViewModel.startButtonText?.length == 0)
            previewViewModel.startButtonText = getString(R.string.start)
        // Any value other than the default string, null included, sends the event, and it does so
        // each time the preview is built.
        if (previewViewModel.startButtonText != getString(R.string.start)) {
            Helper.sendFirebaseEvent(context, "changed_start_button")
        }
        welcomeScreenJSONObject.put(
            "button_text",
            previewViewModel.startButtonText
        )

        //welcomeScreen variables end

        //questions objects
        val questionsJSONArray = JSONArray()
        val questionsJSONObject = JSONObject()

        val tempQuestionJsonArray = JSONArray()
        // Each question is serialized with Gson and parsed back into org.json, so that it can be
        // nested in the array.
        for (i in NewFormBuilderActivity.questionsList.indices) {
            val questionJson = Gson().toJson(NewFormBuilderActivity.questionsList[i])
            tempQuestionJsonArray.put(JSONObject(questionJson))
        }
        questionsJSONObject.put("title", "Page 1")
        questionsJSONObject.put("questions", tempQuestionJsonArray)
        questionsJSONArray.put(questionsJSONObject)
        //questions variables end

        //Settings objects
        val settingsJSONObject = JSONObject()
        settingsJSONObject.put("is_active", true)
        settingsJSONObject.put(
            "is_email",
            previewViewModel.isEmailCollectionEnabled
        )
        settingsJSONObject.put(
            "allow_multiple_submit",
            previewViewModel.allowMultipleResponses
        )
        settingsJSONObject.put(
            "is_shuffled",
            previewViewModel.isQuestionShuffleEnabled
        )
        settingsJSONObject.put(
            "show_question_number",
            previewViewModel.isQuestionNumberEnabled
        )
        settingsJSONObject.put(
            "allow_summary_view",
            previewViewModel.isSummaryViewEnabled
        )
        settingsJSONObject.put(
            "is_show_logo",
            previewViewModel.isShowLogo
        )
        settingsJSONObject.put("notifications", true)
        settingsJSONObject.put(
            "is_show_correct_answer",
            previewViewModel.isShowCorrectAnswerEnabled
        )


        //Settings variables end

        jsonStructure.put("welcome_screen", welcomeScreenJSONObject)
        jsonStructure.put("pages", questionsJSONArray)
        jsonStructure.put("setting", settingsJSONObject)
        // An empty theme falls back to halfblue.jpeg, and that default is saved in the static
        // field for later calls.
        if (NewFormBuilderActivity.themeImage.isEmpty())
            NewFormBuilderActivity.themeImage = "halfblue.jpeg"
        jsonStructure.put("welcome_screen", welcomeScreenJSONObject)
        jsonStructure.put("pages", questionsJSONArray)
        jsonStructure.put("setting", settingsJSONObject)

        // Owner forms use the signed-in account email. Other forms use the loaded form's userId,
        // and the key is removed if formData or its userId is null.
        if (NewFormBuilderActivity.isOwnerForm)
            jsonStructure.put("user_id", UserRepository.getUserAccountEmail(context))
        else
            jsonStructure.put(
                "user_id",
                previewViewModel.formData?.userId
            )
        if (NewFormBuilderActivity.themeImage.isEmpty())
            NewFormBuilderActivity.themeImage = "halfblue.jpeg"
        jsonStructure.put(
            "theme",
            NewFormBuilderActivity.themeImage
        )

        return jsonStructure
    }

    /**
     * Works on a deep copy made by reparsing the input's text, so the caller's object is not
     * changed. A JSONException, such as a missing pages, type or choices entry, is printed and the
     * copy is returned as far as it had been updated.
     */
    private fun setQuestionDummyId(tempPreviewJSONObject: JSONObject): JSONObject {
        var tempPreviewJSONUpdatedObject = JSONObject()
        try {
            tempPreviewJSONUpdatedObject = JSONObject(tempPreviewJSONObject.toString())
            val allQuestionObjects =
                tempPreviewJSONUpdatedObject.getJSONArray("pages")
                    .getJSONObject(0)
                    .getJSONArray("questions")
            val choiceQuestions = JSONArray()
            val allQuestionType = allQuestionObjects.length()
            for (i in 0 until allQuestionType) {
                // Questions with no _id get a 24-character random string. Existing ids are kept.
                if (!allQuestionObjects.getJSONObject(i).has("_id")) {
                    allQuestionObjects.getJSONObject(i).put(
                        "_id",
                        getRandomString(24)
                    )
                }
                // Only these four types have their choices visited, and each of them must have a
                // choices array or the exception above ends the loop.
                if (allQuestionObjects.getJSONObject(i)
                        .getString("type") == "MULTIPLE_CHOICE"
                    || allQuestionObjects.getJSONObject(i)
                        .getString("type") == "DROPDOWN_CHOICE"
                    || allQuestionObjects.getJSONObject(i)
                        .getString("type") == "CHECKBOX_CHOICE"
                    || allQuestionObjects.getJSONObject(i)
                        .getString("type") == "STAR_RATING_SCALE"
                ) {
                    val choicesArray =
                        allQuestionObjects.getJSONObject(i)
                            .getJSONArray("choices")

                    val totalChoiceType = choicesArray.length()
                    for (j in 0 until totalChoiceType) {
                        // Each choice without an _id gets its own 24-character random id.
                        if (!choicesArray.getJSONObject(j)
                                .has("_id")
                        ) {
                            choicesArray.getJSONObject(j).put(
                                "_id",
                                getRandomString(24)
                            )
                        }
                    }
                    allQuestionObjects.getJSONObject(i).put("choices", choicesArray)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tempPreviewJSONUpdatedObject
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBuilderPreviewBinding.inflate(inflater, container, false)

        // Must come before setPreview, because setPreview decides between loading the page and
        // sending the data directly by reading this flag.
        isPreviewDataSent = previewViewModel.previewSentValue

        setPreview()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the client so the activity-scoped view model does not hold the fragment after its
        // view is gone.
        previewViewModel.webViewClient = null
        _binding = null
    }

    /**
     * Exposed to the page under WEB_CLIENT_INTERFACE. It holds no state and only sets the
     * companion flag.
     */
    private class WebAppInterface {
        @JavascriptInterface
        fun onPreviewDataSent() {
            // Runs on the bridge thread, not the main thread. It sets only the static flag and
            // leaves previewSentValue in the view model unchanged.
            isPreviewDataSent = true
        }
    }
}
