/*
 * Serves a ViewPager2 from fragment instances kept in insertion order, so page i shows the i-th
 * fragment added.
 */
package com.torrafen.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var myFragList = ArrayList<Fragment>()
    /**
     * Adding does not notify the adapter, so fragments should be added before it is attached to
     * the pager.
     */
    fun addFragment(fragment: Fragment) {
        myFragList.add(fragment)
    }

    override fun getItemCount(): Int {
        return myFragList.size
    }

    override fun createFragment(position: Int): Fragment {
        return myFragList[position]
    }

}
