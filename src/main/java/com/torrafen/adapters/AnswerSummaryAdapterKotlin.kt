/*
 * Shows quiz respondents as RecyclerView rows, each with a submit time, a row number with a user
 * label, and a score as both text and a circular progress value. Rows come in through the
 * constructor or updateResponseData. onBindViewHolder formats each item and picks how to show the
 * score from a static flag on AnswerAnalyzeActivityKotlin, then handleClickEvents attaches the
 * click listeners and draws the selection mark. The caller sets the selection state (mode flag and
 * selected id list) through the two updateLongPressSelection methods, and the adapter itself never
 * changes that state.
 */
package com.torrafen.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateQuizSummaryAnswerBinding
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.utils.Helper
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.views.interfaces.RecyclerViewListenerOverviewAnswer
import com.torrafen.modules.Results

class AnswerSummaryAdapterKotlin(
    val context: Context,
    var respondentArray: ArrayList<RespondentsItemQuiz>,
    val recyclerViewListener: RecyclerViewListenerOverviewAnswer,
    val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin
) : RecyclerView.Adapter<AnswerSummaryAdapterKotlin.ViewHolder>() {

    class ViewHolder(val binding: LayoutInflateQuizSummaryAnswerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Text color for the pending-evaluation label, applied in updateEvaluationStatusUI.
     */
    private val PENDING_EVALUATION_YELLOW_COLOR = Color.parseColor("#FBC02D") // Yellow-ish color

    /**
     * When true, every bound row shows its selection circle; it changes only through
     * updateLongPressSelectionUI.
     */
    private var isLongPressSelectionEnabled: Boolean = false
    /**
     * Ids of the rows currently marked as selected; handleClickEvents compares each bound item's
     * id against this list.
     */
    private var multipleDeleteFormIdList: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerSummaryAdapterKotlin.ViewHolder {
        val binding =
            LayoutInflateQuizSummaryAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val respondentItemQuiz = respondentArray[position]
        // An unparseable submitTime falls back to 0L. A null submitTime also takes the
        // fallback.
        val submitTimeMillis = try {
            respondentItemQuiz.submitTime?.toLong() ?: 0L
        } catch (_: NumberFormatException) {
            0L
        }

        holder.binding.txtQuizAnswerTime.text = Helper.convertMillisToDateTime(
            context,
            submitTimeMillis!!, true
        )

        // Binding requires quizData to be present; a null value throws here.
        val quizData = respondentItemQuiz.quizData!!
        // Numbers rows in reverse order: with 5 items, position 0 shows "5." and position 4 shows
        // "1.".
        holder.binding.txtQuizUserInfoText.text =
            "${respondentArray.size - position}. ${quizData.userInfo?.userInfo1}"
        val quizResult = quizData.results

        // The flag is read on every bind, so changing it affects only rows bound after the change.
        if (AnswerAnalyzeActivityKotlin.isQuizzoryV2){
            holder.binding.linearLayoutQuizEvaluatedStatusContainer.visibility = View.VISIBLE
            // A null isEvaluated, or a null results object, falls to the else branch and looks the
            // same as a pending result.
            when (quizResult?.isEvaluated) {
                true -> {
                    val score = getCurrentPercentage(quizResult)
                    holder.binding.txtQuizAnswerPercentage.text = "$score%"
                    holder.binding.circularProgressScoreList.progress = score.toFloat()
                    updateEvaluationStatusUI(holder, true)
                }

                false -> {
                    holder.binding.txtQuizAnswerPercentage.text = "•••"
                    holder.binding.circularProgressScoreList.progress = 0f
                    updateEvaluationStatusUI(holder, false)
                }

                else -> {
                    holder.binding.txtQuizAnswerPercentage.text = "•••"
                    holder.binding.circularProgressScoreList.progress = 0f
                    updateEvaluationStatusUI(holder, false)
                }
            }
        } else{
            // In this mode the status container is hidden and results must be non-null for the
            // score to be computed.
            holder.binding.linearLayoutQuizEvaluatedStatusContainer.visibility = View.GONE
            val score = getCurrentPercentage(quizResult!!)
            holder.binding.txtQuizAnswerPercentage.text = "$score%"
            holder.binding.circularProgressScoreList.progress = score.toFloat()
        }

        // Listeners and the selection mark are set again on every bind because holders are reused
        // for other positions.
        handleClickEvents(holder, position, respondentItemQuiz)
    }

    private fun handleClickEvents(
        holder: ViewHolder,
        pos: Int,
        answerObject: RespondentsItemQuiz
    ) {
        // Both listeners capture the position and item from this bind, not the holder's current
        // adapter position.
        holder.binding.root.setOnClickListener {
            recyclerViewListener.onItemClickListener(
                pos,
                holder.binding.root,
                answerObject.id
            )
        }

        holder.binding.root.setOnLongClickListener {
            recyclerViewLongPressItemListener.onItemLongPressListener(
                pos,
                holder.itemView
            )
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return@setOnLongClickListener true
        }

        // Each branch sets the icon's visibility, background and image, so a reused row does not
        // keep a previous item's mark.
        if (isLongPressSelectionEnabled) {
            holder.binding.imgLongPressSelection.visibility = View.VISIBLE
            if (multipleDeleteFormIdList.contains(answerObject.id)) {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
            } else {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
                holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
            }
        } else holder.binding.imgLongPressSelection.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return respondentArray.size
    }

    /**
     * Prefers a stored correctPercentage and otherwise derives the value from total and correct.
     * Example: a correctPercentage of 87.6 becomes 87.0 and then 87, because toInt drops the
     * fraction.
     */
    private fun getCurrentPercentage(quizResult: Results): Int {
        return if (quizResult.correctPercentage != null) {
            quizResult.correctPercentage?.toDouble()?.toInt()!!
        } else {
            Helper.calculatePercentage(
                quizResult.total!!,
                quizResult.correct!!,
            ).toInt()
        }
    }

    /**
     * Both branches set the same five properties, so a reused row switching between evaluated and
     * pending is fully restyled.
     */
    private fun updateEvaluationStatusUI(holder: ViewHolder, isEvaluated: Boolean) {
        if (isEvaluated) {
            holder.binding.imgQuizAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated)
            holder.binding.txtQuizAnswerEvaluatedStatus.text = context.getString(R.string.evaluated)
            holder.binding.txtQuizAnswerEvaluatedStatus.setTextColor(context.getColor(R.color.colorCorrectGreen))
            holder.binding.txtQuizAnswerPercentage.setTextColor(context.getColor(R.color.colorNearlyBlack))
            holder.binding.circularProgressScoreList.setColor(context.getColor(R.color.colorPrimaryDark))
        } else {
            holder.binding.imgQuizAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending)
            holder.binding.txtQuizAnswerEvaluatedStatus.text = context.getString(R.string.pending_evaluation)
            holder.binding.txtQuizAnswerEvaluatedStatus.setTextColor(PENDING_EVALUATION_YELLOW_COLOR)
            holder.binding.txtQuizAnswerPercentage.setTextColor(context.getColor(R.color.colorGrey))
            holder.binding.circularProgressScoreList.setColor(context.getColor(R.color.colorGrey)) // Grey out score if pending
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateResponseData(formResponses: ArrayList<RespondentsItemQuiz>) {
        // The adapter keeps the passed list object itself and refreshes every row.
        respondentArray = formResponses
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        // Every row's selection icon changes visibility, so all rows are rebound.
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }

    /**
     * Only the row at position is redrawn. Other rows reflect the new id list only when they are
     * next bound, so the caller should pass the position of the item whose selection changed.
     */
    fun updateLongPressSelectionData(multipleDeleteFormIdList: List<String>, position: Int) {
        this.multipleDeleteFormIdList = multipleDeleteFormIdList
        notifyItemChanged(position)
    }
}
