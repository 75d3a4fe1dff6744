/*
 * Shows a quiz's submitted answers in a RecyclerView, with an optional header card before them and
 * an optional loading row after them. The answers come from ListAdapter and are diffed by
 * AnswerDiffCallback. The header and loading rows are extra positions added in getItemCount and
 * resolved in getItemViewType, so onBindViewHolder must shift positions back by one when a header
 * exists before it calls getItem. Each answer row is filled from the shared quiz and from state
 * the host sets: the answer count, the long-press mode and the selected ids. Taps, long presses
 * and status toggles go out through the listeners passed in at construction.
 */
package com.torrafen.refactor.adapters.answers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.torrafen.refactor.utils.ViewRotation

import com.torrafen.R
import com.torrafen.databinding.ActiveInactiveCardBinding
import com.torrafen.databinding.AnswerQuotaCardBinding
import com.torrafen.databinding.CustomDropdownLayoutBinding
import com.torrafen.databinding.InflateLoadingBinding
import com.torrafen.databinding.LayoutInflateQuizSummaryAnswerBinding
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.SubAnswers
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.interfaces.FormStatusInterFace
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.monetize.responseAddons.ResponseAddonsActivity

import io.realm.kotlin.types.RealmList

import java.text.NumberFormat
import java.util.Locale

/**
 * responseLimitReached and hideActiveInactive are fixed for the adapter's lifetime and together
 * decide whether position 0 is a header. The quota card wins when the limit is reached; otherwise
 * the status card appears unless it is hidden. answersCount and quiz can be replaced later through
 * setAnswersCount and setQuiz.
 */
class AnswersListAdapter(
    private val context: Context,
    private var answersCount: Int,
    private var quiz: Quiz,
    private val iRecyclerViewListener: IRecyclerViewListenerKotlin,
    private val iRecyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin,
    private val responseLimitReached: Boolean,
    private val formStatusListener: FormStatusInterFace,
    private val hideActiveInactive: Boolean = false,
) : ListAdapter<Answer, RecyclerView.ViewHolder>(AnswerDiffCallback) {

    /**
     * Viewholders
     */
    class AnswerViewHolder(val binding: LayoutInflateQuizSummaryAnswerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the quota card shown at position 0 when the response limit is reached.
     */
    class AnswersLimitReachedViewHolder(val binding: AnswerQuotaCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the header card with the response count and the active or inactive status dropdown.
     */
    class ActiveInactiveViewHolder(val binding: ActiveInactiveCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the trailing loading row, which is never bound with data.
     */
    class LoadingViewHolder(val binding: InflateLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Long press flag and view types
     */
    private var isLongPressSelectionEnabled = false

    /**
     * The view type values only need to be distinct; onCreateViewHolder maps each one to its
     * binding and throws for any other value.
     */
    private val ITEM_TYPE_ACTIVE_INACTIVE = 1

    private val ITEM_TYPE_ANSWER = 0

    /**
     * Returned only for the last position while isLoading is true, and getItemViewType checks it
     * before the header cases.
     */
    private val ITEM_TYPE_LOADING = 2

    private val ITEM_TYPE_LIMIT_REACHED = 3

    /**
     * Loading flag
     */
    private var isLoading = false

    /**
     * Ids of the responses selected for deletion.
     */
    private var multipleDeleteResponseIdList: List<String> = emptyList()

    /**
     * Active - Inactive UI setup
     */
    private fun activeInactiveUI(activeInactiveHolder: ActiveInactiveViewHolder, holder: ActiveInactiveViewHolder) {
        // The count shown comes from quiz.responseCount, not from the number of rows loaded into
        // the list.
        activeInactiveHolder.binding.responsesCount.text = ExtensionUtils.getNonNull(quiz.responseCount).toString()
        activeInactiveHolder.binding.torraFenTextView13.text = context.getString(R.string.answers)

        // A missing setting counts as inactive, so the card then offers to activate the quiz.
        val isActive = quiz.setting?.isActive == true
        val activeLabel = context.getString(R.string.active).uppercase(Locale.ROOT)
        val inactiveLabel = context.getString(R.string.inactive).uppercase(Locale.ROOT)

        val statusText = when {
            isActive -> activeLabel
            else -> inactiveLabel
        }

        val statusColor = when {
            isActive -> Color.parseColor("#44BB47")
            else -> Color.parseColor("#DE0026")
        }

        val statusBackground = when {
            isActive -> R.drawable.curved_bg_green
            else -> R.drawable.curved_bg_red
        }

        // Role ids below 1 hide the status control; nothing in this method sets it visible again.
        if (QuizUtils.getRoleId(context, quiz) < 1) {
            holder.binding.formStatusResponseScreenParent.visibility = View.GONE
        }
        holder.binding.formStatusResponseScreen.text = statusText
        holder.binding.formStatusResponseScreen.setTextColor(statusColor)
        holder.binding.formStatusResponseScreenParent.background = ContextCompat.getDrawable(context, statusBackground)
        holder.binding.dropDownIcon.setColorFilter(statusColor)

        // Every bind of the header builds a new dropdown view and PopupWindow, and the click
        // listeners below capture that instance.
        val binding = CustomDropdownLayoutBinding.inflate(LayoutInflater.from(context))

        // The final true makes the popup focusable, so a touch outside dismisses it and fires the
        // dismiss listener below.
        val popupWindow = PopupWindow(
            binding.root,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )

        popupWindow.elevation = 40f

        // The dropdown offers the opposite state: an active quiz shows the inactive label in the
        // inactive color, and an inactive one shows the reverse.
        binding.itemButton.text = when {
            isActive -> inactiveLabel
            else -> activeLabel
        }

        binding.itemButton.setTextColor(
            when {
                isActive -> Color.parseColor("#DE0026")
                else -> Color.parseColor("#44BB47")
            }
        )

        // The item is sized before the popup is first shown, so its margin and width already match
        // the label it displays.
        popUpParams(binding.itemButton)

        holder.binding.formStatusResponseScreenParent.setOnClickListener {
            popupWindow.showAsDropDown(holder.binding.formStatusResponseScreenParent, 0, 0, Gravity.CENTER)
            ViewRotation.rotateTo(holder.binding.dropDownIcon, 180f)
        }

        // Reports the toggled value !isActive, captured at bind time. The header shows the new
        // state only after the host passes an updated quiz to setQuiz, which rebinds position 0.
        binding.itemButton.setOnClickListener {
            popUpParams(binding.itemButton)
            ViewRotation.rotateTo(holder.binding.dropDownIcon, 0f)
            formStatusListener.onStatusClickListener(!isActive)
            popupWindow.dismiss()
        }

        popupWindow.setOnDismissListener {
            ViewRotation.rotateTo(holder.binding.dropDownIcon, 0f)
        }
    }

    /**
     * Setting up the click and long press UI.
     */
    private fun clickListeners(holder: AnswerViewHolder, position: Int) {
        // position is the list index after the header shift, not the adapter position, so
        // listeners receive an index into currentList.
        holder.binding.root.setOnClickListener {
            iRecyclerViewListener.onItemClickListener(position, it)
        }
        // Returning true consumes the long press, so the normal click does not fire as well.
        holder.binding.root.setOnLongClickListener {
            iRecyclerViewLongPressItemListener.onItemLongPressListener(position, holder.itemView)
            true
        }
    }

    /**
     * Evaluates the result for the quiz.
     */
    private fun evaluateResult(holder: AnswerViewHolder, answer: Answer?) {
        // Only the questions of the first page are scored, so pages must be non-empty.
        val score = QuizUtils.getAnswerPercentage(quiz.pages[0].questions, answer)
        holder.binding.txtQuizAnswerPercentage.text = "$score%"
        // One integer score drives both the label and the circular progress; a score of 75 shows
        // "75%" and progress 75.
        holder.binding.circularProgressScoreList.progress = score.toFloat()
        updateEvaluationStatusUI(holder, true)
    }

    /**
     * Updates the UI according to long press selections.
     */
    private fun longPressUI(holder: AnswerViewHolder, answer: Answer?) {
        // updateLongPressSelectionUI redraws every row when the mode toggles, and
        // updateLongPressSelectionData redraws a single row when a selection changes.
        if (isLongPressSelectionEnabled) {
            holder.binding.imgLongPressSelection.visibility = View.VISIBLE
            // Membership of the answer id in the selected list decides between the tick and the
            // empty circle.
            if (multipleDeleteResponseIdList.contains(answer?.id)) {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
            } else {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
                holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE
        }
    }

    /**
     * Updates the popup params accordingly.
     */
    private fun popUpParams(popUpViewText: View) {
        val isActive = quiz.setting?.isActive == true
        // The cast needs the item view's layout params to be margin params and throws otherwise.
        val layoutParams = popUpViewText.layoutParams as ViewGroup.MarginLayoutParams
        // marginStart is set in raw pixels, while the width below is converted from dp. An active
        // quiz gets 80 px and 95 dp, which is 190 px at density 2.0; an inactive quiz gets 50 px
        // and 105 dp.
        layoutParams.marginStart = when {
            isActive -> 80
            else -> 50
        }
        layoutParams.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            when {
                isActive -> 95f
                else -> 105f
            },
            context.resources?.displayMetrics
        ).toInt()
        popUpViewText.layoutParams = layoutParams
        popUpViewText.requestLayout()
    }

    /**
     * Update the quiz result UI accordingly.
     */
    private fun setQuizResult(holder: AnswerViewHolder, answer: Answer?) {
        when {
            // Only quizzes flagged isQuizzoryV2 show the evaluated or pending container and can be
            // pending; all other quizzes are scored at once.
            quiz.quizzoryV2 == true -> {
                holder.binding.linearLayoutQuizEvaluatedStatusContainer.visibility = View.VISIBLE
                when {
                    // Any response without marks means grading is still outstanding, so a
                    // placeholder and zero progress replace the score and the row is marked
                    // pending.
                    answer?.responses?.any { it.marks == null } == true -> {
                        holder.binding.txtQuizAnswerPercentage.text = "•••"
                        holder.binding.circularProgressScoreList.progress = 0f
                        updateEvaluationStatusUI(holder, false)
                    }
                    // With no pages there is nothing to score, and the method returns without
                    // touching the score views.
                    quiz.pages.isEmpty() -> return
                    else -> evaluateResult(holder, answer)
                }
            }
            else -> {
                if (quiz.pages.isNotEmpty()) evaluateResult(holder, answer)
            }
        }
    }

    /**
     * Update the user email text accordingly.
     */
    private fun setUserEmail(holder: AnswerViewHolder, answer: Answer?) {
        // The email line is written only when the quiz collects email; a missing email shows a
        // dash in the same slot.
        if (quiz.setting?.isEmail == true) {
            when {
                answer?.responderEmail != null -> {
                    holder.binding.txtEmailAddress.text = answer.responderEmail
                }
                else -> {
                    holder.binding.txtEmailAddress.text = "-"
                }
            }
            holder.binding.txtEmailAddress.visibility = View.VISIBLE
        }
    }

    /**
     * Update the user info text and date time text.
     */
    private fun setUserInfoAndDateTime(holder: AnswerViewHolder, answer: Answer?, position: Int) {
        // A missing submit time is passed through getNonNullLong rather than as null.
        holder.binding.txtQuizAnswerTime.text = CommonUtils.convertMillisToDateTime(
            context, ExtensionUtils.getNonNullLong(answer?.submitTime?.toLong()),
            true
        )

        // Rows count down from answersCount: with 25 answers, list index 0 shows "25." and index
        // 24 shows "1.".
        val userInfoText = "${answersCount - position}. ${answer?.quizData?.userInfo?.userInfo1 ?: ""}"
        holder.binding.txtQuizUserInfoText.text = userInfoText
    }

    /**
     * Updates the evaluation status UI based on the result of the answer.
     */
    private fun updateEvaluationStatusUI(holder: AnswerViewHolder, isEvaluated: Boolean) {
        // Evaluated rows use the regular score colors; pending rows turn the percentage and
        // progress grey and show the pending icon and text.
        when {
            isEvaluated -> {
                holder.binding.imgQuizAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_evaluated)
                holder.binding.txtQuizAnswerEvaluatedStatus.text = context.getString(R.string.evaluated)
                holder.binding.txtQuizAnswerEvaluatedStatus.setTextColor(context.getColor(R.color.colorCorrectGreen))
                holder.binding.txtQuizAnswerPercentage.setTextColor(context.getColor(R.color.colorNearlyBlack))
                holder.binding.circularProgressScoreList.setColor(context.getColor(R.color.colorPrimaryDark))
            }
            else -> {
                holder.binding.imgQuizAnswerEvaluatedStatusIcon.setImageResource(R.drawable.ic_status_pending)
                holder.binding.txtQuizAnswerEvaluatedStatus.text = context.getString(R.string.pending_evaluation)
                holder.binding.txtQuizAnswerEvaluatedStatus.setTextColor(Color.parseColor("#FBC02D"))
                holder.binding.txtQuizAnswerPercentage.setTextColor(context.getColor(R.color.colorGrey))
                holder.binding.circularProgressScoreList.setColor(context.getColor(R.color.colorGrey))
            }
        }
    }

    /**
     * Header card (limit reached or active - inactive) and loading row are added to the answers.
     */
    override fun getItemCount(): Int {
        // One header slot exists when the limit is reached or the status card is not hidden, which
        // matches the offset in onBindViewHolder. With 10 answers, a header and loading on, the
        // count is 12: the header at 0, answers at 1 to 10, loading at 11.
        return super.getItemCount() + (if (responseLimitReached || !hideActiveInactive) 1 else 0) + if (isLoading) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first, so the last slot is the loading row even when it is also position 0,
            // as with an empty list, no header and loading on.
            isLoading && position == itemCount - 1 -> {
                ITEM_TYPE_LOADING
            }
            // The quota card takes precedence over the status card, so the two never appear
            // together.
            responseLimitReached && position == 0 -> {
                ITEM_TYPE_LIMIT_REACHED
            }
            position == 0 && !hideActiveInactive -> {
                ITEM_TYPE_ACTIVE_INACTIVE
            }
            else -> {
                ITEM_TYPE_ANSWER
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (getItemViewType(pos)) {
            ITEM_TYPE_ANSWER -> {
                // The shift must mirror the header condition in getItemCount. With a header,
                // adapter position 3 reads list index 2; without one, positions map straight to
                // indices.
                val position = when {
                    !responseLimitReached && hideActiveInactive -> {
                        pos
                    }
                    else -> {
                        pos - 1
                    }
                }
                val answer = getItem(position)
                val answersHolder = (holder as AnswerViewHolder)
                setUserEmail(answersHolder, answer)
                // The shifted index is also used for the row number and for the click callbacks.
                setUserInfoAndDateTime(answersHolder, answer, position)
                setQuizResult(answersHolder, answer)
                clickListeners(answersHolder, position)
                longPressUI(answersHolder, answer)
            }
            ITEM_TYPE_LOADING -> {
                //no op
            }
            ITEM_TYPE_ACTIVE_INACTIVE -> {
                val activeInactiveHolder = (holder as ActiveInactiveViewHolder)
                activeInactiveUI(activeInactiveHolder, activeInactiveHolder)
            }
            ITEM_TYPE_LIMIT_REACHED -> {
                val answerHolder = (holder as AnswersLimitReachedViewHolder)
                // The response count is grouped by the app language's number format, so 1234 may
                // appear as "1,234" or "1.234".
                answerHolder.binding.textResponseCount.text = NumberFormat.getInstance(Locale(CommonUtils.getAppLanguage()))
                    .format(quiz.responseCount.toLong())
                answerHolder.binding.textUpgradeButton.setOnClickListener {
                    CommonUtils.premiumBottomSheetDialog(context)
                }
                // Roles below 3 see the ask-the-owner text and no upgrade button; this branch
                // leaves the buy-responses button as it was.
                if (QuizUtils.getRoleId(context, quiz) < 3) {
                    answerHolder.binding.torraFenTextView18.text = context.getString(R.string.owner_upgrade_plan)
                    answerHolder.binding.textUpgradeButton.visibility = View.GONE
                } else {
                    // Extra responses are offered for purchase only at subscription rank 1.0 or
                    // above; lower ranks see only the upgrade button.
                    if (SubscriptionUtils.getSubscriptionRank() >= 1.0) {
                        answerHolder.binding.btnBuyResponses.visibility = View.VISIBLE
                        answerHolder.binding.btnBuyResponses.setOnClickListener {
                            context.startActivity(Intent(context, ResponseAddonsActivity::class.java))
                        }
                    } else {
                        answerHolder.binding.btnBuyResponses.visibility = View.GONE
                    }
                    answerHolder.binding.textUpgradeButton.visibility = View.VISIBLE
                    answerHolder.binding.textUpgradeButton.setOnClickListener {
                        CommonUtils.premiumBottomSheetDialog(context)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ITEM_TYPE_ACTIVE_INACTIVE -> {
                val binding = ActiveInactiveCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ActiveInactiveViewHolder(binding)
            }
            viewType == ITEM_TYPE_ANSWER -> {
                val binding = LayoutInflateQuizSummaryAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AnswerViewHolder(binding)
            }
            viewType == ITEM_TYPE_LOADING -> {
                val binding = InflateLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingViewHolder(binding)
            }
            viewType == ITEM_TYPE_LIMIT_REACHED -> {
                val binding = AnswerQuotaCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AnswersLimitReachedViewHolder(binding)
            }
            else -> {
                // Reached only if a view type outside the four constants is requested.
                throw IllegalArgumentException("Unknown view type")
            }
        }
    }

    /**
     * Diff util callback.
     */
    object AnswerDiffCallback : DiffUtil.ItemCallback<Answer>() {
        /**
         * Items are matched by id alone, so an answer whose id changes is treated as removed and
         * re-added.
         */
        override fun areItemsTheSame(oldItem: Answer, newItem: Answer): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Answer, newItem: Answer): Boolean {
            // Content equality checks a few scalar fields plus a shallow comparison of the
            // responses; a change in any other field is not seen as a content change.
            return oldItem.id == newItem.id &&
                    oldItem.formId == newItem.formId &&
                    oldItem.submitTime == newItem.submitTime &&
                    oldItem.storageUsed == newItem.storageUsed &&
                    areResponsesSame(oldItem.responses, newItem.responses)
        }

        /**
         * Check if responses are the same, comparing the sizes and the first response only.
         */
        private fun areResponsesSame(oldResponses: RealmList<SubAnswers>, newResponses: RealmList<SubAnswers>): Boolean {
            // Only the size and the first response are compared. Two lists of three responses that
            // differ only in the second are reported equal, and two empty lists are equal.
            if (oldResponses.size != newResponses.size) {
                return false
            }
            if (oldResponses.size > 0) {
                val oldResponse = oldResponses[0]
                val newResponse = newResponses[0]
                return oldResponse.questionId == newResponse.questionId &&
                        oldResponse.type == newResponse.type &&
                        oldResponse.text == newResponse.text &&
                        oldResponse.choice == newResponse.choice &&
                        oldResponse.fileSize == newResponse.fileSize
            }
            return true
        }
    }

    /**
     * ListAdapter reports diff updates by list index, which is off by one when a header exists, so
     * every row is rebound after each new list.
     */
    override fun onCurrentListChanged(previousList: List<Answer>, currentList: List<Answer>) {
        super.onCurrentListChanged(previousList, currentList)
        notifyDataSetChanged()
    }

    /**
     * Sets the answer count.
     */
    fun setAnswersCount(listResponseCount: Int) {
        // Changes only the numbering base used when rows are next bound; it triggers no redraw.
        answersCount = listResponseCount
    }

    /**
     * Sets the loading flag and notifies the adapter.
     */
    fun setLoading(loading: Boolean) {
        // Notifies only on an actual change, so repeated calls with the same value do nothing.
        // When turning loading on, itemCount already includes the new row, so itemCount - 1 is its
        // position.
        val wasLoading = isLoading
        isLoading = loading

        if (wasLoading != loading) {
            if (loading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    /**
     * Sets the quiz.
     */
    fun setQuiz(quizFromServer: Quiz) {
        quiz = quizFromServer
        // Redraws only position 0, which holds the header when one exists; answer rows keep what
        // they showed until they are rebound.
        notifyItemChanged(0)
    }

    /**
     * Updates the data involved in long press selection.
     */
    fun updateLongPressSelectionData(multipleSelectedResponsesIdList: List<String>, position: Int) {
        // position must be an adapter position, including the header offset, for the intended row
        // to redraw.
        multipleDeleteResponseIdList = multipleSelectedResponsesIdList
        notifyItemChanged(position)
    }

    /**
     * Updates the UI on long press.
     */
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        // Toggling the mode changes the selection marker on every row, so the whole data set is
        // redrawn.
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }
}
