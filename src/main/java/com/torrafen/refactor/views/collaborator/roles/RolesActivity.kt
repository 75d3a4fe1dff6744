/*
 * What each collaborator role may do, for forms and for quizzes, as two tabs. Opened from the
 * add-collaborator dialog; the extra "type" ("GENERAL" or "QUIZ") picks the tab shown first.
 */
package com.torrafen.refactor.views.collaborator.roles

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.databinding.ActivityRolesBinding
import com.torrafen.databinding.LayoutCustomTabViewBinding
import com.torrafen.adapters.ViewPagerAdapter
import com.torrafen.views.fragments.FormRolesFragment
import com.torrafen.views.fragments.QuizRolesFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Two fixed tabs: index 0 is forms and index 1 is quizzes.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class RolesActivity : Hilt_RolesActivity() {

    private lateinit var binding: ActivityRolesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRolesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
    }

    private fun initUI() {
        // The pager is looked up by id in the inflated layout rather than through the binding.
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle)
        adapter.addFragment(FormRolesFragment())
        adapter.addFragment(QuizRolesFragment())
        viewPager.adapter = adapter
        // Tabs exist only after attach, so the custom views below have to be set after this call.
        TabLayoutMediator(binding.tabLayout, viewPager) { _, _ -> }.attach()

        // Each tab gets its own inflated custom view with the badge hidden. Colours are applied
        // through these bindings.
        val tabFormsViewBinding = LayoutCustomTabViewBinding.inflate(layoutInflater)
        tabFormsViewBinding.badgeCount.visibility = View.GONE
        tabFormsViewBinding.title.text = getString(R.string.forms)
        binding.tabLayout.getTabAt(0)?.customView = tabFormsViewBinding.root

        val tabQuizzesViewBinding = LayoutCustomTabViewBinding.inflate(layoutInflater)
        tabQuizzesViewBinding.badgeCount.visibility = View.GONE
        tabQuizzesViewBinding.title.text = getString(R.string.quizzes)
        binding.tabLayout.getTabAt(1)?.customView = tabQuizzesViewBinding.root

        binding.imgToolbarNavigation.setOnClickListener { finish() }

        // The selected tab's title is opaque white and the other is white at alpha B3, about 70
        // percent.
        fun colourTabs(selected: Int) {
            tabFormsViewBinding.title.setTextColor(Color.parseColor(if (selected == 0) "#FFFFFF" else "#B3FFFFFF"))
            tabQuizzesViewBinding.title.setTextColor(Color.parseColor(if (selected == 1) "#FFFFFF" else "#B3FFFFFF"))
        }
        // Recolours the titles on every selection, whether it comes from a tap or a swipe.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) colourTabs(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Any value other than "QUIZ", including a missing extra, opens the forms tab.
        val first = if (intent.getStringExtra("type") == "QUIZ") 1 else 0
        // Jumps without animation, so the chosen tab is already showing when the screen appears.
        viewPager.setCurrentItem(first, false)
        // Called directly because choosing tab 0 leaves the selection unchanged, so the listener
        // would not fire and the titles would stay uncoloured.
        colourTabs(first)
    }
}
