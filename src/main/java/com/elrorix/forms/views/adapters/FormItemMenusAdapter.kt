/*
 * Shows a menu list in which each row pairs a title from formItems with the icon at the same
 * index, and adds a divider line under selected positions. getView reuses rows through a
 * ViewHolder kept in the row's tag. Because position also indexes the ten-entry icon array,
 * formItems is expected to hold at most ten titles.
 */
package com.elrorix.forms.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutInflateIconMenuBinding

class FormItemMenusAdapter(private var formItems:Array<String>):BaseAdapter() {
    /**
     * Icons are kept in the same order as the titles, so formItems[i] is drawn with
     * formItemMenuIcons[i].
     */
    private val formItemMenuIcons:IntArray = intArrayOf(R.mipmap.ic_action_short_text,
        R.mipmap.ic_action_sort,
        R.mipmap.ic_action_radio_button_checked,
        R.mipmap.ic_check_box,
        R.mipmap.ic_arrow_drop_down_circle,
        R.mipmap.ic_action_linear_scale,
        R.mipmap.ic_grid_on,
        R.mipmap.ic_date_range,
        R.mipmap.ic_access_time,
        R.drawable.ic_action_section)

    // Positions whose row shows a divider
    private val dividers:Array<String> = arrayOf("1","4","6","8")

    override fun getCount(): Int {
       return formItems.size
    }

    override fun getItem(position: Int): Any {
        return formItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder : ViewHolder

        if (convertView == null) {
            // The row is inflated without being attached to the parent, and its holder goes in the
            // tag so a recycled row skips inflation.
            val binding = LayoutInflateIconMenuBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            holder = ViewHolder(binding)
            holder.view = binding.root
            holder.view.tag = holder
        }
        else {
            holder = convertView.tag as ViewHolder
        }
        holder.binding.txtInflateMenuTitle.text = formItems[position]
        holder.binding.imgInflateMenuIcon.setImageResource(formItemMenuIcons[position])
        // The position is turned into a string to match the dividers list, so position 4 gives "4"
        // and shows a divider while position 5 hides it. Both branches set visibility because a
        // recycled row keeps its previous state.
        if (dividers.asList().contains(position.toString())){
            holder.binding.viewInflateDivider.visibility=View.VISIBLE
        } else
        {
            holder.binding.viewInflateDivider.visibility=View.GONE
        }
        return holder.view
    }

    private class ViewHolder(val binding: LayoutInflateIconMenuBinding) {
        var view: View = binding.root
    }
}
