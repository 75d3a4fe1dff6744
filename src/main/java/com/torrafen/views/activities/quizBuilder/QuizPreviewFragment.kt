/*
 * Shows a live web preview of the quiz being built. It loads a preview page into a WebView, then
 * gathers the builder's current state into one JSON form object from the shared activity view
 * model and from QuizBuilderActivity's static question list and theme. Missing ids are filled in,
 * and the object is passed URL-encoded to the page's setPreviewFormData function, always in the
 * order structureFormData, setQuestionDummyId, evaluateJavascript. A static volatile flag, set by
 * the page through a JavaScript bridge and mirrored in the view model's previewSentValue, decides
 * whether a new view reloads the page or pushes the data straight in.
 */
package com.torrafen.views.activities.quizBuilder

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

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.FragmentQuizPreviewBinding
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.getRandomString
import com.torrafen.utils.Helper
import com.torrafen.utils.WebViewChromeClient

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Uses activityViewModels, so every fragment of the host activity shares the same
 * QuizBuilderViewModel and sees the builder's edits.
 */
class QuizPreviewFragment : Fragment(){

    private var _binding: FragmentQuizPreviewBinding? = null

    /*** viewmodels ***/
    private val previewQuizViewModel: QuizBuilderViewModel by activityViewModels()

    /**
     * Throws if read while _binding is still null, so it may only be used from onCreateView
     * onward.
     */
    private val binding get() = _binding!!

    /**Inflate the layout for this fragment**/
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizPreviewBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // The value kept in the view model overrides the static flag before setPreview reads it to
        // pick between reloading the page and resending the data.
        isPreviewDataSent = previewQuizViewModel.previewSentValue
        setPreview()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The client kept in the activity-scoped view model captures this fragment's binding, so
        // it is dropped here and setPreview builds a new one for the next view.
        previewQuizViewModel.webViewClient = null
    }

    /**Show the preview after getting all the data required to show it**/
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface")
    private fun setPreview() {
        // JavaScript is needed both for the setPreviewFormData calls and for the bridge registered
        // below.
        binding.webviewBuilderPreview.settings.javaScriptEnabled = true

        /*** Allow file and content access ***/
        binding.webviewBuilderPreview.settings.allowFileAccess = true
        binding.webviewBuilderPreview.settings.allowContentAccess = true
        binding.webviewBuilderPreview.settings.allowFileAccessFromFileURLs = true
        binding.webviewBuilderPreview.settings.allowUniversalAccessFromFileURLs = true

//        Enable hardware acceleration
        binding.webviewBuilderPreview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Passing true also clears cached disk files, so the preview page is fetched again.
        binding.webviewBuilderPreview.clearCache(true)
        binding.webviewBuilderPreview.visibility = View.VISIBLE
        // The page calls onPreviewDataSent on the object registered under WEB_CLIENT_INTERFACE. It
        // is registered before any loadUrl, so the loaded page can see it.
        binding.webviewBuilderPreview.addJavascriptInterface(WebAppInterface(), WEB_CLIENT_INTERFACE)

        /*** send the form data to the page once it has loaded, unless it was already sent ***/
        previewQuizViewModel.webViewClient = object : WebViewClient() {
            // Any navigation the page attempts is handed to another app through ACTION_VIEW, and
            // returning true keeps the preview page in the WebView. The isAdded check avoids
            // startActivity on a detached fragment. If no app handles the URL, the exception is
            // only printed.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val i = Intent(Intent.ACTION_VIEW, request?.url)
                if (isAdded) {
                    try {
                        startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                return true
            }

            /**
             * show the animation while the page loads
             */
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressPreviewAnimation.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
                // A fresh page load has not received any data yet, so both copies of the flag are
                // reset and onPageFinished will send it.
                isPreviewDataSent = false
                previewQuizViewModel.previewSentValue = false
            }

            /**
             * hide the animation and send the form data if it was not sent yet
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The work is posted to the WebView's queue on the UI thread, so it runs after
                // this callback returns.
                binding.webviewBuilderPreview.post (Runnable {
                    binding.progressPreviewAnimation.visibility = View.GONE
                    // Skips resending when the bridge has already reported that the page received
                    // the data.
                    if (!isPreviewDataSent) {
                        try {
                            val tempPreviewJSONObject = setQuestionDummyId(structureFormData())
                            Log.d("PreViewCheck", tempPreviewJSONObject.toString())
                            // URL-encoding keeps quotes in the JSON from closing the single-quoted
                            // JavaScript literal. For example, a title It's is sent as It%27s, and
                            // spaces become +. The text reaches the page still encoded.
                            binding.webviewBuilderPreview.evaluateJavascript(
                                "javascript: setPreviewFormData('" + URLEncoder.encode(
                                    tempPreviewJSONObject.toString(),
                                    "UTF-8"
                                ) + "')",
                                null
                            )
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                    }
                })
            }
        }

        if (previewQuizViewModel.webViewClient != null) {
            binding.webviewBuilderPreview.webViewClient = previewQuizViewModel.webViewClient!!
        }

        // When the flag reports an earlier delivery, the page is not reloaded. The flag is reset
        // in both places, the data is evaluated directly in the WebView, and the spinner is hidden
        // at once.
        if (isPreviewDataSent) {
            isPreviewDataSent = false
            previewQuizViewModel.previewSentValue = isPreviewDataSent

            if (previewQuizViewModel.webViewClient != null) {
                binding.webviewBuilderPreview.webViewClient = previewQuizViewModel.webViewClient!!
            }
            try {
                val tempPreviewJSONObject = setQuestionDummyId(structureFormData())
                Log.d("PreViewCheck", tempPreviewJSONObject.toString())
                binding.webviewBuilderPreview.evaluateJavascript(
                    "javascript: setPreviewFormData('" + URLEncoder.encode(
                        tempPreviewJSONObject.toString(),
                        "UTF-8"
                    ) + "')",
                    null
                )
                binding.progressPreviewAnimation.visibility = View.GONE
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        } else {
            // In the other case the preview page is loaded, and the client's onPageFinished sends
            // the data.
            binding.webviewBuilderPreview.loadUrl(AppConstants.QUIZ_BASE_URL + "/newpreview")
        }
        binding.webviewBuilderPreview.webChromeClient =
            WebViewChromeClient(this, null).getChromeClient()
    }

    /*** This will return the formData in JSON format ***/
    private fun structureFormData(): JSONObject {
        // Builds welcome_screen, pages, setting, user_id, theme, user_info and quiz_data, plus the
        // fixed flags is_quiz and is_quizzory_v2.
        val formDataObject = JSONObject()
        val welcomeScreenObject = JSONObject()

        // Only an empty title gets the untitled placeholder. A null formTitle makes the comparison
        // false, and put with a null value leaves no title key at all.
        if (previewQuizViewModel.formTitle?.length == 0) {
            welcomeScreenObject.put("title", resources.getString(R.string.untitled_form))
        } else {
            welcomeScreenObject.put("title", previewQuizViewModel.formTitle)
        }
        welcomeScreenObject.put("description", previewQuizViewModel.formDescription)
        welcomeScreenObject.put("show_button", true)
        welcomeScreenObject.put("show_screen", previewQuizViewModel.isShowWelcomeScreen)

        // An empty text is replaced with the localized start string and written back to the view
        // model; a null text is not replaced.
        if (previewQuizViewModel.startButtonText?.length == 0) {
            previewQuizViewModel.startButtonText = resources.getString(R.string.start)
        }

        // Any value other than the localized default, null included, sends the
        // changed_start_button event every time the form is structured.
        if (previewQuizViewModel.startButtonText != resources.getString(R.string.start)) {
            Helper.sendFirebaseEvent(
                context,
                "changed_start_button"
            )
        }
        /**
         * Start button text
         */
        welcomeScreenObject.put("button_text", previewQuizViewModel.startButtonText)

        val pageDataArray = JSONArray()
        val pageObject = JSONObject()
        val allQuestionsArray = JSONArray()
        // Counts questions, not pages: every question goes into the single page titled Page 1.
        var pageNumber = 0

        // add every question to the single page
        while (pageNumber < QuizBuilderActivity.questionsList.count()) {
            val gson = Gson()
            // Each question goes through a Gson string and is parsed back, so its fields appear
            // under Gson's names.
            val currentQuestion = gson.toJson(QuizBuilderActivity.questionsList[pageNumber])
            val pageJSON = JSONObject(currentQuestion)
            allQuestionsArray.put(pageJSON)
            pageNumber++
        }

        pageObject.put("title", "Page 1")
        pageObject.put("questions", allQuestionsArray)
        pageDataArray.put(pageObject)

        val settingsObject = JSONObject()
        settingsObject.put("is_active", true)
        settingsObject.put("is_email", previewQuizViewModel.isEmailCollectionEnabled)
        settingsObject.put("allow_multiple_submit", previewQuizViewModel.allowMultipleResponses)
        settingsObject.put("is_shuffled", previewQuizViewModel.isQuestionShuffleEnabled)
        settingsObject.put("show_question_number", previewQuizViewModel.isQuestionNumberEnabled)
        settingsObject.put("allow_summary_view", previewQuizViewModel.isSummaryViewEnabled)
        settingsObject.put("is_show_logo", previewQuizViewModel.isShowLogo)
        settingsObject.put("notifications", true)
        settingsObject.put("is_show_correct_answer", previewQuizViewModel.isShowCorrectAnswerEnabled)

        formDataObject.put("welcome_screen", welcomeScreenObject)
        formDataObject.put("pages", pageDataArray)
        formDataObject.put("setting", settingsObject)

        // Owner forms use the signed-in account email. Other forms use the quiz's userId, and when
        // quizData is null the key is left out.
        formDataObject.put("user_id",
            if (QuizBuilderActivity.isOwnerForm) UserRepository.getUserAccountEmail(context)
            else previewQuizViewModel.quizData?.userId
        )

        if (QuizBuilderActivity.themeImage.isEmpty()) {
            // The default theme is written back to the static QuizBuilderActivity.themeImage, so
            // later reads see it as well.
            QuizBuilderActivity.themeImage = "halfblue.jpeg"
        }
        val myGSON = Gson()
        // userQuizData takes the same Gson round trip and is nested under quiz_data.
        val userQuizData = myGSON.toJson(previewQuizViewModel.userQuizData)
        val tempUserQuizData = JSONObject(userQuizData)
        formDataObject.put("theme", QuizBuilderActivity.themeImage)

        val userInfoObject = JSONObject()
        userInfoObject.put("user_info_1", resources.getString(R.string.name))
        formDataObject.put("user_info", userInfoObject)

        // Only user_info_1 is sent, holding the localized name label.
        formDataObject.put("quiz_data", tempUserQuizData)
        formDataObject.put("is_quiz", true)
        formDataObject.put("is_quizzory_v2", true)
        return formDataObject

    }

    /*** This will give random ids to questions and choices that have none ***/
    private fun setQuestionDummyId(tempPreviewJSONObject: JSONObject): JSONObject {
        // Works on a copy made by reparsing the string, so the caller's object stays unchanged. On
        // a JSONException the copy is returned as far as it got. For example, a choice question
        // without choices stops the loop, and the questions after it get no ids.
        var tempJSONObject : JSONObject = JSONObject()
        try {
            tempJSONObject = JSONObject(tempPreviewJSONObject.toString())
            // Only the first page is read, matching the single page that structureFormData builds.
            val questionsArray : JSONArray = tempJSONObject.getJSONArray("pages").getJSONObject(0).getJSONArray("questions")
            for (questionIndex in 0 until questionsArray.length()) {
                if (!questionsArray.getJSONObject(questionIndex).has("_id"))
                    // An existing _id is kept; a missing one gets getRandomString(24).
                    questionsArray.getJSONObject(questionIndex).put("_id", getRandomString(24))

                // Only these four types have their choices given ids. A question without a type
                // key throws here and ends the loop.
                if (questionsArray.getJSONObject(questionIndex).getString("type") == "MULTIPLE_CHOICE"
                    || questionsArray.getJSONObject(questionIndex).getString("type") == "DROPDOWN_CHOICE"
                    || questionsArray.getJSONObject(questionIndex).getString("type") == "CHECKBOX_CHOICE"
                    || questionsArray.getJSONObject(questionIndex).getString("type") == "STAR_RATING_SCALE") {
                    val questionOptionsArray : JSONArray = questionsArray.getJSONObject(questionIndex).getJSONArray("choices")
                    for (questionOptionsIndex in 0 until questionOptionsArray.length()) {
                        if (!questionOptionsArray.getJSONObject(questionOptionsIndex).has("_id"))
                            questionOptionsArray.getJSONObject(questionOptionsIndex).put("_id", getRandomString(24))
                    }
                    questionsArray.getJSONObject(questionIndex).put("choices", questionOptionsArray)
                }
            }
        } catch (e : JSONException) {
            e.printStackTrace()
        }
        return tempJSONObject
    }

    /**To notify the [QuizPreviewFragment] that the form data has been delivered to the web page for preview**/
    private class WebAppInterface {
        @JavascriptInterface
        fun onPreviewDataSent() {
            isPreviewDataSent = true
        }
    }

    /*** constants and global variables ***/
    companion object{
        /**
         * Static, so it outlives view recreation. It is volatile because the bridge method runs on
         * a WebView background thread while the UI thread reads it.
         */
        @Volatile
        var isPreviewDataSent = false

        /**
         * Name under which the bridge object appears in the page's JavaScript.
         */
        val WEB_CLIENT_INTERFACE = "TorraFenInterfaceObject"
    }
}
