/*
 * Backs a ViewPager2 with fragments added in order through addFragment. The page count and each
 * page come straight from that list. addFragment does not notify the adapter, so the fragments
 * should be added before the pager reads the adapter.
 */
package com.torrafen.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class SettingsFormViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val myFragList = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        myFragList.add(fragment)
    }

    override fun getItemCount(): Int {
        return myFragList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance instead of creating a new fragment, so each position always
        // maps to the same object.
        return myFragList[position]
    }
}
