/*
 * Supplies one template fragment per category tab in a ViewPager. The tab title comes from
 * categories and the fragment's data from categoryDataList at the same index. So categoryDataList
 * needs at least as many entries as categories.
 */
package com.torrafen.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torrafen.views.fragments.TorraFenTemplateFragmentKotlin

class NewTemplateActivityPagerAdapter(
    fragmentManager: FragmentManager,
    private val categories: ArrayList<String>,
    private val categoryDataList: ArrayList<String>
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Holds the fragment created most recently.
     */
    private var templateFragment: TorraFenTemplateFragmentKotlin? = null

    override fun getCount(): Int {
        return categories.size
    }

    /**
     * Builds a new fragment whose arguments carry the index under "POSITION" and the category data
     * under "DATA".
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("POSITION", position)
        bundle.putString("DATA", categoryDataList[position])
        templateFragment = TorraFenTemplateFragmentKotlin()
        templateFragment!!.arguments = bundle
        return templateFragment!!
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categories[position]
    }
}
