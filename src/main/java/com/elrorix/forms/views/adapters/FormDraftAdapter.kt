/*
 * ListView adapter for saved draft forms, each a JSONObject with title and time string fields.
 * getView reuses a recycled row through the ViewHolder stored in its tag. It then shows the title,
 * the time formatted by Helper, and the title's first character as an index badge.
 */
package com.elrorix.forms.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.elrorix.forms.databinding.LayoutInflateDraftFormsBinding
import com.elrorix.forms.utils.Helper
import org.json.JSONException
import org.json.JSONObject

class FormDraftAdapter(val activity: Activity, private val draftForms: List<JSONObject>) : BaseAdapter() {
    override fun getCount(): Int {
        return draftForms.size
    }

    override fun getItem(position: Int): Any {
        return draftForms[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        // A new row keeps its holder in the tag, so later recycled calls reach the bindings
        // without inflating again.
        if (convertView == null) {
            val binding = LayoutInflateDraftFormsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            holder = ViewHolder(binding)
            holder.view = binding.root
            holder.view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // A missing key throws JSONException, which is logged; the row keeps whatever texts were
        // already set, including those left from a recycled row.
        try {
            val draftForm = draftForms[position]
            holder.binding.txtTitleDraftForms.text = draftForm.getString("title")
            holder.binding.txtDescriptionDraftForms.text = Helper.convertMillisToDateTime(activity, draftForm.getString("time").toLong(), true)
            // take(1) returns an empty string for an empty title instead of throwing.
            holder.binding.txtTitleIndex.text = draftForm.getString("title").take(1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return holder.view
    }

    private class ViewHolder(val binding: LayoutInflateDraftFormsBinding) {
        var view: View = binding.root
    }
}
