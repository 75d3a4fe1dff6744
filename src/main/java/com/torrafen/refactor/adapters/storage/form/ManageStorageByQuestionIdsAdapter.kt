/*
 * Shows questions as checkable rows for choosing which question's stored files to manage, and
 * reports taps to manageStorageInterface. The caller owns the selection: a checkbox change only
 * reports the question id, and each row's tick comes from selectedQuestionIds, which the caller
 * sends back through updateQuestionIds. Both update methods replace their whole list and redraw
 * every row.
 */
package com.torrafen.refactor.adapters.storage.form

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.databinding.LayoutFileDeleteFolderViewBinding
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.views.interfaces.ManageStorageInterface

class ManageStorageByQuestionIdsAdapter(private var questionsList: List<Questions>,
                                        private val manageStorageInterface: ManageStorageInterface):
    RecyclerView.Adapter<ManageStorageByQuestionIdsAdapter.ManageStorageViewHolder>(){

    /**
     * Ids of ticked questions; a row is checked only when its question id appears here.
     */
    var selectedQuestionIds: List<String> = ArrayList()


    override fun getItemCount(): Int {
        return questionsList.size
    }

    fun updateQuestionIds(questionIds: List<String>){
        this.selectedQuestionIds = questionIds
        notifyDataSetChanged()
    }

    fun updateQuestionList(questionList: List<Questions>){
        this.questionsList = questionList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ManageStorageViewHolder, position: Int) {
        val data = questionsList[position]
        holder.binds(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageStorageViewHolder {
        val binding : LayoutFileDeleteFolderViewBinding = LayoutFileDeleteFolderViewBinding.inflate(
            LayoutInflater.from(parent.context),parent, false
        )
        return ManageStorageViewHolder(binding)
    }


    inner class ManageStorageViewHolder(private val binding: LayoutFileDeleteFolderViewBinding): RecyclerView.ViewHolder(binding.root){

        fun binds(question: Questions){
            // Marks this holder as not reusable, so RecyclerView doesn't hand it, with these
            // listeners attached, to a different row.
            setIsRecyclable(false)
            binding.fileFolderViewFolderName.text = question.title
            // The tick comes only from the caller's selection, not from the view's previous state.
            binding.checkBox.isChecked = selectedQuestionIds.contains(question.id)

            // Questions carry no size here, so 0L is passed as the storage amount; a question with
            // a null id reports nothing.
            binding.checkBox.setOnCheckedChangeListener { _, _ ->
                question.id?.let { id ->
                    manageStorageInterface.checkBoxClickListener(id, 0L)
                }
            }

            binding.cardView.setOnClickListener {
                question.id?.let { id ->
                    manageStorageInterface.cardViewClickListeners(
                        id,
                        question.title,
                        null
                    )
                }
            }

            if(selectedQuestionIds.isEmpty()){
                binding.checkBox.isChecked
            }

            // Question rows never show a size, so the size view is removed from the layout.
            binding.fileViewFolderSize.setVisibility(View.GONE)

        }

    }
}
