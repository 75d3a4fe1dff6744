/*
 * Shows one respondent's quiz result as a list: position 0 is a score card, and every later
 * position is one non-section question from the first page together with this respondent's answer.
 * The question list is built once from the quiz. The answer can be replaced through setAnswer,
 * which rebinds every row. Each answer row looks up its response by question id, then fills in the
 * marks badge, answer text, evaluation status, description and attachment in that order. The score
 * card shows either a pending notice or the totals and percentage, plus a correct/wrong/skipped
 * breakdown when every question is a choice type. Taps on the marks badge and on file answers go
 * to the two listener interfaces, and video thumbnails load in a Main-thread scope that is
 * cancelled on detach.
 */
package com.torrafen.refactor.adapters.answers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateQuizIndividualAnswerItemBinding
import com.torrafen.databinding.LayoutInflateQuizScoreCardBinding
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.dbmodels.SubAnswers
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNull
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SeeMoreTexView
import com.torrafen.refactor.views.interfaces.FileDownloadInterface
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * The context is nullable, so each string, colour and drawable looked up through it is skipped
 * when it is null; some colours are instead read from the row's own root context, which is always
 * present.
 */
class IndividualAnswerAdapter(private val context : Context?, private var answer: Answer?, private val quiz: Quiz , private val iRecyclerViewListenerKotlin: IRecyclerViewListenerKotlin , private val fileDownloadInterface: FileDownloadInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * RESULTS_VIEW is used only for position 0.
     */
    private val ANSWERS_VIEW = 1
    private var RESULTS_VIEW = 0
    /**
     * Non-section questions of the first page only; the question at index i is shown at adapter
     * position i + 1. The quiz must have at least one page, otherwise pages[0] throws while the
     * adapter is constructed.
     */
    var questions: List<QuizQuestions>
    /**
     * Main dispatcher so thumbnail work can touch views; SupervisorJob keeps one failed child from
     * cancelling the other loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        // The comparison is case-sensitive, so only a type of exactly "SECTION" is dropped.
        questions = quiz.pages[0].questions.filter {
            !it.type.equals("SECTION")
        }
    }


    /**
     * Fills the score card with the sum of the question marks against the sum of the awarded
     * marks, plus a coloured percentage ring; reached from setScoreCard once no mark is pending.
     */
    private fun evaluateResult(holder: ResultsViewHolder, answer: Answer?) {

        val totalMarks = quiz.pages[0].questions.filter {
            !it.type.equals("SECTION")
        }.sumOf { it.marks.getNonNull() }

        // Null when there is no answer or no responses list; the value is passed through
        // getNonNullLong before display.
        val totalResponses = answer?.responses?.sumOf { it.marks.getNonNullLong() }

        holder.binding.txtScoreTotal.text = totalMarks.getNonNull().toString()
        holder.binding.txtScoreValue.text = totalResponses.getNonNullLong().toString()

        // Receives the unfiltered first-page list, section entries included, and leaves the
        // weighting to QuizUtils.
        val percentage = QuizUtils.getAnswerPercentage(quiz.pages[0].questions, answer)
        holder.binding.txtScorePercentage.text = "$percentage%"

        // Color.parseColor throws IllegalArgumentException if the returned string is not a colour
        // it can parse.
        val colorHex = QuizUtils.getScoreColor(percentage.toFloat())
        val parsedColor = Color.parseColor(colorHex)

        holder.binding.circularProgressScoreSummaryPercentage.setColor(parsedColor)
        holder.binding.circularProgressScoreSummaryPercentage.setProgressWithAnimation(percentage.toFloat())

        holder.binding.circularProgressScoreValue.setColor(parsedColor)
        // This ring is always drawn full, so only its colour reflects the score.
        holder.binding.circularProgressScoreValue.setProgress(100.0F)

        // Both visibilities are set again because a recycled holder may still show the pending
        // layout from an earlier bind.
        holder.binding.linearLayoutScoreCardContainer.visibility = View.VISIBLE
        holder.binding.linearLayoutPendingInfoContainer.visibility = View.GONE


    }


    override fun getItemCount(): Int {
        // One extra row for the score card; for example, 4 non-section questions give 5 rows.
        return questions.size.getNonNull() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> RESULTS_VIEW
            else -> ANSWERS_VIEW
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is AnswersViewHolder) {
            // Shifts past the score card; for example, position 3 binds questions[2].
            val question = questions[position - 1]

            // Takes the first response whose questionId matches the question id, ignoring case. An
            // unanswered question gives null, which shows as " - " marks and a pending status.
            val answers = answer?.responses?.find { it.questionId.equals(question.id , true)}

                // The adapter position doubles as the question number, so numbering starts at 1
                // and skips section entries.
                holder.binding.txtInflateItemTitle.text = "${position.toString()}. ${question.title}"
                marksButtonUI(holder, answers, question , position - 1)
                setAnswerTextUI(question, answers, holder)
                showEvaluatedStatus(answers?.marks, holder)
                setDescription(holder, question)
                setAttachments(holder, question)


        } else if (holder is ResultsViewHolder) {
            // The score breakdown is hidden as soon as any question is not a choice-type question
            when {

                (quiz.pages.any { page ->
                    page.questions.any { question ->
                        question.type !in setOf("MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "PICTURE_QUESTION")                        }
                }) -> {
                    // The type check is case-sensitive and covers every page, and SECTION is not
                    // in the set, so any section entry also hides the breakdown.
                    holder.binding.linearLayoutScoreDenomination.visibility = View.GONE
                }
                else -> {
                    // setAnswerCount is only called here, so the correct/wrong/skipped figures are
                    // computed only for all-choice quizzes.
                    holder.binding.linearLayoutScoreDenomination.visibility = View.VISIBLE
                    setAnswerCount(holder)
                }
            }

/** for setting the score card views **/
            setScoreCard(holder)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // Any type other than the two codes throws, which getItemViewType never produces.
        return when (viewType) {
            RESULTS_VIEW -> {
                val binding = LayoutInflateQuizScoreCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ResultsViewHolder(binding)
            }
            ANSWERS_VIEW -> {
                val binding = LayoutInflateQuizIndividualAnswerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AnswersViewHolder(binding)
            }

            else -> {
                throw IllegalArgumentException("Unknown view type")
            }
        }
    }


    /**
     * Draws the "(awarded/max marks)" badge and forwards taps on it with the question's index.
     */
    private fun marksButtonUI(holder: AnswersViewHolder, answer: SubAnswers?, question: QuizQuestions , position: Int) {
        // For example, awarded 2 of 5 gives "(2/5 marks)"; a missing response or null marks gives
        // "( - /5 marks)".
        holder.binding.txtQuizIndividualAnswerMarkPreview.text = "(${answer?.marks ?: " - "}/${question.marks.getNonNull()} ${context?.getString(R.string.marks)?.lowercase()})"

        // Choice types are told apart here ignoring case, and their badge gets a ripple background
        // with dark text. All other types get a filled rounded background with white text.
        if (question.type.equals("MULTIPLE_CHOICE", true)
            || question.type.equals("DROPDOWN_CHOICE", true)
            || question.type.equals("PICTURE_QUESTION", true)
        ) {
            holder.binding.linearQuizIndividualAnswerMark.background = context?.let { ContextCompat.getDrawable(it, R.drawable.ripple) }
            context?.let { holder.binding.txtQuizIndividualAnswerMarkPreview.setTextColor(it.getColor(R.color.colorPrimaryDark)) }

        } else {
            holder.binding.linearQuizIndividualAnswerMark.background =context?.let {  ContextCompat.getDrawable(it, R.drawable.round_corner_background_primary) }

            context?.let {
                holder.binding.txtQuizIndividualAnswerMarkPreview.setTextColor(it.getColor(android.R.color.white))
            }

        }

        // The index passed is the position in questions, not the adapter position.
        holder.binding.linearQuizIndividualAnswerMark.setOnClickListener {
            iRecyclerViewListenerKotlin.onItemClickListener(position,it)
        }
    }




    /**
     * Splits the total points into correct, wrong and skipped marks and shows each as a count and
     * a percentage of the total.
     */
    private fun setAnswerCount(holder: ResultsViewHolder) {

        val totalPoints = quiz.pages[0].questions
            .filter { !it.type.equals("SECTION") }
            .sumOf { it.marks.getNonNull() }

        val attainedMarks = answer?.responses?.sumOf { it.marks.getNonNullLong() }

        val skippedMarks = answer?.let { QuizUtils.calculateUnansweredMarks(it, quiz) }

        // Wrong marks are what is left after the awarded and unanswered marks; for example, total
        // 10, attained 6 and skipped 3 give 1 wrong.
        val wrongMarks = totalPoints.toLong() - attainedMarks.getNonNullLong() - skippedMarks.getNonNull()

        holder.binding.txtScoreWrongCount.text = wrongMarks.toString()
        holder.binding.txtScoreCorrectCount.text = attainedMarks.getNonNullLong().toString()
        holder.binding.txtScoreSkippedCount.text = skippedMarks.getNonNull().toString()

        // With no responses list the attained marks count as zero.
        val totalAnsweredCorrectlyPercentage =
            attainedMarks.getNonNullLong().let { QuizUtils.calculatePercentage(it, totalPoints) }

        val totalAnsweredWronglyPercentage = QuizUtils.calculatePercentage(
            wrongMarks,
            totalPoints
        )

        val totalNotAnsweredPercentage = QuizUtils.calculatePercentage(
            skippedMarks.getNonNull().toLong(), totalPoints
        )

        val totalAnsweredCorrectlyPercentageString =
            totalAnsweredCorrectlyPercentage.toString() + "%"
        val totalAnsweredWronglyPercentageString = totalAnsweredWronglyPercentage.toString() + "%"
        val totalNotAnsweredPercentageString = totalNotAnsweredPercentage.toString() + "%"


        holder.binding.txtScoreCorrectPercentage.text = totalAnsweredCorrectlyPercentageString
        holder.binding.txtScoreWrongPercentage.text = totalAnsweredWronglyPercentageString
        holder.binding.txtScoreSkippedPercentage.text = totalNotAnsweredPercentageString
    }


    private fun setAnswerTextUI(question: QuizQuestions, answer: SubAnswers?, holder: AnswersViewHolder) {
        val answerText = QuizUtils.getAnswer(question, answer, context)

        when {
            // Both sides are lowercased, so the type match ignores case; the same pattern is used
            // for PICTURE_QUESTION and the attachment types.
            question.type?.lowercase() == "FILE_UPLOAD".lowercase() -> {
                // Keeps the text after the last '/'; for example, "uploads/x/report.pdf" shows
                // "report.pdf". With no '/' the index is -1 + 1 = 0, so the whole text is kept.
                val fileName = answerText?.substring(answerText.lastIndexOf('/') + 1)

                holder.binding.run {

                    pictureChoiceResponseParentContainer.visibility = View.GONE

                    txtInflateItemResponse.visibility = View.VISIBLE
                    context?.let { txtInflateItemResponse.setTextColor(it.getColor(R.color.colorPrimaryDark)) }

                    txtInflateItemResponse.setTextIsSelectable(false)
                    txtInflateItemResponse.text = fileName
                    txtInflateItemResponse.paintFlags = txtInflateItemResponse.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    txtInflateItemResponse.setOnClickListener {
                        // The full answer text is handed to the download callback, not the
                        // shortened file name.
                        fileDownloadInterface.onClickedDownload(answerText ?: "")
                    }

                    // A removed file or the no-answer string is shown as plain dark text, with the
                    // underline removed and the tap listener cleared.
                    if (fileName?.contains("is removed") == true || fileName.equals(context?.getString(R.string.no_answer), true)) {
                        txtInflateItemResponse.paintFlags =  Paint.ANTI_ALIAS_FLAG
                        txtInflateItemResponse.setTextColor(root.context.getColor(R.color.colorNearlyBlack))
                        txtInflateItemResponse.setOnClickListener(null)
                    }
                }
            }
            question.type?.lowercase() == "PICTURE_QUESTION".lowercase() -> {

                holder.binding.run {

                    txtInflateItemResponse.visibility = View.GONE

                    pictureChoiceResponseParentContainer.visibility = View.VISIBLE

                    // The answer text is used as an image location; the loading drawable shows
                    // meanwhile and the classic drawable on failure.
                    Picasso.get()
                        .load(answerText)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.classic)
                        .into(holder.binding.pictureChoiceResponseAnswer)

                }
            }
            else -> {

                holder.binding.pictureChoiceResponseParentContainer.visibility = View.GONE

                // Only multiple-choice and dropdown answers are coloured by result; here zero
                // awarded marks turn the text red.
                if (question.type.equals("MULTIPLE_CHOICE", true)
                    || question.type.equals("DROPDOWN_CHOICE", true)
                ) {
                    if (answer?.marks.getNonNullLong() == 0L) {

                        holder.binding.txtInflateItemResponse.setTextColor(holder.binding.root.context.getColor(R.color.colorWrongRed))

                    } else {
                        holder.binding.txtInflateItemResponse.setTextColor(holder.binding.root.context.getColor(R.color.colorNearlyBlack))
                    }

                } else {
                    holder.binding.txtInflateItemResponse.setTextColor(holder.binding.root.context.getColor(R.color.colorNearlyBlack))
                }

                holder.binding.run {

                    txtInflateItemResponse.visibility = View.VISIBLE
                    txtInflateItemResponse.setTextIsSelectable(true)
                    // Clearing the listener and resetting the paint flags undoes what a recycled
                    // file-upload row may have set.
                    txtInflateItemResponse.setOnClickListener(null)

                    val text = CommonUtils.createHyperLinkFromText(answerText)
                    holder.binding.txtInflateItemResponse.movementMethod = LinkMovementMethod.getInstance()
                    // Setting the flags to ANTI_ALIAS_FLAG alone drops any underline left from an
                    // earlier bind.
                    txtInflateItemResponse.paintFlags = Paint.ANTI_ALIAS_FLAG
                    txtInflateItemResponse.setText(text)

                }
            }
        }
    }



    private fun setScoreCard(holder: ResultsViewHolder) {

        // Only the isQuizzoryV2 flavour can have marks still pending; otherwise the result is
        // evaluated straight away.
        if (quiz.quizzoryV2 == true) {

            // A single response with null marks hides the score card and shows the pending notice
            // instead.
            if (answer?.responses?.any { it.marks == null } == true) {

                holder.binding.run {
                    linearLayoutPendingInfoContainer.visibility = View.VISIBLE
                    linearLayoutScoreCardContainer.visibility = View.GONE
                }

            } else {

                // With no pages the card is left as the layout inflated it or as the last bind
                // left it.
                if (quiz.pages.isEmpty()) return
                evaluateResult(holder, answer)

            }

        } else {

            evaluateResult(holder, answer)

        }
    }


    /**
     * The whole list is rebound because the score card and every answer row depend on the answer;
     * questions is not rebuilt.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setAnswer(answer: Answer ) {
        this.answer = answer
        notifyDataSetChanged()
    }

    class ResultsViewHolder(val binding: LayoutInflateQuizScoreCardBinding) : RecyclerView.ViewHolder(binding.root)
    class AnswersViewHolder(val binding: LayoutInflateQuizIndividualAnswerItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {

        super.onDetachedFromRecyclerView(recyclerView)
        /**
         * Cancels the scope's running jobs, which stops any thumbnail loads still running in it;
         * the scope stays usable for a later attach.
         */
        scope.coroutineContext.cancelChildren()

    }

    private fun setDescription(holder : AnswersViewHolder, question : QuizQuestions) {

        if (question.description.isNullOrEmpty()) {
            holder.binding.responseQuestionDescriptionQuiz.visibility = View.GONE
        } else {
            holder.binding.responseQuestionDescriptionQuiz.visibility = View.VISIBLE
            holder.binding.responseQuestionDescriptionQuiz.text = question.description
            // The description view is handed to SeeMoreTexView with the value 3 after its text is
            // set.
            SeeMoreTexView(holder.binding.root.context, holder.binding.responseQuestionDescriptionQuiz, 3)
        }
    }

    /**
     * Picks one of three attachment layouts by file type, ignoring case; with no attachment, every
     * attachment view is hidden.
     */
    private fun setAttachments(holder: AnswersViewHolder, question: QuizQuestions) {

        if (question.attachment != null) {
            // IMAGE shows the image view alone and loads imageUrl into it; the nested empty checks
            // let the load run only for a non-empty URL.
            if (question.attachment!!.fileType?.lowercase() == "IMAGE".lowercase()) {
                holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                holder.binding.attachmentVideoIcon.visibility = View.GONE
                if (question.attachment!!.imageUrl.isNullOrEmpty().not()) {

                    if (question.attachment!!.imageUrl!!.isNotEmpty()) {

                        Picasso.get().load(question.attachment!!.imageUrl).placeholder(R.drawable.loading).fit().centerInside().into(
                            holder.binding.imgFormItemAttachmentLink
                        )
                    }
                }
            } else if (question.attachment!!.fileType?.lowercase() == "VIDEO_UPLOAD".lowercase()) {

                // VIDEO_UPLOAD shows the image view with the video icon over it and fills it with
                // a thumbnail built from url.
                holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                holder.binding.attachmentVideoIcon.visibility = View.VISIBLE

                if (question.attachment!!.url.isNullOrEmpty().not()) {

                    if (question.attachment!!.url!!.isNotEmpty()) {


                        // The thumbnail is requested only when the adapter has a context, even
                        // though the context is not passed to the loader.
                        context?.let {
                            CommonUtils.loadVideoThumbnail(
                                scope,
                                question.attachment!!.url!!,
                                holder.binding.imgFormItemAttachmentLink,
                            )
                        }


                    }
                }

            } else if ((question.attachment!!.fileType?.lowercase() == "VIDEO".lowercase()) or (question.attachment!!.fileType?.lowercase() == "WEBSITE".lowercase())) {

                holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
                holder.binding.linearLayoutAttachmentWebContainer.visibility = View.VISIBLE
                holder.binding.attachmentVideoIcon.visibility = View.GONE

                // Tapping the web card opens url with an ACTION_VIEW intent; a failure such as no
                // app to handle it is printed and does not crash.
                holder.binding.linearLayoutAttachmentWebContainer.setOnClickListener {
                    if (question.attachment!!.url != null) {
                        try {
                            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(question.attachment!!.url)))
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }

                if (question.attachment!!.imageUrl.isNullOrEmpty().not()) {

                    if (question.attachment!!.imageUrl!!.isNotEmpty()) {


                        Picasso.get().load(question.attachment!!.imageUrl).placeholder(R.drawable.ic_insert_link).into(holder.binding.imgFormItemAttachmentWebLinkPreview)


                    }
                }

                // Title, description and link are each shown through showTextDataViewOnlyAvailable
                // when present, and hidden when null.
                if (question.attachment!!.title != null) {
                    CommonUtils.showTextDataViewOnlyAvailable(holder.binding.txtAttachmentWebTitle, question.attachment!!.title)
                } else {
                    holder.binding.txtAttachmentWebTitle.visibility = View.GONE
                }

                if (question.attachment!!.description != null) {
                    CommonUtils.showTextDataViewOnlyAvailable(
                        holder.binding.txtAttachmentWebDescription,
                        question.attachment!!.description
                    )
                } else {
                    holder.binding.txtAttachmentWebDescription.visibility = View.GONE
                }

                if (question.attachment!!.url != null) {
                    CommonUtils.showTextDataViewOnlyAvailable(holder.binding.txtAttachmentWebLink, question.attachment!!.url)
                } else {
                    holder.binding.txtAttachmentWebLink.visibility = View.GONE
                }

            }
        } else {
            // Hiding all three views stops a recycled row from showing the previous question's
            // attachment.
            holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
            holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
            holder.binding.attachmentVideoIcon.visibility = View.GONE
        }
    }

    private fun showEvaluatedStatus(attainedMarks : Long? , holder : AnswersViewHolder) {

        // Any non-null mark, zero included, counts as evaluated; only null counts as pending.
        if (attainedMarks != null) {
            holder.binding.imgAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated)
            holder.binding.txtAnswerEvaluatedStatus.text = context?.getString(R.string.evaluated)
        } else {
            holder.binding.imgAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending)
            holder.binding.txtAnswerEvaluatedStatus.text = context?.getString(R.string.pending)
        }

    }


}
