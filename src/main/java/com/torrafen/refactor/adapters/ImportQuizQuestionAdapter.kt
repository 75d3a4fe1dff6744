/*
 * Quiz twin of ImportQuestionsAdapter. Shows candidate quiz questions for import, each with its
 * number and title, a type icon and hint, an options summary button, and a selection checkbox. Tapping the card or the summary button
 * reports the position to the click listener. Checkbox changes go to the long-press listener,
 * which owns the selection. The set of selected question ids is pushed in through
 * `updateLongPressSelectionData` and only read when rows are bound. Selecting a file-upload
 * question is gated by the subscription and by the number of file-upload questions already in
 * `QuizDataHolder.questionList`.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torrafen.R
import com.torrafen.databinding.QuestionImportListItemBinding
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin

class ImportQuizQuestionAdapter(
    private var questionsItemList: List<QuizQuestions>,
    private var longPressItemListenerKotlin: IRecyclerViewLongPressItemListenerKotlin,
    private var itemClickListener: IRecyclerViewListenerKotlin,
    private var activity: Activity
) : RecyclerView.Adapter<ImportQuizQuestionAdapter.ViewHolder>() {
    /**
     * Ids of the currently selected questions; rows compare `item.id` against this list at bind
     * time.
     */
    private var selectedQuestionList: List<String> = listOf()

    class ViewHolder(val binding: QuestionImportListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Hides the options button for answer types that have no choices; the others show their
     * choice count.
     */
    private fun setChoiceUI(holder: ViewHolder, questionObject: QuizQuestions) {
        if (questionObject.type?.equals("SHORT_TEXT") == true ||
            questionObject.type?.equals("LONG_TEXT") == true ||
            questionObject.type?.equals("FILE_UPLOAD") == true ||
            questionObject.type?.equals("SECTION") == true
        ) {
            holder.binding.btnFormItemShowOption.visibility = View.GONE
        } else {
            holder.binding.btnFormItemShowOption.text =
                holder.binding.root.context.getString(R.string.show_options) + " (" + questionObject.choices.size + ")"
            holder.binding.btnFormItemShowOption.visibility = View.VISIBLE
        }
    }

    private fun setTypeIcon(holder: ViewHolder, questionObject: QuizQuestions) {
        holder.binding.imgFormItemIcon.setImageResource(CommonUtils.getQuestionIcon(questionObject.type))
        // The type's display name is used as the hint in the item's text field.
        holder.binding.edtFormItemHint.hint =
            CommonUtils.getItemName(holder.binding.root.context, questionObject.type)
    }

    override fun getItemCount(): Int {
        return questionsItemList.size
    }

    fun updateList(questionList: List<QuizQuestions>) {
        questionsItemList = questionList
        notifyDataSetChanged()
    }

    /**
     * Does not call notify, so checkboxes only reflect the new selection once rows are rebound.
     */
    fun updateLongPressSelectionData(selectedQuestionList: ArrayList<String>) {
        this.selectedQuestionList = selectedQuestionList
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Each holder stays bound to one item, so a view never carries a checkbox listener from
        // another position.
        holder.setIsRecyclable(false)
        val item = questionsItemList[position]
        // Numbering is one-based, so position 0 shows "1. title".
        holder.binding.edtFormItemQuestionTitle.setText("${position + 1}. ${item.title}")

        setChoiceUI(holder, item)
        setTypeIcon(holder, item)

        holder.binding.cardViewQuestionContainer.setOnClickListener {
            itemClickListener.onItemClickListener(position, it)
        }

        holder.binding.btnFormItemShowOption.setOnClickListener {
            // The summary button reports the card view, not itself, so the listener sees the same
            // view as for a card tap.
            itemClickListener.onItemClickListener(position, holder.binding.cardViewQuestionContainer)
        }

        /** Import Questions Selection (long press) starts here. */
        holder.binding.selectedCheckBox.isChecked = selectedQuestionList.contains(item.id)
        // The checked state is set just above, before this listener is attached, so binding never
        // reports a selection change.
        holder.binding.selectedCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // File-upload questions can only be selected when the subscription allows
                // unlimited file uploads or `QuizUtils.canAddFUP` accepts the quiz's current
                // question list.
                if (item.type == "FILE_UPLOAD") {
                    if (SubscriptionUtils.canAddUnlimitedFUP()) {
                        longPressItemListenerKotlin.onItemLongPressListener(position, holder.binding.root)
                    } else {
                        if (QuizUtils.canAddFUP(QuizDataHolder.questionList)) {
                            longPressItemListenerKotlin.onItemLongPressListener(position, holder.binding.root)
                        } else {
                            // When the limit is reached, the box is unchecked again and the
                            // premium sheet is shown instead of reporting the selection.
                            holder.binding.selectedCheckBox.isChecked = false
                            CommonUtils.premiumBottomSheetDialog(activity)
                        }
                    }
                } else {
                    longPressItemListenerKotlin.onItemLongPressListener(position, holder.binding.root)
                }
            } else {
                // Unchecking always reports, whatever the question type, so the listener can drop
                // the item from the selection.
                longPressItemListenerKotlin.onItemLongPressListener(position, holder.binding.root)
            }
        }

        /** Import Questions Selection (long press) ends here. */

        if (item.formTitle != null && item.formTitle!!.isNotEmpty()) {
            // Shows the source form's title only when it is non-null and non-empty; otherwise the
            // label is hidden.
            holder.binding.txtFormTitle.text = item.formTitle.toString()
            holder.binding.txtFormTitle.visibility = View.VISIBLE
        } else {
            holder.binding.txtFormTitle.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listingBinding = QuestionImportListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(listingBinding)
    }
}
