/*
 * Hosts a two-tab pager of shared forms and shared quizzes, with a toolbar that shows the account
 * initial, an unread-notification badge and a notification button. onCreateView inflates the
 * binding, gets the view model and then runs the setup helpers in an order that matters: the pager
 * must exist before handleNotifications selects a tab, and the view model must be set before the
 * badge observer is attached. Back presses and account taps are handed to the host, which the
 * casts require to be a NewLaunchActivity.
 */
package com.torrafen.views.fragments

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.ViewPagerAdapter
import com.torrafen.databinding.FragmentSharedDashboardBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.toDips
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.NotificationsActivity

class SharedDashboardFragment : Fragment(){

    private var _binding: FragmentSharedDashboardBinding? = null

    /**
     * Valid only while the view exists; onDestroyView clears _binding, so reading it later throws.
     */
    private val binding get() = _binding!!

    //view model
    private lateinit var notificationViewModel : NotificationActivityViewModel

    //view pager
    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Both tab fragments are made once with this fragment and reused every time initViewPager
     * builds a new adapter.
     */
    private var sharedFormFragment:SharedFormFragment = SharedFormFragment()
    private var sharedQuizFragment:SharedQuizFragment = SharedQuizFragment()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        _binding = FragmentSharedDashboardBinding.inflate(inflater, container, false)

        notificationViewModel = ViewModelProvider(this).get(NotificationActivityViewModel::class.java)

        initViewPager()
        updateAccountInfo()
        initAccountClick()
        initNotificationBadge()

        // This runs after initViewPager, so tab 1 already exists when it may be selected.
        handleNotifications()

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is
        // destroyed. The cast throws if the host is not a NewLaunchActivity.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                (activity as NewLaunchActivity).customBackPressed()
            }
        })


        return binding.root
    }

    private fun handleNotifications(){
        val formType = activity?.intent?.getStringExtra("FORM_TYPE")

        // The nullable equals returns false when the extra is missing, so no tab is switched.
        if(formType.equals("QUIZ",ignoreCase = true)){
            if (activity?.intent?.getBooleanExtra("INTENT_NOTIFICATION_PUSH",false) == true	){
                // Index 1 is the quizzes tab, the second fragment added in initViewPager.
                binding.toolBar.tabLayout.selectTab(binding.toolBar.tabLayout.getTabAt(1))
            }
        }
    }

    private fun initNotificationBadge(){

        notificationViewModel.getNotificationsFromDB().observe(viewLifecycleOwner){

            // Only entries whose isNotified is exactly false are counted; null or true ones are
            // ignored.
            val notificationData = it?.filter {
                it.isNotified == false
            }

            if(notificationData.isNullOrEmpty()){
                binding.toolBar.responseCountIcon.visibility = View.GONE
            }else{
                val params: ViewGroup.LayoutParams = binding.toolBar.responseCountIcon.layoutParams
                // Two-digit counts and "99+" get the wider 23 badge width; counts 1 to 9 get 15.
                // For example, 12 unread gives width 23 and text "12", and 150 gives "99+".
                if (notificationData.size > 9) {
                    params.width = 23f.toDips(context).toInt()
                    binding.toolBar.responseCountIcon.layoutParams = params
                } else {
                    params.width = 15f.toDips(context).toInt()
                    binding.toolBar.responseCountIcon.layoutParams = params
                }

                if (notificationData.size > 99) {
                    binding.toolBar.responseCountIcon.text = "99+"
                } else {
                    binding.toolBar.responseCountIcon.text = notificationData.size.toString()
                }

                binding.toolBar.responseCountIcon.visibility = View.VISIBLE
            }
        }

        binding.toolBar.notificationContainer.setOnClickListener {
            Helper.sendFirebaseEvent(context, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
    }

    private fun initAccountClick(){
        binding.toolBar.imgAccountInfo.setOnClickListener {
            onClickChooseAccount()
        }
    }

    private fun onClickChooseAccount() {
        Helper.sendFirebaseEvent(context, "SH_home_account_change")
        // The cast lets a null activity through but throws for a host of another type.
        val activity = activity as NewLaunchActivity?
        activity?.showAccountDialog()
    }

    private fun initViewPager(){
        //hide previous layout
        binding.toolBar.imgSort.visibility = View.GONE
        binding.toolBar.imgToolbarSearch.visibility = View.GONE
        binding.toolBar.tabLayout.visibility = View.VISIBLE

        //add view pager
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        viewPagerAdapter!!.addFragment(sharedFormFragment)
        viewPagerAdapter!!.addFragment(sharedQuizFragment)

        binding.viewPager.adapter = viewPagerAdapter

        // The empty configuration leaves tab text alone; the mediator makes one tab per adapter
        // item, here two, and the titles are set just below.
        TabLayoutMediator(binding.toolBar.tabLayout, binding.viewPager) { _, _ -> }.attach()

        binding.toolBar.tabLayout.getTabAt(0)?.text = getString(R.string.forms)
        binding.toolBar.tabLayout.getTabAt(1)?.text = getString(R.string.quizzes)

        changeTabsFont()
    }

    private fun changeTabsFont() {
        // This relies on TabLayout's first child being the strip holding one view per tab, and on
        // the tabs already existing after attach.
        val tabLayout = binding.toolBar.tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = tabLayout.childCount
        for (j in 0 until tabsCount) {
            val tabViewChild = tabLayout.getChildAt(j) as ViewGroup
            val tabChildCount = tabViewChild.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChildChild = tabViewChild.getChildAt(i)
                if (tabViewChildChild is TextView) {
                    //Put your font in assets folder
                    tabViewChildChild.typeface = Typeface.createFromAsset(context?.assets, "fonts/nunito_bold.ttf")
                }
            }
        }
    }


    /**
     * Each call rebuilds the pager with a new adapter, so calling this from outside also resets
     * the tabs. onCreateView reaches initViewPager twice because of this call.
     */
    fun updateAccountInfo() {
        initViewPager()
        val imgAccountInfo = binding.toolBar.imgAccountInfo
        val userEmailId = UserRepository.getUserAccountEmail(context)
        // A null or empty email leaves the initial and its color unchanged.
        if (!userEmailId.isNullOrEmpty()) {
            // The first character is used as is, so an email starting with 'm' shows "m" and looks
            // up its color by that letter.
            val userIdFirstLetter = userEmailId[0].toString()
            imgAccountInfo.text = userIdFirstLetter
            setAccountInfoColor(imgAccountInfo, userIdFirstLetter)
        }
    }

    private fun setAccountInfoColor(accountInfo: TextView, userIDFirstLetter: String) {

        // The background must be a StateListDrawable whose first state is a GradientDrawable; any
        // other background makes these casts throw.
        val stateListDrawable = accountInfo.background as StateListDrawable
        val drawableContainerState = stateListDrawable.constantState as DrawableContainer.DrawableContainerState?
        val gradientDrawable = drawableContainerState!!.children[0] as GradientDrawable
        gradientDrawable.mutate() // Make the drawable mutable before changing its color
        gradientDrawable.setColor(AccountColorModel().getAccountColor(userIDFirstLetter))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Badge updates stop before this runs because the observer follows viewLifecycleOwner, so
        // it never sees a null binding.
        _binding = null
    }
}
