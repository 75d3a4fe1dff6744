/*
 * The quiz twin of ResponseFilterAdapter: lists the answer filters currently applied, one row
 * each, with the text "(number.title) + (comparison) + value" and a close button. Closing a row is
 * reported to the listener with that row's position.
 */
package com.torrafen.refactor.adapters.answers

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenIndividualFilterQuestionBinding
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

import io.realm.kotlin.types.RealmList

/**
 * Displays the currently applied answer filters
 */
class AnswerFilterAdapter(private val questionFilters: List<QuestionFilter>, private val questions: RealmList<QuizQuestions>,
                            private val recyclerViewListener: IRecyclerViewListenerKotlin) : RecyclerView.Adapter<AnswerFilterAdapter.FilterViewHolder>() {

    override fun getItemCount(): Int {
        return questionFilters.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = questionFilters[position]
        // The index in the full questions list gives both the row's number and its title. It is -1
        // when no question has the filter's id.
        val questionPosition = questions.indexOfFirst {
            it.id.equals(filter.questionId, true)
        }
        // When no question matches, the row's text is left empty.
        holder.binding.selectedQuestionCompareOptions.text = ""
        if (questionPosition != -1) {
            val question = questions[questionPosition]
            var filterBy = ""

            when {
                // The first FILTER_TYPES entry reads as "contains" and the second as "equal to".
                // Any other type falls through to "not equal to".
                filter.filterType.equals(AppConstants.FILTER_TYPES[0], true) -> {
                    filterBy = holder.binding.root.context.getString(R.string.contains)
                }
                filter.filterType.equals(AppConstants.FILTER_TYPES[1], true) -> {
                    filterBy = holder.binding.root.context.getString(R.string.equal_to)
                }
                else -> {
                    filterBy = holder.binding.root.context.getString(R.string.not_equal_to)
                }
            }
            var choiceValue: String? = null
            if (AppConstants.CHOICE_QUESTION_TYPES.contains(question.type)) {
                // If no choice id matches, the value is left empty.
                choiceValue = question.choices.find {
                    it!!.id.equals(filter.choiceId, true)
                }?.label ?: ""
            } else
                choiceValue = filter.filterText
            val questionTitle = question.title
            // Worked example: a question at index 2 titled "Age" with an equal-to filter on text
            // 30 gives "(3.Age) + (<equal_to text>) + 30".
            val selectedFilterText = "(${questionPosition + 1}.$questionTitle) + ($filterBy) + $choiceValue"
            holder.binding.selectedQuestionCompareOptions.text = selectedFilterText
        }

        // The close listener is set even when no question matched, so such a filter can still be
        // removed.
        holder.binding.ivClose.setOnClickListener {
            recyclerViewListener.onItemClickListener(holder.absoluteAdapterPosition, holder.binding.ivClose)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding = LayoutInflateTorraFenIndividualFilterQuestionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        return FilterViewHolder(binding)
    }

    class FilterViewHolder(val binding: LayoutInflateTorraFenIndividualFilterQuestionBinding) : RecyclerView.ViewHolder(binding.root)
}
