/*
 * Gathers helpers for the form and quiz builders. It maps Draft to and from the Form and Quiz
 * models field by field, checks limits and lookups over question and option lists, parses URLs and
 * hosts for link previews, and saves titles as JSON arrays in preferences. The card dialogs share
 * one pattern: a PictureStyleModel is filled, a PictureCardStyleDialog is built from it, and only
 * then is the click listener attached to the model, so the listener can refer to the dialog it
 * dismisses. The unsupported and invalid alerts finish the builder activity that shows them, bring
 * NewLaunchActivity forward, and may then open a browser. HelperKotlin holds no fields, so any
 * instance serves, and getImageURL creates new ones freely.
 */
package com.torrafen.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.TextView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.torrafen.R
import com.torrafen.modules.ChoicesItem
import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.modules.Data
import com.torrafen.modules.Draft
import com.torrafen.modules.Form
import com.torrafen.modules.OptionDataStorage
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.Quiz
import com.torrafen.utils.PreferenceStorage.Companion.getPreferenceBoolean
import com.torrafen.utils.PreferenceStorage.Companion.setPreferenceBoolean
import com.torrafen.utils.PreferenceStorage.Companion.setPreferenceString
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import org.json.JSONArray
import org.json.JSONException

class HelperKotlin {

    /**
     * Builds a Form from a Draft by copying each field of the same name; the draft key becomes the
     * form id. dateCreated is the only field converted, from the draft's number to its decimal
     * text, so 12345 becomes "12345" and null stays null.
     */
    fun formFromDraft(draft: Draft): Form {
        val formData = Form(id = draft.key)
        formData.V = draft.V
        formData.blockedWordsFound = draft.blockedWordsFound
        formData.creationSource = draft.creationSource
        formData.dateCreated = draft.dateCreated?.toString()
        formData.dateEdited = draft.dateEdited
        formData.isAbuse = draft.isAbuse
        formData.isQuiz = draft.isQuiz
        formData.isValid = draft.isValid
        formData.id = draft.key
        formData.pages = draft.pages
        formData.responseCount = draft.responseCount
        formData.setting = draft.setting
        formData.storageUsed = draft.storageUsed
        formData.theme = draft.theme
        formData.uniqueFormId = draft.uniqueFormId
        formData.updationSource = draft.updationSource
        formData.userId = draft.userId
        formData.webAppVersion = draft.webAppVersion
        formData.welcomeScreen = draft.welcomeScreen
        formData.collaborators = draft.collaborators
        return formData
    }

    /**
     * Reverse of formFromDraft. dateCreated is parsed back with toLong, so the form's dateCreated
     * must be null or plain decimal digits; text such as "12a" throws NumberFormatException out of
     * this method. A round trip through both mappings returns the same number.
     */
    fun draftFromForm(formData: Form): Draft {
        val draftData = Draft(key = formData.id)
        draftData.V = formData.V
        draftData.blockedWordsFound = formData.blockedWordsFound
        draftData.creationSource = formData.creationSource
        draftData.dateCreated = formData.dateCreated?.toLong()
        draftData.dateEdited = formData.dateEdited
        draftData.isAbuse = formData.isAbuse
        draftData.isQuiz = formData.isQuiz
        draftData.isValid = formData.isValid
        draftData.key = formData.id
        draftData.pages = formData.pages
        draftData.responseCount = formData.responseCount
        draftData.setting = formData.setting
        draftData.storageUsed = formData.storageUsed
        draftData.theme = formData.theme
        draftData.uniqueFormId = formData.uniqueFormId
        draftData.updationSource = formData.updationSource
        draftData.userId = formData.userId
        draftData.webAppVersion = formData.webAppVersion
        draftData.welcomeScreen = formData.welcomeScreen
        draftData.collaborators = formData.collaborators
        return draftData
    }

    /*
  * Cropping Options
  * */
    fun getCropOptions(height: Int, width: Int, context: Context): UCrop.Options {
        // Builds new uCrop options on each call, so the colors come from the given context's
        // resources at call time; images are compressed at quality 70.
        val options = UCrop.Options()
        val ratio1To2 = AspectRatio("1:2", 1F, 2F)
        // Original is built from width then height, although the method takes height first; height
        // 600 and width 800 give an 800:600 preset.
        val original = AspectRatio("Original", width.toFloat(), height.toFloat())
        val ratio3To4 = AspectRatio("3:4", 3F, 4F)
        val ratio5To3 = AspectRatio("5:3", 5F, 3F)
        val ratio16To9 = AspectRatio("16:9", 16F, 9F)
        val ratio1To1 = AspectRatio("1:1", 1F, 1F)

        options.apply {
            setCompressionQuality(70)
            setCompressionFormat(Bitmap.CompressFormat.PNG)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            // The leading 1 is an index into the presets that follow and selects the second one,
            // Original, as the starting ratio; reordering the list changes which ratio opens
            // first.
            setAspectRatioOptions(1, ratio1To2, original, ratio3To4, ratio5To3, ratio16To9, ratio1To1)
            setStatusBarColor(context.getColor(R.color.colorPrimary))
            setToolbarColor(context.getColor(R.color.colorPrimary))
            setToolbarWidgetColor(context.getColor(R.color.white))
            setToolbarTitle("Crop Image")
        }
        return options
    }

    /**
     * Maps a saved sort label back to its enum. Labels are compared with the localized strings of
     * the given context, so a label saved under another language finds no match and falls back to
     * MODIFIED_DATE.
     */
    fun getSortMethodBySortName(lastSavedSortPreference: String, context: Context)
            : AppConstants.SORT_METHOD_DASHBOARD {

        // The two lists are parallel: the label at index i pairs with the method at index i, so
        // both must gain or lose entries together. For example, the title string at index 2
        // returns TITLE.
        val sortNamesList = ArrayList<String>()
        sortNamesList.add(context.getString(R.string.modified_date))
        sortNamesList.add(context.getString(R.string.created_date))
        sortNamesList.add(context.getString(R.string.title))

        val sortMethodsList = ArrayList<AppConstants.SORT_METHOD_DASHBOARD>()
        sortMethodsList.add(AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE)
        sortMethodsList.add(AppConstants.SORT_METHOD_DASHBOARD.CREATED_DATE)
        sortMethodsList.add(AppConstants.SORT_METHOD_DASHBOARD.TITLE)

        for (i in sortNamesList.indices) {
            if (sortNamesList[i] == lastSavedSortPreference)
                return sortMethodsList[i]
        }
        // Unknown or empty labels end here.
        return AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE

    }

    /**
     * True while fewer than four questions have type FILE_UPLOAD, compared ignoring case;
     * questions with a null type are not counted. With three such questions it returns true, so a
     * fourth can be added; with four it returns false.
     */
    fun canAddFUP(questionsList: ArrayList<QuestionsItem>): Boolean {
        val result = questionsList.filter { it.type?.equals("FILE_UPLOAD", true) ?: false }
        return result.size < 4
    }

    /**
     * Same rule as canAddFUP applied to quiz questions, so both builders share the limit of four.
     */
    fun canAddFUPQuiz(questionsList: ArrayList<QuestionsItemQuiz>): Boolean {
        val result = questionsList.filter { it.type?.equals("FILE_UPLOAD", true) ?: false }
        return result.size < 4
    }

    /**
     * Shows the file upload limit warning. formType must equal "QUIZ" exactly, case included, to
     * get the quiz text; any other value gets the form text.
     */
    fun fupAlert(formType: String, context: Context) {

        val model = PictureStyleModel().apply {
            title = context.getString(R.string.question_error)

            message = if (formType == "QUIZ") {
                context.getString(R.string.fup_limit_exceed_4_quiz)
            } else {
                context.getString(R.string.fup_limit_exceed_4_form)
            }

            positiveButtonText = context.getString(R.string.ok)
            imageId = R.drawable.ic_warning_white_vector
        }

        val dialog = PictureCardStyleDialog(
                context,
                model
        )

        // The listener is attached after the dialog exists because both callbacks dismiss that
        // dialog; each button only closes it.
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

        }
        dialog.show()
    }

    /**
     * Builds a Quiz from a Draft, reading pages from quiz_pages rather than pages.
     * blockedWordsFound, quiz_pages and collaborators pass through filterNotNull, which drops null
     * entries and keeps null when the list itself is null, so [a, null, b] arrives as [a, b].
     * Unlike the form mapping, isAbuse is not set here.
     */
    fun quizFromDraft(draft: Draft): Quiz {
        val quizData = Quiz(id = draft.key)
        quizData.V = draft.V
        quizData.blockedWordsFound = draft.blockedWordsFound?.filterNotNull()
        quizData.creationSource = draft.creationSource
        quizData.dateCreated = draft.dateCreated?.toString()
        quizData.dateEdited = draft.dateEdited
        quizData.isQuiz = draft.isQuiz
        quizData.isValid = draft.isValid
        quizData.id = draft.key
        quizData.pages = draft.quiz_pages?.filterNotNull()
        quizData.responseCount = draft.responseCount
        quizData.setting = draft.setting
        quizData.storageUsed = draft.storageUsed
        quizData.theme = draft.theme
        quizData.uniqueFormId = draft.uniqueFormId
        quizData.updationSource = draft.updationSource
        quizData.userId = draft.userId
        quizData.webAppVersion = draft.webAppVersion
        quizData.welcomeScreen = draft.welcomeScreen
        quizData.quizData = draft.quizData
        quizData.collaborators = draft.collaborators?.filterNotNull()
        return quizData
    }

    /**
     * Reverse of quizFromDraft. The quiz pages go into quiz_pages and the draft's pages field is
     * left untouched. dateCreated must be null or decimal digits for toLong to succeed.
     */
    fun draftFromQuiz(quizData: Quiz): Draft {
        val draftData = Draft(key = quizData.id)
        draftData.V = quizData.V
        draftData.blockedWordsFound = quizData.blockedWordsFound
        draftData.creationSource = quizData.creationSource
        draftData.dateCreated = quizData.dateCreated?.toLong()
        draftData.dateEdited = quizData.dateEdited
        draftData.isQuiz = quizData.isQuiz
        draftData.isValid = quizData.isValid
        draftData.key = quizData.id
        draftData.quiz_pages = quizData.pages
        draftData.responseCount = quizData.responseCount
        draftData.setting = quizData.setting
        draftData.storageUsed = quizData.storageUsed
        draftData.theme = quizData.theme
        draftData.uniqueFormId = quizData.uniqueFormId
        draftData.updationSource = quizData.updationSource
        draftData.userId = quizData.userId
        draftData.webAppVersion = quizData.webAppVersion
        draftData.welcomeScreen = quizData.welcomeScreen
        draftData.quizData = quizData.quizData
        draftData.collaborators = quizData.collaborators
        return draftData
    }

    /**
     * Collects the titles of the first page's questions, skips null titles, and passes them to
     * AutoCompleteQuestionProvider. The form needs at least one page whose questions are an
     * ArrayList; an empty page list makes get(0) throw, and a null result or another list type
     * makes the cast throw.
     */
    fun saveAutoCompleteQuestions(formData: Form, context: Context) {
        val questionsList = ArrayList<String>()
        val questions = formData.pages?.get(0)?.questions as ArrayList<QuestionsItem>
        questions.forEach { question ->
            question.title?.let { questionsList.add(it) }
        }
        AutoCompleteQuestionProvider().saveAutoCompleteQuestions(context, questionsList)
    }

    /**
     * Quiz counterpart of saveAutoCompleteQuestions, with the same preconditions on the first
     * page.
     */
    fun saveAutoCompleteQuestionsQuiz(quizData: Quiz, context: Context) {
        val questionsList = ArrayList<String>()
        val questions = quizData.pages?.get(0)?.questions as ArrayList<QuestionsItemQuiz>
        questions.forEach { question ->
            question.title?.let { questionsList.add(it) }
        }
        AutoCompleteQuestionProvider().saveAutoCompleteQuestionsQuiz(context, questionsList)
    }

    /**
     * Returns the label of the first choice whose isAnswer is true. A null list, a list without
     * such a choice, or a list of only null entries gives an empty string. Because the label goes
     * through toString, a matching choice with a null label yields "null".
     */
    fun getCorrectAnswerText(optionArray: List<ChoicesItemQuiz?>?): String {
        if (optionArray != null) {
            val optionObj = optionArray.find { option -> option?.isAnswer == true }
            if (optionObj != null) {
                return optionObj.label.toString()
            }
            return ""
        }
        return ""
    }

    /**
     * Shows a warning card with the caller's title, message and button text. Only the positive
     * button text is set, and both listener callbacks just dismiss.
     */
    fun showQuestionChangeAlert(
            title: String,
            message: String,
            buttonText: String,
            context: Context
    ) {
        val model = PictureStyleModel().apply {
            this.title = title
            this.message = message
            this.positiveButtonText = buttonText
            imageId = R.drawable.ic_warning_white_vector
        }

        val dialog = PictureCardStyleDialog(
                context,
                model
        )

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

        }
        dialog.show()
    }

    /**
     * Asks the input method manager to close the keyboard for the focused view's window. When
     * nothing has focus, a new View takes its place; that View is not attached to a window, so the
     * token passed is null.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
                (activity.currentFocus ?: View(activity)).windowToken, 0
        )
    }

    /**
     * Requests the keyboard for the focused view with SHOW_FORCED. With no focus, a new detached
     * View is passed in its place.
     */
    fun showSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.showSoftInput(
                (activity.currentFocus ?: View(activity)), InputMethodManager.SHOW_FORCED
        )
    }

    /**
     * Returns the index of the first keyword in optionKeyWords that equals the argument, case
     * included, or -1 when none matches. A new OptionDataStorage is created on each call.
     */
    fun getSelectedOptionKeywordPosition(selectedOptionKeyWord: String): Int {
        val optionKeyWords = OptionDataStorage().optionKeyWords
        for ((index, keyword) in optionKeyWords.withIndex())
            if (keyword == selectedOptionKeyWord)
                return index
        return -1
    }

    /**
     * Shows a one-time highlight of featureView for featureKey. The preference is set to true
     * before the highlight appears, so it is not shown again for that key even if the user
     * dismisses it without tapping.
     */
    fun featureDiscovery(
            featureKey: String,
            featureName: String,
            description: String,
            featureView: View,
            radius: Int,
            activity: Activity
    ) {
        // A key that was never stored reads as false, so the first call for a new key goes ahead.
        if (!getPreferenceBoolean(activity, featureKey, false)) {
            setPreferenceBoolean(activity, featureKey, true)
            TapTargetView.showFor(
                    activity,
                    TapTarget.forView(
                            featureView,
                            featureName,
                            description
                    ) // All options below are optional
                            .outerCircleColor(R.color.colorPrimary) // Specify a color for the outer circle
                            .descriptionTextColor(android.R.color.white) // Specify a color for the text
                            .transparentTarget(true) // Specify whether the target is transparent (displays the content underneath)
                            .targetRadius(radius), // Specify the target radius (in dp)
                    object : TapTargetView.Listener() {
                        // A tap on the outer circle is handled like a tap on the target: the
                        // default target handling runs and the click is forwarded to featureView,
                        // so either tap opens the highlighted feature.
                        override fun onOuterCircleClick(view: TapTargetView) {
                            super.onOuterCircleClick(view)
                            super.onTargetClick(view)
                            featureView.performClick()
                        }

                        override fun onTargetClick(view: TapTargetView) {
                            super.onTargetClick(view)
                            featureView.performClick()
                        }
                    })
        }
    }

    fun getImageURL(
            ogData: Data?,
            url: String?
    ): String {
        var ogImage: String? = null
        if (ogData?.ogImage != null) {
            ogImage = ogData.ogImage
        }

        if (ogImage?.isNotEmpty() == true) {
            if (HelperKotlin().isValidURL(ogImage))
                return ogImage
            else {
                val imageURL = "https://" + getHostName(url!!) + ogImage
                if (HelperKotlin().isValidURL(imageURL))
                    return imageURL
            }
        }
        return ""
    }

    fun getHostName(url: String): String? {
        try {
            val uri = URI(url)
            val hostname = uri.host
            return if (hostname != null && hostname.startsWith("www.")) {
                hostname.substring(4)
            } else hostname
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Sets the text only when textData has characters; null or empty hides the view. This method
     * only ever sets visibility to GONE, so a caller that reuses a view must make it visible
     * again.
     */
    fun showTextDataViewOnlyAvailable(view: TextView, textData: String?) {
        if (textData != null && textData.isNotEmpty()) {
            view.text = textData
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Accepts a string that begins with the http or https scheme, or one that matches the
     * platform's WEB_URL pattern, which also allows addresses written without a scheme.
     */
    fun isValidURL(url: String): Boolean {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || Patterns.WEB_URL.matcher(url).matches()
    }

    /**
     * Returns five new choices labelled from worst to very good, so index 0 is the lowest rating
     * and index 4 the highest; the order of the array fixes that mapping.
     */
    fun getStarRatingOptionLabels(context: Context): ArrayList<ChoicesItem> {
        val starRateLabelsList = ArrayList<ChoicesItem>()
        arrayOf(
                context.getString(R.string.worst),
                context.getString(R.string.not_good),
                context.getString(R.string.neutral),
                context.getString(R.string.good),
                context.getString(R.string.very_good)
        ).forEach {
            starRateLabelsList.add(
                    ChoicesItem().apply {
                        label = it
                    }
            )
        }
        return starRateLabelsList
    }

    /**
     * Same five labels in the same order as getStarRatingOptionLabels, built as quiz choices.
     */
    fun getStarRatingOptionLabelsForQuiz(context: Context): ArrayList<ChoicesItemQuiz> {
        val starRateLabelsList = ArrayList<ChoicesItemQuiz>()
        arrayOf(
                context.getString(R.string.worst),
                context.getString(R.string.not_good),
                context.getString(R.string.neutral),
                context.getString(R.string.good),
                context.getString(R.string.very_good)
        ).forEach {
            starRateLabelsList.add(
                    ChoicesItemQuiz().apply {
                        label = it
                    }
            )
        }
        return starRateLabelsList
    }

    /**
     * Reads a whole asset file as text. The use blocks close both the stream and the reader, and
     * Kotlin's bufferedReader decodes as UTF-8 by default. A missing file or a read error returns
     * null instead of throwing.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).use { inputStream ->
                inputStream.bufferedReader().use { it.readText() }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Tells the user that the quiz needs the web app. Both buttons first dismiss. When the dialog
     * is shown from QuizBuilderActivity, they also finish it and bring NewLaunchActivity forward;
     * CLEAR_TOP with SINGLE_TOP removes the activities above an existing NewLaunchActivity and
     * reuses that instance. Only the positive button then opens the web app page in a browser.
     */
    fun showQuizNotSupportedAlert(context: Context) {
        val model = PictureStyleModel().apply {
            title = context.getString(R.string.unavailable)
            message = context.getString(R.string.this_quiz_is_not_supported_in_this_app_version)
            positiveButtonText = context.getString(R.string.web_version)
            negativeButtonText = context.getString(R.string.cancel)
            imageId = R.drawable.ic_warning_white_vector
        }

        val dialog = PictureCardStyleDialog(
                context,
                model
        )

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                // From any other context the navigation step is skipped and only the browser is
                // opened.
                if (context is QuizBuilderActivity) {
                    context.finish()
                    val intent = Intent(context, NewLaunchActivity::class.java)
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    context.startActivity(intent)
                }
                context.startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "${AppConstants.SURVEY_HEART_URL}/app"
                                )
                        )
                )
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
                if (context is QuizBuilderActivity) {
                    context.finish()
                    val intent = Intent(context, NewLaunchActivity::class.java)
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    context.startActivity(intent)
                }
            }

        }
        dialog.show()
        // The positive button color is applied after show().
        dialog.setPositiveButtonColor(Color.parseColor("#004ba0"))
    }

    /**
     * Form counterpart of showQuizNotSupportedAlert. The builder it checks for is
     * NewFormBuilderActivity, and the navigation and browser steps run in the same order.
     */
    fun showFormNotSupportedAlert(context: Context) {
        val model = PictureStyleModel().apply {
            title = context.getString(R.string.unavailable)
            message = context.getString(R.string.this_form_is_not_supported_in_this_app_version)
            positiveButtonText = context.getString(R.string.web_version)
            negativeButtonText = context.getString(R.string.cancel)
            imageId = R.drawable.ic_warning_white_vector
        }

        val dialog = PictureCardStyleDialog(
                context,
                model
        )

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                if (context is NewFormBuilderActivity) {
                    context.finish()
                    val intent = Intent(context, NewLaunchActivity::class.java)
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    context.startActivity(intent)
                }
                context.startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        "${AppConstants.SURVEY_HEART_URL}/app"
                                )
                        )
                )
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
                if (context is NewFormBuilderActivity) {
                    context.finish()
                    val intent = Intent(context, NewLaunchActivity::class.java)
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    context.startActivity(intent)
                }
            }

        }
        dialog.show()
        dialog.setPositiveButtonColor(Color.parseColor("#004ba0"))
    }

    /**
     * Explains that a form was not approved. The title, message and link target follow isQuiz,
     * where null or false counts as a form. The dialog cannot be closed with back or an outside
     * tap, so the user has to pick a button.
     */
    fun showInvalidFormAlert(selectedFormData: Form, context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        var title: String? = null
        var message: String? = null
        val applicationUrl: String
        if (selectedFormData.isQuiz == true) {
            title = context.getString(R.string.unapproved_quiz)
            message = context.getString(R.string.unapproved_quiz_alert)
            applicationUrl = AppConstants.UNAPPROVED_QUIZ_APPLICATION_URL
        } else {
            title = context.getString(R.string.unapproved_form)
            message = context.getString(R.string.unapproved_form_alert)
            applicationUrl = AppConstants.UNAPPROVED_FORM_APPLICATION_URL
        }

        // The quoted title goes in front of the message. Without a welcome screen, the
        // concatenation writes "null" between the quotes. Example: the title Survey gives
        // "Survey", two spaces, then the alert text.
        message = "\"" + selectedFormData.welcomeScreen?.title + "\"  " + message
        builder.setTitle(title)
        builder.setMessage(message)

        builder.setPositiveButton(
                R.string.provide_explanation
        ) { dialog, which ->
            dialog.dismiss()
            // The explanation link comes from InvalidateFormHelperKotlin, built from the URL
            // chosen above and the form. The browser intent is started last, after any builder has
            // been finished and NewLaunchActivity started.
            val applicationFormUri: Uri = Uri.parse(
                    InvalidateFormHelperKotlin().getPreparedUnapprovedFormLink(
                            context,
                            applicationUrl,
                            selectedFormData
                    )
            )
            if (context is NewFormBuilderActivity) {
                context.finish()
                val intent = Intent(context, NewLaunchActivity::class.java)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                context.startActivity(intent)
            }
            context.startActivity(Intent(Intent.ACTION_VIEW, applicationFormUri))
        }

        builder.setNegativeButton(
                R.string.close
        ) { dialog, which ->
            dialog.dismiss()

            if (context is NewFormBuilderActivity) {
                context.finish()
                val intent = Intent(context, NewLaunchActivity::class.java)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                context.startActivity(intent)
            }

        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        // Records the event name "invalid_form_alert" through Helper.sendFirebaseEvent each time
        // the alert is shown.
        Helper.sendFirebaseEvent(context, "invalid_form_alert")
    }

    /**
     * Quiz counterpart of showInvalidFormAlert. The same isQuiz test picks the texts, the link
     * comes from getPreparedUnapprovedQuizLink, and the builder finished is QuizBuilderActivity.
     * It records the same event name as the form alert.
     */
    fun showInvalidQuizAlert(selectedQuizData: Quiz, context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        var title: String? = null
        var message: String? = null
        val applicationUrl: String
        if (selectedQuizData.isQuiz == true) {
            title = context.getString(R.string.unapproved_quiz)
            message = context.getString(R.string.unapproved_quiz_alert)
            applicationUrl = AppConstants.UNAPPROVED_QUIZ_APPLICATION_URL
        } else {
            title = context.getString(R.string.unapproved_form)
            message = context.getString(R.string.unapproved_form_alert)
            applicationUrl = AppConstants.UNAPPROVED_FORM_APPLICATION_URL
        }
        // trimIndent removes the first and last blank lines and the shared indent. The result is
        // the quoted title, an empty line, then the message; a title Quiz gives "Quiz", a blank
        // line, then the text.
        var newMessage = """
             "${selectedQuizData.welcomeScreen?.title}"
             
             $message
             """.trimIndent()
        builder.setTitle(title)
        builder.setMessage(newMessage)

        builder.setPositiveButton(
                R.string.provide_explanation
        ) { dialog, which ->
            dialog.dismiss()
            val applicationFormUri: Uri = Uri.parse(
                    InvalidateFormHelperKotlin()
                            .getPreparedUnapprovedQuizLink(
                                    context,
                                    applicationUrl,
                                    selectedQuizData
                            )
            )

            if (context is QuizBuilderActivity) {
                context.finish()
                val intent = Intent(context, NewLaunchActivity::class.java)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                context.startActivity(intent)
            }

            context.startActivity(Intent(Intent.ACTION_VIEW, applicationFormUri))
        }

        builder.setNegativeButton(
                R.string.close
        ) { dialog, which ->
            dialog.dismiss()

            if (context is QuizBuilderActivity) {
                context.finish()
                val intent = Intent(context, NewLaunchActivity::class.java)
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                context.startActivity(intent)
            }

        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCanceledOnTouchOutside(false)
        Helper.sendFirebaseEvent(context, "invalid_form_alert")
    }

    // Supported when no version is set or the version is at most 1.1
    fun isFormSupported(formData: Form?): Boolean {
        // A null form gives a null version and so counts as supported. For example, 1.0 and 1.1
        // pass while 1.2 fails.
        val webAppVersion = formData?.webAppVersion
        return try {
            if (webAppVersion == null || 1.1 >= webAppVersion) {
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            false
        }
    }

    // Supported when no version is set or the version is at most 1.1
    fun isQuizSupported(quiz: Quiz?): Boolean {
        // Same rule for quizzes: a null quiz or version passes, and any version above 1.1 fails.
        val webAppVersion = quiz?.webAppVersion
        return try {
            if (webAppVersion == null || 1.1 >= webAppVersion) {
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Stores distinct quiz titles as a JSON array string under
     * SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY, replacing any earlier value. The HashSet tracks
     * titles already seen while the JSONArray keeps first-seen order, so titles A, B, A are stored
     * as ["A","B"]. An empty list stores "[]".
     */
    fun saveQuizSearchKeyWords(context: Context, quiz: ArrayList<Quiz>) {

        val quizTitlesJsonArray = JSONArray()
        val quizTitles = HashSet<String>()
        for (i in quiz.indices) {
            try {
                // A title is added only when the same title has not been added already. Quizzes
                // without a title are skipped.
                val title = quiz[i].welcomeScreen?.title ?: continue
                if (quizTitles.add(title))
                    quizTitlesJsonArray.put(title)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        setPreferenceString(
                context,
                "SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY",
                quizTitlesJsonArray.toString()
        )
    }

    /**
     * Form version of saveQuizSearchKeyWords, stored under SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY.
     * Titles are compared by exact text, so two titles that differ only in case are both kept.
     */
    fun saveFormSearchKeyWords(formList: ArrayList<Form>, context: Context) {

        val formTitlesJsonArray = JSONArray()
        val formTitles = HashSet<String>()
        for (i in formList.indices) {
            try {
                // Forms without a title are skipped, and each title is added only once.
                val title = formList[i].welcomeScreen?.title?.toString() ?: continue
                if (formTitles.add(title))
                    formTitlesJsonArray.put(title)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        setPreferenceString(
                context,
                "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY",
                formTitlesJsonArray.toString()
        )
    }

    /**
     * Returns the first choice whose id equals optionId ignoring case, or a new empty
     * ChoicesItemQuiz when none matches. choices must be non-null and hold no null entries: the !!
     * operators throw NullPointerException, which the JSONException handler does not catch. A null
     * optionId matches a choice whose id is also null.
     */
    fun getOptionObject(
            currentQuestion: QuestionsItemQuiz,
            optionId: String?
    ): ChoicesItemQuiz {
        try {
            currentQuestion.choices?.indices!!.forEach { position ->
                // get a particular option
                if (currentQuestion.choices!![position]!!.id.equals(
                                optionId,
                                ignoreCase = true
                        )
                ) {
                    return currentQuestion.choices!![position]!!
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ChoicesItemQuiz()
    }
}
