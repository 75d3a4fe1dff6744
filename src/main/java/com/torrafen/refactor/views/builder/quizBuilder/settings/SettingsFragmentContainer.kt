/*
 * Hosts the quiz builder's settings as three swipeable tabs (view, control, collaborate), the quiz
 * twin of the form builder's settings container. It marks settings as opened in the
 * activity-scoped QuizBuilderViewModel, so the next submit saves instead of opening settings.
 */
package com.torrafen.refactor.views.builder.quizBuilder.settings

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.databinding.FragmentSettingsBinding
import com.torrafen.adapters.ViewPagerAdapter
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The page order is fixed: the tab at index 0 is view, 1 is control and 2 is collaborate, matching
 * the order in which the pages are added.
 */
@AndroidEntryPoint(Fragment::class)
class SettingsFragmentContainer : Hilt_SettingsFragmentContainer() {

    /**
     * This is shared with the host activity, so the flag set below is visible to the builder
     * screen.
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Using it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * The page fragments are created once per container instance and handed to a new adapter each
     * time the view is built.
     */
    private val viewQuizSettings = ViewQuizSettings()
    private val controlQuizSettings = ControlQuizSettings()
    private val collaborateQuizSettings = CollaborateQuizSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(layoutInflater)
        // Set each time the view is created, before the tabs are built.
        quizBuilderViewModel.isSettingOpened = true
        initTabs()
        return binding.root
    }

    private fun initTabs() {
        // The child fragment manager and this fragment's lifecycle tie the pages to this container
        // rather than to the activity.
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        adapter.addFragment(viewQuizSettings)
        adapter.addFragment(controlQuizSettings)
        adapter.addFragment(collaborateQuizSettings)
        binding.viewPager.adapter = adapter

        // The configure callback is left empty and the titles are set afterwards. Tabs only exist
        // once attach has run, and getTabAt returns null for a missing index, which quietly skips
        // that title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.tabLayout.getTabAt(0)?.text = getString(R.string.view_settings)
        binding.tabLayout.getTabAt(1)?.text = getString(R.string.control_settings)
        binding.tabLayout.getTabAt(2)?.text = getString(R.string.collaborate_settings)
        changeTabsFont()
    }

    // Applies the bold Nunito font to the text of every tab
    private fun changeTabsFont() {
        // Relies on the TabLayout's first child being the strip that holds one ViewGroup per tab.
        // Any TextView inside a tab gets the font.
        val vg = binding.tabLayout.getChildAt(0) as ViewGroup
        for (j in 0 until vg.childCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            for (i in 0 until vgTab.childCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface =
                        Typeface.createFromAsset(context?.assets, "fonts/nunito_bold.ttf")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment doesn't keep the destroyed view hierarchy.
        _binding = null
    }
}
