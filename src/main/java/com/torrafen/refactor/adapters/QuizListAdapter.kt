/*
 * The quiz twin of FormListAdapter: binds a mixed list of Quiz and QuizDraft objects into
 * dashboard cards, in reverse so the list's last element appears at the top. Click and
 * long-press events reach the two listeners with the display position, not the list index.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenFormSingleListViewAdapterBinding
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import org.json.JSONException

/**
 * Quiz List Adapter
 * Shows quizzes and quiz drafts of the dashboard, newest first
 */
class QuizListAdapter(
    val activity: Activity,
    val recyclerViewListener: IRecyclerViewListenerKotlin,
    private val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin
) : RecyclerView.Adapter<QuizListAdapter.ViewHolder>() {

    /**
     * Holds Quiz and QuizDraft objects in stored order. Display position p maps to index size - 1
     * - p, so with 4 items position 0 shows index 3. Elements of any other type bind nothing.
     */
    private var combinedList: List<Any> = emptyList()
    /**
     * While true, valid quizzes show a selection circle whose fill depends on
     * multipleDeleteQuizIdList.
     */
    private var isLongPressSelectionEnabled = false
    /**
     * Ids of the quizzes picked for deletion; it must be non-null whenever selection mode is on,
     * since bind dereferences it with !!.
     */
    private var multipleDeleteQuizIdList: List<String>? = arrayListOf()

    class ViewHolder(val binding: LayoutTorraFenFormSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return combinedList.size
    }

    /**
     * Redraws all rows, since the reversed mapping shifts every position when the size changes.
     */
    fun updateList(combinedList: List<Any>) {
        this.combinedList = combinedList
        notifyDataSetChanged()
    }

    /**
     * Only the given display position is redrawn, so callers must pass the row whose selection
     * changed; other rows keep their tick state until they rebind.
     */
    fun updateLongPressSelectionData(multipleDeleteQuizIdList: List<String>?, position: Int) {
        this.multipleDeleteQuizIdList = multipleDeleteQuizIdList
        notifyItemChanged(position)
    }

    /**
     * Redraws every row because entering or leaving selection mode changes the circle on all quiz
     * rows.
     */
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only a JSONException is caught; it is printed, and the row keeps whatever was set before
        // the failure.
        try {
            if (combinedList.isNotEmpty()) {
                val quizObject = combinedList[combinedList.size - 1 - position]
                if (quizObject is Quiz) {
                    bindQuiz(holder, quizObject, position)
                } else if (quizObject is QuizDraft) {
                    bindDraft(holder, quizObject, position)
                }
            }
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Ids are display positions, so an item's id changes when the list grows or shrinks.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A draft row resets every field that a quiz row may have set on a recycled holder: no
     * response count, status, availability or publish badge, full opacity and no tint. The
     * subtitle is cleared first because setDate then writes the draft's date into it.
     */
    private fun bindDraft(holder: ViewHolder, quizObject: QuizDraft, position: Int) {
        holder.binding.txtGridTitle.text = quizObject.welcomeScreen!!.title
        holder.binding.txtGridSubTitle.text = ""
        holder.binding.txtGridNewResponse.visibility = View.GONE
        holder.binding.txtTorraFenFormStatus.visibility = View.GONE
        holder.binding.txtTorraFenFormAvailability.visibility = View.GONE
        // An alpha-0 filter clears the dark tint that an unsupported quiz row may have left.
        holder.binding.imgGridImage.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
        holder.binding.txtGridTitle.alpha = 1f
        holder.binding.txtGridSubTitle.alpha = 1f
        holder.binding.txtGridNewResponse.alpha = 1f
        holder.binding.imgShareCollab.visibility = View.GONE
        holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.GONE
        setDate(holder, quizObject)
        setTheme(holder, quizObject.theme)
        handleClickEvents(holder, position, quizObject)
        holder.binding.txtTorraFenFormDraft.visibility = View.VISIBLE
    }

    private fun bindQuiz(holder: ViewHolder, quizObject: Quiz, position: Int) {
        holder.binding.txtGridTitle.text = quizObject.welcomeScreen!!.title
        // Order matters here: setResponseCountUI writes the subtitle as a count followed by " - ",
        // and setDate then appends the modified date to it, so calling setDate first would lose
        // the date.
        setResponseCountUI(
            holder, quizObject,
            activity.getString(R.string.response),
            activity.getString(R.string.responses),
            activity.getString(R.string.unread_response)
        )
        setDate(holder, quizObject)
        setQuizStatusUI(holder, quizObject)
        setQuizAvailability(holder, quizObject)
        setPublishStatusUI(holder, quizObject)
        setTheme(holder, quizObject.theme)
        handleClickEvents(holder, position, quizObject)
        holder.binding.txtTorraFenFormDraft.visibility =
            if (quizObject.hasDraft == true) View.VISIBLE else View.GONE
    }

    private fun setTheme(holder: ViewHolder, theme: String) {
        // The pending Picasso load is cancelled first, so a slow download for the previous item of
        // a recycled holder cannot land on this row.
        Picasso.get().cancelRequest(holder.binding.imgGridImage)
        if (theme.isNotEmpty()) {
            // Full URLs load directly and fall back to the classic image on error. The two named
            // themes map to local drawables. Any other value is treated as a file name under the
            // thumbnail_512_342 path of IMAGE_PATH_URL.
            if (theme.startsWith("http")) {
                Picasso.get().load(theme).fit().centerCrop().placeholder(R.drawable.loading)
                    .error(R.drawable.classic).into(holder.binding.imgGridImage)
            } else if (theme == "dark_theme") {
                holder.binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
            } else if (theme == "classic_theme") {
                holder.binding.imgGridImage.setImageResource(R.drawable.classic)
            } else {
                Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme)
                    .fit().centerCrop().into(holder.binding.imgGridImage)
            }
        } else {
            // An empty theme clears the image so a recycled row does not keep the previous
            // picture.
            holder.binding.imgGridImage.setImageDrawable(null)
        }
    }

    /**
     * The publish badge shows only for v2 quizzes that are supported and have at least one answer.
     */
    private fun setPublishStatusUI(holder: ViewHolder, quizObject: Quiz) {
        // A null quizzoryV2 counts as false.
        if (quizObject.quizzoryV2 == true && quizObject.responseCount > 0 && QuizUtils.isQuizSupported(quizObject)) {
            holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.VISIBLE
            if (quizObject.isPublish == true) {
                holder.binding.imgPublishedStatusIcon.setImageResource(R.drawable.ic_published_status)
                holder.binding.txtPublishStatus.text = activity.getString(R.string.published)
            } else {
                holder.binding.imgPublishedStatusIcon.setImageResource(R.drawable.ic_unpublished_status)
                holder.binding.txtPublishStatus.text = activity.getString(R.string.unpublished)
            }
        } else {
            holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.GONE
        }
    }

    private fun handleClickEvents(holder: ViewHolder, position: Int, quizObject: Any) {
        holder.binding.root.setOnClickListener {
            recyclerViewListener.onItemClickListener(position, holder.itemView)
        }
        // A long press on an invalid quiz only shows a toast. It still returns true, so the press
        // is consumed and no regular click follows.
        holder.binding.root.setOnLongClickListener {
            if (quizObject is Quiz && !quizObject.isValid) {
                Toast.makeText(
                    holder.binding.root.context,
                    holder.binding.root.context?.getString(R.string.invalidated_form_cannot_be_added),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                recyclerViewLongPressItemListener.onItemLongPressListener(position, holder.itemView)
            }
            true
        }

        // Drafts never get the selection circle, and invalid quizzes hide it even in selection
        // mode.
        if (isLongPressSelectionEnabled && quizObject is Quiz) {
            holder.binding.imgLongPressSelection.visibility =
                if (quizObject.isValid) View.VISIBLE else View.GONE
            // Each branch sets both the image and the background, so a recycled circle never mixes
            // tick and empty states.
            if (multipleDeleteQuizIdList!!.contains(quizObject.id)) {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
            } else {
                holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE
        }
    }

    /** Quizzes use dateEdited and drafts dateCreated, both millisecond strings. */
    private fun setDate(holder: ViewHolder, quizObject: Any) {
        // A quiz appends to the subtitle that setResponseCountUI set, while a draft replaces it; a
        // null or empty date leaves the subtitle unchanged.
        val date = when (quizObject) {
            is Quiz -> quizObject.dateEdited
            is QuizDraft -> quizObject.dateCreated
            else -> null
        }
        if (!date.isNullOrEmpty()) {
            val text = activity.getString(R.string.modified) + ": " +
                    CommonUtils.convertMillisToDateTime(activity, date.toLong(), false)
            if (quizObject is Quiz) {
                holder.binding.txtGridSubTitle.append(text)
            } else {
                holder.binding.txtGridSubTitle.text = text
            }
        }
    }

    /**
     * Unsupported quizzes get a dark overlay of alpha 155 out of 255 on the image, half-opacity
     * text and the availability label. Supported quizzes have all of these reset.
     */
    private fun setQuizAvailability(holder: ViewHolder, quizObject: Quiz) {
        if (QuizUtils.isQuizSupported(quizObject)) {
            holder.binding.txtTorraFenFormAvailability.visibility = View.GONE
            holder.binding.imgGridImage.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
            holder.binding.txtGridTitle.alpha = 1f
            holder.binding.txtGridSubTitle.alpha = 1f
            holder.binding.txtGridNewResponse.alpha = 1f
        } else {
            holder.binding.txtTorraFenFormAvailability.visibility = View.VISIBLE
            holder.binding.imgGridImage.setColorFilter(Color.argb(155, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
            holder.binding.txtGridTitle.alpha = .5f
            holder.binding.txtGridSubTitle.alpha = .5f
            holder.binding.txtGridNewResponse.alpha = .5f
        }
    }

    private fun setQuizStatusUI(holder: ViewHolder, quizObject: Quiz) {
        // setting and its isActive must be non-null here; the inactive label shows when isActive
        // is false.
        val status = quizObject.setting?.isActive!!
        holder.binding.txtTorraFenFormStatus.visibility = if (!status) View.VISIBLE else View.GONE
        // The collaboration icon shows only to the owner. userId must equal the signed-in account
        // email exactly, case included, and at least one collaborator must exist.
        if (quizObject.userId.equals(UserRepository.getUserAccountEmail(activity), false) &&
            quizObject.collaborators.isNotEmpty()
        ) {
            holder.binding.imgShareCollab.visibility = View.VISIBLE
        } else {
            holder.binding.imgShareCollab.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setResponseCountUI(
        holder: ViewHolder,
        quizObject: Quiz,
        singularText: String,
        pluralText: String,
        unreadText: String
    ) {
        val responseCount = quizObject.responseCount
        val offlineResponseList = CommonUtils.getOfflineResponseList(activity, quizObject.id)
        // Responses stored offline are shown beside the server count, so 4 server and 2 offline
        // responses give "(4 + 2)".
        var finalText = "" + responseCount
        if (offlineResponseList.length() > 0) {
            finalText = "($finalText + ${offlineResponseList.length()})"
        }
        // The plural is chosen from the server count alone, so 1 server response plus offline ones
        // still uses the singular text.
        if (responseCount > 1) {
            holder.binding.txtGridSubTitle.text = "$finalText $pluralText - "
        } else {
            holder.binding.txtGridSubTitle.text = "$finalText $singularText - "
        }
        val viewedResponseCount = CommonUtils.getViewedFormResponseCount(activity, quizObject.id)
        // A viewed count below 0 shows no unread label. Otherwise 7 responses with 4 viewed show
        // "3" followed by the unread text.
        if (viewedResponseCount > -1 && responseCount > viewedResponseCount) {
            holder.binding.txtGridNewResponse.visibility = View.VISIBLE
            holder.binding.txtGridNewResponse.text = "${responseCount - viewedResponseCount} $unreadText"
        } else {
            holder.binding.txtGridNewResponse.visibility = View.GONE
        }
    }
}
