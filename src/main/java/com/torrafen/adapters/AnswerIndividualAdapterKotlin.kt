/*
 * Lists a quiz respondent's answers with one row per question, pairing `questionArray` and
 * `answerResultList` by position. File-upload answers appear as an underlined file name that asks
 * the listener to download the file, with taps spaced less than 500 ms apart ignored. When
 * `AnswerAnalyzeActivityKotlin.isQuizzoryV2` is set, each row also shows attained versus maximum
 * marks and an evaluated or pending status, and tapping the mark area sends the question and
 * answer to the listener. Every bind first resets the response text styling, because recycled
 * holders could otherwise keep file-link styling from an earlier row.
 */
package com.torrafen.adapters

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateQuizIndividualAnswerItemBinding
import com.torrafen.modules.AnswerModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.interfaces.CustomMarkButtonListnerKotlin
import java.util.Locale
import org.json.JSONException

class AnswerIndividualAdapterKotlin(
    val activity: Activity,
    val questionArray: ArrayList<QuestionsItemQuiz>,
    private val customMarkButtonListenerKotlin: CustomMarkButtonListnerKotlin,
    private val answerResultList: List<AnswerModel>
) : RecyclerView.Adapter<AnswerIndividualAdapterKotlin.ViewHolder>() {


    class ViewHolder(val binding: LayoutInflateQuizIndividualAnswerItemBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * This timestamp is shared by all rows, so the debounce applies across the whole list rather
     * than per row.
     */
    var lastClickedTimeInMillis: Long = 0
    private val clickThresholdInMillis = 500L // 0.5 seconds interval

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflateQuizIndividualAnswerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val questionObject = questionArray[position]
            holder.binding.txtInflateItemTitle.text = "${position + 1}. ${questionObject.title}"
            // Expects `answerResultList` to hold one entry per question in the same order, since
            // `getItemCount` counts only `questionArray`.
            val answerObject = answerResultList[position]
            holder.binding.txtInflateItemResponse.setTextColor(answerObject.color)
            // Clears the underline, the click listener and clickability so that a recycled holder
            // does not keep file-link behaviour from a previous FILE_UPLOAD row.
            holder.binding.txtInflateItemResponse.paintFlags = holder.binding.txtInflateItemResponse.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            holder.binding.txtInflateItemResponse.setOnClickListener(null)
            holder.binding.txtInflateItemResponse.isClickable = false
            if (questionObject.type == "FILE_UPLOAD") {
                val fileName = answerObject.userAnswer
                // The localized no-answer text acts as a marker, compared ignoring case. In that
                // case it is shown as plain, non-clickable text.
                if (!fileName.equals(activity.getString(R.string.no_answer), ignoreCase = true)) {
                    // Keeps only the part after the last '/'. For example, "uploads/x/report.pdf"
                    // becomes "report.pdf", and a name with no '/' is kept whole because
                    // `lastIndexOf` returns -1.
                    val stringFileName = fileName!!.substring(fileName.lastIndexOf('/') + 1)
                    holder.binding.txtInflateItemResponse.text = stringFileName
                    holder.binding.txtInflateItemResponse.isFocusable = false
                    holder.binding.txtInflateItemResponse.isFocusableInTouchMode = false
                    holder.binding.txtInflateItemResponse.isClickable = true
                    holder.binding.txtInflateItemResponse.paintFlags = holder.binding.txtInflateItemResponse.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    holder.binding.txtInflateItemResponse.setTextColor(activity.getColor(R.color.colorPrimaryDark))
                    holder.binding.txtInflateItemResponse.setOnClickListener {
                        // Suppresses taps closer together than the threshold. The timestamp is
                        // updated even on ignored taps, so taps at 0, 400 and 800 ms fire only
                        // once, at 0 ms.
                        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
                            customMarkButtonListenerKotlin.downloadFileClickEvent(stringFileName, fileName)
                        }
                        lastClickedTimeInMillis = System.currentTimeMillis()
                    }

                } else {
                    holder.binding.txtInflateItemResponse.text = fileName
                }

            } else {
                holder.binding.txtInflateItemResponse.text = answerObject.userAnswer.toString()
            }

            if (AnswerAnalyzeActivityKotlin.isQuizzoryV2) {
                holder.binding.linearLayoutAnswerEvaluatedStatusContainer.visibility = View.VISIBLE
                // An empty string here means the answer is not yet marked. That drives both the "
                // - " placeholder and the pending status.
                val attainedMark = "${answerObject.attainedMarks}"
                // Choice-type questions get a ripple background with primary-coloured text, while
                // every other type gets a filled primary background with white text.
                if (questionObject.type == "MULTIPLE_CHOICE" || questionObject.type == "DROPDOWN_CHOICE") {
                    holder.binding.linearQuizIndividualAnswerMark.background = AppCompatResources.getDrawable(activity, R.drawable.ripple)
                    holder.binding.txtQuizIndividualAnswerMarkPreview.setTextColor(activity.getColor(R.color.colorPrimaryDark))
                } else {
                    holder.binding.linearQuizIndividualAnswerMark.background = AppCompatResources.getDrawable(activity, R.drawable.round_corner_background_primary)
                    holder.binding.txtQuizIndividualAnswerMarkPreview.setTextColor(activity.getColor(android.R.color.white))

                }
                holder.binding.linearQuizIndividualAnswerMark.setOnClickListener {
                    customMarkButtonListenerKotlin.onClick(position, questionObject, answerObject.userAnswer.toString(), attainedMark)
                }
                // For example, attained "3" of 5 reads "(3/5 marks)", and an unmarked answer reads
                // "( - /5 marks)".
                holder.binding.txtQuizIndividualAnswerMarkPreview.text = ("(" + (if (attainedMark.isNotEmpty()) attainedMark else " - ")
                        + "/" + questionObject.marks + " " + activity.getString(R.string.marks).lowercase(Locale.ROOT) + ")")
                showEvaluatedStatus(attainedMark, holder)
            } else {
                holder.binding.linearLayoutAnswerEvaluatedStatusContainer.visibility = View.GONE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return questionArray.size
    }

    /**
     * Picks the evaluated or pending icon and label depending only on whether the mark string is
     * empty.
     */
    private fun showEvaluatedStatus(attainedMarks: String, holder: ViewHolder) {
        if (attainedMarks.isNotEmpty()) {
            holder.binding.imgAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated)
            holder.binding.txtAnswerEvaluatedStatus.text = activity.getString(R.string.evaluated)
        } else {
            holder.binding.imgAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending)
            holder.binding.txtAnswerEvaluatedStatus.text = activity.getString(R.string.pending)
        }
    }
}
