/*
 * Fills one summary row for a single respondent: a numbered submit time and the answers to the
 * first one or two questions. Each answer is rendered as text by getResponseByQuestionId, which
 * turns stored option ids into labels through getQuestionOptionText. setData reads the respondent
 * at adapterPosition, so it must run once the holder is bound to a position. It also wires
 * selection. A long press, or a tap in delete mode, toggles the respondent's isSelectedDelete
 * flag, redraws the tick and reports the id through AnalyzeInterface. Otherwise a tap opens that
 * respondent through the interface.
 */
package com.torrafen.views.ui.overview

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenSummaryResponseBinding
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponsesItem
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.AnalyzeInterface

class AnalyzeOverViewHolder(val binding: LayoutInflateTorraFenSummaryResponseBinding, val analyzeInterface: AnalyzeInterface) : RecyclerView.ViewHolder(binding.root) {


    /**
     * Builds the answer text for one question, trying the response kinds in a fixed order. A
     * choices list becomes one "* label" line per choice, plus a "* text (others)" line when
     * others is set. Otherwise a single choice becomes its label, then others alone gets the
     * others suffix, then free text is used, converted from 24-hour to 12-hour form when the type
     * is TIME. Question ids match ignoring case, and only the first matching response counts.
     */
    @SuppressLint("SetTextI18n")
    private fun getResponseByQuestionId(
        id: String?,
        individualFormItems: ArrayList<ResponsesItem>,
        questionArray: ArrayList<QuestionsItem>
    ): String {
        var str = ""
        val itemResponsesItem = individualFormItems.find { it.questionId.equals(id, true) }
        val choices = itemResponsesItem?.choices
        if (itemResponsesItem != null && !choices.isNullOrEmpty()) {
            val builder = StringBuilder()
            for (i in choices.indices) {
                builder.append("* ")
                    .append(getQuestionOptionText(itemResponsesItem.questionId, choices[i], questionArray)).append("\n")
            }
            if (!itemResponsesItem.others.isNullOrEmpty()) {
                builder.append("* ").append(itemResponsesItem.others).append(" (" + binding.root.context.getString(R.string.others) + ")")
            }

            str = builder.toString()
        } else if (itemResponsesItem != null && !itemResponsesItem.choice.isNullOrEmpty()) {
            str = str + (getQuestionOptionText(itemResponsesItem.questionId, itemResponsesItem.choice, questionArray) ?: "")
        } else if (itemResponsesItem != null && !itemResponsesItem.others.isNullOrEmpty()) {
            str = "$str${itemResponsesItem.others} (${binding.root.context.getString(R.string.others)})"
        } else if (itemResponsesItem != null && !itemResponsesItem.text.isNullOrEmpty()) {
            str =if(itemResponsesItem.type.equals("TIME",true)){
                str + Helper.convert24HourTo12HourFormat(itemResponsesItem.text)
            }else{
                str + itemResponsesItem.text
            }

        }
        // A question with no response, or one whose label lookup yields null or empty text, falls
        // back to the no-answer string.
        if (str.isEmpty()) {
            str = binding.root.context.getString(R.string.no_answer)
        }
        return str
    }

    /**
     * Finds the question by id, ignoring case, and returns the label of the option whose id equals
     * optionId, also ignoring case. It returns null when no option matches and an empty string
     * when the question has no options.
     */
    private fun getQuestionOptionText(questionId: String?, optionId: String?, questionArray: ArrayList<QuestionsItem>): String? {
        val item = questionArray.find { it.id.equals(questionId, true) }
        // The question must exist and have a non-null choices list, or this line throws
        // NullPointerException.
        val choices = item?.choices!!
        if (choices.isNotEmpty()) {
            val itemQuestionOption = choices.find { it?.id.equals(optionId, true) }
            return itemQuestionOption?.label
        }
        return ""
    }

    @SuppressLint("ClickableViewAccessibility", "ResourceAsColor", "SetTextI18n")
    fun setData(respondents: ArrayList<RespondentsItem>, questionArray: ArrayList<QuestionsItem>, enableDelete: Boolean) {
        // When either list is empty, the row's views are left unchanged.
        if (respondents.size > 0 && questionArray.size > 0) {
            var currentTime: Long = 0
            try {
                // A non-numeric or null submitTime falls back to 0 millis.
                currentTime = respondents[adapterPosition].submitTime?.toLong() ?: 0L
            } catch (e: NumberFormatException) {
            }
            // The shown number is adapterPosition + 1, so the row at position 0 reads "1.".
            binding.txtResponseSubmitTime.text =
                Html.fromHtml("<b>" + (adapterPosition + 1) + ". </b> " + Helper.convertMillisToDateTime(binding.root.context, currentTime, true))
            val formItems = respondents[adapterPosition].responses
            binding.txtFormQuestionTitle1.text = questionArray[0].title
            binding.txtFormResponse1.visibility = View.VISIBLE
            // responses is cast to ArrayList, so any other list type throws ClassCastException
            // here.
            binding.txtFormResponse1.text = getResponseByQuestionId(questionArray[0].id, formItems as ArrayList<ResponsesItem>, questionArray)
            binding.layoutFormResponses1.visibility = View.VISIBLE
            // The second question's title and answer are only filled in when at least two
            // questions exist.
            if (questionArray.size > 1) {
                binding.txtFormQuestionTitle2.text = questionArray[1].title
                binding.layoutFormResponses2.visibility = View.VISIBLE
                binding.txtFormResponse2.text = getResponseByQuestionId(questionArray[1].id, formItems, questionArray)
                binding.txtFormResponse2.visibility = View.VISIBLE
            }
            // A long press toggles selection exactly as a tap on the circle would, then passes
            // true to overViewLongClickListener.
            binding.responseHolder.setOnLongClickListener {
                binding.imgLongPressSelection.performClick()
                analyzeInterface.overViewLongClickListener(true)
                return@setOnLongClickListener true
            }
            // In delete mode a tap anywhere on the row toggles selection. Otherwise the tap opens
            // the respondent by id, the circle is hidden, and the time text gets a bottom margin
            // of 12.
            if (enableDelete) {
                binding.root.setOnClickListener {
                    binding.imgLongPressSelection.performClick()
                }
                binding.imgLongPressSelection.visibility = View.VISIBLE
            } else {
                binding.root.setOnClickListener {
                    analyzeInterface.overViewClickToIndividual(respondents[adapterPosition].id.toString())
                }
                binding.imgLongPressSelection.visibility = View.GONE
                val params = binding.txtResponseSubmitTime.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, 12)
                binding.txtResponseSubmitTime.layoutParams = params
            }
            // Draws the circle from the stored flag, so a rebound row shows its current selection.
            // A selected row gives the time text a top margin of 10.
            if (!respondents[adapterPosition].isSelectedDelete) {
                binding.imgLongPressSelection.setImageResource(R.color.transparent)
                binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
            } else {
                binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
                val params = binding.txtResponseSubmitTime.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, 10, 0, 0)
                binding.txtResponseSubmitTime.layoutParams = params
            }
            // Reads adapterPosition on each click, not at bind time, then flips the flag and
            // redraws the circle to match. The respondent id is reported on both select and
            // deselect.
            binding.imgLongPressSelection.setOnClickListener {
                if (respondents[adapterPosition].isSelectedDelete) {
                    binding.imgLongPressSelection.setImageResource(R.color.transparent)
                    binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
                    respondents[adapterPosition].isSelectedDelete = false
                } else {
                    binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                    binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
                    val params = binding.txtResponseSubmitTime.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, 10, 0, 0)
                    binding.txtResponseSubmitTime.layoutParams = params
                    respondents[adapterPosition].isSelectedDelete = true
                }
                analyzeInterface.selectedForDelete(respondents[adapterPosition].id)

            }
        }
    }
}
