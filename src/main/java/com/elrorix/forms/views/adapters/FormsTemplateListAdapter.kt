/*
 * Supplies template cards to a grid-style adapter view. Each element of templatesData is a JSON
 * object with a title, a description and an optional label. getView reuses recycled views through
 * a holder kept in the view's tag.
 */
package com.elrorix.forms.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.elrorix.forms.databinding.LayoutGridViewTemplatesListBinding

import org.json.JSONArray
import org.json.JSONException

class FormsTemplateListAdapter(
    private val templatesData: JSONArray
) : BaseAdapter() {
    override fun getCount(): Int {
        return templatesData.length()
    }

    /**
     * Returns null instead of throwing when the position is outside the array.
     */
    override fun getItem(position: Int): Any? {
        try {
            return templatesData.get(position)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private class ViewHolder (labelBinding:LayoutGridViewTemplatesListBinding) {
        var view:View = labelBinding.root
        val binding = labelBinding
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder

        // A new view is inflated only when there is nothing to recycle. The holder is stored in
        // the view's tag so later calls can reuse its binding.
        if (convertView == null) {
            val binding = LayoutGridViewTemplatesListBinding.inflate(
                LayoutInflater.from(parent?.context),
                parent,
                false
            )
            holder = ViewHolder(binding)

            holder.view = binding.root
            holder.view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        try {
            val templateItem = templatesData.getJSONObject(position)

            holder.binding.txtTemplateTitleText.text = templateItem.getString("title")
            holder.binding.txtTemplateDescriptionText.text = templateItem.getString("description")
            // The label is hidden when the key is absent, so a recycled view never shows a
            // previous item's label.
            if (templateItem.has("label")) {
                holder.binding.txtTemplateLabelText.visibility = View.VISIBLE
                holder.binding.txtTemplateLabelText.text = templateItem.getString("label")
            } else {
                holder.binding.txtTemplateLabelText.visibility = View.GONE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return holder.view
    }

}
