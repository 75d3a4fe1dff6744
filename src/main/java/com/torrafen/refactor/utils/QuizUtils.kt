package com.torrafen.refactor.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.torrafen.R
import com.torrafen.modules.Draft
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizChoices
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.SubAnswers
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener

/**
 * The quiz twin of FormUtils: checks, alerts, drafts and sorting for quizzes, plus the scoring of
 * answers.
 */
object QuizUtils {

    /** Positions of the SECTION items in the shared QuizDataHolder.questionList. */
    val sectionIndexList: ArrayList<Int>
        get() = ArrayList(QuizDataHolder.questionList.indices.filter { QuizDataHolder.questionList[it].type == "SECTION" })

    /**
     * With the unlimited-upload entitlement the answer is always true; otherwise fewer than four
     * FILE_UPLOAD questions may exist.
     */
    fun canAddFUP(questionsList: List<QuizQuestions>): Boolean {
        if (SubscriptionUtils.canAddUnlimitedFUP()) {
            return true
        }
        return questionsList.count { it.type.equals("FILE_UPLOAD", true) } < 4
    }

    /**
     * Removes every reference to one image URL from the questions in QuizDataHolder: attachments
     * and choice images are cleared, picture choices showing it are removed.
     */
    fun deleteImagesFromOtherQuestions(selectedImage: String?) {
        for (question in QuizDataHolder.questionList) {
            if (question.attachment?.imageUrl.equals(selectedImage, true) ||
                question.attachment?.url.equals(selectedImage, true)
            ) {
                question.attachment = null
            }
            if (question.type.equals("PICTURE_QUESTION", true)) {
                question.choices.removeAll { it.imageUrl?.equals(selectedImage, true) == true }
            } else {
                for (choice in question.choices) {
                    if (choice.imageUrl?.equals(selectedImage, true) == true) {
                        choice.imageUrl = null
                    }
                }
            }
        }
    }

    /** The sort stored under QUIZ_SORT_SELECTION_KEY, MODIFIED_DATE when none is usable. */
    fun getDefaultSort(context: Context?): SORT_METHOD_DASHBOARD {
        val defaultSelected = PreferenceStorage.getPreferenceString(context, "QUIZ_SORT_SELECTION_KEY", "")
        var method: SORT_METHOD_DASHBOARD? = SORT_METHOD_DASHBOARD.MODIFIED_DATE
        if (defaultSelected.isNotEmpty() && context != null) {
            method = CommonUtils.getSortMethodBySortName(defaultSelected, context)
        }
        return method ?: SORT_METHOD_DASHBOARD.MODIFIED_DATE
    }

    /** The drafts whose id is not the id of a saved quiz. */
    fun getDraftsWithoutQuiz(draftList: List<QuizDraft>, quizList: List<Quiz>): List<QuizDraft> {
        val existingQuizIds = quizList.map { it.id }.toSet()
        return draftList.filterNot { existingQuizIds.contains(it.id) }
    }

    /** 1.1 when a file upload question is present, 1.0 otherwise. */
    fun getFeatureVersion(questions: List<QuizQuestions>): Double {
        return if (questions.any { it.type.equals("FILE_UPLOAD", true) }) 1.1 else 1.0
    }

    /**
     * Converts the older Room Draft into a QuizDraft through JSON with the shared Gson setup; the
     * id comes from draft.key. A failure gives null.
     */
    fun getNewDraft(draft: Draft): QuizDraft? {
        return try {
            val gson = CommonUtils.getGsonForConversion()
            val quizDraft = gson.fromJson(gson.toJson(draft), QuizDraft::class.java)
            quizDraft.id = draft.key
            quizDraft
        } catch (e: Exception) {
            null
        }
    }

    /** 3 for the owner and for users without a collaborator role, else the collaborator's role. */
    fun getRoleId(context: Context?, quiz: Quiz): Int {
        var roleType = 3
        val userEmail = UserRepository.getUserAccountEmail(context)
        if (!userEmail.equals(quiz.userId, true)) {
            for (collaborator in quiz.collaborators) {
                if (collaborator.userId != null && collaborator.userId == userEmail) {
                    roleType = collaborator.role ?: 3
                    break
                }
            }
        }
        return roleType
    }

    /** A quiz without webAppVersion is supported; otherwise the version must not exceed 1.3. */
    fun isQuizSupported(quiz: Quiz): Boolean {
        return 1.3 >= (quiz.webAppVersion ?: return true)
    }

    /** Saves the quiz's question titles (sections without a title left out) for suggestions. */
    fun saveAutoCompleteQuestions(quiz: Quiz?, context: Context) {
        val questions = quiz?.pages?.firstOrNull()?.questions ?: return
        val titles = ArrayList(questions.filter {
            !(it.type.equals("SECTION", true) && it.title.isNullOrEmpty())
        }.mapNotNull { it.title })
        val autoCompleteQuestionProvider = AutoCompleteQuestionProvider()
        autoCompleteQuestionProvider.saveUserCustomQuestionsQuiz(context, titles)
        autoCompleteQuestionProvider.saveAutoCompleteQuestionsQuiz(context, titles)
    }

    fun setIsUserBlockedForQuiz(isBlocked: Boolean, context: Context?) {
        PreferenceStorage.setPreferenceBoolean(context, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", isBlocked)
    }

    /** Tells the user that the quiz has answers, so this change is not allowed. */
    fun showActionBlockedDialog(context: Context) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.action_not_allowed)
        pictureStyleModel.message = context.getString(R.string.quiz_has_answer_alert_message)
        pictureStyleModel.positiveButtonText = context.getString(R.string.ok)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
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
     * Asks before deleting a quiz; the dialog closes before either click reaches the caller's
     * listener.
     */
    fun showDeleteAlert(iPictureCardClickListener: IPictureCardClickListener, context: Context) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.delete)
        pictureStyleModel.message = context.getString(R.string.delete_quiz_alert)
        pictureStyleModel.positiveButtonText = context.getString(R.string.delete)
        pictureStyleModel.negativeButtonText = context.getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val dialog = PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                iPictureCardClickListener.triggerPositiveButtonAction()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
                iPictureCardClickListener.triggerNegativeButtonAction()
            }
        }
        dialog.show()
        dialog.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * A blocking alert about an unapproved quiz. The explanation button opens the prefilled appeal
     * form; from the builder, both buttons also return to the dashboard.
     */
    fun showInvalidQuizAlert(quiz: Quiz, context: Activity, isFromBuilder: Boolean = false) {
        FirebaseUtils.logEvent(context, "invalid_quiz_alert")
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setTitle(context.getString(R.string.unapproved_quiz))
        builder.setMessage("\"${quiz.welcomeScreen?.title}\"  ${context.getString(R.string.unapproved_quiz_alert)}")
        builder.setPositiveButton(R.string.provide_explanation) { dialog, _ ->
            dialog.dismiss()
            if (isFromBuilder) returnToDashboard(context)
            val uri = Uri.parse(
                InvalidateFormUtils().getPreparedUnapprovedQuizLink(
                    context, AppConstants.UNAPPROVED_QUIZ_APPLICATION_URL, quiz
                )
            )
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        builder.setNegativeButton(R.string.close) { dialog, _ ->
            dialog.dismiss()
            if (isFromBuilder) returnToDashboard(context)
        }
        val dialog = builder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
    }

    private fun returnToDashboard(context: Activity) {
        context.finish()
        val newIntent = Intent(context, DashboardActivity::class.java)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(newIntent)
    }

    /** The quiz needs a newer app; the positive button opens the web app. */
    fun showQuizNotSupportedAlert(context: Context) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = context.getString(R.string.unavailable)
        pictureStyleModel.message = context.getString(R.string.this_quiz_is_not_supported_in_this_app_version)
        pictureStyleModel.positiveButtonText = context.getString(R.string.web_version)
        pictureStyleModel.negativeButtonText = context.getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        val dialog = PictureCardStyleDialog(context, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                IntentUtils.openWebPage(AppConstants.WEB_URL, context)
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Sorts a mixed list of Quiz and QuizDraft items in place and returns it, with the rules of
     * FormUtils.sortCombinedList.
     */
    fun sortCombinedList(quizList: ArrayList<Any>, sortMethodDashboard: SORT_METHOD_DASHBOARD): ArrayList<Any> {
        if (quizList.size > 1) {
            when (sortMethodDashboard) {
                SORT_METHOD_DASHBOARD.MODIFIED_DATE ->
                    quizList.sortBy { (it as? Quiz)?.dateEdited ?: (it as? QuizDraft)?.dateEdited }
                SORT_METHOD_DASHBOARD.CREATED_DATE ->
                    quizList.sortBy { (it as? Quiz)?.dateCreated ?: (it as? QuizDraft)?.dateCreated }
                SORT_METHOD_DASHBOARD.TITLE ->
                    quizList.sortByDescending { (it as? Quiz)?.welcomeScreen?.title ?: (it as? QuizDraft)?.welcomeScreen?.title }
            }
        }
        return quizList
    }

    /**
     * Checks a quiz before it is saved or previewed: (is valid, (message, title), indexes of the
     * incomplete questions). In order: a non-blank title, a question other than sections, every
     * question complete (a title; choices with a correct answer; pictures), then the redirect URL.
     */
    fun validateQuizData(context: Context, quiz: Quiz): Triple<Boolean, Pair<String?, String?>, List<Int>> {
        val questions = quiz.pages.firstOrNull()?.questions ?: emptyList()
        val incompleteQuestionIndex = ArrayList<Int>()
        val title = quiz.welcomeScreen?.title
        if (title == null || title.trim().isEmpty()) {
            return Triple(
                false,
                Pair(context.getString(R.string.quiz_name_alert), context.getString(R.string.title_required)),
                incompleteQuestionIndex
            )
        }
        if (questions.none { !it.type.equals("SECTION", true) }) {
            return Triple(
                false,
                Pair(context.getString(R.string.add_question_alert_quiz), context.getString(R.string.add_question)),
                incompleteQuestionIndex
            )
        }
        val incompleteMessages = LinkedHashSet<String>()
        for (index in questions.indices) {
            val item = questions[index]
            val problems = ArrayList<String>()
            if ((item.title == null && !item.type.equals("SECTION", true)) || (item.title != null && item.title!!.trim().isEmpty())) {
                problems.add(
                    context.getString(
                        if (item.type.equals("SECTION", true)) R.string.section_title_is_required
                        else R.string.question_is_required
                    )
                )
            }
            when (item.type) {
                "MULTIPLE_CHOICE", "DROPDOWN_CHOICE" -> {
                    if (item.choices.isEmpty()) problems.add(context.getString(R.string.options_are_required))
                    else if (item.choices.none { it.isAnswer == true }) problems.add(context.getString(R.string.correct_answer_required))
                }
                "PICTURE_QUESTION" -> {
                    if (item.choices.isEmpty()) problems.add(context.getString(R.string.pictures_are_required))
                    else if (item.choices.none { it.isAnswer == true }) problems.add(context.getString(R.string.correct_answer_required))
                }
            }
            if (problems.isNotEmpty()) {
                incompleteQuestionIndex.add(index)
                incompleteMessages.addAll(problems)
            }
        }
        if (incompleteQuestionIndex.isNotEmpty()) {
            val message = incompleteMessages.joinToString("\n") { "* $it" }
            return Triple(false, Pair(message, context.getString(R.string.incomplete_question)), incompleteQuestionIndex)
        }
        val redirectUrl = quiz.setting?.redirectUrl
        if (!redirectUrl.isNullOrEmpty() && !CommonUtils.isValidURL(redirectUrl)) {
            return Triple(
                false,
                Pair(context.getString(R.string.web_link_invalid), context.getString(R.string.invalid_url)),
                incompleteQuestionIndex
            )
        }
        return Triple(true, Pair("", null), incompleteQuestionIndex)
    }

    /** Whole percent of part in total; 0 when total is 0. */
    fun calculatePercentage(part: Long, total: Int): Int {
        return if (total > 0) (part * 100 / total).toInt() else 0
    }

    /** The marks of the questions (sections left out) that the answer leaves unanswered. */
    fun calculateUnansweredMarks(answer: Answer, quiz: Quiz): Int {
        val answeredIds = answer.responses
            .filter { !it.text.isNullOrEmpty() || !it.choice.isNullOrEmpty() }
            .map { it.questionId }.toSet()
        return (quiz.pages.firstOrNull()?.questions ?: emptyList())
            .filter { !it.type.equals("SECTION") && it.id !in answeredIds }
            .sumOf { it.marks ?: 0 }
    }

    /**
     * The text of one answer: the chosen choice's label (or picture URL) for choice questions,
     * the written text for the others; null when there is no answer.
     */
    fun getAnswer(question: QuizQuestions, answer: SubAnswers?, context: Context?): String? {
        if (answer == null) return null
        val choice = answer.choice
        if (!choice.isNullOrEmpty()) {
            val selected = question.choices.firstOrNull { it.id.equals(choice, true) }
            return if (question.type.equals("PICTURE_QUESTION", true)) selected?.imageUrl else selected?.label ?: choice
        }
        return answer.text
    }

    /** Marks gained in percent of the quiz's total marks (sections left out). */
    fun getAnswerPercentage(questions: List<QuizQuestions>, answer: Answer?): Int {
        val totalMarks = questions.filter { !it.type.equals("SECTION") }.sumOf { it.marks ?: 0 }
        val attainedMarks = answer?.responses?.sumOf { it.marks ?: 0L } ?: 0L
        return calculatePercentage(attainedMarks, totalMarks)
    }

    /**
     * The correct answers: their labels joined by ", ", or with isPicture the picture URL of the
     * first correct choice.
     */
    fun getCorrectAnswerText(choices: List<QuizChoices>, isPicture: Boolean = false): String {
        val correctChoices = choices.filter { it.isAnswer == true }
        return if (isPicture) correctChoices.firstOrNull()?.imageUrl ?: ""
        else correctChoices.mapNotNull { it.label }.joinToString(", ")
    }

    /** Colour bands from red (below 25) to green (90 and above). */
    fun getScoreColor(percent: Float): String {
        return when {
            percent < 25 -> "#f44336"
            percent < 40 -> "#ff9800"
            percent < 60 -> "#ffc107"
            percent < 80 -> "#ffeb3b"
            percent < 90 -> "#8bc34a"
            percent <= 100 -> "#4caf50"
            else -> "#ffc107"
        }
    }
}
