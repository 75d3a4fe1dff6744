/*
 * Suggestion rows of the question search screens. Row 0 is the "search for …" entry; the text
 * typed so far is kept so the screen can highlight it.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateQuestionAutoCompleteBinding
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin

/**
 * Both fields are replaced together by updateList.
 */
class QuestionAutoCompleteAdapter(
    private var suggestionList: ArrayList<String>,
    private var searchText: String,
    private val listener: IRecyclerViewListenerKotlin
) : RecyclerView.Adapter<QuestionAutoCompleteAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutInflateQuestionAutoCompleteBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * notifyDataSetChanged is used because the new list may differ from the old one in size and
     * content and no diff is computed; the matching lint warning is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(suggestionList: ArrayList<String>, searchText: String) {
        this.suggestionList = suggestionList
        this.searchText = searchText
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflateQuestionAutoCompleteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun getItemCount(): Int = suggestionList.size

    /**
     * Every row, row 0 included, gets the same search icon and plain text. The listener decides
     * what a position means; it receives the holder's position at tap time along with the tapped
     * view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.titleText.text = suggestionList[position]
        holder.binding.imgFormItemMultipleChoiceOptionIcon.setImageResource(R.drawable.ic_search_vector)
        holder.binding.root.setOnClickListener {
            listener.onItemClickListener(holder.bindingAdapterPosition, it)
        }
    }
}
