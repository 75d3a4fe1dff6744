/*
 * The form builder's question-type grid: one cell per type with its icon and label. Positions
 * listed in dividers show a divider line; a cell with an empty label stays blank.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.torrafen.R

class QuestionTypesAdapter(
    private val activity: Activity,
    private val formItemListNormalCase: Array<String>,
    private val formItemMenuIcons: IntArray,
    private val dividers: Array<String>
) : BaseAdapter() {

    override fun getCount(): Int = formItemListNormalCase.size

    override fun getItem(position: Int): Any = formItemListNormalCase[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: activity.layoutInflater.inflate(R.layout.layout_inflate_survey_heart_icon_menu, null)
        bindMenuRow(view, formItemListNormalCase[position], formItemMenuIcons.getOrNull(position),
            dividers.contains(position.toString()), activity.getString(R.string.file_upload))
        return view
    }

    companion object {
        /** Fills one icon-menu row; rows are recycled, so every view state is set each time. */
        internal fun bindMenuRow(view: View, label: String, icon: Int?, divider: Boolean, newLabel: String) {
            val text = view.findViewById<TextView>(R.id.txt_inflate_menu_title)
            val imageView = view.findViewById<ImageView>(R.id.img_inflate_menu_icon)
            text.text = label
            if (label.isEmpty() || icon == null) {
                imageView.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(icon)
            }
            view.findViewById<View>(R.id.new_text)?.visibility =
                if (label.equals(newLabel, ignoreCase = true)) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.view_inflate_divider)?.visibility =
                if (divider) View.VISIBLE else View.GONE
        }
    }
}
