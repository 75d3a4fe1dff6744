/*
 * Adapter that draws the summary row layout once per respondent and numbers the rows in reverse,
 * so the first row shows the list size and the last shows 1. For the first question, and for the
 * second when present, each row shows the matching response's free text. When that text is absent,
 * it shows the labels of the chosen options, built by chosenLabels. updateData swaps in a new
 * respondent list and redraws every row.
 */
package com.torrafen.views.ui.overview

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.LayoutInflateTorraFenSummaryResponseBinding
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponsesItem
import com.torrafen.utils.Helper
import com.torrafen.views.interfaces.AnalyzeInterface

class OverViewAdapter(
    val context: Context?,
    var respondentArray: List<RespondentsItem>?,
    val questionArray: List<QuestionsItem>?,
    val analyzeInterface: AnalyzeInterface
) :
    RecyclerView.Adapter<OverViewAdapter.ViewHolder>() {

    /**
     * Keeps the inflated binding so onBindViewHolder can reach the row's views.
     */
    inner class ViewHolder(binding: LayoutInflateTorraFenSummaryResponseBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val binding: LayoutInflateTorraFenSummaryResponseBinding = binding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = LayoutInflateTorraFenSummaryResponseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = respondentArray?.get(position)
        var submitTime: Long = 0
        try {
            // A non-numeric or null submitTime shows as 0 millis.
            submitTime = item?.submitTime?.toLong() ?: 0L
        } catch (e: NumberFormatException) {
        }

        // Example: with 5 respondents, position 0 shows "5." and position 4 shows "1.".
        holder.binding.txtResponseSubmitTime.text =
            Html.fromHtml(
                "<b>" + (respondentArray?.size?.minus(position)) + ". </b> " + Helper.convertMillisToDateTime(
                    context,
                    submitTime,
                    true
                )
            )

        // Question 0 is read without a size check, so a non-null questionArray must not be empty.
        val quesID = questionArray?.get(0)?.id
        holder.binding.txtFormQuestionTitle1.text = questionArray?.get(0)?.title
        // Defaults to the first response's text, or none if there are no responses. A
        // matching question id then overwrites it, compared case-sensitively, and the last match
        // wins.
        holder.binding.txtFormResponse1.text = respondentArray?.get(position)?.responses?.getOrNull(0)?.text
        holder.binding.txtFormResponse1.visibility = View.VISIBLE
        respondentArray?.get(position)?.responses?.forEach {
            if (quesID.equals(it?.questionId)) {
                // Free text takes priority. A choice response without text shows its chosen option
                // labels instead.
                holder.binding.txtFormResponse1.text = it?.text ?: chosenLabels(questionArray?.get(0), it)
            }
        }

        if (!questionArray.isNullOrEmpty() && questionArray.size > 1) {
            val quesID = questionArray[1].id
            holder.binding.txtFormQuestionTitle2.text = questionArray[1].title
            // Cleared first so an unanswered second question shows nothing.
            holder.binding.txtFormResponse2.text = null
            holder.binding.txtFormResponse2.visibility = View.VISIBLE
            // Uses the same matching rule as the first question: the id is compared
            // case-sensitively and the last match wins.
            respondentArray?.get(position)?.responses?.forEach {
                if (quesID.equals(it?.questionId)) {
                    holder.binding.txtFormResponse2.text = it?.text ?: chosenLabels(questionArray[1], it)
                }
            }
        }
    }

    /** The labels of the question's options that a choice response picked, joined with ", ". */
    private fun chosenLabels(question: QuestionsItem?, response: ResponsesItem?): String? =
        question?.choices?.filter { it?.id != null && (it.id == response?.choice || it.id in response?.choices.orEmpty()) }
            ?.joinToString { it?.label.orEmpty() }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int {
        return respondentArray?.size ?: 0
    }

    /**
     * Holds the given list itself and redraws every row, since no finer change notification is
     * sent.
     */
    fun updateData(respondentArray: ArrayList<RespondentsItem>) {
        this.respondentArray = respondentArray
        notifyDataSetChanged()
    }
}
