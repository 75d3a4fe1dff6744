/*
 * The "change question type" list of a question card: the types allowed within the question's
 * category, with icons and divider lines.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torrafen.R

/**
 * questionTypes sets the row count. Icons past the end of questionIcons come back as null and hide
 * the icon. dividers holds positions as decimal strings, so "2" draws a divider on the third row.
 */
class QuestionChangeListAdapter(
    private val context: Context,
    private val questionTypes: Array<String>,
    private val questionIcons: IntArray,
    private val dividers: Array<String>
) : BaseAdapter() {

    override fun getCount(): Int = questionTypes.size

    override fun getItem(position: Int): Any = questionTypes[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as is, which works because bindMenuRow resets every
        // view state. Inflating with a null root ignores the layout's root params, hence the
        // suppressed warning.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.layout_inflate_survey_heart_icon_menu, null)
        QuestionTypesAdapter.bindMenuRow(view, questionTypes[position],
            questionIcons.getOrNull(position), dividers.contains(position.toString()),
            context.getString(R.string.file_upload))
        return view
    }
}
