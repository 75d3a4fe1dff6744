/*
 * Shows a forms tab and a quizzes tab, each holding its own roles fragment in a pager. Their
 * custom headers change title color to mark the selected tab. initUI adds the fragments in order
 * and attaches the mediator so that the tabs exist. It then fits custom views to positions 0 and 1
 * and installs a listener that swaps the two title colors.
 */
package com.torrafen.views.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.ViewPagerAdapter
import com.torrafen.databinding.ActivityRolesBinding
import com.torrafen.databinding.LayoutCustomTabViewBinding
import com.torrafen.views.fragments.FormRolesFragment
import com.torrafen.views.fragments.QuizRolesFragment

class RolesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRolesBinding
    private lateinit var viewPagerAdapterFav: ViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRolesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
    }

    private fun initUI() {

        viewPagerAdapterFav = ViewPagerAdapter(supportFragmentManager, lifecycle)
        viewPagerAdapterFav.addFragment(FormRolesFragment())
        viewPagerAdapterFav.addFragment(QuizRolesFragment())
        binding.viewPager.adapter = viewPagerAdapterFav
        // attach() creates one tab per adapter page, so it must run before getTabAt. The empty
        // lambda leaves titles to the custom views set below.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()


        val tabForms =
            binding.tabLayout.getTabAt(0)
        val tabFormsViewBinding = LayoutCustomTabViewBinding.inflate(layoutInflater)
        tabFormsViewBinding.badgeCount.visibility = View.GONE
        tabFormsViewBinding.title.text = getString(R.string.forms)
        tabForms?.customView = tabFormsViewBinding.root


        val tabQuizzes =
            binding.tabLayout.getTabAt(1)
        val tabQuizzesViewBinding = LayoutCustomTabViewBinding.inflate(layoutInflater)
        tabQuizzesViewBinding.badgeCount.visibility = View.GONE
        tabQuizzesViewBinding.title.text = getString(R.string.quizzes)
        // The quizzes title starts in the unselected color, since the first tab is selected at
        // start.
        tabQuizzesViewBinding.title.setTextColor((Color.parseColor("#B3FFFFFF")))
        tabQuizzes?.customView = tabQuizzesViewBinding.root


        // The toolbar navigation icon just closes this screen.
        binding.imgToolbarNavigation.setOnClickListener { finish() }

        // Only positions 0 and 1 are handled, and a null tab is ignored. Unselect and reselect do
        // nothing because onTabSelected sets both titles each time.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                if (tab != null && tab.position == 0) {
                    tabFormsViewBinding.title.setTextColor((Color.parseColor("#FFFFFF")))
                    tabQuizzesViewBinding.title.setTextColor((Color.parseColor("#B3FFFFFF")))
                } else if (tab != null && tab.position == 1) {
                    tabQuizzesViewBinding.title.setTextColor((Color.parseColor("#FFFFFF")))
                    tabFormsViewBinding.title.setTextColor((Color.parseColor("#B3FFFFFF")))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }
}
