/*
 * Hosts the shared dashboard: a two-tab pager for forms and quizzes under a custom toolbar.
 * onCreateView inflates the binding and then sets up the pager, the toolbar, the subscription
 * observer, push-intent handling and the notification badge in that order. The pager must come
 * first, because handleIntent selects a tab that only exists once the mediator has attached. Both
 * view models are activity-scoped, so subscription and notification state is shared with the host
 * activity and its other fragments. Observers are bound to viewLifecycleOwner, so they stop with
 * the view.
 */
package com.torrafen.refactor.views.dashboard.sharedDashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.databinding.FragmentSharedDashboardBinding
import com.torrafen.refactor.adapters.ViewPagerAdapter
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import com.torrafen.refactor.views.notifications.NotificationsActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SharedDashboardContainer : Hilt_SharedDashboardContainer() {

    private var _binding: FragmentSharedDashboardBinding? = null
    /**
     * Valid only between inflation in onCreateView and clearing in onDestroyView. Reading it outside
     * that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSharedDashboardBinding.inflate(inflater, container, false)

        // Must run before handleIntent. TabLayoutMediator creates the tabs, and without them
        // getTabAt(1) would return null.
        initViewPager()
        initUI()
        addObserver()
        handleIntent()
        initNotificationBadge()

        return binding.root
    }


    private fun addObserver() {
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner) {
            // The badge is refreshed only for a non-null purchase. A null emission leaves it as it
            // was.
            it?.let {
                SubscriptionUtils.setToolbarBadge(binding.toolBar.premiumBadge)
            }
        }
    }


    // Opens the quizzes tab when launched from a quiz push notification
    private fun handleIntent() {
        activity?.let {
            val isIntentFrmPushNotification =
                it.intent?.getBooleanExtra("INTENT_NOTIFICATION_PUSH", false) ?: false
            // For example, a push launch with FORM_TYPE "quiz" selects the quizzes tab. A launch
            // without the push flag ignores FORM_TYPE, and the missing-type default "GENERAL"
            // keeps the forms tab.
            val formType = it.intent.getStringExtra("FORM_TYPE") ?: "GENERAL"
            if (isIntentFrmPushNotification) {
                if (formType.equals("QUIZ", ignoreCase = true)) {
                    binding.toolBar.tabLayout.selectTab(binding.toolBar.tabLayout.getTabAt(1))
                }
            }
        }
    }

    private fun initNotificationBadge() {
        dashboardViewModel.notificationListFromLocal.observe(viewLifecycleOwner) {
            // Runs on every change to the locally stored notification list, so the badge tracks
            // it.
            CommonUtils.setNotificationBadgeUI(it, binding.toolBar, context)
        }

        binding.toolBar.notificationContainer.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
    }

    private fun initUI() {
        binding.toolBar.imgSort.visibility = View.GONE
        binding.toolBar.imgToolbarSearch.visibility = View.GONE
        binding.toolBar.tabLayout.visibility = View.VISIBLE
        binding.toolBar.imgAccountInfo.setOnClickListener {
            // The tap is only reported to the shared dashboard view model, which decides what
            // follows.
            dashboardViewModel.logOutClicked(true)
        }
        context?.let { context ->
            CommonUtils.updateAccountInfo(binding.toolBar.imgAccountInfo, context)
        }
    }

    private fun initViewPager() {
        viewPagerAdapter =
            ViewPagerAdapter(childFragmentManager, lifecycle).apply {
                addFragment(SharedFormDashboard())
                addFragment(SharedQuizDashboard())
            }
        binding.viewPager.adapter = viewPagerAdapter
        // The empty configuration callback leaves tab text unset. The labels are applied right
        // after attach, and they rely on tabs existing at indices 0 and 1 in the order the
        // fragments were added.
        TabLayoutMediator(binding.toolBar.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.toolBar.tabLayout.getTabAt(0)?.text = getString(R.string.forms)
        binding.toolBar.tabLayout.getTabAt(1)?.text = getString(R.string.quizzes)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no reference to the inflated views once they are destroyed.
        _binding = null
    }

}
