/*
 * Shows a nullable list of Quiz objects as list rows in reverse order, so the last element of the
 * list appears at the top. Each bind reads one quiz and runs a fixed series of helpers that set
 * the response count, edit date, status, availability, publish badge, theme image and click
 * handling on the row's binding. Selection mode is shared state: outside callers set the flag and
 * the selected-id list through updateLongPressSelectionUI and updateLongPressSelectionData, and
 * each call redraws the affected rows. Click and long-press callbacks receive the adapter
 * position, not the reversed list index.
 */
package com.torrafen.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenFormSingleListViewAdapterBinding
import com.torrafen.modules.Quiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import org.json.JSONException

class TorraFenQuizListAdapterKotlin(
    val activity: Activity,
    var quizList: ArrayList<Quiz>?,
    val recyclerViewListener: IRecyclerViewListenerKotlin,
    val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin
) :
    RecyclerView.Adapter<TorraFenQuizListAdapterKotlin.ViewHolder>() {

    /**
     * When true, every row shows a selection circle, filled when the row's quiz id is in
     * multipleDeleteFormIdList.
     */
    private var isLongPressSelectionEnabled = false
    /**
     * Holds the ids of selected quizzes. updateLongPressSelectionData replaces this with the
     * caller's list, which may be null.
     */
    private var multipleDeleteFormIdList: MutableList<String>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The list is read in reverse: with 5 quizzes, position 0 binds index 4 and position 4
            // binds index 0. Only JSONException is caught here, so a null welcomeScreen throws out
            // of the bind.
            val formObject: Quiz = quizList!![quizList!!.size - 1 - position]
            holder.binding.txtGridTitle.text = formObject.welcomeScreen!!.title
            val answers = activity.getString(R.string.answer_s)
            val answer = activity.getString(R.string.answers)
            val unreadAnswer = activity.getString(R.string.unread_answer)
            setResponseCountUI(holder, formObject, answers, answer, unreadAnswer)
            // This must run after setResponseCountUI, because that call sets txtGridSubTitle and
            // setDate only appends the edit date to it.
            setDate(holder, formObject)
            setFormStatusUI(holder, formObject)
            setFormAvailability(holder, formObject)
            setPublishStatusUI(holder, formObject)
            setTheme(holder, formObject)
            // The position passed on is the adapter position. A listener that needs the quiz must
            // reverse it the same way as above.
            handleClickEvents(holder, position, formObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return if (quizList == null) 0 else quizList!!.size
    }

    /**
     * Ids are just positions, so they do not follow a quiz when the list is replaced.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun updateGridList(quiz: ArrayList<Quiz>) {
        quizList = quiz
        notifyDataSetChanged()
    }

    private fun handleClickEvents(holder: ViewHolder, position: Int, formObject: Quiz) {
        // Handle item click listeners
        holder.binding.root.setOnClickListener { recyclerViewListener.onItemClickListener(position, holder.itemView) }
        holder.binding.root.setOnLongClickListener { v: View? ->
            recyclerViewLongPressItemListener.onItemLongPressListener(position, holder.itemView)
            true
        }

        if (isLongPressSelectionEnabled) {
            holder.binding.imgLongPressSelection.visibility = View.VISIBLE

            // For handling item selected background and UI update
            if (multipleDeleteFormIdList!!.contains(formObject.id)) {
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
            } else {
                // An empty circle is drawn by clearing the image to a transparent color over a
                // dark translucent background.
                holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
                holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE
        }
    }

    private fun setTheme(holder: ViewHolder, formObject: Quiz) {
        // set theme
        val theme = formObject.theme
        // Themes starting with "http" load as URLs with a loading placeholder and a fallback
        // image. The two named themes use bundled drawables. Any other name, such as "abc.png",
        // loads from IMAGE_PATH_URL + "/thumbnail_512_342/abc.png".
        if (!theme.isNullOrEmpty()) {
            if (theme.startsWith("http")) {
                Picasso.get().load(theme).fit().centerCrop().placeholder(R.drawable.loading).error(R.drawable.classic).into(holder.binding.imgGridImage)
            } else if (theme == "dark_theme") {
                holder.binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
            } else if (theme == "classic_theme") {
                holder.binding.imgGridImage.setImageResource(R.drawable.classic)
            } else {
                Picasso.get()
                    .load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme)
                    .fit().centerCrop().into(holder.binding.imgGridImage)
            }
        } else {
            // The pending load is cancelled first so that a recycled row cannot later receive
            // another quiz's image.
            Picasso.get().cancelRequest(holder.binding.imgGridImage)
            holder.binding.imgGridImage.setImageDrawable(null)
        }
    }

    private fun setPublishStatusUI(holder: ViewHolder, formObject: Quiz) {
        // set publish status
        val submissionLimit = formObject.responseCount
        // The badge shows only when isQuizzoryV2 is true, the response count is above zero and the
        // quiz is supported. Otherwise it is hidden.
        if (formObject.isQuizzoryV2 == true && submissionLimit != null && submissionLimit > 0) {
            if (HelperKotlin().isQuizSupported(formObject)) {
                holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.VISIBLE
                if (formObject.isPublish == true) {
                    holder.binding.imgPublishedStatusIcon.setImageResource(R.drawable.ic_published_status)
                    holder.binding.txtPublishStatus.text = activity.getString(R.string.published)
                } else {
                    holder.binding.imgPublishedStatusIcon.setImageResource(R.drawable.ic_unpublished_status)
                    holder.binding.txtPublishStatus.text = activity.getString(R.string.unpublished)
                }
            } else {
                holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.GONE
            }
        } else {
            holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.GONE
        }
    }

    private fun setFormAvailability(holder: ViewHolder, formObject: Quiz) {
        if (HelperKotlin().isQuizSupported(formObject)) {
            holder.binding.txtTorraFenFormAvailability.setVisibility(View.GONE)
            // A fully transparent filter clears any dimming left from a recycled row that showed
            // an unsupported quiz.
            holder.binding.imgGridImage.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
            holder.binding.txtGridTitle.alpha = 1F
            holder.binding.txtGridSubTitle.alpha = 1F
            holder.binding.txtGridNewResponse.alpha = 1F
        } else {
            holder.binding.txtTorraFenFormAvailability.setVisibility(View.VISIBLE)
            // Unsupported quizzes get a black overlay at alpha 155 of 255 over the image, and
            // their text is shown at half opacity.
            holder.binding.imgGridImage.setColorFilter(Color.argb(155, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
            holder.binding.txtGridTitle.alpha = 0.5F
            holder.binding.txtGridSubTitle.alpha = 0.5F
            holder.binding.txtGridNewResponse.alpha = 0.5F
        }
    }

    private fun setFormStatusUI(holder: ViewHolder, formObject: Quiz) {
        // set form status
        val isFormActive: Boolean = formObject.setting?.isActive!!
        if (!isFormActive) {
            holder.binding.txtTorraFenFormStatus.setVisibility(View.VISIBLE)
        } else {
            holder.binding.txtTorraFenFormStatus.findViewById<View>(R.id.txt_survey_heart_form_status)
                .setVisibility(View.GONE)
        }

        // Check and show collaboration/share icon
        if ((formObject.userId != null && formObject.userId == UserRepository.getUserAccountEmail(
                activity
            )) &&
            (!formObject.collaborators.isNullOrEmpty())
        ) {
            holder.binding.imgShareCollab.setVisibility(View.VISIBLE)
        } else {
            holder.binding.imgShareCollab.setVisibility(View.GONE)
        }
    }

    private fun setDate(holder: ViewHolder, formObject: Quiz) {
        val dateSubmitted: String? = formObject.dateEdited
        // dateEdited holds epoch milliseconds as a string. A non-numeric value makes toLong throw
        // NumberFormatException, which the bind does not catch.
        if (!dateSubmitted.isNullOrEmpty()) {
            holder.binding.txtGridSubTitle.append(activity.getString(R.string.modified) + ": ")
            holder.binding.txtGridSubTitle.append(Helper.convertMillisToDateTime(activity,
                dateSubmitted.toLong(), false))
        }
    }

    /**
     * Turns selection mode on or off and redraws all rows so the circles appear or disappear.
     */
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }

    fun updateLongPressSelectionData(
        multipleDeleteFormIdList: MutableList<String>?,
        position: Int,
    ) {
        // Stores the caller's list reference and redraws only the given position. That position is
        // an adapter position.
        this.multipleDeleteFormIdList = multipleDeleteFormIdList
        notifyItemChanged(position)
    }

    /**
     * The bind passes R.string.answer_s as answerS and R.string.answers as answers.
     */
    private fun setResponseCountUI(
        holder: ViewHolder,
        formObject: Quiz,
        answerS: String?,
        answers: String?,
        unreadAnswer: String?,
    ) {
        val submissionSize = formObject.responseCount

        // Check for offline responses
        val offlineResponseList = Helper.getOfflineResponseList(activity, formObject.id)
        var submissionSizeWithOfflineCount = submissionSize.toString()
        val offlineSubmissionSize = offlineResponseList.length()
        if (offlineSubmissionSize > 0) {
            // Offline responses are shown next to the server count: 3 online and 2 offline gives
            // "(3 + 2) answers - ".
            submissionSizeWithOfflineCount = "($submissionSizeWithOfflineCount + $offlineSubmissionSize)"
        }
        if (submissionSize != null) {
            // The plural form depends only on the server count, so a count of 0 or 1 uses answerS.
            if (submissionSize > 1) {
                holder.binding.txtGridSubTitle.text = "$submissionSizeWithOfflineCount $answers - "
            } else {
                holder.binding.txtGridSubTitle.text = "$submissionSizeWithOfflineCount $answerS - "
            }
        } else {
            holder.binding.txtGridSubTitle.text = ""
        }

        // for viewed submissions
        val viewedSubmissionSize: Int = Helper.getViewedFormResponseCount(activity, formObject.id)
        if (submissionSize != null) {
            // A stored viewed count of -1 or less hides the badge. Otherwise 7 responses with 4
            // viewed shows "3" followed by unreadAnswer.
            if (viewedSubmissionSize > -1 && submissionSize > viewedSubmissionSize) {
                holder.binding.txtGridNewResponse.setVisibility(View.VISIBLE)
                holder.binding.txtGridNewResponse.setText((submissionSize - viewedSubmissionSize).toString())
                holder.binding.txtGridNewResponse.append(" $unreadAnswer")
            } else {
                holder.binding.txtGridNewResponse.setVisibility(View.GONE)
            }
        } else {
            holder.binding.txtGridNewResponse.setVisibility(View.GONE)
        }
    }

    class ViewHolder(lBinding: LayoutTorraFenFormSingleListViewAdapterBinding) : RecyclerView.ViewHolder(lBinding.root) {
        val binding: LayoutTorraFenFormSingleListViewAdapterBinding

        init {
            binding = lBinding
        }
    }
}
