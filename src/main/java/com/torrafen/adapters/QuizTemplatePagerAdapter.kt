/*
 * Creates one QuizTemplateFragmentKotlin per category tab, and the tab title is the category name.
 * getItem gives each new fragment its page index and the matching categoryDataList entry as
 * arguments. The page count comes from categories alone, so categoryDataList needs at least as
 * many entries.
 */
package com.torrafen.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torrafen.views.fragments.QuizTemplateFragmentKotlin

class QuizTemplatePagerAdapter(
    fragmentManager: FragmentManager,
    private val categories: ArrayList<String>,
    private val categoryDataList: ArrayList<String>
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Holds only the most recently created fragment and is overwritten on each getItem call.
     */
    private var quizTemplateFragment: QuizTemplateFragmentKotlin? = null

    override fun getCount(): Int {
        return categories.size
    }

    override fun getItem(position: Int): Fragment {

        val bundle = Bundle()

        // The keys "POSITION" and "DATA" are the argument names the page fragment receives.
        bundle.putInt("POSITION", position)

        bundle.putString("DATA", categoryDataList[position])

        quizTemplateFragment = QuizTemplateFragmentKotlin()

        quizTemplateFragment?.arguments = bundle

        return quizTemplateFragment!!

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position]
    }


}
