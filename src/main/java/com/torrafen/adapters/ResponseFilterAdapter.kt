/*
 * Lists the chosen response filters as one-line summaries, each with a close icon.
 * onBindViewHolder shortens a filter's title, type and text and joins them into one label. The
 * close icon reports its row position to the listener. updateFiltersList replaces the backing list
 * and rebinds every row.
 */
package com.torrafen.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.modules.FilterModel
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.interfaces.IRecyclerViewListener

class ResponseFilterAdapter(
    private var filterModelQuestions: ArrayList<FilterModel>,
    val recyclerViewListener: IRecyclerViewListener
) :
    RecyclerView.Adapter<ResponseFilterAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_inflate_survey_heart_individual_filter_question,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Titles of 15 or more characters keep their first 15 characters plus "...". Because the
        // test is >=, a title of exactly 15 characters still gains "...". A null title has length
        // 0 and stays null.
        val questionTitle = if ((filterModelQuestions[position].questionTitle?.length ?: 0) >= 15) {
            filterModelQuestions[position].questionTitle?.substring(0, 15) + "..."
        } else {
            filterModelQuestions[position].questionTitle
        }
        // The same rule applies to type with a cutoff of 9: "multiple_choice" becomes
        // "multiple_..." .
        val type = if ((filterModelQuestions[position].type?.length ?: 0) >= 9) {
            filterModelQuestions[position].type?.substring(0, 9) + "..."
        } else {
            filterModelQuestions[position].type
        }
        // Text is cut at 10 characters the same way.
        val text = if ((filterModelQuestions[position].text?.length ?: 0) >= 10) {
            filterModelQuestions[position].text?.substring(0, 10) + "..."
        } else {
            filterModelQuestions[position].text
        }

        // For example, title "Age", type "number" and text "5" give "(Age) + (number)  + 5". A
        // null part prints as "null".
        holder.tv_question_selected.text = "($questionTitle) + ($type)  + $text"

        holder.iv_close.setOnClickListener {
            // The close icon is passed as the clicked view, together with the position captured at
            // bind time.
            recyclerViewListener.onItemClickListener(position, holder.iv_close)

        }
    }

    override fun getItemCount(): Int {
        return filterModelQuestions.size
    }

    fun updateFiltersList(filterModelQuestionList: ArrayList<FilterModel>) {
        // The new list is stored by reference. notifyDataSetChanged rebinds all visible rows,
        // which also refreshes the positions their click handlers capture.
        filterModelQuestions = filterModelQuestionList
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once when the holder is created and reused on every bind.
         */
        var tv_question_selected: TorraFenTextView =
            itemView.findViewById(R.id.selected_question_compare_options)
        var iv_close: ImageView = itemView.findViewById(R.id.iv_close)

    }
}
