/*
 * Binds a mixed list of Form and FormDraft objects into dashboard cards, in reverse so the list's
 * last element appears at the top. onBindViewHolder picks the element, checks its type and hands
 * it to bindForm or bindDraft, which fill the title, subtitle, theme image, status badges and
 * draft label through the private helpers. Selection state (whether long-press mode is on and
 * which form ids are picked) lives in adapter fields and changes only through the update methods,
 * which then trigger a rebind. Click and long-press events reach the two listeners with the
 * display position, not the list index.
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
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import org.json.JSONException

/**
 * Form List Adapter
 * Shows forms and form drafts of the dashboard, newest first
 *
 */
class FormListAdapter(
    val activity: Activity,
    val recyclerViewListener: IRecyclerViewListenerKotlin,
    private val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin
) : RecyclerView.Adapter<FormListAdapter.ViewHolder>() {

    /**
     * Holds Form and FormDraft objects; elements of any other type are skipped when binding, so
     * that row's views keep whatever they showed before.
     */
    private var combinedList: List<Any> = emptyList()
    /**
     * When true, valid forms show the selection circle; changed only through
     * updateLongPressSelectionUI.
     */
    private var isLongPressSelectionEnabled = false
    /**
     * Ids of forms picked in selection mode; must be non-null while selection mode is on, because
     * handleClickEvents dereferences it with !!.
     */
    private var multipleDeleteFormIdList: List<String>? = arrayListOf()


    /**
     * ViewHolder class for layout
     * @param binding
     */
    class ViewHolder(val binding: LayoutTorraFenFormSingleListViewAdapterBinding) :
        RecyclerView.ViewHolder(
            binding.root
        )

    override fun getItemCount(): Int {
        return combinedList.size
    }

    /**
     * Stores the passed list reference as is and rebinds every row, so later changes to that list
     * show only after another notify.
     */
    fun updateList(combinedList: List<Any>) {
        this.combinedList = combinedList
        notifyDataSetChanged()
    }


    /**
     * Only the row at position is rebound, so position must be the display position the listeners
     * received, not an index into combinedList.
     */
    fun updateLongPressSelectionData(multipleDeleteFormIdList: List<String>?, position: Int) {
        this.multipleDeleteFormIdList = multipleDeleteFormIdList
        notifyItemChanged(position)
    }

    /**
     * Rebinds every row because switching the mode changes the selection circle on all of them.
     */
    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            if (combinedList.isEmpty()) {
                // No more data to load, stop your logic here

            } else {
                // Reverses order: with 5 elements, position 0 reads index 4 and position 4 reads
                // index 0, so the last element is shown first.
                val formObject = combinedList[combinedList.size - 1 - position]
                if (formObject is Form) {
                    bindForm(holder, formObject, position)
                } else if (formObject is FormDraft) {
                    bindDraft(holder, formObject, position)
                }
            }

        } catch (exception: JSONException) {
            // A JSONException from any binding step is only logged; views set before the failure
            // keep their new values and the rest keep what the recycled holder had.
            exception.printStackTrace()
        }

    }

    /**
     * ONCREATE VIEWHOLDER
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Forms and drafts share one card layout; viewType is ignored, so every row gets the same
        // holder type.
        val binding = LayoutTorraFenFormSingleListViewAdapterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }


    /**
     * Set form theme for http and keystrings
     * @param holder
     * @param formObject
     */
    private fun setTheme(holder: ViewHolder, formObject: Any) {
        // Only Form and FormDraft carry a theme; anything else gets an empty string and so no
        // image.
        val theme = when (formObject) {
            is Form -> {
                formObject.theme
            }
            is FormDraft -> {
                formObject.theme
            }
            else -> ""
        }
        // An http prefix means a full image URL, loaded with a loading placeholder and the classic
        // image on error; dark_theme and classic_theme map to bundled drawables; any other name is
        // fetched as a 512x342 thumbnail under IMAGE_PATH_URL. An empty theme clears the image
        // view.
        Picasso.get().cancelRequest(holder.binding.imgGridImage)
        if (theme.isNotEmpty()) {
            if (theme.startsWith("http")) {
                Picasso.get().load(theme)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.classic)
                    .into(holder.binding.imgGridImage)
            } else {
                if (theme == "dark_theme") {
                    holder.binding.imgGridImage.setImageResource(R.drawable.dark_mode_icon)
                } else if (theme == "classic_theme") {
                    holder.binding.imgGridImage.setImageResource(R.drawable.classic)
                } else {
                    Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme)
                        .fit()
                        .centerCrop()
                        .into(holder.binding.imgGridImage)
                }
            }
        } else {
            holder.binding.imgGridImage.setImageDrawable(null)
        }
    }

    /**
     * Ids equal positions, so they name a slot in the reversed display rather than a particular
     * form.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    private fun bindDraft(holder: ViewHolder, formObject: FormDraft, position: Int) {

        // Drafts get title, date, theme, click handling and the draft label; form-only badges and
        // dimming are cleared. welcomeScreen
        // must be non-null; the !! otherwise throws an exception that onBindViewHolder's
        // JSONException catch does not handle.
        holder.binding.txtGridTitle.text = formObject.welcomeScreen!!.title
        holder.binding.txtTorraFenFormStatus.visibility = View.GONE
        holder.binding.txtTorraFenFormAvailability.visibility = View.GONE
        holder.binding.txtGridNewResponse.visibility = View.GONE
        holder.binding.imgShareCollab.visibility = View.GONE
        holder.binding.imgGridImage.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
        holder.binding.txtGridTitle.alpha = 1f
        holder.binding.txtGridSubTitle.alpha = 1f
        holder.binding.txtGridNewResponse.alpha = 1f
        setDate(holder, formObject)
        setTheme(holder, formObject)
        handleClickEvents(holder, position, formObject)
        draftUI(holder, formObject)
    }

    private fun bindForm(holder: ViewHolder, formObject: Form, position: Int) {

        holder.binding.txtGridTitle.text = formObject.welcomeScreen!!.title
        val responseText = activity.getString(R.string.response)
        val responsesText = activity.getString(R.string.responses)
        val unreadResponseText = activity.getString(R.string.unread_response)
        // Must run before setDate: it sets the subtitle to the response text and setDate appends
        // the modified date, giving e.g. "4 responses - Modified: " followed by the date.
        setResponseCountUI(
            holder,
            formObject,
            responseText,
            responsesText,
            unreadResponseText
        )
        setDate(holder, formObject)
        setFormStatusUI(holder, formObject)
        setFormAvailability(holder, formObject)
        setPublishStatusUI(holder)
        setTheme(holder, formObject)
        handleClickEvents(holder, position, formObject)
        draftUI(holder, formObject)
    }

    private fun setPublishStatusUI(holder: ViewHolder) {
        // Always hidden for dashboard rows, whatever the form.
        holder.binding.linearLayoutQuizPublishedStatusContainer.visibility = View.GONE

    }

    private fun draftUI(holder: ViewHolder, formObject: Any) {
        // A form shows the draft label only when hasDraft is exactly true, so null counts as
        // false; a draft always shows it.
        when (formObject) {
            is Form -> holder.binding.txtTorraFenFormDraft.visibility =
                if (formObject.hasDraft == true) View.VISIBLE else View.GONE
            is FormDraft -> holder.binding.txtTorraFenFormDraft.visibility = View.VISIBLE

        }


    }

    private fun handleClickEvents(holder: ViewHolder, position: Int, formObject: Any) {
        holder.binding.root.setOnClickListener {

            // Passes the display position; the listener must apply the same size - 1 - position
            // reversal to find the element.
            recyclerViewListener.onItemClickListener(position, holder.itemView)

        }
        holder.binding.root.setOnLongClickListener {
            if (formObject is Form) {
                // Invalid forms cannot enter selection: a toast is shown and the long-press
                // listener is not called.
                if (!formObject.isValid) {
                    Toast.makeText(
                        holder.binding.root.context,
                        holder.binding.root.context?.getString(R.string.invalidated_form_cannot_be_added),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    recyclerViewLongPressItemListener.onItemLongPressListener(
                        position,
                        holder.itemView
                    )

                }

            } else if (formObject is FormDraft) {
                recyclerViewLongPressItemListener.onItemLongPressListener(
                    position,
                    holder.itemView
                )
            }
            // Returning true consumes the long press so the click listener does not also fire.
            true
        }

        // In selection mode only valid forms show the circle; invalid forms and drafts hide it,
        // and with the mode off every row hides it.
        if (isLongPressSelectionEnabled) {
            if (formObject is Form) {
                if (!formObject.isValid) {
                    holder.binding.imgLongPressSelection.visibility = View.GONE
                } else {
                    holder.binding.imgLongPressSelection.visibility = View.VISIBLE
                }

                // Both image and background are set on every bind, because a recycled holder may
                // still carry the tick from another form.
                if (multipleDeleteFormIdList!!.contains(formObject.id)) {

                    holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_primary)
                    holder.binding.imgLongPressSelection.setImageResource(R.drawable.ic_tick_white)
                } else {
                    holder.binding.imgLongPressSelection.setImageResource(R.color.transparent)
                    holder.binding.imgLongPressSelection.setBackgroundResource(R.drawable.circle_background_transparent_black)
                }

            } else if (formObject is FormDraft) {
                holder.binding.imgLongPressSelection.visibility = View.GONE

            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE

        }
    }

    private fun setDate(holder: ViewHolder, formObject: Any) {
        // Forms use dateEdited and drafts dateCreated; both are millisecond strings parsed with
        // toLong, so a non-numeric value throws NumberFormatException. Both are labelled with the
        // modified text.
        val dateEdited = when (formObject) {
            is Form -> {
                formObject.dateEdited
            }
            is FormDraft -> {
                formObject.dateCreated
            }
            else -> null
        }

        if (dateEdited != null && dateEdited.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(activity.getString(R.string.modified).toString() + ": ")
            stringBuilder.append(
                CommonUtils.convertMillisToDateTime(
                    activity,
                    dateEdited.toLong(),
                    false
                )
            )
            // Forms append to the response text already written by setResponseCountUI; drafts
            // overwrite the subtitle because nothing was written before.
            when (formObject) {
                is Form -> {
                    holder.binding.txtGridSubTitle.append(stringBuilder.toString())
                }
                is FormDraft -> {
                    holder.binding.txtGridSubTitle.text = stringBuilder.toString()
                }
                else -> null
            }

        }

    }

    @SuppressLint("SetTextI18n")
    private fun setFormAvailability(holder: ViewHolder, formObject: Form) {
        if (FormUtils.isFormSupported(formObject)) {
            holder.binding.txtTorraFenFormAvailability.visibility = View.GONE
            // Resets to a fully transparent filter and full alpha, because the recycled holder may
            // have been dimmed for an unsupported form.
            holder.binding.imgGridImage.setColorFilter(
                Color.argb(0, 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP
            )
            holder.binding.txtGridTitle.alpha = 1f
            holder.binding.txtGridSubTitle.alpha = 1f
            holder.binding.txtGridNewResponse.alpha = 1f
        } else {
            holder.binding.txtTorraFenFormAvailability.visibility = View.VISIBLE
            // Darkens the image with a black overlay at alpha 155 of 255 and halves the opacity of
            // the title, subtitle and unread text.
            holder.binding.imgGridImage.setColorFilter(
                Color.argb(
                    155,
                    0,
                    0,
                    0
                ), PorterDuff.Mode.SRC_ATOP
            )
            holder.binding.txtGridTitle.alpha = .5f
            holder.binding.txtGridSubTitle.alpha = .5f
            holder.binding.txtGridNewResponse.alpha = .5f
        }
    }

    private fun setFormStatusUI(holder: ViewHolder, formObject: Form) {
        // Both setting and isActive must be non-null; the !! throws otherwise.
        val status = formObject.setting?.isActive!!
        if (!status) {
            holder.binding.txtTorraFenFormStatus.visibility = View.VISIBLE
        } else {
            holder.binding.txtTorraFenFormStatus.findViewById<View>(R.id.txt_survey_heart_form_status).visibility =
                View.GONE
        }
        // The collaborator icon shows only for forms whose userId matches the signed-in account
        // email case-sensitively and that have at least one collaborator.
        if (formObject.userId.equals(UserRepository.getUserAccountEmail(activity), false)) {
            if (formObject.collaborators.isNotEmpty()) {
                holder.binding.imgShareCollab.visibility = View.VISIBLE
            } else {
                holder.binding.imgShareCollab.visibility = View.GONE
            }
        } else {
            holder.binding.imgShareCollab.visibility = View.GONE

        }
    }


    /**
     * singularText receives the singular label and pluralText the plural one, as bindForm passes
     * them.
     */
    private fun setResponseCountUI(
        holder: ViewHolder,
        formObject: Form,
        singularText: String,
        pluralText: String,
        unreadText: String,

        ) {
        val responseCount = formObject.responseCount
        val offlineResponseList =
            CommonUtils.getOfflineResponseList(activity, formObject.id)
        var finalText = "" + responseCount
        if (offlineResponseList.length() > 0) {
            // Locally stored offline responses appear beside the server count: 3 server and 2
            // offline give "(3 + 2)".
            finalText = "($finalText + ${offlineResponseList.length()})"

        }

        // Plural is chosen from the server count alone: 1 with 2 offline gives "(1 + 2) response",
        // and 0 also takes the singular label.
        if (responseCount > 1) {
            holder.binding.txtGridSubTitle.text = finalText + " $pluralText - "
        } else {
            holder.binding.txtGridSubTitle.text = finalText + " $singularText - "
        }
        val viewedResponseCount =
            CommonUtils.getViewedFormResponseCount(activity, formObject.id)
        // A viewed count of -1 hides the badge; otherwise 10 responses with 7 viewed shows "3" and
        // the unread text. Offline responses are not counted here.
        if (viewedResponseCount > -1 && responseCount > viewedResponseCount) {
            holder.binding.txtGridNewResponse.visibility = View.VISIBLE
            holder.binding.txtGridNewResponse.text =
                "${responseCount - viewedResponseCount} $unreadText"
        } else {
            holder.binding.txtGridNewResponse.visibility = View.GONE

        }
    }

}
