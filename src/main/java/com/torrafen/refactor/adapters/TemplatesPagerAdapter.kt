package com.torrafen.refactor.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torrafen.refactor.views.templates.formTemplate.TemplateFragment
import com.torrafen.refactor.views.templates.quizTemplate.QuizTemplateFragment

/**
 * One page per template category: categories[i] is the title of page i and categoryDataList[i]
 * its templates as a JSON array, handed as "DATA" to a TemplateFragment, or a QuizTemplateFragment
 * when the type is "QUIZ".
 */
class TemplatesPagerAdapter(
    fragmentManager: FragmentManager,
    private val categories: List<String>,
    private val categoryDataList: List<String>,
    private val templateType: String
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment {
        val fragment = if (templateType == "QUIZ") QuizTemplateFragment() else TemplateFragment()
        return fragment.apply {
            arguments = Bundle().apply {
                putString("DATA", categoryDataList[position])
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence = categories[position]
}
