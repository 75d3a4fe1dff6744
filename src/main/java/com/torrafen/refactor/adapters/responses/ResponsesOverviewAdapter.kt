/*
 * Shows a form's response summary in a RecyclerView. Position 0 is a card with the response count
 * and an active/inactive toggle, and when the form collects emails, position 1 is an email-address
 * card. Every other row summarizes one entry of responseAnalytics. onBindViewHolder sends question
 * rows through questionsUI, which maps the adapter position to an analytics index, picks a
 * renderer by question type, then adds the title, click handler, skipped count and attachment.
 * Renderers look up the question by id in the first form page and show at most five responses or
 * four choices, with a view-more button when there are more. A main-thread coroutine scope loads
 * video thumbnails and is cancelled on detach.
 */
package com.torrafen.refactor.adapters.responses

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActiveInactiveCardBinding
import com.torrafen.databinding.CustomDropdownLayoutBinding
import com.torrafen.databinding.SummaryAnswerTextTypeInflateBinding
import com.torrafen.databinding.SummaryInflateBinding
import com.torrafen.refactor.models.apiResponse.ResponseAnalytics
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNull
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.views.interfaces.FormStatusInterFace
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Row layout depends on form.setting.isEmail: with it, rows are [status card, email card,
 * analytics 0, analytics 1, ...]; without it, they are [status card, analytics 0, ...]. The form,
 * analytics and response list can be swapped later through the update methods, so every bind reads
 * the current fields.
 */
class ResponsesOverviewAdapter(
    private val context: Context?,
    private var responseAnalytics: List<ResponseAnalytics>,
    private var form: Form,
    private var responsesList: List<Response>?,
    private val formStatusInterFace: FormStatusInterFace,
    private val iRecyclerViewListenerKotlin: IRecyclerViewListenerKotlin
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type for every row after position 0, whether it is the email card or a question
     * summary.
     */
    private val TEXT_QUESTION_TYPE = 1
    /**
     * View type for the status card at position 0. getItemViewType returns it only for that
     * position.
     */
    private var ACTIVE_INACTIVE_CARD_VIEW = 0

    // Coroutine scope for managing coroutines
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Binds the status card. The status is read once from form.setting.isActive, and the dropdown
     * listeners keep that value, so a status change only shows after this row is bound again
     * (updateForm notifies item 0 for that).
     */
    private fun activeInactiveUI(holder: ActiveInactiveViewHolder) {
        holder.binding.responsesCount.text = form.responseCount.toString()

        // A null setting or a null isActive counts as inactive.
        val status = form.setting?.isActive == true
        val activeText = context?.getString(R.string.active)?.uppercase()
        val inactiveText = context?.getString(R.string.inactive)?.uppercase()
        val statusText = if (status) activeText else inactiveText
        // The current status gets one color, and the popup's opposite action further down gets the
        // other.
        val colorCode = if (status) Color.parseColor("#44BB47") else Color.parseColor("#DE0026")
        val drawableResId = if (status) R.drawable.curved_bg_green else R.drawable.curved_bg_red

        // FormUtils.getRoleId returns a value below 1 for some users. For them the status control
        // is hidden.
        if (FormUtils.getRoleId(context, form) < 1) {
            holder.binding.formStatusResponseScreenParent.visibility = View.GONE
        }

        holder.binding.formStatusResponseScreen.text = statusText
        holder.binding.formStatusResponseScreen.setTextColor(colorCode)
        holder.binding.formStatusResponseScreenParent.background =
            context?.let { ContextCompat.getDrawable(it, drawableResId) }

        holder.binding.dropDownIcon.setColorFilter(colorCode)

        // A new popup and binding are created on every bind, so each bound card owns its own
        // PopupWindow.
        val bindingPopup = CustomDropdownLayoutBinding.inflate(LayoutInflater.from(context))
        val popUpWindow = PopupWindow(
            bindingPopup.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        popUpWindow.elevation = 40f
        // The popup offers the opposite of the current status, e.g. an active form shows the
        // inactive text as its single action.
        bindingPopup.itemButton.text = if (status) inactiveText else activeText

        val textColor = if (status) Color.parseColor("#DE0026") else Color.parseColor("#44BB47")
        bindingPopup.itemButton.setTextColor(textColor)

        popUpParams(bindingPopup.itemButton)

        // Opening the popup turns the arrow 180 degrees. The dismiss listener and the item click
        // both turn it back to 0.
        holder.binding.formStatusResponseScreenParent.setOnClickListener {
            popUpWindow.showAsDropDown(
                holder.binding.formStatusResponseScreenParent,
                0,
                0,
                Gravity.CENTER
            )
            holder.binding.dropDownIcon.animate().rotation(180F).start()
        }

        // Passes the negated bound status to the host through formStatusInterFace, so the host
        // does the actual status change. The card only redraws after the host calls updateForm.
        bindingPopup.itemButton.setOnClickListener {
            popUpParams(bindingPopup.itemButton)
            holder.binding.dropDownIcon.animate().rotation(0F).start()
            formStatusInterFace.onStatusClickListener(!status)
            popUpWindow.dismiss()

        }
        popUpWindow.setOnDismissListener {
            holder.binding.dropDownIcon.animate().rotation(0F).start()
        }
    }

    /**
     * Sizes the popup's single button for the text it shows. Unlike activeInactiveUI, it reads the
     * form's status when called, not when the card was bound.
     */
    private fun popUpParams(popUpViewText: View) {
        val status = form.setting?.isActive == true

        // Access the params from the TextView itself
        val params = popUpViewText.layoutParams as ViewGroup.MarginLayoutParams

        // Set the marginStart and width based on the status
        params.marginStart = if (status) 80 else 50
        // The width is given in dp and converted below, but the margin above is set in raw pixels.
        val widthInDp = if (status) 95f else 105f

        val displayMetrics = context?.resources?.displayMetrics
        // On a screen with density 2.0, 95dp becomes 190px and 105dp becomes 210px.
        val widthInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            widthInDp,
            displayMetrics
        ).toInt()
        params.width = widthInPx

        // Apply the updated params to the TextView
        popUpViewText.layoutParams = params

        // Optionally, you can request a re-layout if needed
        popUpViewText.requestLayout()
    }

    /**
     * Turns an adapter position into an index in responseAnalytics and draws that question's
     * summary. Every renderer and helper called here indexes responseAnalytics with the shifted
     * value.
     */
    private fun questionsUI(holder: QuestionViewHolder, position: Int) {
        // Skips the status card, plus the email card when it exists. For example, with isEmail
        // true, position 3 maps to index 1; with it false, position 3 maps to index 2.
        val refactoredPosition =
            if (form.setting?.isEmail == true) position - 2 else position - 1

        // Position 1 is the email card only when the form collects emails. It returns before any
        // analytics lookup, because there is no analytics entry for it.
        if (form.setting?.isEmail == true && position == 1) {
            setCollectEmailUI(holder)
            return
        }
        val responseAnalytic = responseAnalytics[refactoredPosition]
        // The question type string picks the renderer. Types not listed leave answerContainer as
        // the recycled view had it.
        when (responseAnalytic.questionType) {
            "AGREEMENT" -> setAgreementAnswer(holder, refactoredPosition)
            "CHECKBOX_CHOICE",
            "DROPDOWN_CHOICE",
            "MULTIPLE_CHOICE",
            "LINEAR_SCALE",
            "SMILEY",
            "STAR_RATING_SCALE" -> setOptionAnswers(
                holder,
                refactoredPosition
            )

            "SHORT_TEXT", "LONG_TEXT", "FILE_UPLOAD", "EMAIL",
            "TIME", "DATE", "NUMBER" -> setTextTypeAnswers(
                holder,
                refactoredPosition
            )

            "PICTURE_QUESTION" -> setPictureQTAnswers(holder, refactoredPosition)
            "RANKING_CHOICE" -> setRankingQTAnswers(holder, refactoredPosition)
            "SLIDER" -> setSliderQT(holder, refactoredPosition)
            "MULTIPLE_CHOICE_GRID" -> setGridAnswers(holder, refactoredPosition)
            "CHECKBOX_GRID" -> setGridAnswers(holder, refactoredPosition)
            "SIGNATURE_QUESTION" -> setSignatureQT(holder, refactoredPosition)
            else -> {}


        }
        // These run for every question type. The click listener gets the analytics index, not the
        // adapter position.
        setClickListener(position = refactoredPosition, holder = holder)
        setQuestionTitle(refactoredPosition, holder)
        skippedCountUI(refactoredPosition, holder)
        setAttachmentUI(refactoredPosition, holder)
    }

    /**
     * Shows up to five signature answers. FormUtils.getResponseText gives either the localized
     * no-answer text or a value that is loaded as an image with Picasso.
     */
    private fun setSignatureQT(holder: QuestionViewHolder, refactoredPosition: Int) {
        holder.binding.answerContainer.removeAllViews()
        var size = getNonNull(responsesList?.size)
        // Caps the preview at five rows. With 3 responses all 3 are shown; with 12, only the first
        // five are.
        if (size > 4) {
            size = 5
        }
        val questionId = responseAnalytics[refactoredPosition].questionId
        for (i in 0..<size) {
            val binding =
                SummaryAnswerTextTypeInflateBinding.inflate(LayoutInflater.from(context))
            val ques = form.pages[0].questions.find {
                it.id.equals(
                    questionId,
                    ignoreCase = true
                )
            }
            var textData =
                ques?.let { FormUtils.getResponseText(it, responsesList?.get(i), holder.binding.root.context) }
            // The check compares against the localized no_answer string, ignoring case. Any other
            // result, including null when the question is missing, goes to Picasso as the image
            // source.
            if(textData.equals(context?.getString(R.string.no_answer),true))
            {
                binding.imageView.visibility = View.GONE
                binding.txtAnswer.visibility = View.VISIBLE

                binding.txtAnswer.text = textData
            }
            else {
                binding.imageView.visibility = View.VISIBLE
                binding.txtAnswer.visibility = View.GONE

                Picasso.get()
                    .load(textData)
                    .transform(RoundedCornersTransformation(14))
                    .placeholder(R.drawable.loading)
                    .fit()
                    .centerInside()
                    .into(binding.imageView)
            }
            // Rows are labelled counting down from form.responseCount. For example, with 120
            // responses the rows read 120, 119, 118, 117, 116, and all use the 13sp size.
            val value = (getNonNull(form.responseCount) - i)
            when {
                // Check if the number is between 100 (inclusive) and 1000 (exclusive)
                value in 100..999 -> {
                    // Set text size to 13sp if the number is in the range
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }

                // Check if the number is greater than 999
                value > 999 -> {
                    // Set text size to 10sp if the number is greater than 999
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
            }
            binding.txtQuizAnswerPercentage.text =
                (value).toString()
            holder.binding.answerContainer.addView(binding.root)
        }
        holder.binding.button.text = context?.getString(R.string.view_more)

        // The button appears only when there are more than five responses, i.e. when the preview
        // left some out.
        if (getNonNull(responsesList?.size) <= 5) {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        } else {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the attachment area from the question's attachment, found by id in the first page. A
     * null attachment hides all three attachment views.
     */
    private fun setAttachmentUI(refactoredPosition: Int, holder: QuestionViewHolder) {
        val questionId = responseAnalytics[refactoredPosition].questionId
        val ques = form.pages[0].questions.find {
            it.id.equals(
                questionId,
                ignoreCase = true
            )
        }
        val attachment = ques?.attachment
        if (attachment != null) {
            // Web links and videos share the link preview card. Uploaded images and uploaded
            // videos both use the image view, and only video uploads show the play icon on top.
            when (attachment.fileType) {
                "WEBSITE", "VIDEO" -> {
                    holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.VISIBLE
                    holder.binding.attachmentVideoIcon.visibility = View.GONE
                    // Opens the attachment URL with an ACTION_VIEW intent. Any exception from
                    // starting the activity, such as no app that can handle the URL, is only
                    // printed.
                    holder.binding.linearLayoutAttachmentWebContainer.setOnClickListener {
                        if (attachment.url != null) {
                            try {
                                context?.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(attachment.url)
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The preview image loads only when imageUrl is non-empty. The placeholder
                    // shows while Picasso loads it.
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachment.imageUrl)
                            .placeholder(R.drawable.ic_insert_link)
                            .into(holder.binding.imgFormItemAttachmentWebLinkPreview)
                    }
                    if (attachment.title != null) {
                        holder.binding.txtAttachmentWebTitle.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(
                            holder.binding.txtAttachmentWebTitle,
                            attachment.title
                        )
                    } else {
                        holder.binding.txtAttachmentWebTitle.visibility = View.GONE
                    }
                    if (attachment.description != null) {
                        holder.binding.txtAttachmentWebDescription.visibility = View.VISIBLE
                        showTextDataViewOnlyAvailable(
                            holder.binding.txtAttachmentWebDescription,
                            attachment.description
                        )
                    } else {
                        holder.binding.txtAttachmentWebDescription.visibility = View.GONE
                    }
                    // The link text row hides itself when the URL is null or blank.
                    showTextDataViewOnlyAvailable(
                        holder.binding.txtAttachmentWebLink,
                        attachment.url
                    )
                }

                "IMAGE" -> {
                    holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                    holder.binding.attachmentVideoIcon.visibility = View.GONE
                    if (attachment.imageUrl != null && attachment.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachment.imageUrl)
                            .placeholder(R.drawable.loading)
                            .fit()
                            .centerInside()
                            .into(holder.binding.imgFormItemAttachmentLink)
                    }
                }

                "VIDEO_UPLOAD" -> {
                    holder.binding.imgFormItemAttachmentLink.visibility = View.VISIBLE
                    holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
                    holder.binding.attachmentVideoIcon.visibility = View.VISIBLE
                    // The thumbnail is loaded inside this adapter's scope, so cancelling the scope
                    // on detach also stops loads that are still pending.
                    if (attachment.url != null && attachment.url!!.isNotEmpty() && context != null) {
                        CommonUtils.loadVideoThumbnail(
                            scope,
                            attachment.url!!,
                            holder.binding.imgFormItemAttachmentLink,
                        )
                    }
                }
            }

        } else {
            holder.binding.imgFormItemAttachmentLink.visibility = View.GONE
            holder.binding.linearLayoutAttachmentWebContainer.visibility = View.GONE
            holder.binding.attachmentVideoIcon.visibility = View.GONE
        }
    }

    /**
     * Shows the text only when it has non-whitespace content. Null, empty or blank text hides the
     * view.
     */
    private fun showTextDataViewOnlyAvailable(view: TextView?, textData: String?) {
        if (!textData.isNullOrBlank() && textData.trim().isNotEmpty()) {
            view?.visibility = View.VISIBLE
            view?.text = textData
        } else {
            view?.visibility = View.GONE
        }
    }


    /**
     * Grid questions are drawn whole by FormUtils.setGridAnalyticsUI with a limit of 4, and the
     * returned view replaces the contents of answerContainer.
     */
    private fun setGridAnswers(holder: QuestionViewHolder, position: Int) {
        val responseAnalytic = responseAnalytics[position]
        val ques = form.pages[0].questions.find {
            it.id.equals(
                responseAnalytic.questionId,
                ignoreCase = true
            )
        }

        val layoutParams = FormUtils.setGridAnalyticsUI(
            ques, holder.binding.root.context,
            responseAnalytic, form.responseCount, 4
        )
        holder.binding.answerContainer.removeAllViews()

        holder.binding.answerContainer.addView(layoutParams)
        // View-more is hidden only when rows and columns both fit the limit of 4. For example, 6
        // rows and 3 columns shows the button with "(6X3)" after the text.
        if (getNonNull(ques?.columns?.size) <= 4 && getNonNull(ques?.rows?.size) <= 4) {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        } else {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
            holder.binding.button.text =
                "${context?.getString(R.string.view_more)}(${getNonNull(ques?.rows?.size).toString()}X${
                    getNonNull(
                        ques?.columns?.size
                    ).toString()
                })"
        }
    }

    /**
     * Shows up to five text answers for one question, looking up the answer with this question's
     * id, ignoring case, in each response's own answer list.
     */
    private fun setTextTypeAnswers(holder: QuestionViewHolder, position: Int) {
        holder.binding.answerContainer.removeAllViews()
        val questionId = responseAnalytics[position].questionId
        var size = getNonNull(responsesList?.size)
        if (size > 4) {
            size = 5
        }
        for (i in 0..<size) {
            val response = responsesList?.get(i)
            var respQues =
                response?.responses?.find { it.questionId.equals(questionId, ignoreCase = true) }
            val binding =
                SummaryAnswerTextTypeInflateBinding.inflate(LayoutInflater.from(context))
            // A missing response, a missing answer or empty text all show the no_answer string.
            if (respQues?.text.isNullOrEmpty()) {
                binding.txtAnswer.text = context?.getString(R.string.no_answer)
            } else {
                // TIME answers are converted from 24-hour to 12-hour text by CommonUtils. Every
                // other type is shown as stored.
                if (respQues?.type.equals("TIME", true)
                ) {
                    binding.txtAnswer.text =
                        CommonUtils.convert24HourTo12HourFormat(
                            respQues?.text,
                            holder.binding.root.context
                        )
                } else {
                    binding.txtAnswer.text = respQues?.text
                }


            }
            // Same countdown labels as the other list renderers. Values of 1000 or more shrink to
            // 10sp so four or more digits fit.
            val value = (getNonNull(form.responseCount) - i)
            when {
                // Check if the number is between 100 (inclusive) and 1000 (exclusive)
                value in 100..999 -> {
                    // Set text size to 13sp if the number is in the range
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }

                // Check if the number is greater than 999
                value > 999 -> {
                    // Set text size to 10sp if the number is greater than 999
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
            }
            binding.txtQuizAnswerPercentage.text =
                (value).toString()
            holder.binding.answerContainer.addView(binding.root)
        }
        holder.binding.button.text = context?.getString(R.string.view_more)

        // The threshold of five matches the row cap above, so the button shows only when there are
        // hidden answers.
        if (getNonNull(responsesList?.size) <= 5) {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        } else {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE

        }

    }

    /**
     * Slider summaries are built entirely by FormUtils.setSliderSummary. This method replaces
     * the container contents and hides the view-more button.
     */
    private fun setSliderQT(holder: QuestionViewHolder, refactoredPosition: Int) {
        val responseAnalytic = responseAnalytics[refactoredPosition]
        val ques = form.pages[0].questions.find {
            it.id.equals(
                responseAnalytic.questionId,
                ignoreCase = true
            )
        }
        holder.binding.answerContainer.removeAllViews()
        val bindingSummarySlider =
            FormUtils.setSliderSummary(ques, responseAnalytic, form, holder.binding.root.context)
        holder.binding.answerContainer.addView(bindingSummarySlider.root)
        holder.binding.button.visibility = View.GONE
        holder.binding.imageViewDown.visibility = View.GONE
    }

    /**
     * Ranking rows are drawn by FormUtils.setRankingAnalyticsUI with a limit of 4. elementCount is
     * min(choice count, 4), used only to decide if the button is needed.
     */
    private fun setRankingQTAnswers(
        holder: QuestionViewHolder,
        refactoredPosition: Int
    ) {
        val responseAnalytic = responseAnalytics[refactoredPosition]
        val elementCount =
            if (getNonNull(responseAnalytic.choices?.size) > 4) 4 else getNonNull(
                responseAnalytic.choices?.size
            )
        FormUtils.setRankingAnalyticsUI(
            holder.binding.answerContainer,
            holder.binding.root.context, responseAnalytic,
            4
        )
        holder.binding.button.text =
            "${context?.getString(R.string.view_more)} (${getNonNull(responseAnalytic.choices?.size)})"
        // For example, 7 choices gives elementCount 4, so the button shows "(7)"; 3 choices gives
        // elementCount 3, so the button is hidden.
        if (elementCount < getNonNull(responseAnalytic.choices?.size)) {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        } else {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        }

    }

    /**
     * Picture choices follow the same four-item preview rule as rankings and option questions. The
     * full form is passed on so FormUtils can resolve the pictures.
     */
    private fun setPictureQTAnswers(holder: QuestionViewHolder, position: Int) {
        holder.binding.answerContainer.removeAllViews()
        // Show Picture Options
        val responseAnalytic = responseAnalytics[position]
        val elementCount =
            if (getNonNull(responseAnalytic.choices?.size) > 4) 4 else getNonNull(
                responseAnalytic.choices?.size
            )
        FormUtils.setPictureQTAnalytics(
            holder.binding.answerContainer,
            holder.binding.root.context,
            responseAnalytic, 4, form
        )
        holder.binding.button.text =
            "${context?.getString(R.string.view_more)} (${getNonNull(responseAnalytic.choices?.size)})"
        if (elementCount < getNonNull(responseAnalytic.choices?.size)) {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        } else {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        }
    }

    /**
     * Serves checkbox, dropdown, multiple choice, linear scale, smiley and star rating questions.
     * FormUtils draws up to 4 choices, using form.responseCount as the total.
     */
    private fun setOptionAnswers(holder: QuestionViewHolder, position: Int) {
        val responseAnalytic = responseAnalytics[position]
        val elementCount =
            if (getNonNull(responseAnalytic.choices?.size) > 4) 4 else getNonNull(
                responseAnalytic.choices?.size
            )
        FormUtils.setOptionTypeAnswersAnalyticsUI(
            holder.binding.answerContainer,
            holder.binding.root.context, responseAnalytic,
            form.responseCount, 4
        )

        holder.binding.button.text =
            "${context?.getString(R.string.view_more)} (${getNonNull(responseAnalytic.choices?.size)})"
        // The button label carries the full choice count, e.g. "(6)", while only four choices are
        // drawn.
        if (elementCount < getNonNull(responseAnalytic.choices?.size)) {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        } else {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        }
    }

    /**
     * Agreement answers are listed like text answers, but the text comes from
     * FormUtils.getResponseText. Null or empty text shows the no_answer string.
     */
    private fun setAgreementAnswer(holder: QuestionViewHolder, position: Int) {
        holder.binding.answerContainer.removeAllViews()
        var size = getNonNull(responsesList?.size)
        if (size > 4) {
            size = 5
        }
        val questionId = responseAnalytics[position].questionId
        for (i in 0..<size) {
            val binding =
                SummaryAnswerTextTypeInflateBinding.inflate(LayoutInflater.from(context))
            val ques = form.pages[0].questions.find {
                it.id.equals(
                    questionId,
                    ignoreCase = true
                )
            }
            val textData =
                ques?.let {
                    FormUtils.getResponseText(
                        it,
                        responsesList?.get(i),
                        holder.binding.root.context
                    )
                }
            if (textData.isNullOrEmpty()) {
                binding.txtAnswer.text = context?.getString(R.string.no_answer)
            } else {
                binding.txtAnswer.text = textData
            }
            val value = (getNonNull(form.responseCount) - i)
            when {
                // Check if the number is between 100 (inclusive) and 1000 (exclusive)
                value in 100..999 -> {
                    // Set text size to 13sp if the number is in the range
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }

                // Check if the number is greater than 999
                value > 999 -> {
                    // Set text size to 10sp if the number is greater than 999
                    binding.txtQuizAnswerPercentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
            }
            binding.txtQuizAnswerPercentage.text =
                (value).toString()
            holder.binding.answerContainer.addView(binding.root)
        }
        holder.binding.button.text = context?.getString(R.string.view_more)

        if (getNonNull(responsesList?.size) <= 5) {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        } else {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        }
    }

    /**
     * Draws the email card at position 1. Its click reports -1 to the listener, so the host can
     * tell it apart from question rows, which pass their analytics index.
     */
    private fun setCollectEmailUI(
        holder: QuestionViewHolder
    ) {
        holder.binding.root.setOnClickListener {
            iRecyclerViewListenerKotlin.onItemClickListener(-1, it)
        }
        holder.binding.answerContainer.removeAllViews()
        holder.binding.questionTitle.text = context?.getString(R.string.email_addresses)
        var size = getNonNull(responsesList?.size)
        if (size > 4) {
            size = 5
        }
        for (i in 0..<size) {
            val binding =
                SummaryAnswerTextTypeInflateBinding.inflate(LayoutInflater.from(context))
            // Responses without a responder email show a dash instead of the no_answer text.
            if (responsesList?.get(i)?.responderEmailId.isNullOrEmpty()) {
                binding.txtAnswer.text = "-"
            } else {
                binding.txtAnswer.text = responsesList?.get(i)?.responderEmailId.toString()
            }

            binding.txtQuizAnswerPercentage.text =
                (getNonNull(form.responseCount) - i).toString()
            holder.binding.answerContainer.addView(binding.root)
        }
        // The email card has no skipped count, so the skipped label a recycled view may have shown
        // is hidden.
        holder.binding.skippedText.visibility = View.GONE
        holder.binding.button.text = context?.getString(R.string.view_more)

        if (getNonNull(responsesList?.size) <= 5) {
            holder.binding.button.visibility = View.GONE
            holder.binding.imageViewDown.visibility = View.GONE
        } else {
            holder.binding.button.visibility = View.VISIBLE
            holder.binding.imageViewDown.visibility = View.VISIBLE
        }
    }

    /**
     * The number comes from the analytics index, so the first question reads "1." whether or not
     * an email card comes before it.
     */
    private fun setQuestionTitle(refactoredPosition: Int, holder: QuestionViewHolder) {
        val questionId = responseAnalytics[refactoredPosition].questionId
        val ques = form.pages[0].questions.find {
            it.id.equals(
                questionId,
                ignoreCase = true
            )
        }
        holder.binding.questionTitle.text = "${refactoredPosition + 1}. ${ques?.title}"
    }

    private fun setClickListener(holder: QuestionViewHolder, position: Int) {
        holder.binding.root.setOnClickListener {
            iRecyclerViewListenerKotlin.onItemClickListener(position, it)
        }
    }

    /**
     * The skipped label is shown only for a non-zero count, but its text is always updated so a
     * recycled view never keeps a stale number.
     */
    private fun skippedCountUI(refactoredPosition: Int, holder: QuestionViewHolder) {
        val skippedCount = responseAnalytics[refactoredPosition].skippedCount
        if (skippedCount == 0L) {
            holder.binding.skippedText.visibility = View.GONE
        } else {
            holder.binding.skippedText.visibility = View.VISIBLE
        }
        holder.binding.skippedText.text = "${context?.getString(R.string.skipped)}: " + skippedCount
    }

    /**
     * With no analytics the list is empty, status card included. Otherwise there is one extra row
     * for the status card and a second for the email card, e.g. 5 analytics with emails collected
     * gives 7 rows.
     */
    override fun getItemCount(): Int {
        if (responseAnalytics.isEmpty()) {
            return 0
        }
        if (form.setting?.isEmail == true) {
            return responseAnalytics.size + 2
        } else {
            return responseAnalytics.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the status card. The email card uses the question view type and is
        // told apart later in questionsUI.
        return if (position == 0) ACTIVE_INACTIVE_CARD_VIEW else TEXT_QUESTION_TYPE

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ActiveInactiveViewHolder -> {
                activeInactiveUI(holder)
            }

            is QuestionViewHolder -> {
                // Question renderers all read form.pages[0], so question rows stay unbound while
                // the form has no pages.
                if (form.pages.isEmpty()) {
                    return
                }
                questionsUI(holder, position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only the two view types from getItemViewType reach here. Any other value throws.
            ACTIVE_INACTIVE_CARD_VIEW -> ActiveInactiveViewHolder(
                ActiveInactiveCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )

            TEXT_QUESTION_TYPE -> QuestionViewHolder(
                SummaryInflateBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * ViewHolder class for ActiveInactiveCardBinding
     */
    class ActiveInactiveViewHolder(val binding: ActiveInactiveCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * ViewHolder class for SummaryInflateBinding
     */
    class QuestionViewHolder(val binding: SummaryInflateBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Cancels the thumbnail coroutines when the RecyclerView lets go of the adapter, so loads that
     * are still running stop updating views.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Replaces all three data sources at once and redraws every row, since item count, position
     * mapping and content can all change.
     */
    fun updateData(
        responseAnalytics: List<ResponseAnalytics>, form: Form,
        responseList: List<Response>?
    ) {
        this.responseAnalytics = responseAnalytics
        this.form = form
        this.responsesList = responseList
        notifyDataSetChanged()
    }

    fun updateForm(formData: Form?) {
        if (formData != null) {
            // The form is replaced only when it differs by equals. Only the status card is
            // notified unless the email setting changed, which redraws every row. Question rows
            // pick up the new form on their next bind.
            if (form != formData) {
                val emailChanged = form.setting?.isEmail != formData.setting?.isEmail
                this.form = formData
                if (emailChanged) notifyDataSetChanged() else notifyItemChanged(0)
            }
        }
    }

    /**
     * Only the response list changes, but all rows are redrawn because every list renderer and
     * view-more button depends on its size.
     */
    fun updateResponseCount(responseList: List<Response>?) {
        this.responsesList = responseList
        notifyDataSetChanged()
    }


}
