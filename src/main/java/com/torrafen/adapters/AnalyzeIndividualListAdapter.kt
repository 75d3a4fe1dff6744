/*
 * Backs a ListView that shows one respondent's answers, with one row per question in
 * questionArray. getView reuses row views through a holder kept in the view tag, finds the
 * response whose question id matches the row's question, and shows it as text. FILE_UPLOAD answers
 * become an underlined, clickable file name that calls IndividualItemClick, with rapid clicks held
 * back by a timestamp shared by all rows. getResponseByQuestionId builds the text for each kind of
 * answer and uses getQuestionOptionText to turn choice ids into labels taken from questionArray.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemResponsesBinding
import com.torrafen.modules.ChoicesItem
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.ResponsesItem
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.IndividualItemClick

class AnalyzeIndividualListAdapter(
    val context: Context,
    private val individualFormItems: ArrayList<ResponsesItem>,
    val questionArray: ArrayList<QuestionsItem>,
    val onItemClickListener: IndividualItemClick) : BaseAdapter() {

    /**
     * Shared by every row, so a click on any file row starts the 500 ms window for all of them;
     * because it is also updated on clicks that were ignored, steady tapping keeps each new click
     * inside the window.
     */
    var lastClickedTimeInMillis: Long = 0
    private val clickThresholdInMillis = 500L // Threshold for preventing multiple clicks (e.g., 500 milliseconds)
    /**
     * Taken from the first row inflated, before any recoloring, so rows that show plain answers
     * can return to the normal color after they reuse a view that was colored as a link.
     */
    private var defaultResponseColors: ColorStateList? = null
    override fun getCount(): Int {
        // The row count follows the questions, not the responses, so a question with no matching
        // response still gets a row and shows the no-answer text.
        return questionArray.size
    }

    override fun getItem(position: Int): Any {
        return questionArray[position]
    }

    override fun getItemId(position: Int) : Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val listRowView: View
        val holder: ListRowHolder

        if (convertView == null) {
            val view = LayoutInflateTorraFenFormItemResponsesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            listRowView = view.root
            holder = ListRowHolder(view)
            listRowView.tag = holder
            // Only a newly inflated view is read here, so the stored colors are the layout
            // defaults and not the link color set below.
            if (defaultResponseColors == null) defaultResponseColors = view.txtInflateItemResponse.textColors
        } else {
            listRowView = convertView
            holder = convertView.tag as ListRowHolder
        }

        val item: QuestionsItem = questionArray[position]

        // This comparison is case-sensitive, while the question-id and TIME checks elsewhere
        // ignore case.
        if (item.type.equals("FILE_UPLOAD")) {
            val responseText =
                getResponseByQuestionId(item.id, individualFormItems)

            // For "uploads/abc/report.pdf" this gives "report.pdf"; with no '/' lastIndexOf
            // returns -1, so the whole string is kept.
            val fileName = responseText.substring(responseText.lastIndexOf('/') + 1)

            // getResponseByQuestionId returns the localized no-answer string when there is nothing
            // to show, so matching it here, ignoring case, separates an empty upload from a real
            // path.
            if (!responseText.equals(holder.binding.txtInflateItemResponse.context.getString(R.string.no_answer), true)) {
                holder.binding.txtInflateItemResponse.setOnClickListener {

                    // Check if the time difference between the current click and the last click is greater than the threshold

                    if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {

                        // Call your click functionality here
                        onItemClickListener.onItemClickListener(fileName, responseText)
                    }
                    lastClickedTimeInMillis = System.currentTimeMillis() // Update the last clicked time
                }
                holder.binding.txtInflateItemResponse.text = fileName
                holder.binding.txtInflateItemResponse.isClickable = true
                holder.binding.txtInflateItemResponse.isFocusable = false
                // When focusable-in-touch-mode is off, the first tap fires the click and does not
                // just move focus to the view.
                holder.binding.txtInflateItemResponse.isFocusableInTouchMode = false
                holder.binding.txtInflateItemResponse.paintFlags = holder.binding.txtInflateItemResponse.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                holder.binding.txtInflateItemResponse.setTextColor(holder.binding.txtInflateItemResponse.context.getColor(R.color.colorPrimaryDark))
            } else {
                holder.binding.txtInflateItemResponse.setOnClickListener {
                }
                holder.binding.txtInflateItemResponse.text = responseText
            }

        } else {
            // A reused view may come from a FILE_UPLOAD row, so the listener, clickability,
            // underline and color are all reset before plain text is shown.
            holder.binding.txtInflateItemResponse.setOnClickListener(null)
            holder.binding.txtInflateItemResponse.isClickable = false
            holder.binding.txtInflateItemResponse.paintFlags = holder.binding.txtInflateItemResponse.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            defaultResponseColors?.let { holder.binding.txtInflateItemResponse.setTextColor(it) }
            holder.binding.txtInflateItemResponse.text = getResponseByQuestionId(item.id, individualFormItems)
        }

        // Numbering starts at 1, so the question at position 0 shows as "1. <title>".
        holder.binding.txtInflateItemTitle.text = "${position + 1}. ${item.title}"

        return listRowView
    }

    @SuppressLint("DefaultLocale")
    private fun getResponseByQuestionId(qId : String?,  individualFormItems: ArrayList<ResponsesItem> ): String {

        val mainResponseObject = individualFormItems.find { it.questionId.equals(qId, ignoreCase = true) }

        return if (mainResponseObject != null && !mainResponseObject.choices.isNullOrEmpty()) {
            val builder = StringBuilder()

            for (i in mainResponseObject.choices.indices) {
                builder.append("* ").append(getQuestionOptionText(mainResponseObject.questionId, mainResponseObject.choices[i], questionArray)).append("\n")
            }

            if (!mainResponseObject.others.isNullOrEmpty()) {
                builder.append("* ").append(mainResponseObject.others).append(" (${context.getString(R.string.others)})")
            }
            builder.toString()

        } else if (!mainResponseObject?.choice.isNullOrEmpty()) {
            "${getQuestionOptionText(mainResponseObject?.questionId, mainResponseObject?.choice, questionArray)}"

        } else if (!mainResponseObject?.others.isNullOrEmpty()) { //For MultipleChoice: Others
            "${mainResponseObject?.others} (${context.getString(R.string.others)})"
        } else if (!mainResponseObject?.text.isNullOrEmpty()) {
            // TIME answers are stored in 24-hour form and shown through
            // Helper.convert24HourTo12HourFormat; the type check ignores case.
            if (mainResponseObject?.type.equals("TIME", true)) {
                "${Helper.convert24HourTo12HourFormat(mainResponseObject?.text)}"
            } else {
                "${mainResponseObject?.text}"
            }
        } else {
            ""
        }.ifEmpty { context.getString(R.string.no_answer) }
    }

    @SuppressLint("DefaultLocale")
    private fun getQuestionOptionText(questionId : String?, optionId : String?,  questionArray: ArrayList<QuestionsItem> ): String? {
        val questionItemData = questionArray.find { it.id.equals(questionId, ignoreCase = true) }
        if (questionItemData?.choices!!.isNotEmpty()) {
            return (questionItemData?.choices as ArrayList<ChoicesItem>).find { it.id.equals(optionId, ignoreCase = true) }?.label
        }
        return ""
    }

}
