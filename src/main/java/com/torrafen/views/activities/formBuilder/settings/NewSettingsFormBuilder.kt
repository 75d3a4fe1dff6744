/*
 * Hosts the view, control and collaborate settings fragments in a ViewPager with a TabLayout.
 * initTabs fills the adapter in that fixed order and then titles the tabs by index, so the order
 * of addFragment calls and the getTabAt indexes must stay in step. The owner flag from the
 * activity's intent is passed to the collaborate fragment as an argument. Selecting the third tab
 * logs an analytics event, and tab fonts are swapped after the mediator has created the tab views.
 */
package com.torrafen.views.activities.formBuilder.settings

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.SettingsFormViewPagerAdapter
import com.torrafen.databinding.FragmentNewSettingsFormBuilderBinding
import com.torrafen.utils.Helper
import androidx.fragment.app.Fragment

class NewSettingsFormBuilder : Fragment() {

  private var _binding: FragmentNewSettingsFormBuilderBinding? = null

  private var viewPagerAdapter: SettingsFormViewPagerAdapter? = null
  /**
   * The child fragments are created together with this host fragment, whereas the adapter is
   * rebuilt on each onCreateView.
   */
  private val viewSettings = ViewSettings()
  private val controlSettings = ControlSettings()
  private val collaborateSettings = CollaborateSettings()

  private val binding get() = _binding!!

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FragmentNewSettingsFormBuilderBinding.inflate(inflater, container, false)
    initTabs()
    return binding.root
  }

  private fun initTabs() {
    viewPagerAdapter =
        SettingsFormViewPagerAdapter(
            childFragmentManager,
            lifecycle
        )
    viewPagerAdapter?.addFragment(viewSettings)
    viewPagerAdapter?.addFragment(controlSettings)
    // Defaults to true when the extra is absent. It is null only if there is no activity or
    // intent, and in that case the bundle stays empty.
    val data = activity?.intent?.getBooleanExtra("INTENT_IS_OWNER", true)
    val bundle = Bundle()
    if (data != null) {
      bundle.putBoolean("INTENT_IS_OWNER", data)
    }
    // The arguments are set before the fragment reaches the adapter, because a fragment's
    // arguments cannot be replaced once it is added to a manager.
    collaborateSettings.arguments = bundle
    viewPagerAdapter?.addFragment(collaborateSettings)
    binding.viewPager.adapter = viewPagerAdapter

    // The configure callback is left empty because the titles are assigned afterwards. attach
    // creates one tab per adapter item, three here.
    TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
    }
        .attach()

    binding.tabLayout.getTabAt(0)?.text = getString(R.string.view_settings)
    binding.tabLayout.getTabAt(1)?.text = getString(R.string.control_settings)
    binding.tabLayout.getTabAt(2)?.text = getString(R.string.collaborate_settings)
    changeTabsFont()
    // Only position 2, the collaborate tab, reports an event. Unselect and reselect do nothing.
    binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
          when (tab.position) {
            2 -> {
              Helper.sendFirebaseEvent(context, "form_builder_settings_clicked_collaboration_tab")
            }
          }
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
      }

    })
  }

  private fun changeTabsFont() {
    // Walks the TabLayout's view tree: its first child holds one view per tab, and each TextView
    // inside those tab views gets the bold font from assets.
    val vg = binding.tabLayout.getChildAt(0) as ViewGroup
    val tabsCount = vg.childCount
    for (j in 0 until tabsCount) {
      val vgTab = vg.getChildAt(j) as ViewGroup
      val tabChildsCount = vgTab.childCount
      for (i in 0 until tabChildsCount) {
        val tabViewChild = vgTab.getChildAt(i)
        if (tabViewChild is TextView) {
          tabViewChild.typeface = Typeface.createFromAsset(context?.assets, "fonts/nunito_bold.ttf")
        }
      }
    }
  }


}
