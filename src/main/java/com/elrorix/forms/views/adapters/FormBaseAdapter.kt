/*
 * RecyclerView adapter that shows forms as grid cells from a list of untyped objects, binding only
 * the JSONObject entries. Each bind wraps the JSON in a FormItem and fills the title and a
 * response-count line. It then compares the count with the last count stored for that form in
 * PreferenceStorage to decide whether to show a new-response badge. Clicks go to the supplied
 * IRecyclerViewListener by position, and updateGridList swaps the whole list and redraws every
 * row.
 */
package com.elrorix.forms.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutSingleGridViewAdapterBinding
import com.elrorix.forms.interfaces.IRecyclerViewListener
import com.elrorix.forms.models.FormItem
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.squareup.picasso.Picasso
import org.json.JSONObject

class FormBaseAdapter(
        val activity: Activity,
        private var formObjectList: List<Any>,
        private val recyclerViewListener: IRecyclerViewListener
) : RecyclerView.Adapter<FormBaseAdapter.ViewHolder>() {

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutSingleGridViewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(currentHolder: ViewHolder, currentPosition: Int) {
        val formObject: Any = formObjectList[currentPosition]
        (formObject as? JSONObject)?.let { jsonObject ->
            val formItem = FormItem(activity, jsonObject)
            currentHolder.binding.txtGridTitle.text = formItem.name
            currentHolder.binding.txtGridSubTitle1.text = formItem.responseCount.toString()
            // Counts above 1 use the plural string; 0 and 1 use the singular one.
            if (formItem.responseCount > 1) currentHolder.binding.txtGridSubTitle1.append(" ${activity.getString(R.string.responses)}")
            else currentHolder.binding.txtGridSubTitle1.append(" ${activity.getString(R.string.response)}")
            formItem.time?.let { dateTime ->
                currentHolder.binding.txtGridSubTitle1.append(" - ")
                // The time value must be a numeric millisecond string, since toLong throws on
                // anything else.
                currentHolder.binding.txtGridSubTitle1.append(Helper.convertMillisToDateTime(activity, dateTime.toLong(), true))
            }
            val lastViewedResponseCount: Int = getViewedFormResponseCount(formItem.formId)
            // A stored value of -1 means the form was never viewed, so no badge is shown; for
            // example, stored 3 and current 5 gives the text 2 followed by the new_response
            // string.
            if (lastViewedResponseCount > -1  && formItem.responseCount > lastViewedResponseCount) {
                currentHolder.binding.txtGridNewResponse.visibility = View.VISIBLE
                currentHolder.binding.txtGridNewResponse.text = (formItem.responseCount - lastViewedResponseCount).toString()
                currentHolder.binding.txtGridNewResponse.append(" ${activity.getString(R.string.new_response)}")
            } else {
                currentHolder.binding.txtGridNewResponse.visibility = View.GONE
            }

            // Cancelling the pending load and clearing the image stops a recycled holder from
            // showing the previous form's thumbnail or receiving its late result.
            Picasso.get().cancelRequest(currentHolder.binding.imgGridFormHeader)
            currentHolder.binding.imgGridFormHeader.setImageDrawable(null)
            formItem.thumbNailURL?.let { thumBnailURL ->
                if (thumBnailURL.isNotEmpty())
                    // An empty or null URL skips loading and leaves the image view cleared.
                    Picasso.get().load(thumBnailURL).into(currentHolder.binding.imgGridFormHeader)
            }

            // Reports the position captured at bind time; updateGridList rebinds every row, so the
            // positions stay in step after a list swap.
            currentHolder.itemView.setOnClickListener { view ->
                recyclerViewListener.onItemClickListener(view, currentPosition)
            }
        }

    }

    private fun getViewedFormResponseCount(formId: String): Int {
        // The key is the form id followed by RESPONSE_COUNT_PREFERENCE_KEY, and a missing entry
        // returns -1.
        return PreferenceStorage.getPreferenceInteger(activity, formId + AppConstants.RESPONSE_COUNT_PREFERENCE_KEY, -1)
    }

    override fun getItemCount(): Int {
        return formObjectList.size
    }

    fun updateGridList(formList: List<Any>) {
        this.formObjectList = formList
        // Full refresh with no diffing, so every visible row is rebound.
        this.notifyDataSetChanged()
    }

    class ViewHolder(val binding: LayoutSingleGridViewAdapterBinding) : RecyclerView.ViewHolder(binding.root)
}
