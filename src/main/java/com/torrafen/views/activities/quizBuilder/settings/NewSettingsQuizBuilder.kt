/*
 * Shows the quiz builder's settings as three tabs (view, control and collaborate) in a view pager.
 * onCreateView inflates the binding and builds the tabs. The collaborate fragment gets an owner
 * flag, read from the hosting activity's intent, through its arguments. Tab titles are set by
 * index after the mediator attaches, and then each tab's text is given a bundled font. Selecting
 * the third tab sends an analytics event.
 */
package com.torrafen.views.activities.quizBuilder.settings

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.SettingsFormViewPagerAdapter
import com.torrafen.databinding.FragmentNewSettingsQuizBuilderBinding
import com.torrafen.utils.Helper

class NewSettingsQuizBuilder : Fragment() {
    private var _binding: FragmentNewSettingsQuizBuilderBinding? = null
    /**
     * Non-null only between onCreateView and onDestroy; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var viewPagerAdapter: SettingsFormViewPagerAdapter? = null
    private val viewSettings = ViewQuizSettings()
    private val controlSettings = ControlQuizSettings()
    private val collaborateSettings = CollaborateQuizSettings()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewSettingsQuizBuilderBinding.inflate(inflater, container, false)
        initTabs()
        return binding.root
    }

    /**
     * initialize settings tab layout and view pager
     */
    private fun initTabs() {
        viewPagerAdapter =
            SettingsFormViewPagerAdapter(childFragmentManager, lifecycle)

        viewPagerAdapter?.addFragment(viewSettings)
        viewPagerAdapter?.addFragment(controlSettings)
        // Defaults to true when the extra is missing; it is null only when there is no activity,
        // and then the bundle stays empty.
        val isOwner = activity?.intent?.getBooleanExtra("INTENT_IS_OWNER", true)
        val bundle = Bundle()
        if (isOwner != null) {
            bundle.putBoolean("INTENT_IS_OWNER", isOwner)
        }
        collaborateSettings.arguments = bundle
        viewPagerAdapter?.addFragment(collaborateSettings)
        binding.viewPager.adapter = viewPagerAdapter
        // The configure callback sets nothing, so the titles below rely on the order in which
        // fragments were added: 0 view, 1 control, 2 collaborate.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()
        binding.tabLayout.getTabAt(0)?.text = getString(R.string.view_settings)
        binding.tabLayout.getTabAt(1)?.text = getString(R.string.control_settings)
        binding.tabLayout.getTabAt(2)?.text = getString(R.string.collaborate_settings)
        changeTabsFont()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 2 is the collaborate tab, from the order of addFragment calls above.
                if (tab?.position == 2) {
                    Helper.sendFirebaseEvent(
                        context,
                        "quiz_builder_settings_clicked_collaboration_tab"
                    )
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
    }

    /**
     * change font of tab layout
     */
    private fun changeTabsFont() {
        // Assumes the tab layout's first child holds one view group per tab; every TextView inside
        // each tab gets the font.
        val vg = binding.tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface =
                        Typeface.createFromAsset(context?.assets, "fonts/nunito_bold.ttf")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding, so the getter throws if used afterward.
        _binding = null
    }
}
