/*
 * Holds the state and actions of the form builder screen, and turns that state plus the activity's
 * shared question list into a Form. prepareFormData is the entry point: it rejects a missing title
 * or a list with only sections, runs validateFormData when asked, and then calls structureFormData
 * to assemble one page, the welcome screen and settings. isFormDataChanged rebuilds the form the
 * same way and compares it with the tempFormData snapshot. Database writes run in viewModelScope,
 * while network calls are returned as Retrofit Calls for the caller to run. The
 * incomplete-question indices and the showInvalidQuestion flag let the screen highlight the
 * questions that failed validation.
 */
package com.torrafen.views.activities.formBuilder

import android.app.Application
import android.content.Context
import android.view.View
import android.webkit.WebViewClient
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.CreateFormResponse
import com.torrafen.modules.Draft
import com.torrafen.modules.Form
import com.torrafen.modules.FormPage
import com.torrafen.modules.PagesItem
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.Setting
import com.torrafen.modules.UpdateForm
import com.torrafen.modules.UpdateFormResponse
import com.torrafen.modules.WelcomeScreen
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.FormResponsesRepository
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity.Companion.isDuplicateForm
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity.Companion.isEditForm
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity.Companion.themeImage
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.Call

@Suppress("PrivatePropertyName")
class NewFormBuilderViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Form loaded for editing; structureFormData copies its owner (when not duplicating) and
     * collaborators into the rebuilt form.
     */
    var formData: Form? = null
    /**
     * Snapshot that isFormDataChanged compares against; null means there is no baseline, so the
     * form always counts as changed.
     */
    var tempFormData: Form? = null
    var formTitle: String? = null
    var formDescription: String? = null
    var formItems: Array<String> = AppConstants.formItemList
    var formLogoImage: String = ""
    var isShowWelcomeScreen = true
    var isShowLogo = false
    var isSummaryViewEnabled = false
    var allowMultipleResponses = false
    var isEmailCollectionEnabled = false
    var webViewClient: WebViewClient? = null
    var previewSentValue = false
    var isFormPublished = false
    var offset = 0
    var currentVisiblePosition: Long = 0
    var responseCount = 0
    var loadedQuestions = false
    var isQuestionNumberEnabled = true
    var toolbarExpandOrCollapsed = true
    var isQuestionShuffleEnabled = false
    /**
     * Theme file name that structureFormData writes into NewFormBuilderActivity.themeImage when no
     * theme is chosen.
     */
    private val HALFBLUE_JPEG = "halfblue.jpeg"
    /**
     * Indices into NewFormBuilderActivity.questionsList that failed the last validation;
     * validateFormData replaces the list on every run.
     */
    var inCompleteQuestionIndex = ArrayList<Int>()
    /**
     * Set to true only when the user confirms the validation alert; observers use it to react to
     * the flagged questions.
     */
    var showInvalidQuestion = MutableLiveData<Boolean>().apply { postValue(false) }
    var isOfflineSaveEnabled = true
    //for check bottom sheet state
    var isSettingSheetOpened = false
    /**
     * Twelve icons listed in the same order of question types as formItemListNormalCase's twelve
     * labels, so both arrays must be edited together.
     */
    private val generalItemMenuIcons = intArrayOf(
            R.drawable.ic_short_text, R.drawable.ic_long_text,
            R.drawable.ic_email, R.drawable.ic_number,
            R.drawable.ic_file_upload, R.drawable.ic_radio_button,
            R.drawable.ic_check_box, R.drawable.ic_arrow_round_drop_down,
            R.drawable.ic_star, R.drawable.ic_date,
            R.drawable.ic_time, R.drawable.ic_section
    )
    /**
     * Welcome-screen button label; structureFormData resets it to the default when it is empty.
     */
    var startButtonText = application.getString(R.string.start)
    var isShowCorrectAnswerEnabled = false
    var formItemMenuIcons: IntArray? = generalItemMenuIcons
    var dividers: Array<String>? = arrayOf("1", "3", "4", "8", "10")
    var formItemListNormalCase: Array<String>? = arrayOf(
            application.getString(R.string.short_answer),
            application.getString(R.string.long_answer),
            application.getString(R.string.email),
            application.getString(R.string.number),
            application.getString(R.string.file_upload),
            application.getString(R.string.multiple_choice),
            application.getString(R.string.check_box),
            application.getString(R.string.drop_down),
            application.getString(R.string.star_rating),
            application.getString(R.string.date_text),
            application.getString(R.string.time_text),
            application.getString(R.string.add_section)
    )
    private val formRepositoryKotlin: FormRepositoryKotlin =
            FormRepositoryKotlin(TorraFenDatabase.getDatabase(application).getFormDAO(), application)
    private val draftRepositoryKotlin: DraftRepositoryKotlin =
            DraftRepositoryKotlin(TorraFenDatabase.getDatabase(application).getDraftDAO())
    private val formResponsesRepository =
            FormResponsesRepository(TorraFenDatabase.getDatabase(application).getFormResponsesDAO(), application)
    /**
     * Holds a click only for the moment it is dispatched (see onButtonClicked).
     */
    val _buttonClick: MutableLiveData<View?> = MutableLiveData<View?>().apply { value = null }
    val buttonClick: LiveData<View?> = _buttonClick
    val navigateToBuilder: MutableLiveData<Boolean> = MutableLiveData(false)
    val navigateToThemes: MutableLiveData<Boolean> = MutableLiveData(false)
    val navigateToPreview: MutableLiveData<Boolean> = MutableLiveData(false)
    val navigateToSubmit: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * setValue delivers the view to active observers right away on the main thread; the reset to
     * null stops an observer that attaches later from replaying an old click.
     */
    fun onButtonClicked(view: View) {
        _buttonClick.value = view
        _buttonClick.value = null
    }

    /**
     * Returns an unexecuted Retrofit Call, and the caller must run or enqueue it; updateForm and
     * createForm below work the same way.
     */
    fun getSpecificForm(formId: String, authHeader: String): Call<Form?>? {
        return formRepositoryKotlin.getSpecificForm(formId, authHeader)
    }

    /**
     * Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared first; the
     * other insert and delete wrappers behave the same.
     */
    fun insertDraft(draft: Draft) = viewModelScope.launch {
        draftRepositoryKotlin.insertDraft(draft)
    }

    fun getDraftById(id: String) = draftRepositoryKotlin.getDraftById(id)

    /**Form DB Wrapper Functions**/
    fun getFormById(id: String) = formRepositoryKotlin.getFormData(id)
    fun getInCompleteQuestionIndexVM(): ArrayList<Int> {
        return inCompleteQuestionIndex
    }

    fun updateForm(formId: String, updateForm: UpdateForm, authHeader: String): Call<UpdateFormResponse?> {
        return formRepositoryKotlin.updateForm(formId, updateForm, authHeader)
    }

    fun insertForm(form: Form) = viewModelScope.launch {
        formRepositoryKotlin.insertForm(form)
    }

    fun createForm(updateForm: UpdateForm, authHeader: String): Call<CreateFormResponse> {
        return formRepositoryKotlin.createForm(updateForm, authHeader)
    }

    fun insertFormPage(formPage: FormPage) = viewModelScope.launch {
        formResponsesRepository.insertFormPage(formPage)
    }

    /**
     * Returns on the first question whose type is not "SECTION"; an empty list gives false.
     */
    private fun isQuestionsPresentOtherThanSection(): Boolean {
        for (i in 0 until NewFormBuilderActivity.questionsList.size) {
            if (NewFormBuilderActivity.questionsList[i].type != "SECTION") {
                return true
            }
        }
        return false
    }

    fun deleteDraftByIds(id: String) = viewModelScope.launch {
        draftRepositoryKotlin.deleteDraftByIds(id)
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is already detached;
     * that case is deliberately ignored.
     */
    fun stopFormLoadingAnimation(formLoadingProgress: BoxLoadingDialog?) {
        try {
            if (formLoadingProgress != null && formLoadingProgress.isShowing)
                formLoadingProgress.dismiss()
        } catch (illegalArgumentException: IllegalArgumentException) {
        }
    }

    fun startFormLoadingAnimation(loadingMessage: String, formLoadingProgress: BoxLoadingDialog?) {
        formLoadingProgress?.setLoadingMessage(loadingMessage)
        formLoadingProgress?.show()
    }

    /**
     * Returns null if no form is built. When validating, a null or blank title shows the title
     * alert. With no questions, or only sections, it returns null, and shows an alert only when
     * validating. Without validation, a blank title falls through to that check and then to
     * structureFormData. With validation, the form is built only if validateFormData passes.
     */
    fun prepareFormData(shouldValidateData: Boolean, context: Context): Form? {
        var formData: Form? = null
        if ((formTitle == null || formTitle!!.trim().isEmpty()) && shouldValidateData) {
            if (shouldValidateData) {
                val content = context.getString(R.string.form_name_alert)
                val title = context.getString(R.string.title_required)
                val positiveButton = context.getString(R.string.ok)
                showSimpleAlert(title, content, positiveButton, R.drawable.ic_edit_white_vector, context, false)
            }
        } else if (NewFormBuilderActivity.questionsList.size <= 0 || !isQuestionsPresentOtherThanSection()) {
            if (shouldValidateData) {
                val title = context.getString(R.string.add_question)
                val content = context.getString(R.string.add_question_alert)
                val positiveButton = context.getString(R.string.ok)
                showSimpleAlert(title, content, positiveButton, R.drawable.ic_vector_add_white, context, false)
            }
        } else if (!shouldValidateData) {
            formData = structureFormData(context)
        } else if (validateFormData(context)) {
            formData = structureFormData(context)
        }
        return formData
    }

    /**
     * Flags questions whose non-null title trims to empty, and choice questions (multiple choice,
     * dropdown, checkbox) with null or empty choices. Each index and each reason is recorded once.
     * Example: a blank title at 0, a checkbox with no choices at 2 and a blank title at 3 give
     * indices [0, 2, 3], the title "3 - " plus the incomplete-question text, and two bullet lines.
     */
    private fun validateFormData(context: Context): Boolean {
        //Creating list of incomplete question so that its highlighted
        inCompleteQuestionIndex = ArrayList<Int>()
        var isValid = true
        val messages = ArrayList<String>()
        var message: String
        for (i in 0 until NewFormBuilderActivity.questionsList.size) {
            val formItems = NewFormBuilderActivity.questionsList[i]
            val questionType = formItems.type
            //Adding index if question title is blank
            if (formItems.title != null && formItems.title!!.trim().isEmpty()) {
                if (inCompleteQuestionIndex.indexOf(i) == -1)
                    inCompleteQuestionIndex.add(i)
                if (messages.indexOf(context.getString(R.string.question_is_required)) == -1)
                    messages.add(context.getString(R.string.question_is_required))
            }
            if (questionType == "MULTIPLE_CHOICE" || questionType == "DROPDOWN_CHOICE" || questionType == "CHECKBOX_CHOICE") {
                val choices = formItems.choices
                if (choices == null || choices.isEmpty()) {
                    if (inCompleteQuestionIndex.indexOf(i) == -1)
                        inCompleteQuestionIndex.add(i)
                    if (messages.indexOf(context.getString(R.string.options_are_required)) == -1)
                        messages.add(context.getString(R.string.options_are_required))
                }
            }
        }
        //If list contains incomplete question, then proceeding with dialog message
        if (inCompleteQuestionIndex.size > 0) {
            isValid = false
            message = ""
            // Prefixes each reason with "* " and puts a newline before every reason except the
            // first.
            for (i in messages.indices) {
                message += if (message.isNotEmpty())
                    "\n* ${messages[i]}"
                else
                    "* ${messages[i]}"
            }
            var title = inCompleteQuestionIndex.size.toString() + " - "
            title += context.getString(R.string.incomplete_question)
            val positiveButton = context.getString(R.string.ok)
            showSimpleAlert(title, message, positiveButton, R.drawable.ic_warning_white_vector, context, true)
        }
        return isValid
    }

    /**
     * Positive and negative actions both dismiss the dialog; only when scrollToIndex is true does
     * the positive action also post showInvalidQuestion.
     */
    private fun showSimpleAlert(title: String, message: String, positiveButton: String, drawableId: Int, context: Context, scrollToIndex: Boolean) {
        val pictureStyleModel = PictureStyleModel().apply {
            this.title = title
            this.message = message
            this.positiveButtonText = positiveButton
            imageId = drawableId
        }
        val pictureCardDialog = PictureCardStyleDialog(context, pictureStyleModel)
        // The listener is set on the model after the dialog is constructed, and it captures
        // pictureCardDialog so it can dismiss it.
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardDialog.dismiss()
                if (scrollToIndex)
                    showInvalidQuestion.postValue(true)
            }

            override fun triggerNegativeButtonAction() {
                pictureCardDialog.dismiss()
            }
        }
        pictureCardDialog.show()
    }

    /**
     * Builds a fresh Form with id "" from the builder fields. It also mutates shared state: it may
     * reset startButtonText and set the activity's themeImage.
     */
    fun structureFormData(context: Context): Form {
        val welcomeScreen = WelcomeScreen()
        // Only a non-null, exactly empty title becomes the untitled name; null or whitespace-only
        // titles pass through unchanged.
        welcomeScreen.title = if (formTitle != null && formTitle!!.isEmpty())
            context.getString(R.string.untitled_form)
        else
            formTitle
        welcomeScreen.description = formDescription
        welcomeScreen.showButton = true
        welcomeScreen.showScreen = isShowWelcomeScreen
        if (startButtonText!!.isEmpty()) {
            startButtonText = context.getString(R.string.start)
        }
        // Sends an analytics event whenever the label differs from the default, which happens on
        // every build while it stays customised.
        if (startButtonText != context.getString(R.string.start)) {
            Helper.sendFirebaseEvent(context, "changed_start_button")
        }
        welcomeScreen.buttonText = startButtonText
        val formPages = ArrayList<PagesItem>()
        val page1 = PagesItem()
        val questionsList = ArrayList<QuestionsItem>()
        // Copies references into a new list, so the page shares the same QuestionsItem objects as
        // NewFormBuilderActivity.questionsList.
        for (i in 0 until NewFormBuilderActivity.questionsList.size) {
            questionsList.add(NewFormBuilderActivity.questionsList[i])
        }
        // Every question goes onto this single page.
        page1.title = "Page 1"
        page1.questions = questionsList
        formPages.add(page1)
        val settings = Setting()
        settings.isActive = true
        settings.isEmail = isEmailCollectionEnabled
        settings.allowMultipleSubmit = allowMultipleResponses
        settings.isShuffled = isQuestionShuffleEnabled
        settings.showQuestionNumber = isQuestionNumberEnabled
        settings.allowSummaryView = isSummaryViewEnabled
        settings.isShowLogo = isShowLogo
        settings.notifications = true
        settings.isShowCorrectAnswer = isShowCorrectAnswerEnabled
        val form = Form(id = "")
        form.welcomeScreen = welcomeScreen
        form.pages = formPages
        form.setting = settings
        // New and duplicated forms are owned by the current account; a plain edit keeps the owner
        // of the loaded formData, which is null if nothing was loaded.
        if (!isEditForm) {
            form.userId = UserRepository.getUserAccountEmail(context)
        } else {
            if (isDuplicateForm) {
                form.userId = UserRepository.getUserAccountEmail(context)
            } else {
                form.userId = formData?.userId
            }
        }
        if (themeImage.isEmpty()) {
            NewFormBuilderActivity.themeImage = HALFBLUE_JPEG
        }
        form.collaborators = formData?.collaborators
        form.theme = themeImage
        // lastEditedBy is always the current account, whoever owns the form.
        form.lastEditedBy = UserRepository.getUserAccountEmail(context)
        return form
    }

    /**
     * Rebuilds the form, which also carries structureFormData's side effects, and compares it with
     * tempFormData. Only first-page questions, the welcome title and the description are compared,
     * and having opened the settings sheet counts as a change. A snapshot without pages or a
     * welcome screen reports no change, and a null snapshot reports a change.
     */
    fun isFormDataChanged(context: Context): Boolean {
        var isFormChanged = false
        val form: Form = structureFormData(context)
        try {
            if (tempFormData?.pages != null && tempFormData?.welcomeScreen != null) {
                val currentQuestions = form.pages?.get(0)?.questions
                val previousQuestions = tempFormData?.pages?.get(0)?.questions
                // List inequality here relies on element-wise equals of QuestionsItem.
                val isQuestionsDiff = (currentQuestions != previousQuestions)
                val isWelcomeScreenTitleDiff = form.welcomeScreen?.title != tempFormData?.welcomeScreen?.title
                val isWelcomeScreenDescriptionDiff = form.welcomeScreen?.description != tempFormData?.welcomeScreen?.description
                isFormChanged = isQuestionsDiff || isSettingSheetOpened || isWelcomeScreenTitleDiff || isWelcomeScreenDescriptionDiff
            } else if (tempFormData == null) {
                isFormChanged = true
            }
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        return isFormChanged
    }
}
