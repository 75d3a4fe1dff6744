/*
 * The quiz builder's question-type list: one row per type with its icon and label, and a divider
 * line under the rows listed in dividers.
 */
package com.torrafen.refactor.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torrafen.R

class QuizQuestionTypesAdapter(
    private val activity: Activity,
    private val quizItemListNormalCase: Array<String>,
    private val quizItemMenuIcons: IntArray,
    private val dividers: Array<String>
) : BaseAdapter() {

    override fun getCount(): Int = quizItemListNormalCase.size

    override fun getItem(position: Int): Any = quizItemListNormalCase[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: activity.layoutInflater.inflate(R.layout.layout_inflate_survey_heart_icon_menu, null)
        QuestionTypesAdapter.bindMenuRow(view, quizItemListNormalCase[position],
            quizItemMenuIcons.getOrNull(position), dividers.contains(position.toString()),
            activity.getString(R.string.file_upload))
        return view
    }
}
