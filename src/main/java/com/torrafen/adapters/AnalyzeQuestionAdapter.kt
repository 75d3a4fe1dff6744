/*
 * Builds one RecyclerView row per respondent for the single question `questionId`. Each row shows
 * that respondent's answer as text, their submit time formatted by Helper, and a 1-based row
 * number. Tapping a row passes the respondent's id to `individualAnalyzeInterface`.
 * `getResponseByResponseItem` turns the stored response into text by checking, in order, a single
 * choice, free text, multiple choices and a lone "others" entry, with `questionArray` supplying
 * the choice labels.
 */
package com.torrafen.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenIndividualResponseBinding
import com.torrafen.modules.ChoicesItem
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponsesItem
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.IndividualAnalyzeInterface

class AnalyzeQuestionAdapter(
    val context: Context,
    val questionId: String?,
    val respondentArray: ArrayList<RespondentsItem>,
    val questionArray: ArrayList<QuestionsItem>,
    private val individualAnalyzeInterface: IndividualAnalyzeInterface
) : RecyclerView.Adapter<AnalyzeQuestionAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutInflateTorraFenIndividualResponseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflateTorraFenIndividualResponseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val respondentItem = respondentArray[position]
        // Only the first response matching `questionId` is used. If the respondent has no
        // responses or none match, `responsesItem` is null and the row shows the no-answer string.
        val responsesItem = respondentItem.responses?.firstOrNull {
            it?.questionId == questionId
        }
        holder.binding.txtQuizUserInfoText.text = getResponseByResponseItem(responsesItem, questionArray)
        // Starts at 0 so a submit time that does not parse as a number still gets formatted
        // instead of aborting the bind.
        var submitTime: Long = 0
        try {
            submitTime = respondentItem.submitTime!!.toLong()
        } catch (e: NumberFormatException) {
        }
        holder.binding.txtQuizAnswerTime.text = Helper.convertMillisToDateTime(context, submitTime, true)
        // The row number is the position plus one, so the first respondent shows "1".
        holder.binding.txtQuizAnswerPercentage.text = (position + 1).toString()

        holder.binding.root.setOnClickListener {
            individualAnalyzeInterface.onItemClicked(respondentItem.id.toString())
        }
    }

    override fun getItemCount(): Int {
        return respondentArray.size
    }

    /**
     * Checks the response fields in a fixed order and uses the first non-empty one. If nothing
     * yields text, it falls back to the localized no-answer string.
     */
    private fun getResponseByResponseItem(responsesItem: ResponsesItem?, questionArray: ArrayList<QuestionsItem>?): String {
        var answer = ""
        if (!responsesItem?.choice.isNullOrEmpty()) {
            val question = questionArray?.firstOrNull {
                it.id == responsesItem?.questionId
            }
            // The stored choice id is matched against the question's own choice list. If no id
            // matches, the interpolated label reads "null".
            val choice = (question?.choices as ArrayList<ChoicesItem>).firstOrNull {
                it.id == responsesItem?.choice
            }
            answer = "${choice?.label}"
        } else if (!responsesItem?.text.isNullOrEmpty()) {
            // TIME answers are converted by Helper from 24-hour to 12-hour form, and all other
            // text answers are shown as stored.
            answer = if (responsesItem?.type.equals("TIME", ignoreCase = true)) "" + Helper.convert24HourTo12HourFormat(responsesItem?.text) else "" + responsesItem?.text

        } else if (!responsesItem?.choices.isNullOrEmpty()) {
            val builder = StringBuilder()
            val choices = responsesItem?.choices
            if (choices != null) {
                // Each selected choice id becomes its own "* label" line, in the order the ids
                // were stored.
                for (k in choices.indices) {
                    val question = questionArray?.firstOrNull {
                        it.id == responsesItem?.questionId
                    }
                    val choice = (question?.choices as ArrayList<ChoicesItem>).firstOrNull {
                        it.id == responsesItem?.choices?.get(k)
                    }
                    val choiceLabel = "${choice?.label}"
                    builder.append("* ").append(choiceLabel).append("\n")
                }
            }
            if (!responsesItem?.others.isNullOrEmpty()) {
                // The "others" text is added as a final bullet with a localized suffix and no
                // trailing newline.
                builder.append("* ").append(responsesItem?.others).append(" (" + context.getString(R.string.others) + ")")
            }
            // Strips trailing line breaks and any whitespace after them. For example, "* A\n* B\n"
            // becomes "* A\n* B".
            answer = builder.toString().replace("([\\n\\r]+\\s*)*$".toRegex(), "")
        } else if (!responsesItem?.others.isNullOrEmpty()) {
            answer = "" + responsesItem?.others + " (" + context.getString(R.string.others) + ')'
        }

        if (answer.isEmpty()) {
            answer = context.getString(R.string.no_answer)
        }

        return answer
    }
}
