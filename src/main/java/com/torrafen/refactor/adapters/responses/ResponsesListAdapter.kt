/*
 * Shows a form's responses in a RecyclerView as cards numbered downward, with an optional quota
 * card first and an optional loading row last. The responses come from ListAdapter submissions
 * compared by ResponseDiffCallback. The two extra rows are added on top of super.getItemCount, so
 * getItemViewType and onBindViewHolder shift positions by one when the quota card is shown. Each
 * card shows the submit time with its index, the answers to the first two non-section questions of
 * the first page, and user info. Callers keep the count, loading flag and selection state current
 * through the public setters, which trigger the matching notify calls.
 */
package com.torrafen.refactor.adapters.responses

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.InflateLoadingBinding
import com.torrafen.databinding.LayoutInflateTorraFenSummaryResponseBinding
import com.torrafen.databinding.ResponseQuotaCardBinding
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.dbmodels.ResponseQuestionItem
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.monetize.responseAddons.ResponseAddonsActivity
import io.realm.kotlin.types.RealmList

/**
 * responseCount drives the numbering of cards. responseLimitReached is fixed at construction, so
 * the quota card is either present at position 0 for this adapter's whole life or never shown.
 */
class ResponsesListAdapter(
    private val context: Context,
    private var responseCount: Int,
    private val form: Form,
    private val recyclerViewListener: IRecyclerViewListenerKotlin,
    private val iRecyclerViewLongPressItemListenerKotlin: IRecyclerViewLongPressItemListenerKotlin,
    private val responseLimitReached: Boolean,
) : ListAdapter<Response, RecyclerView.ViewHolder>(ResponseDiffCallback) {
    /**
     * Keeps the first page's questions whose type is non-null and not SECTION, compared
     * case-insensitively. An empty pages list throws, and the catch leaves an empty list, so cards
     * then draw no question rows.
     */
    private val questions: List<Questions> =
        try {
            val list = ArrayList<Questions>()
            form.pages[0].questions.forEach {
                if (it.type != null) {
                    if (!it.type.equals("SECTION", true)) {
                        list.add(it)
                    }
                }
            }
            list
        } catch (e: Exception) {
            listOf()
        }

    /**
     * The three view type values must stay distinct, because onCreateViewHolder and
     * onBindViewHolder both dispatch on them.
     */
    private val ITEM_TYPE_LOADING = 1
    private val ITEM_TYPE_LIMIT_REACHED = 2

    private var ITEM_TYPE_RESPONSE = 0
    /**
     * When true, one extra row follows the responses. Change it only through setLoading, so the
     * insert or remove notifications match the count.
     */
    private var isLoading = false

    /**
     * Receives the already shifted index, so listeners get the index into the response list rather
     * than the adapter position. The captured value is refreshed each time the row is rebound.
     */
    private fun clickListeners(position: Int, holder: ResponseViewHolder) {
        holder.binding.root.setOnClickListener { view -> recyclerViewListener.onItemClickListener(position, holder.itemView) }
        holder.binding.root.setOnLongClickListener { _ ->
            iRecyclerViewLongPressItemListenerKotlin.onItemLongPressListener(position, holder.itemView)
            // Returning true consumes the long press, so a normal click is not also delivered.
            true
        }
    }

    /**
     * Roles with an id below 3 get the owner_upgrade_plan message and no upgrade button, and
     * btnBuyResponses is left as the layout defines it. Other roles always see the upgrade button,
     * and see the buy button only at subscription rank 1 or higher.
     */
    private fun limitReachedUI(holder: ResponseLimitReachedViewHolder) {
        holder.binding.textResponseCount.text = form.responseCount.toString()

        if (FormUtils.getRoleId(context, form) < 3) {
            holder.binding.torraFenTextView18.text = context.getString(R.string.owner_upgrade_plan)
            holder.binding.textUpgradeButton.visibility = View.GONE
        } else {
            if (SubscriptionUtils.getSubscriptionRank() >= 1) {
                holder.binding.btnBuyResponses.visibility = View.VISIBLE
                holder.binding.btnBuyResponses.setOnClickListener {
                    context.startActivity(
                        Intent(
                            context,
                            ResponseAddonsActivity::class.java,
                        ),
                    )
                }
            } else {
                holder.binding.btnBuyResponses.visibility = View.GONE
            }

            holder.binding.textUpgradeButton.visibility = View.VISIBLE
            holder.binding.textUpgradeButton.setOnClickListener {
                CommonUtils.premiumBottomSheetDialog(
                    context,
                )
            }
        }
    }
    /**
     * isLongPressSelectionEnabled switches the selection circle on every card.
     * multipleDeleteResponseIdList holds the selected response ids and is replaced wholesale by
     * updateLongPressSelectionData.
     */
    private var isLongPressSelectionEnabled = false
    private var multipleDeleteResponseIdList = listOf<String>()

    private fun selectedItemsUI(
        response: Response?,
        holder: ResponseViewHolder,
    ) {
        if (isLongPressSelectionEnabled) {
            holder.binding.imgLongPressSelection.visibility = View.VISIBLE
            // A null response yields a null id, which a List<String> of ids never contains, so
            // such a row shows as unselected.
            if (multipleDeleteResponseIdList.contains(response?.id)) {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
            } else {
                // Both branches set the image and the background because holders are recycled.
                // Otherwise a reused view could keep a tick from an earlier row.
                holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE
        }
    }

    /**
     * FormUtils.getResponseText turns the answer into a string. For picture or signature questions
     * whose text is not the no_answer string, that string is loaded by Picasso as an image. The
     * text view becomes INVISIBLE and keeps its space. Both views get an explicit visibility in
     * each branch so recycled rows do not show stale content.
     */
    private fun setFirstQuestionUI(
        response: Response?,
        holder: ResponseViewHolder,
    ) {
        if (questions.isNotEmpty()) {
            val question = questions[0]
            val binding = holder.binding
            val responseText: String = FormUtils.getResponseText(question, response, context)

            binding.txtFormQuestionTitle1.text = question.title

            if ((question.type.equals("PICTURE_QUESTION", true) ||
                    question.type.equals("SIGNATURE_QUESTION", true)) &&
                !responseText.equals(context.getString(R.string.no_answer), true)
            ) {
                if (question.type.equals("PICTURE_QUESTION", true)) {
                    // Picture answers keep their aspect ratio through adjustViewBounds, while
                    // signatures fill the fixed bounds.
                    binding.imageViewResponse1.adjustViewBounds = true
                } else {
                    binding.imageViewResponse1.adjustViewBounds = false
                }
                Picasso.get().load(responseText)
                    .transform(RoundedCornersTransformation(8))
                    .placeholder(R.drawable.loading).fit().centerInside()
                    .into(
                        binding.imageViewResponse1,
                    )
                binding.txtFormResponse1.visibility = View.INVISIBLE
                binding.imageViewResponse1.visibility = View.VISIBLE
            } else {
                binding.txtFormResponse1.text = responseText
                binding.txtFormResponse1.visibility = View.VISIBLE
                binding.imageViewResponse1.visibility = View.GONE
            }
        }
    }

    /**
     * Same steps as setFirstQuestionUI for the second question. When fewer than two questions
     * exist, the whole second block is hidden rather than left with old content.
     */
    private fun setSecondQuestionUI(
        response: Response?,
        holder: ResponseViewHolder,
    ) {
        if (questions.size > 1) {
            val binding = holder.binding
            val question = questions[1]
            holder.binding.layoutFormResponses2.visibility = View.VISIBLE
            val responseText: String = FormUtils.getResponseText(question, response, context)

            binding.txtFormQuestionTitle2.text = question.title

            if ((question.type.equals("PICTURE_QUESTION", true) ||
                    question.type.equals("SIGNATURE_QUESTION", true)) &&
                !responseText.equals(context.getString(R.string.no_answer), true)
            ) {
                if (question.type.equals("PICTURE_QUESTION", true)) {
                    binding.imageViewResponse2.adjustViewBounds = true
                } else {
                    binding.imageViewResponse2.adjustViewBounds = false
                }
                Picasso.get().load(responseText)
                    .transform(RoundedCornersTransformation(8))
                    .placeholder(R.drawable.loading).fit().centerInside()
                    .into(
                        binding.imageViewResponse2,
                    )
                binding.txtFormResponse2.visibility = View.INVISIBLE
                binding.imageViewResponse2.visibility = View.VISIBLE
            } else {
                binding.txtFormResponse2.text = responseText
                binding.txtFormResponse2.visibility = View.VISIBLE
                binding.imageViewResponse2.visibility = View.GONE
            }
        } else {
            holder.binding.layoutFormResponses2.visibility = View.GONE
        }
    }

    /**
     * Visibility depends on whether the form defines userInfo1. The text is set either way from
     * the response's own userInfo1 and the position.
     */
    private fun setUserInfo(
        position: Int,
        response: Response?,
        holder: ResponseViewHolder,
    ) {
        if (form.userInfo?.userInfo1 != null) {
            holder.binding.userInfoResponse.visibility = View.VISIBLE
        } else {
            holder.binding.userInfoResponse.visibility = View.GONE
        }
        holder.binding.userInfoResponse.text =
            CommonUtils.getUpdatedFileName(
                position,
                response?.formUserData?.userInfo1,
            )
    }

    /**
     * index counts downward from responseCount. For example, responseCount 50 gives "50." at
     * position 0 and "1." at position 49, with the number bolded through HtmlCompat legacy mode. A
     * missing submitTime is passed as 0L. Any exception falls back to the plain index alone.
     */
    private fun submitTime(
        position: Int,
        response: Response?,
        holder: ResponseViewHolder,
    ) {
        try {
            val index = responseCount - position
            val dateTime =
                "<b>" + (index) + ". </b> " +
                    CommonUtils.convertMillisToDateTime(
                        context,
                        response?.submitTime?.toLong() ?: 0L,
                        true,
                    )
            val text = HtmlCompat.fromHtml(dateTime, HtmlCompat.FROM_HTML_MODE_LEGACY)
            holder.binding.txtResponseSubmitTime.text = text
        } catch (e: Exception) {
            holder.binding.txtResponseSubmitTime.text = (responseCount - position).toString()
        }
    }

    /**
     * For example, 20 responses with both the loading row and the quota card gives 22 rows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + (if (isLoading) 1 else 0) + (if (responseLimitReached) 1 else 0)
    }

    /**
     * The loading check comes first. With 20 responses and both flags set, position 0 is the quota
     * card, positions 1 to 20 are responses, and position 21 is loading. With an empty list and
     * both flags set, position 0 is quota and position 1 is loading.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isLoading && position == itemCount - 1 -> ITEM_TYPE_LOADING
            responseLimitReached && position == 0 -> ITEM_TYPE_LIMIT_REACHED
            else -> ITEM_TYPE_RESPONSE
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (getItemViewType(position)) {
            ITEM_TYPE_RESPONSE -> {
                var positionToUse = position
                // The quota card occupies position 0, so adapter position 1 maps to getItem(0).
                if (responseLimitReached) positionToUse--

                val response = getItem(positionToUse)
                val itemHolder = holder as ResponseViewHolder
                submitTime(positionToUse, response, itemHolder)
                setFirstQuestionUI(response, itemHolder)
                setSecondQuestionUI(response, itemHolder)
                setUserInfo(positionToUse, response, itemHolder)
                clickListeners(positionToUse, itemHolder)
                selectedItemsUI(response, itemHolder)
            }

            // The loading row has nothing to bind.
            ITEM_TYPE_LOADING -> {
            }

            ITEM_TYPE_LIMIT_REACHED -> {
                limitReachedUI(holder as ResponseLimitReachedViewHolder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_RESPONSE -> {
                val binding =
                    LayoutInflateTorraFenSummaryResponseBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                ResponseViewHolder(binding)
            }

            ITEM_TYPE_LOADING -> {
                val binding = InflateLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingViewHolder(binding)
            }

            ITEM_TYPE_LIMIT_REACHED -> {
                val binding = ResponseQuotaCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ResponseLimitReachedViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * Every submission ends in a full refresh. This rebinds all rows, so indexes that depend on
     * responseCount and the position shift are redrawn. It also realigns the rows, because
     * ListAdapter's own change positions do not include the quota card offset.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<Response>,
        currentList: MutableList<Response>,
    ) {
        super.onCurrentListChanged(previousList, currentList)
        notifyDataSetChanged()
    }

    /**
     * Notifies only when the flag actually changes, so repeated calls with the same value do
     * nothing. itemCount is read after the flag update. Turning loading on with 20 responses and
     * no quota card gives 21 rows, so the insert is reported at 20.
     */
    fun setLoading(loading: Boolean) {
        val wasLoading = isLoading
        isLoading = loading
        if (wasLoading != loading) {
            if (isLoading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    class ResponseViewHolder(val binding: LayoutInflateTorraFenSummaryResponseBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(val binding: InflateLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    class ResponseLimitReachedViewHolder(val binding: ResponseQuotaCardBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Items match by id. Contents also compare formId, submitTime, storageUsed and the answers.
     */
    object ResponseDiffCallback : DiffUtil.ItemCallback<Response>() {
        override fun areItemsTheSame(
            oldItem: Response,
            newItem: Response,
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Response,
            newItem: Response,
        ): Boolean {
            return oldItem.id == newItem.id &&
                oldItem.formId == newItem.formId &&
                oldItem.submitTime == newItem.submitTime &&
                oldItem.storageUsed == newItem.storageUsed &&
                areResponsesSame(oldItem.responses, newItem.responses)
        }

        /**
         * After the sizes match, only the first answer of each list is compared. For example, two
         * lists of size 3 that differ only in their second answer count as equal. A null first old
         * answer returns false, and two empty lists count as equal.
         */
        private fun areResponsesSame(
            oldResponses: RealmList<ResponseQuestionItem>,
            newResponses: RealmList<ResponseQuestionItem>,
        ): Boolean {
            if (oldResponses.size != newResponses.size) return false
            if (oldResponses.size > 0) {
                val oldResponse = oldResponses[0]
                val newResponse = newResponses[0]
                return oldResponse?.let { oldItem ->
                    oldItem.questionId == newResponse?.questionId &&
                        oldItem?.type == newResponse?.type &&
                        oldItem?.text == newResponse?.text &&
                        oldItem?.choice == newResponse?.choice &&
                        oldItem?.fileSize == newResponse?.fileSize
                } ?: false
            } else {
                return true
            }
        }
    }

    /**
     * Neither count setter notifies, so the new numbering appears when rows are next bound.
     */
    fun setResponseCount(listResponseCount: Int) {
        responseCount = listResponseCount
    }

    fun setSearchedResponseCount(responsesListSearched: Int) {
        responseCount = responsesListSearched
    }

    /**
     * Replaces the selected ids and refreshes only the row at position. Other rows reflect the new
     * list only when they are rebound.
     */
    fun updateLongPressSelectionData(
        multipleSelectedResponsesIdList: List<String>,
        position: Int,
    ) {
        multipleDeleteResponseIdList = multipleSelectedResponsesIdList
        notifyItemChanged(position)
    }

    /**
     * Rebinds every row so the selection circle appears or disappears on all cards together.
     */
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }
}
