/*
 * Holds the state of the quiz builder screen and turns it into a Quiz object for saving,
 * previewing or sending to the server. The screen writes title, description and toggle fields
 * here, while the questions live in the shared QuizBuilderActivity.questionsList. prepareFormData
 * checks the title and that at least one non-section question exists, then optionally runs
 * validateFormData, and finally structureFormData builds the Quiz. Validation failures show a
 * dialog, and confirming the incomplete-question dialog posts true to showInvalidQuestion.
 * Persistence and network calls are passed to the quiz, draft and page repositories, with local
 * writes launched in viewModelScope.
 */
package com.torrafen.views.activities.quizBuilder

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
import com.torrafen.modules.CreateQuizResponse
import com.torrafen.modules.Draft
import com.torrafen.modules.Duration
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizData
import com.torrafen.modules.Setting
import com.torrafen.modules.UpdateQuiz
import com.torrafen.modules.UpdateQuizResponse
import com.torrafen.modules.UserInfo
import com.torrafen.modules.WelcomeScreen
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.QuizPagesRepository
import com.torrafen.repository.QuizRepositoryKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.Call

class QuizBuilderViewModel(application: Application) : AndroidViewModel(application)  {

    /**
     * Copied into the Setting built by structureFormData, together with the other toggles below.
     */
    var isEmailCollectionEnabled: Boolean = false
    var allowMultipleResponses = false
    var isQuestionShuffleEnabled = false
    var isShowCorrectAnswerEnabled = false
    var isQuestionNumberEnabled: Boolean = true
    var isSummaryViewEnabled: Boolean = true
    var formTitle: String? = null
    var formDescription: String? = null
    var isFormPublished: Boolean = false
    var webViewClient: WebViewClient? = null
    var formLogoImage: String = ""
    /**
     * Theme file name used by structureFormData when QuizBuilderActivity.themeImage is empty.
     */
    private val HALFBLUE_JPEG: String = "halfblue.jpeg"
    /**
     * Quiz loaded for editing; structureFormData reads its userId and collaborators from it.
     */
    var quizData: Quiz? = null
    var previewSentValue: Boolean = false
    /**
     * Six icons, in the same order as the six labels in formItemListNormalCase.
     */
    private val quizItemMenuIcons = intArrayOf(
        R.drawable.ic_short_text, R.drawable.ic_long_text,
        R.drawable.ic_radio_button, R.drawable.ic_arrow_round_drop_down,
        R.drawable.ic_file_upload, R.drawable.ic_section
    )
    var formItems = arrayOf<String>()
    var isSettingSheetOpened: Boolean = false
    /**
     * Snapshot compared by isFormDataChanged; while it is null, every check reports a change.
     */
    var tempQuizData: Quiz? = null
    var isShowLogo = false
    var isShowWelcomeScreen = true
    /**
     * Declared without an initializer, so it must be assigned in init; structureFormData later
     * calls !! on it.
     */
    var startButtonText: String?
    lateinit var formItemListNormalCase: Array<String>
    var toolbarExpandOrCollapsed = true
    var formItemMenuIcons: IntArray
    var isOfflineSaveEnabled = true
    var loadedQuestions = false
    lateinit var dividers: Array<String>
    var userQuizData = QuizData()
    private val quizRepository: QuizRepositoryKotlin
    private val draftRepositoryKotlin: DraftRepositoryKotlin
    private val quizPagesRepository: QuizPagesRepository
    var offset: Int = 0
    var currentVisiblePosition: Long = 0
    /**
     * Set to true when the user confirms the incomplete-question alert raised by validateFormData.
     */
    var showInvalidQuestion: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }
    /**
     * Indices into QuizBuilderActivity.questionsList that failed the last validation;
     * validateFormData replaces it with a new list on each run.
     */
    var inCompleteQuestionIndex: ArrayList<Int> = arrayListOf()
    var responseCount = 0

    /**
     * Buttons properties and function
     * */
    val _buttonClick = MutableLiveData<View?>().apply { value = null }
    val buttonClick: LiveData<View?> get() = _buttonClick
    /**
     * Sets the value directly instead of posting it, so it must be called on the main thread.
     */
    fun onButtonClicked(view: View) {
        _buttonClick.value = view
    }

    /**
     * startButtonText must be assigned here because it has no initializer; the three repositories
     * are built from DAOs of the same database instance.
     */
    init {
        startButtonText = application.getString(R.string.start)
        initializeQuizData(application)
        val context = getApplication<Application>()
        formItemListNormalCase = arrayOf(
            context.getString(R.string.short_answer),
            context.getString(R.string.long_answer),
            context.getString(R.string.multiple_choice),
            context.getString(R.string.drop_down),
            context.getString(R.string.file_upload),
            context.getString(R.string.add_section)
        )
        formItems = AppConstants.quizItemList
        dividers = arrayOf("1", "3", "4")
        formItemMenuIcons = quizItemMenuIcons
        val quizDAO = TorraFenDatabase.getDatabase(context).getQuizDAO()
        quizRepository = QuizRepositoryKotlin(quizDAO, context)
        val draftDAO = TorraFenDatabase.getDatabase(context).getDraftDAO()
        draftRepositoryKotlin = DraftRepositoryKotlin(draftDAO)
        val pageDAO = TorraFenDatabase.getDatabase(context).getQuizPagesDAO()
        quizPagesRepository = QuizPagesRepository(pageDAO, context)
    }

    /**
     * Navigation flags, each starting as false.
     */
    val navigateToBuilder: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val navigateToThemes: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val navigateToPreview: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val navigateToSubmit: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Returns an unexecuted Retrofit Call; the caller chooses whether to run it synchronously or
     * enqueue it.
     */
    fun getQuizById(id: String, authHeader: String): Call<Quiz> {
        return quizRepository.getQuizById(id, authHeader)
    }

    /**
     * Seeds userQuizData with a UserInfo whose first field is the localized name label, plus an
     * empty Duration and Setting, so structureFormData never attaches a quizData missing these
     * parts.
     */
    private fun initializeQuizData(application: Application) {
        val userInfo = UserInfo()
        userInfo.userInfo1 = application.getString(R.string.name)
        userQuizData.userInfo = userInfo
        userQuizData.duration = Duration()
        userQuizData.setting = Setting()
    }

    /**
     * Stop Loading Animation.
     * */
    fun stopFormLoadingAnimation(
        formLoadingProgress: BoxLoadingDialog?
    ) {
        // Dismisses only a dialog that is showing; an IllegalArgumentException from dismiss is
        // ignored, so a call after the dialog has gone away does nothing.
        try {
            if (formLoadingProgress != null && formLoadingProgress.isShowing) {
                formLoadingProgress.dismiss()
            }
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * Display Loading Animation.
     * */
    fun startFormLoadingAnimation(
        loadingMessage: String,
        formLoadingProgress: BoxLoadingDialog?
    ) {
        // The dialog must not be null, or the !! throws. The message is set before show so the
        // dialog opens with it.
        formLoadingProgress!!.setLoadingMessage(loadingMessage)
        formLoadingProgress.show()
    }

    /**
     * Overload that reads the quiz from the local repository as observable LiveData, not from the
     * network.
     */
    fun getQuizById(id: String): LiveData<Quiz> {
        return quizRepository.getQuizById(id)
    }

    fun getDraftById(id: String) : LiveData<Draft> {
        return draftRepositoryKotlin.getDraftById(id)
    }

    /**
     * Returns the current list object; because validateFormData replaces the list, a reference
     * kept from an earlier run does not see later results.
     */
    fun getInCompleteQuestionIndexVM() : ArrayList<Int> {
        return inCompleteQuestionIndex
    }

    /**
     * Function to collect form data. Last step towards preparing the data for creating a form.
     * @param isValidationEnabled Whether checks like validation of fields
     * are performed, this parameter is true.
     * */
    fun prepareFormData(isValidationEnabled: Boolean, context: Context): Quiz? {
        // Any NullPointerException thrown in the branches below is caught, and the method then
        // returns null.
        try {
            // The title check only applies when validation is on. With validation off, a blank
            // title falls through to the question check and reaches structureFormData.
            if ((formTitle.isNullOrEmpty() || formTitle!!.trim().isEmpty()) && isValidationEnabled) {
                if (isValidationEnabled) {
                    val message = context.getString(R.string.quiz_name_alert)
                    val quizNameAlertTit =
                        context.getString(R.string.title_required)
                    val okButtonText = context.getString(R.string.ok)
                    showSimpleAlert(
                        quizNameAlertTit,
                        message,
                        okButtonText,
                        R.drawable.ic_edit_white_vector, context,false
                    )
                }
                return null
            } else if (QuizBuilderActivity.questionsList.size > 0
                && isQuestionsPresentOtherThanSection()
            ) {
                // Detailed validation can still reject the form and return null; without
                // validation, the Quiz is built directly.
                return if (isValidationEnabled) {
                    // If true, then perform detailed validation of fields
                    val passedValidation = validateFormData(context)
                    if (passedValidation) {
                        structureFormData(context)
                    } else {
                        null
                    }
                } else {
                    structureFormData(context)
                }
            } else {
                // Reached when the list is empty or holds only sections. With validation off, null
                // is returned without an alert.
                if (isValidationEnabled) {
                    val addQuestionAlertTit =
                        context.getString(R.string.add_question)
                    val createNewFormAlert =
                        context.getString(R.string.add_question_alert_quiz)
                    val okButtonText =
                        context.getString(R.string.ok)
                    showSimpleAlert(
                        addQuestionAlertTit,
                        createNewFormAlert,
                        okButtonText,
                        R.drawable.ic_vector_add_white, context,false
                    )
                }
                return null
            }
        } catch (npe: NullPointerException) {
        }
        return null
    }

    /**
     * Returns at the first question whose type is not "SECTION". For [SECTION, SECTION] it returns
     * false, and for [SECTION, MULTIPLE_CHOICE] it returns true on the second item; an empty list
     * gives false.
     */
    private fun isQuestionsPresentOtherThanSection(): Boolean {
        for (i in 0 until QuizBuilderActivity.questionsList.size) {
            if (QuizBuilderActivity.questionsList[i].type != "SECTION") {
                return true
            }
        }
        return false
    }

    /**
     * Function to create or save a draft.
     * */
    fun insertDraft(draft: Draft): Job {
        // Runs in viewModelScope, so the insert is cancelled if the ViewModel is cleared; the
        // returned Job lets callers wait for it.
        return viewModelScope.launch {
            draftRepositoryKotlin.insertDraft(draft)
        }
    }

    /**
     * Structuring Form Data
     * This function shall update the values to be sent before final creation of the form.
     */
    fun structureFormData(context : Context): Quiz {
        // Also has side effects: it may reset startButtonText, send an analytics event and write a
        // default into QuizBuilderActivity.themeImage.
        val welcomeScreen = WelcomeScreen()
        // Only an empty title becomes the untitled label. A null title stays null, and a title of
        // only spaces is kept as is.
        if (formTitle != null && formTitle!!.isEmpty()){
            welcomeScreen.title = context.getString(R.string.untitled_form)
        } else {
            welcomeScreen.title = formTitle
        }
        welcomeScreen.description = formDescription
        welcomeScreen.showButton = true
        welcomeScreen.showScreen = isShowWelcomeScreen
        // Resetting an empty text to the default first means the event below fires only for a
        // custom button text.
        if (startButtonText!!.isEmpty()) {
            startButtonText = context.getString(R.string.start)
        }
        if (startButtonText != context.getString(R.string.start)) {
            Helper.sendFirebaseEvent(context, "changed_start_button")
        }
        welcomeScreen.buttonText = startButtonText

        // Every question, sections included, goes onto one page titled "Page 1"; the list is new,
        // but it holds the same question objects as questionsList.
        val pages = ArrayList<PagesItemQuiz>()
        val page = PagesItemQuiz("")

        val questions = ArrayList<QuestionsItemQuiz>()
        for (i in 0 until QuizBuilderActivity.questionsList.size) {
            questions.add(QuizBuilderActivity.questionsList[i])
        }

        page.title = "Page 1"
        page.questions = questions
        pages.add(page)


        // isActive and notifications are always true, and the other flags mirror the toggles held
        // by this ViewModel.
        val quizSettings = Setting()
        quizSettings.isActive = true
        quizSettings.isEmail = isEmailCollectionEnabled
        quizSettings.allowMultipleSubmit = allowMultipleResponses
        quizSettings.isShuffled = isQuestionShuffleEnabled
        quizSettings.showQuestionNumber = isQuestionNumberEnabled
        quizSettings.allowSummaryView = isSummaryViewEnabled
        quizSettings.isShowLogo = isShowLogo
        quizSettings.notifications = true
        quizSettings.isShowCorrectAnswer = isShowCorrectAnswerEnabled

        /**
         * Form Data for creating a form or a preview.
         * */
        val quiz = Quiz(
            null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            null, null, null, "", null, null, null,
            null, null, null, null
        )

        // The constructor filled every field with null, except one with an empty string; the
        // fields needed for posting are set from here on.
        quiz.welcomeScreen = welcomeScreen
        quiz.pages = pages
        quiz.setting = quizSettings
        // A new form and a duplicate are owned by the current account. An edited original keeps
        // the userId of the loaded quizData.
        if (!QuizBuilderActivity.isEditForm){
            quiz.userId = UserRepository.getUserAccountEmail(context)
        } else {
            quiz.userId = if (!QuizBuilderActivity.isDuplicateForm) {
                quizData?.userId
            } else {
                UserRepository.getUserAccountEmail(context)
            }
        }
        // The default is written back into the shared field, so later calls and other readers see
        // it too.
        if (QuizBuilderActivity.themeImage.isEmpty()){
            QuizBuilderActivity.themeImage = HALFBLUE_JPEG
        }
        quiz.collaborators = quizData?.collaborators
        quiz.theme = QuizBuilderActivity.themeImage
        quiz.quizData = userQuizData
        quiz.isQuiz = true
        quiz.isQuizzoryV2 = true
        // lastEditedBy is always the current account, whatever the owner is.
        quiz.lastEditedBy = UserRepository.getUserAccountEmail(context)
        return quiz // object to be posted
    }

    /**
     * Checks each question in questionsList, records the failing indices once each, and collects
     * each kind of error message once. If anything fails, it shows one alert listing the messages.
     */
    private fun validateFormData(
        context: Context
    ): Boolean {
        var validationAlertMessage = ""

        // creating a new array for each validation.
        // otherwise duplicate references get created for the already invalidated question
        inCompleteQuestionIndex = arrayListOf()

        val alertMessages = arrayListOf<String>()
        for (i in 0 until QuizBuilderActivity.questionsList.size) {

            // checking each question
            val questionsItem = QuizBuilderActivity.questionsList[i]
            val questionType = questionsItem.type
            val questionName = questionsItem.title

            // A blank title marks the question as incomplete for every type, sections included; a
            // null title is not checked.
            if (questionName != null){
                if (questionName.trim().isEmpty()) {
                    if (!inCompleteQuestionIndex.contains(i)) {
                        inCompleteQuestionIndex.add(i)
                    }
                    if (!alertMessages.contains(context.getString(R.string.question_is_required))) {
                        alertMessages.add(context.getString(R.string.question_is_required))
                    }
                }
            }
            // Marks and a correct answer are required for every type except SECTION.
            if (questionType != "SECTION"){
                // this section of code is common for all non-section question types
                if (questionsItem.marks == null) {
                    if (!inCompleteQuestionIndex.contains(i)) {
                        inCompleteQuestionIndex.add(i)
                    }
                    if (!alertMessages.contains(context.getString(R.string.marks_is_required))) {
                        alertMessages.add(context.getString(R.string.marks_is_required))
                    }
                }

                // we are extracting the correct answer from choices, if available.
                // if not, then we will extract value from correctAnswer field itself.
                // we then validate whether the correct answer field is empty or not.
                val choices = questionsItem.choices
                // For MULTIPLE_CHOICE and DROPDOWN_CHOICE with choices, the answer comes from the
                // choices. Other types, including CHECKBOX_CHOICE, use correctAnswer, and a blank
                // value becomes an empty string.
                val answerValue =
                    if ((questionType == "MULTIPLE_CHOICE" || questionType == "DROPDOWN_CHOICE")
                        && choices != null && choices.isNotEmpty()) {
                        HelperKotlin().getCorrectAnswerText(questionsItem.choices).trim()
                    } else {
                        if (questionsItem.correctAnswer?.trim().isNullOrEmpty()) {
                            ""
                        } else {
                            questionsItem.correctAnswer!!
                        }
                    }
                // FILE_UPLOAD questions are exempt from the correct-answer requirement.
                if (!questionType.equals("FILE_UPLOAD" , ignoreCase = true)
                    && answerValue.trim().isEmpty()) {
                    if (!inCompleteQuestionIndex.contains(i)) {
                        inCompleteQuestionIndex.add(i)
                    }
                    if (!alertMessages.contains(context.getString(R.string.correct_answer_required))) {
                        alertMessages.add(context.getString(R.string.correct_answer_required))
                    }
                }
            }
            // The three choice types need at least one option; both null and empty choices fail.
            if (questionType == "MULTIPLE_CHOICE"
                || questionType == "DROPDOWN_CHOICE"
                || questionType == "CHECKBOX_CHOICE") {
                val questionOptions = questionsItem.choices
                if (questionOptions == null || questionOptions.isEmpty()) {
                    if (!inCompleteQuestionIndex.contains(i)) {
                        inCompleteQuestionIndex.add(i)
                    }
                    if (!alertMessages.contains(context.getString(R.string.options_are_required))) {
                        alertMessages.add(context.getString(R.string.options_are_required))
                    }
                }
            }
        }
        var passedValidation = true
        // Example: question 0 is missing marks and question 2 is missing a correct answer. The
        // heading is "2 - " plus the incomplete-question text, and the body is "* " plus the marks
        // message, a line break, then "* " plus the correct-answer message.
        if (inCompleteQuestionIndex.size > 0) {
            passedValidation = false
            for (i in 0 until alertMessages.size) {
                validationAlertMessage += if (validationAlertMessage.isNotEmpty()) {
                    "\n* "
                } else {
                    "* "
                }
                validationAlertMessage += alertMessages[i]
            }
            val incompleteQuestionHeading = inCompleteQuestionIndex.size.toString() + " - " +
                    context.getString(R.string.incomplete_question)
            val okButtonText =
                context.getString(R.string.ok)
            // Passing true means pressing OK posts showInvalidQuestion, so the screen can
            // highlight the indices just collected.
            showSimpleAlert(
                incompleteQuestionHeading,
                validationAlertMessage,
                okButtonText,
                R.drawable.ic_warning_white_vector, context,true
            )
        }
        return passedValidation
    }

    /**
     * Compare old form data with new form data
     * Returns false if no new data, and true if data is added
     */
    fun isFormDataChanged(context: Context): Boolean {
        // The fresh Quiz is built before the checks, so its side effects happen even when the
        // result is false.
        val newlyCreatedForm = structureFormData(context)
        try {
            // Reports a change if the first page's question list is unequal, the title or
            // description differs, or the settings sheet was opened. A snapshot without pages or
            // welcomeScreen falls to the final false.
            if (tempQuizData?.pages != null && tempQuizData?.welcomeScreen != null) {

                //these props are not present while creating a new form

                val isQuestionListDifferent = newlyCreatedForm.pages?.get(0)?.questions!! !=
                        tempQuizData?.pages?.get(0)?.questions

                val hasTitleChanged =
                    newlyCreatedForm.welcomeScreen?.title != tempQuizData?.welcomeScreen?.title
                val hasDescriptionChanged =
                    (newlyCreatedForm.welcomeScreen?.description != tempQuizData?.welcomeScreen?.description)
                val results = (isQuestionListDifferent
                        || isSettingSheetOpened || hasTitleChanged || hasDescriptionChanged)
                return results
            } else if (tempQuizData == null) {
                return true
            }
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        return false
    }

    /**
     * Builds a PictureCardStyleDialog from a PictureStyleModel and shows it; the click listener is
     * put on that same model before show.
     */
    private fun showSimpleAlert(
        alertTitle: String,
        message: String,
        buttonText: String,
        imageId: Int,
        context: Context,
        isIncompleteQuestionAlert: Boolean
    ) {
        val styleModel = PictureStyleModel()
        styleModel.title = alertTitle
        styleModel.message = message
        styleModel.positiveButtonText = buttonText
        styleModel.imageId = imageId
        val simpleWarningDialog = PictureCardStyleDialog(
            context,
            styleModel
        )
        styleModel.pictureCardClickListener = object : IPictureCardClickListener {
            // The positive action always closes the dialog; only the incomplete-question alert
            // also posts true to showInvalidQuestion.
            override fun triggerPositiveButtonAction() {
                simpleWarningDialog.dismiss()
                if (isIncompleteQuestionAlert){
                    showInvalidQuestion.postValue(true)
                }
            }

            override fun triggerNegativeButtonAction() {
                simpleWarningDialog.dismiss()
            }

        }
        simpleWarningDialog.show()
    }



    /**
     * Function to create single quiz.
     * */
    fun insertQuiz(quiz : Quiz): Job {
        // Local insert launched in viewModelScope; the returned Job lets the caller wait for it
        // before reading the data back.
        return viewModelScope.launch {
            quizRepository.insertSingleQuiz(quiz)
        }
    }

    /**
     * Function to update existing quiz.
     * */
    fun updateQuiz(quizId: String, updateQuiz : UpdateQuiz, authHeader : String): Call<UpdateQuizResponse> {
        // Returns a Retrofit Call for the server update; nothing is sent until the caller runs it.
        return quizRepository.updateQuiz(quizId, updateQuiz, authHeader)
    }

    /**
     * Function to insert quiz pages.
     * */
    fun insertAllQuizPages(quizPages : List<PagesItemQuiz>): Job {
        // Saves all pages in one launched coroutine in viewModelScope.
        return viewModelScope.launch {
            quizPagesRepository.insertAllQuizPages(quizPages)
        }
    }

    /**
     * Deletes the local draft with the given id in viewModelScope.
     */
    fun deleteDraftByIds(id: String) : Job {
        return viewModelScope.launch {
            draftRepositoryKotlin.deleteDraftByIds(id)
        }
    }

    /**
     * Function to create quiz.
     * */
    fun createQuiz(updateQuiz: UpdateQuiz, authHeader : String): Call<CreateQuizResponse> {
        // Returns an unexecuted Call that creates the quiz on the server from the UpdateQuiz body.
        return quizRepository.createQuiz(updateQuiz, authHeader)
    }
}
