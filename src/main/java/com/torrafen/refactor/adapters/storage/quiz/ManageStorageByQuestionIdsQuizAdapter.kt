/*
 * The quiz twin of ManageStorageByQuestionIdsAdapter: lists a quiz's file questions as checkable
 * rows. Ticks and card taps go to manageStorageInterface; the ticked ids come back through
 * updateSelectedQuestionIds.
 */
package com.torrafen.refactor.adapters.storage.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.LayoutFileDeleteFolderViewBinding
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.views.interfaces.ManageStorageInterface

/**
 * Shows questions with a checkbox each but does not keep a selection of its own; the caller
 * decides which ids are ticked and passes them back.
 */
class ManageStorageByQuestionIdsQuizAdapter(
    private var questionList: List<QuizQuestions>,
    private val manageStorageInterface: ManageStorageInterface
) : RecyclerView.Adapter<ManageStorageByQuestionIdsQuizAdapter.ManageStorageViewHolder>() {

    /**
     * Starts empty, so no row is ticked until updateSelectedQuestionIds is called.
     */
    private var selectedQuestionIds: List<String> = ArrayList()

    override fun getItemCount(): Int = questionList.size

    /**
     * Every row is rebound, so each checkbox matches the caller's new list.
     */
    fun updateSelectedQuestionIds(questionIds: List<String>) {
        this.selectedQuestionIds = questionIds
        notifyDataSetChanged()
    }

    fun updateQuestionList(questionList: List<QuizQuestions>) {
        this.questionList = questionList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ManageStorageViewHolder, position: Int) {
        holder.binds(questionList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageStorageViewHolder {
        return ManageStorageViewHolder(
            LayoutFileDeleteFolderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ManageStorageViewHolder(private val binding: LayoutFileDeleteFolderViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun binds(question: QuizQuestions) {
            // The holder is not handed to another question, so it cannot carry this question's
            // checkbox listener into a different row.
            setIsRecyclable(false)
            binding.fileFolderViewFolderName.text = question.title
            binding.checkBox.isChecked = selectedQuestionIds.contains(question.id)
            // The new checked state is not passed on. Only the id is reported, with size 0L, and
            // the caller toggles its own selection. A question with a null id reports nothing.
            binding.checkBox.setOnCheckedChangeListener { _, _ ->
                question.id?.let { manageStorageInterface.checkBoxClickListener(it, 0L) }
            }
            binding.cardView.setOnClickListener {
                question.id?.let { manageStorageInterface.cardViewClickListeners(it, question.title, null) }
            }
            // Question rows show no storage size.
            binding.fileViewFolderSize.visibility = View.GONE
        }
    }
}
