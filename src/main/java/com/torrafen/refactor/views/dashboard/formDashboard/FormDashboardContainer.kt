/*
 * The forms tab of the dashboard: a toolbar (title, search, sort, notifications, account) over a
 * pager of FormDashboard pages. With no favourite form there is one page ("ALL FORMS"); with
 * favourites there are two tabs, "FAVOURITE" and "others". Selecting forms with a long press on a
 * page swaps the toolbar for the selection toolbar (count, favourite, delete); a delete is kept
 * locally first and can be undone from the snackbar, and is sent to the server once the snackbar
 * goes away.
 */
package com.torrafen.refactor.views.dashboard.formDashboard

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.torrafen.refactor.utils.PreferenceStorage
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.databinding.FragmentFormDashboardContainerBinding
import com.torrafen.refactor.adapters.ViewPagerAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import com.torrafen.refactor.views.notifications.NotificationsActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FormDashboardContainer : Hilt_FormDashboardContainer() {

    private var _binding: FragmentFormDashboardContainerBinding? = null
    private val binding get() = _binding!!

    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()

    /** Whether the pager currently shows the two favourite/others tabs. */
    private var showsFavouriteTabs: Boolean? = null
    private var isLongPressEnabled = false
    private val snackBarHandler = Handler(Looper.getMainLooper())
    private val snackBarTimeout = Runnable { commitDelete() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFormDashboardContainerBinding.inflate(inflater, container, false)
        initToolbar()
        initSearch()
        initLongPressToolbar()
        addObservers()
        handleBackPress()

        val userId = UserRepository.getUserAccountEmail(context)
        dashboardViewModel.getAllFormsFromLocal(userId)
        dashboardViewModel.getDraftsFromLocal(userId)
        return binding.root
    }

    private fun initToolbar() {
        binding.toolBar.txtToolbarTitle.text = getString(R.string.forms)
        binding.toolBar.tabLayout.visibility = View.GONE
        binding.toolBar.imgAccountInfo.setOnClickListener {
            dashboardViewModel.logOutClicked(true)
        }
        context?.let { CommonUtils.updateAccountInfo(binding.toolBar.imgAccountInfo, it) }
        binding.toolBar.notificationContainer.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
        binding.toolBar.imgSort.setOnClickListener {
            FirebaseUtils.logEvent(activity, "form_dashboard_clicked_sorting")
            showSortChooser()
        }
        binding.limitReached.viewPlan.setOnClickListener {
            context?.let { CommonUtils.premiumBottomSheetDialog(it) }
        }
    }

    /**
     * The dashboard sorts (modified date, created date, title), as the older dashboard's sort
     * dialog offers them: the chosen name is stored under FORM_SORT_SELECTION_KEY, which the pages read
     * when they sort, and running the search again re-sorts them.
     */
    private fun showSortChooser() {
        val context = context ?: return
        val options = arrayOf(
            getString(R.string.modified_date), getString(R.string.created_date), getString(R.string.title)
        )
        val current = PreferenceStorage.getPreferenceString(context, "FORM_SORT_SELECTION_KEY", options[0])
        AlertDialog.Builder(context)
            .setSingleChoiceItems(options, options.indexOf(current).coerceAtLeast(0)) { dialog, which ->
                PreferenceStorage.setPreferenceString(context, "FORM_SORT_SELECTION_KEY", options[which])
                dashboardViewModel.doSearch(binding.toolBar.edtToolbarSearch.text.toString())
                dialog.dismiss()
            }
            .show()
    }

    private fun initSearch() {
        val searchEditText = binding.toolBar.edtToolbarSearch
        context?.let {
            searchEditText.setAdapter(
                ArrayAdapter(
                    it, R.layout.layout_inflate_survey_heart_search_text,
                    dashboardViewModel.getFormSearchKeywords(UserRepository.getUserAccountEmail(it))
                )
            )
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                dashboardViewModel.doSearch(s?.toString() ?: "")
            }
        })
        binding.toolBar.imgToolbarSearch.setOnClickListener {
            if (searchEditText.visibility == View.GONE) {
                FirebaseUtils.logEvent(activity, "form_dashboard_clicked_search")
                binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_close_white)
                searchEditText.visibility = View.VISIBLE
                binding.toolBar.txtToolbarTitle.visibility = View.GONE
                searchEditText.requestFocus()
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                    ?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                resetSearchUI()
            }
        }
    }

    private fun resetSearchUI() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(binding.toolBar.edtToolbarSearch.windowToken, 0)
        binding.toolBar.edtToolbarSearch.setText("")
        binding.toolBar.edtToolbarSearch.visibility = View.GONE
        binding.toolBar.txtToolbarTitle.visibility = View.VISIBLE
        binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_search_vector)
    }

    private fun initLongPressToolbar() {
        binding.imgToolbarLongPressBack.setOnClickListener {
            dashboardViewModel.longPressBackButtonClicked(true)
        }
        binding.imgToolbarPressFavForms.setOnClickListener {
            FirebaseUtils.logEvent(activity, "form_dashboard_clicked_favourite")
            if (!CommonUtils.isDeviceOnline(context)) {
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
            } else if (dashboardViewModel.multipleSelectedFormIdList.isNotEmpty()) {
                dashboardViewModel.setFormsAsFavourite()
            }
        }
        binding.imgToolbarLongPressDeleteForms.setOnClickListener {
            FirebaseUtils.logEvent(activity, "form_dashboard_clicked_delete")
            if (dashboardViewModel.multipleSelectedFormIdList.isNotEmpty()) {
                dashboardViewModel.deleteFormsLocally()
            }
        }
        binding.buttonSnackBarClose.setOnClickListener { commitDelete() }
        binding.txtSnackBarButton.setOnClickListener { undoDelete() }
    }

    private fun addObservers() {
        dashboardViewModel.formListFromLocal.observe(viewLifecycleOwner) { forms ->
            val hasFavourites = forms.any { it.dateFavoured != null }
            if (showsFavouriteTabs != hasFavourites) {
                setPages(hasFavourites)
            }
            binding.toolBar.imgToolbarSearch.visibility = if (forms.isEmpty()) View.GONE else View.VISIBLE
            binding.toolBar.imgSort.visibility = if (forms.isEmpty()) View.GONE else View.VISIBLE
            dashboardViewModel.doSearch(binding.toolBar.edtToolbarSearch.text.toString())
        }
        dashboardViewModel.formDrafts.observe(viewLifecycleOwner) {
            dashboardViewModel.doSearch(binding.toolBar.edtToolbarSearch.text.toString())
        }
        dashboardViewModel.showToolbarForm.observe(viewLifecycleOwner) {
            binding.toolBarContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        dashboardViewModel.showLongPressToolbarForm.observe(viewLifecycleOwner) {
            isLongPressEnabled = it
            binding.linearLayoutLongPressToolbar.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) dashboardViewModel.longPressBackButtonClicked(false)
        }
        dashboardViewModel.selectedCount.observe(viewLifecycleOwner) {
            binding.txtToolbarLongPressSelectedItemsCount.text = it
        }
        dashboardViewModel.viewPagerSwipeAllowed.observe(viewLifecycleOwner) {
            binding.viewPager.isUserInputEnabled = it
        }
        dashboardViewModel.showSnackBar.observe(viewLifecycleOwner) {
            // The event is shared by both tabs; each shows it only for its own deletions.
            if (it && (dashboardViewModel.deletedFormList.isNotEmpty() || dashboardViewModel.deletedDraftFormList.isNotEmpty())) showDeleteSnackBar()
        }
        dashboardViewModel.dismissFormSnackBar.observe(viewLifecycleOwner) {
            if (it && binding.linearSnackBar.visibility == View.VISIBLE) commitDelete()
        }
        dashboardViewModel.isLimitReached.observe(viewLifecycleOwner) {
            binding.limitReached.root.visibility =
                if (it is Resource.Success && it.data == true) View.VISIBLE else View.GONE
        }
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner) {
            it?.let { SubscriptionUtils.setToolbarBadge(binding.toolBar.premiumBadge) }
        }
        dashboardViewModel.notificationListFromLocal.observe(viewLifecycleOwner) {
            CommonUtils.setNotificationBadgeUI(it, binding.toolBar, context)
        }
    }

    /**
     * One "ALL FORMS" page, or the "FAVOURITE" and "others" tabs when any form is a favourite.
     */
    private fun setPages(withFavourites: Boolean) {
        showsFavouriteTabs = withFavourites
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        val types = if (withFavourites) listOf("FAVOURITE", "others") else listOf("ALL FORMS")
        types.forEach { type ->
            adapter.addFragment(FormDashboard().apply {
                arguments = Bundle().apply { putString("type", type) }
            })
        }
        binding.viewPager.adapter = adapter
        if (withFavourites) {
            TabLayoutMediator(binding.toolBar.tabLayout, binding.viewPager) { tab, position ->
                tab.text = if (position == 0) getString(R.string.favourites) else getString(R.string.forms)
            }.attach()
            binding.toolBar.tabLayout.visibility = View.VISIBLE
        } else {
            binding.toolBar.tabLayout.visibility = View.GONE
        }
    }

    /**
     * The deleted forms are gone from the local lists; the snackbar offers an undo for a few
     * seconds, then the server delete is sent.
     */
    private fun showDeleteSnackBar() {
        val count = dashboardViewModel.deletedFormList.size + dashboardViewModel.deletedDraftFormList.size
        dashboardViewModel.longPressBackButtonClicked(true)
        binding.txtSnackBarMessage.text = "$count " + getString(R.string.deleted)
        binding.txtSnackBarButton.text = getString(R.string.undo)
        binding.linearSnackBar.visibility = View.VISIBLE
        snackBarHandler.removeCallbacks(snackBarTimeout)
        snackBarHandler.postDelayed(snackBarTimeout, 5000)
    }

    private fun undoDelete() {
        snackBarHandler.removeCallbacks(snackBarTimeout)
        binding.linearSnackBar.visibility = View.GONE
        dashboardViewModel.insertFormsInLocalDB(ArrayList(dashboardViewModel.deletedFormList))
        dashboardViewModel.insertDraftInLocalDB(ArrayList(dashboardViewModel.deletedDraftFormList))
        dashboardViewModel.deletedFormList.clear()
        dashboardViewModel.deletedDraftFormList.clear()
        dashboardViewModel.showSnackBar.value = false
    }

    private fun commitDelete() {
        snackBarHandler.removeCallbacks(snackBarTimeout)
        _binding?.linearSnackBar?.visibility = View.GONE
        dashboardViewModel.deleteFormsFromServer(UserRepository.getUserAccountEmail(context))
        dashboardViewModel.deletedDraftFormList.clear()
        dashboardViewModel.showSnackBar.value = false
    }

    /** Back leaves the selection or the search first. */
    private fun handleBackPress() {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isLongPressEnabled) {
                    dashboardViewModel.longPressBackButtonClicked(true)
                } else if (binding.toolBar.edtToolbarSearch.visibility == View.VISIBLE) {
                    resetSearchUI()
                } else {
                    isEnabled = false
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (binding.linearSnackBar.visibility == View.VISIBLE) commitDelete()
        showsFavouriteTabs = null
        _binding = null
    }
}
