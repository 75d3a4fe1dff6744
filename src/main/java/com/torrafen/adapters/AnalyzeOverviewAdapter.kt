/*
 * RecyclerView adapter for the respondent overview, with one item for each entry in
 * respondentArray. Each holder gets analyzeInterface when it is created, and on every bind it
 * receives the full respondent and question lists plus the delete flag, not one item chosen by
 * position. updateData replaces all three values and redraws every item, so callers change the
 * data through it rather than by setting the fields one by one.
 */
package com.torrafen.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torrafen.databinding.LayoutInflateTorraFenSummaryResponseBinding
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.views.interfaces.AnalyzeInterface
import com.torrafen.views.ui.overview.AnalyzeOverViewHolder

class AnalyzeOverviewAdapter(
    var respondentArray: ArrayList<RespondentsItem>,
    var enableDelete : Boolean,
    val analyzeInterface: AnalyzeInterface,
    var questionArray: ArrayList<QuestionsItem>,
) :
    RecyclerView.Adapter<AnalyzeOverViewHolder>() {

    var filterRespondentArray: ArrayList<RespondentsItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalyzeOverViewHolder {

        // This assigns a reference, so filterRespondentArray points to the same list object as
        // respondentArray; it is set again each time a holder is created.
        this.filterRespondentArray = respondentArray

        val viewBinding = LayoutInflateTorraFenSummaryResponseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return AnalyzeOverViewHolder(viewBinding, analyzeInterface)
    }

    override fun onBindViewHolder(holder: AnalyzeOverViewHolder, position: Int) {
        // The position is not passed, so each holder gets the same complete lists.
        holder.setData(
            respondentArray,
            questionArray,
            enableDelete
        )
    }

    override fun getItemCount(): Int {
        return respondentArray.size
    }

    fun updateData(
        respondentArray: ArrayList<RespondentsItem>,
        questionArray: ArrayList<QuestionsItem>,
        enableDelete : Boolean
    ) {
        this.respondentArray = respondentArray
        this.questionArray = questionArray
        this.enableDelete = enableDelete
        // There is no per-item diff, so every visible holder is bound again with the new lists.
        notifyDataSetChanged()
    }

}
