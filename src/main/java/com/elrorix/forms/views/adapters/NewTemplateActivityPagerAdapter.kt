/*
 * Builds one TemplateFragment page per category for a view pager, using the category names as tab
 * titles. Both lists are indexed by the same position, so categoryDataList needs an entry for
 * every category.
 */
package com.elrorix.forms.views.adapters

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elrorix.forms.views.fragments.TemplateFragment

class NewTemplateActivityPagerAdapter(
    fm: FragmentManager,
    private val categories: ArrayList<String>,
    private val categoryDataList: ArrayList<String>
) : FragmentPagerAdapter(fm) {

    private var templateFragment:TemplateFragment? = null

    override fun getCount(): Int {
        return categories.size
    }

    /**
     * Each call creates a new fragment whose arguments carry the page index and that category's
     * data string.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("POSITION",position)
        bundle.putString("DATA",categoryDataList[position])

        templateFragment = TemplateFragment()
        templateFragment!!.arguments = bundle

        return templateFragment as TemplateFragment
    }

    override fun getPageTitle(position: Int): CharSequence {

        return categories[position]
    }
}
