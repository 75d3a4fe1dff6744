/*
 * Hosts the form builder's settings screen as three swipeable tabs. On view creation it marks
 * settings as open in the activity-scoped builder view model. It then builds a pager from the
 * three settings fragments held as fields and links it to the tab strip. Tab titles are set by
 * position, and a bold asset font is applied to each tab's text view. The binding is valid only
 * between onCreateView and onDestroyView, where it is cleared.
 */
package com.torrafen.refactor.views.builder.formBuilder.settings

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
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SettingsFragmentContainer : Hilt_SettingsFragmentContainer() {

    /**
     * Scoped to the hosting activity, so the settings-open flag set here is seen by every fragment
     * that reads the same view model.
     */
    private val builderViewModel: FormBuilderViewModel by activityViewModels()

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewSettings = ViewSettings()
    private val controlSettings = ControlSettings()
    private val collaborateSettings = CollaborateSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(layoutInflater)

        builderViewModel.setSettingOpened(true)

        initTabs()

        return binding.root
    }

    private fun initTabs() {
        // The pages belong to this fragment's child fragment manager and lifecycle, not to the
        // activity.
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        adapter.addFragment(viewSettings)
        adapter.addFragment(controlSettings)
        adapter.addFragment(collaborateSettings)
        binding.viewPager.adapter = adapter

        // The empty configure lambda leaves every tab untitled, so the titles are assigned by
        // index below. attach() must run first, because the tabs do not exist until it creates
        // them.
        TabLayoutMediator(binding.tabLayout,binding.viewPager){tab, position -> }.attach()
        // Indexes 0 to 2 must follow the order in which the pages were added above. getTabAt
        // returns null past the last tab, so a missing tab is skipped.
        binding.tabLayout.getTabAt(0)?.text = getString(R.string.view_settings)
        binding.tabLayout.getTabAt(1)?.text = getString(R.string.control_settings)
        binding.tabLayout.getTabAt(2)?.text = getString(R.string.collaborate_settings)
        changeTabsFont()
    }

    // Applies the bold Nunito font to the text of every tab
    private fun changeTabsFont() {
        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab; any
        // other layout makes these casts throw ClassCastException.
        val vg = binding.tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    // A new typeface is created from assets for every TextView found. If the
                    // fragment is detached, assets are passed as null.
                    val typeface = Typeface.createFromAsset(context?.assets, "fonts/nunito_bold.ttf")
                    tabViewChild.typeface = typeface

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
