/*
 * The quiz twin of ManageStorageForFormAdapter: lists quizzes as checkable rows with title, last
 * edit time and storage used. The caller holds the selection: ticks and card taps are reported to
 * manageStorageInterface, and the chosen ids come back through updateSelection.
 */
package com.torrafen.refactor.adapters.storage.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.LayoutFileDeleteFolderViewBinding
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.interfaces.ManageStorageInterface

/**
 * Shows quizzes as checkable rows; the selection lives with the caller and only its ids are kept
 * here, to tick the matching rows.
 */
class ManageStorageForQuizAdapter(
    private var quizList: List<Quiz>,
    private val manageStorageInterface: ManageStorageInterface
) : RecyclerView.Adapter<ManageStorageForQuizAdapter.ManageStorageViewHolder>() {

    /**
     * Starts empty, so no quiz is ticked before updateSelection.
     */
    private var selectedQuizIds: List<String> = arrayListOf()

    override fun getItemCount(): Int = quizList.size

    fun updateData(quizList: List<Quiz>) {
        this.quizList = quizList
        notifyDataSetChanged()
    }

    /**
     * The caller's list object itself is stored. Every row is rebound so the ticks follow it.
     */
    fun updateSelection(selectedQuizIds: MutableList<String>) {
        this.selectedQuizIds = selectedQuizIds
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ManageStorageViewHolder, position: Int) {
        holder.binds(quizList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageStorageViewHolder {
        return ManageStorageViewHolder(
            LayoutFileDeleteFolderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ManageStorageViewHolder(private val binding: LayoutFileDeleteFolderViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun binds(quiz: Quiz) {
            binding.apply {
                // The holder is kept out of recycling, so it is not reused for another quiz while
                // it still holds this quiz's listeners.
                setIsRecyclable(false)
                fileFolderViewFolderName.text = quiz.welcomeScreen?.title
                // dateEdited is text. toLongOrNull gives null for non-numeric text, and
                // getNonNullLong receives that before the date is formatted.
                fileFormCreatedDate.text = CommonUtils.convertMillisToDateTime(
                    binding.root.context, ExtensionUtils.getNonNullLong(quiz.dateEdited.toLongOrNull()), true
                )
                // The size text is set only when storageUsed is known; otherwise the field keeps
                // the layout's text.
                quiz.storageUsed?.let { fileViewFolderSize.text = CommonUtils.getFileSize(it) }
                checkBox.isChecked = selectedQuizIds.contains(quiz.id)
                // The quiz id and its storageUsed (which may be null) are reported. The checked
                // state is not, so the caller flips its own selection.
                checkBox.setOnCheckedChangeListener { _, _ ->
                    manageStorageInterface.checkBoxClickListener(quiz.id, quiz.storageUsed)
                }
                // A tap on the card reports the id and the welcome-screen title; the third
                // argument is always null here.
                cardView.setOnClickListener {
                    manageStorageInterface.cardViewClickListeners(quiz.id, quiz.welcomeScreen?.title, null)
                }
            }
        }
    }
}
