/*
 * Binds a list of Form objects into RecyclerView rows, showing the list in reverse order with
 * title, response counts, edit date, status badges, availability dimming and a theme thumbnail.
 * onBindViewHolder calls a fixed sequence of private setters for each row. The response count
 * setter replaces the subtitle text and setDate then appends to it, so that order must be kept.
 * Taps and long presses go to the two listener interfaces. The owner switches selection mode and
 * supplies the selected ids through updateLongPressSelectionUI and updateLongPressSelectionData,
 * and binding reads both to draw each row's tick.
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
import com.torrafen.modules.Form
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import org.json.JSONException

class TorraFenFormListAdapterKotlin(
    val activity: Activity,
    var formsList: ArrayList<Form>?,
    val recyclerViewListener: IRecyclerViewListenerKotlin,
    val recyclerViewLongPressItemListener: IRecyclerViewLongPressItemListenerKotlin,
) : RecyclerView.Adapter<TorraFenFormListAdapterKotlin.ViewHolder>() {

    /**
     * When true, every bound row shows the selection circle; changed only through
     * updateLongPressSelectionUI.
     */
    private var isLongPressSelectionEnabled = false
    /**
     * Ids of the forms currently selected, matched against Form.id when a row is bound; must be
     * non-null whenever selection mode is on.
     */
    private var multipleDeleteFormIdList: List<String>? = ArrayList()

    class ViewHolder(
        val binding: LayoutTorraFenFormSingleListViewAdapterBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding =
            LayoutTorraFenFormSingleListViewAdapterBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // A JSONException from any step ends binding for this row, leaving the later steps
        // unapplied; other exceptions are not caught here.
        try {
            // Forms are shown newest first, so the list is read in reverse
            val formObject = formsList!![formsList!!.size - 1 - position]
            holder.binding.txtGridTitle.text = formObject.welcomeScreen!!.title
            val response = activity.getString(R.string.response)
            val responses = activity.getString(R.string.responses)
            val unreadResponse = activity.getString(R.string.unread_response)
            //set the ui
            setResponseCountUI(holder, formObject, response, responses, unreadResponse)
            setDate(holder, formObject)
            setFormStatusUI(holder, formObject)
            setFormAvailability(holder, formObject)
            setPublishStatusUI(holder, formObject)
            setTheme(holder, formObject)
            handleClickEvents(holder, position, formObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 0 instead of failing when no list has been supplied yet.
     */
    override fun getItemCount(): Int {
        if (formsList == null) {
            return 0
        }
        return formsList!!.size
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item diff is computed.
     */
    fun updateGridList(forms: ArrayList<Form>) {
        this.formsList = forms
        notifyDataSetChanged()
    }

    /**
     * Listeners are reattached on every bind so they capture this row's current position. The
     * listeners receive the adapter position, not the reversed index into formsList used for
     * binding.
     */
    private fun handleClickEvents(
        holder: ViewHolder, position: Int, formObject: Form
    ) {
        holder.binding.root.setOnClickListener {
            recyclerViewListener.onItemClickListener(position, holder.itemView)
        }

        holder.binding.root.setOnLongClickListener {
            recyclerViewLongPressItemListener.onItemLongPressListener(
                position, holder.itemView
            )
            // Returning true consumes the long press so a normal click does not also fire.
            true
        }
        // Both the selected and unselected branches set the image and the background, because a
        // reused holder may still show the other state.
        if (isLongPressSelectionEnabled) {
            holder.binding.imgLongPressSelection.visibility = View.VISIBLE
            if (multipleDeleteFormIdList!!.contains(formObject.id)) {
                holder.binding.imgLongPressSelection
                    .setBackgroundResource(R.drawable.circle_background_primary)
                holder.binding.imgLongPressSelection
                    .setImageResource(R.drawable.ic_tick_white)
            } else {
                holder.binding.imgLongPressSelection
                    .setImageResource(R.color.transparent)
                holder.binding.imgLongPressSelection
                    .setBackgroundResource(R.drawable.circle_background_transparent_black)
            }
        } else {
            holder.binding.imgLongPressSelection.visibility = View.GONE
        }

    }

    /**
     * Chooses the thumbnail source from the theme string: a value starting with "http" is loaded
     * as is, two fixed keys map to bundled drawables, and any other value is treated as a file
     * name under the thumbnail path.
     */
    private fun setTheme(holder: ViewHolder, formObject: Form) {
        val theme = formObject.theme
        if (theme.isNullOrEmpty().not()) {
            if (theme?.startsWith("http") == true) {
                Picasso.get()
                    .load(theme)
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
                    // For a theme value "x", this loads AppConstants.IMAGE_PATH_URL followed by
                    // "/thumbnail_512_342/x".
                    Picasso.get()
                        .load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + theme)
                        .fit()
                        .centerCrop()
                        .into(holder.binding.imgGridImage)
                }
            }
        } else {
            // Cancels any pending load for this reused view, so an image requested for an earlier
            // row cannot arrive after the image is cleared.
            Picasso.get().cancelRequest(holder.binding.imgGridImage)
            holder.binding.imgGridImage.setImageDrawable(null)
        }
    }

    /**
     * Always hides the published status container, whatever the form holds.
     */
    private fun setPublishStatusUI(holder: ViewHolder, formObject: Form) {
        holder.binding.linearLayoutQuizPublishedStatusContainer.visibility =
            View.GONE
    }

    private fun setFormAvailability(holder: ViewHolder, formObject: Form) {
        // Supported forms get a fully transparent filter and full alpha, which undoes any dimming
        // left from a previous row.
        if (HelperKotlin().isFormSupported(formObject)) {
            holder.binding.txtTorraFenFormAvailability.visibility =
                View.GONE
            holder.binding.imgGridImage.setColorFilter(
                Color.argb(0, 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP
            )
            holder.binding.txtGridTitle.alpha = 1.0f
            holder.binding.txtGridSubTitle.alpha = 1.0f
            holder.binding.txtGridNewResponse.alpha = 1.0f
        } else {
            holder.binding.txtTorraFenFormAvailability.visibility =
                View.VISIBLE
            // An alpha of 155 over black with SRC_ATOP darkens the thumbnail, and the texts below
            // drop to half opacity.
            holder.binding.imgGridImage.setColorFilter(
                Color.argb(155, 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP
            )
            holder.binding.txtGridTitle.alpha = 1f / 2
            holder.binding.txtGridSubTitle.alpha = 1f / 2
            holder.binding.txtGridNewResponse.alpha = 1f / 2
        }
    }

    private fun setFormStatusUI(holder: ViewHolder, formObject: Form) {
        // Requires setting and isActive to be non-null; an inactive form shows the status label.
        if (!formObject.setting?.isActive!!) {
            holder.binding.txtTorraFenFormStatus.visibility =
                View.VISIBLE
        } else {
            holder.binding.txtTorraFenFormStatus.findViewById<View>(R.id.txt_survey_heart_form_status).visibility =
                View.GONE
        }
        // The collaboration icon shows only when the form's userId equals the signed-in account
        // email and the form has at least one collaborator; otherwise it is hidden.
        if (formObject.userId != null && (formObject.userId == UserRepository.getUserAccountEmail(
                activity
            ))
        ) {
            if ((formObject.collaborators != null) && formObject.collaborators!!.isNotEmpty()) {
                holder.binding.imgShareCollab.visibility =
                    View.VISIBLE
            } else {
                holder.binding.imgShareCollab.visibility =
                    View.GONE
            }
        } else {
            holder.binding.imgShareCollab.visibility =
                View.GONE
        }
    }

    /**
     * Appends to the subtitle that setResponseCountUI has just set, so it must run after that
     * call. Forms without an edit time keep the subtitle unchanged.
     */
    private fun setDate(holder: ViewHolder, formObject: Form) {
        if (formObject.dateEdited.isNullOrEmpty().not()) {
            holder.binding.txtGridSubTitle.append(
                (activity.getString(R.string.modified) + ": ") + (Helper.convertMillisToDateTime(
                    activity, formObject.dateEdited!!.toLong(), false
                ))
            )
        }
    }

    /**
     * Ids are the adapter positions, so they follow position rather than a particular form.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun updateLongPressSelectionUI(isLongPressSelectionEnabled: Boolean) {
        this.isLongPressSelectionEnabled = isLongPressSelectionEnabled
        notifyDataSetChanged()
    }

    /**
     * Stores the caller's list and redraws only the given position, so other rows keep their tick
     * state until they are bound again.
     */
    fun updateLongPressSelectionData(
        multipleDeleteFormIdList: List<String>?, position: Int
    ) {
        this.multipleDeleteFormIdList = multipleDeleteFormIdList
        notifyItemChanged(position)
    }

    /**
     * Builds the subtitle from server and offline counts and shows the unread badge from the
     * stored seen count.
     */
    private fun setResponseCountUI(
        holder: ViewHolder,
        formObject: Form,
        response: String,
        responses: String,
        unreadResponse: String
    ) {
        val responseCount = formObject.responseCount
        val offlineResponseCount = Helper.getOfflineResponseList(
            activity, formObject.id
        ).length()
        var responseCountText = responseCount.toString()
        // With 3 server responses and 2 offline ones, the text becomes "(3 + 2)".
        if (offlineResponseCount > 0) {
            responseCountText =
                "($responseCount + $offlineResponseCount)"
        }
        if ((responseCount != null)) {
            // Only counts above 1 use the plural string, so both 0 and 1 take the singular form;
            // the trailing " - " separates the date that setDate appends.
            if (responseCount > 1) {
                holder.binding.txtGridSubTitle.setText(
                    "$responseCountText $responses" + " - "
                )
            } else {
                holder.binding.txtGridSubTitle.setText(
                    "$responseCountText $response" + " - "
                )
            }
        } else {
            holder.binding.txtGridSubTitle.text = ""
        }
        //unread response logic
        val totalSeenResponseCount = Helper.getViewedFormResponseCount(
            activity, formObject.id
        )
        if (responseCount != null) {
            // A seen count of -1 or lower hides the badge. With 5 responses and 2 seen, the badge
            // reads "3" followed by the unread string.
            if ((totalSeenResponseCount > -1) && (responseCount
                        > totalSeenResponseCount)
            ) {
                holder.binding.txtGridNewResponse.visibility =
                    View.VISIBLE
                holder.binding.txtGridNewResponse
                    .setText("${(responseCount - totalSeenResponseCount)}")
                holder.binding.txtGridNewResponse.append(" $unreadResponse")
            } else {
                holder.binding.txtGridNewResponse.visibility =
                    View.GONE
            }
        } else {
            holder.binding.txtGridNewResponse.visibility =
                View.GONE
        }
    }
}
