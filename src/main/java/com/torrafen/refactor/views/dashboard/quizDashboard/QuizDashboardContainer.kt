/*
 * The quizzes tab of the dashboard, the quiz twin of FormDashboardContainer: a toolbar (title,
 * search, sort, notifications, account) over a pager of QuizDashboard pages. With no favourite
 * quiz there is one page ("ALL FORMS"); with favourites there are two tabs, "FAVOURITE" and
 * "others" (the page argument keeps the form names). Selecting quizzes with a long press on a
 * page swaps the toolbar for the selection toolbar (count, favourite, delete); a delete is kept
 * locally first and can be undone from the snackbar, and is sent to the server once the snackbar
 * goes away.
 */
package com.torrafen.refactor.views.dashboard.quizDashboard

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

/**
 * Hilt generates Hilt_QuizDashboardContainer from this annotation's class argument, and the
 * fragment extends that generated class so that injection runs before it is used.
 */
@AndroidEntryPoint(Fragment::class)
class QuizDashboardContainer : Hilt_QuizDashboardContainer() {

    /**
     * The binding is set in onCreateView and cleared in onDestroyView. Code that can run when no
     * view exists must use _binding with ?. instead of binding, which throws when _binding is
     * null.
     */
    private var _binding: FragmentFormDashboardContainerBinding? = null
    private val binding get() = _binding!!

    /**
     * Both view models are scoped to the activity, so the QuizDashboard pages share the same
     * instance. This includes the selected id list and the deleted quiz and draft lists that this
     * fragment reads and clears.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()

    /** Whether the pager currently shows the two favourite/others tabs. */
    private var showsFavouriteTabs: Boolean? = null
    /**
     * Mirrors the last showLongPressToolbarQuiz value so that the back-press handler can check
     * selection mode without reading LiveData.
     */
    private var isLongPressEnabled = false
    /**
     * The handler runs on the main looper, so the timeout can touch views and LiveData values
     * directly.
     */
    private val snackBarHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable is kept as a single instance because removeCallbacks only cancels the exact
     * object that was posted.
     */
    private val snackBarTimeout = Runnable { commitDelete() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the init calls below, because every one of them reads
        // views from it.
        _binding = FragmentFormDashboardContainerBinding.inflate(inflater, container, false)
        initToolbar()
        initSearch()
        initLongPressToolbar()
        // Observers are registered before the local loads below are started, so the first quiz and
        // draft results go through them.
        addObservers()
        handleBackPress()

        // Both local loads are keyed by the account e-mail. Their results come back through
        // quizListFromLocal and quizDrafts.
        val userId = UserRepository.getUserAccountEmail(context)
        dashboardViewModel.getAllQuizFromLocal(userId)
        dashboardViewModel.getQuizDraftsFromLocal(userId)
        return binding.root
    }

    private fun initToolbar() {
        binding.toolBar.txtToolbarTitle.text = getString(R.string.quizzes)
        // The tab strip stays hidden until setPages builds the two-tab layout.
        binding.toolBar.tabLayout.visibility = View.GONE
        binding.toolBar.imgAccountInfo.setOnClickListener {
            dashboardViewModel.logOutClicked(true)
        }
        // This is skipped when the fragment has no context, which leaves the account image
        // unchanged.
        context?.let { CommonUtils.updateAccountInfo(binding.toolBar.imgAccountInfo, it) }
        binding.toolBar.notificationContainer.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
        binding.toolBar.imgSort.setOnClickListener {
            FirebaseUtils.logEvent(activity, "quiz_dashboard_clicked_sorting")
            showSortChooser()
        }
        // The limit banner's visibility is driven by the isLimitReached observer. This only wires
        // its plan button.
        binding.limitReached.viewPlan.setOnClickListener {
            context?.let { CommonUtils.premiumBottomSheetDialog(it) }
        }
    }

    /**
     * The dashboard sorts (modified date, created date, title), as the older dashboard's sort
     * dialog offers them: the chosen name is stored under QUIZ_SORT_SELECTION_KEY, which the pages read
     * when they sort, and running the search again re-sorts them.
     */
    private fun showSortChooser() {
        // A detached fragment returns without showing the dialog.
        val context = context ?: return
        val options = arrayOf(
            getString(R.string.modified_date), getString(R.string.created_date), getString(R.string.title)
        )
        // The stored value is the displayed label, so its index is looked up again each time. If
        // nothing is stored, options[0] is checked. A stored label missing from options gives
        // indexOf -1, which coerceAtLeast turns into 0, so the first item is checked.
        val current = PreferenceStorage.getPreferenceString(context, "QUIZ_SORT_SELECTION_KEY", options[0])
        AlertDialog.Builder(context)
            .setSingleChoiceItems(options, options.indexOf(current).coerceAtLeast(0)) { dialog, which ->
                PreferenceStorage.setPreferenceString(context, "QUIZ_SORT_SELECTION_KEY", options[which])
                // Runs the search again with the current field text, the same call the list
                // observers make, so the pages get a new result after the choice is stored.
                dashboardViewModel.doSearchQuiz(binding.toolBar.edtToolbarSearch.text.toString())
                dialog.dismiss()
            }
            .show()
    }

    private fun initSearch() {
        val searchEditText = binding.toolBar.edtToolbarSearch
        context?.let {
            // The keyword list for suggestions is fetched once, when the search is set up for this
            // view.
            searchEditText.setAdapter(
                ArrayAdapter(
                    it, R.layout.layout_inflate_survey_heart_search_text,
                    dashboardViewModel.getQuizSearchKeywords(UserRepository.getUserAccountEmail(it))
                )
            )
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change searches with the whole text. A null value searches with an empty
                // string, so clearing the field, including through resetSearchUI, searches with an
                // empty string again.
                dashboardViewModel.doSearchQuiz(s?.toString() ?: "")
            }
        })
        binding.toolBar.imgToolbarSearch.setOnClickListener {
            // The field's visibility is the open or closed state of the search. Opening it swaps
            // the icon to a close icon and hides the title. Tapping again while it is open resets
            // everything.
            if (searchEditText.visibility == View.GONE) {
                FirebaseUtils.logEvent(activity, "quiz_dashboard_clicked_search")
                binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_close_white)
                searchEditText.visibility = View.VISIBLE
                binding.toolBar.txtToolbarTitle.visibility = View.GONE
                // Focus is requested before showSoftInput, which opens the keyboard for the
                // focused field.
                searchEditText.requestFocus()
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                    ?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                resetSearchUI()
            }
        }
    }

    /**
     * The keyboard is hidden first, using the field's window token, before the field is cleared
     * and set to GONE.
     */
    private fun resetSearchUI() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(binding.toolBar.edtToolbarSearch.windowToken, 0)
        // Clearing the text fires onTextChanged, which runs doSearchQuiz with an empty string.
        binding.toolBar.edtToolbarSearch.setText("")
        binding.toolBar.edtToolbarSearch.visibility = View.GONE
        binding.toolBar.txtToolbarTitle.visibility = View.VISIBLE
        binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_search_vector)
    }

    private fun initLongPressToolbar() {
        binding.imgToolbarLongPressBack.setOnClickListener {
            dashboardViewModel.longPressBackButtonClickedQuiz(true)
        }
        binding.imgToolbarPressFavForms.setOnClickListener {
            FirebaseUtils.logEvent(activity, "quiz_dashboard_clicked_favourite")
            // Favouriting needs a connection. Offline, only the no-connection snackbar appears.
            // Online with an empty selection, nothing happens.
            if (!CommonUtils.isDeviceOnline(context)) {
                ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
            } else if (dashboardViewModel.multipleSelectedQuizIdList.isNotEmpty()) {
                dashboardViewModel.setQuizAsFavourite()
            }
        }
        binding.imgToolbarLongPressDeleteForms.setOnClickListener {
            FirebaseUtils.logEvent(activity, "quiz_dashboard_clicked_delete")
            // An empty selection does nothing. The undo snackbar itself is shown from the
            // showSnackBar observer once a deleted list is not empty.
            if (dashboardViewModel.multipleSelectedQuizIdList.isNotEmpty()) {
                dashboardViewModel.deleteQuizLocally()
            }
        }
        // The close button commits at once instead of waiting for the timeout.
        binding.buttonSnackBarClose.setOnClickListener { commitDelete() }
        binding.txtSnackBarButton.setOnClickListener { undoDelete() }
    }

    private fun addObservers() {
        dashboardViewModel.quizListFromLocal.observe(viewLifecycleOwner) { quizzes ->
            val hasFavourites = quizzes.any { it.dateFavoured != null }
            // showsFavouriteTabs starts as null, so the first emission always builds pages. For
            // example, a first list with no favourites gives null != false, which builds one page.
            // A later list with one favourite gives false != true, which builds two tabs. Further
            // lists that still have favourites keep the current adapter and its pages.
            if (showsFavouriteTabs != hasFavourites) {
                setPages(hasFavourites)
            }
            // An empty quiz list hides both search and sort. No check here closes a search that is
            // already open.
            binding.toolBar.imgToolbarSearch.visibility = if (quizzes.isEmpty()) View.GONE else View.VISIBLE
            binding.toolBar.imgSort.visibility = if (quizzes.isEmpty()) View.GONE else View.VISIBLE
            // Each new local list is searched again with the text that is showing, so the pages
            // reflect the current filter.
            dashboardViewModel.doSearchQuiz(binding.toolBar.edtToolbarSearch.text.toString())
        }
        dashboardViewModel.quizDrafts.observe(viewLifecycleOwner) {
            dashboardViewModel.doSearchQuiz(binding.toolBar.edtToolbarSearch.text.toString())
        }
        dashboardViewModel.showToolbarQuiz.observe(viewLifecycleOwner) {
            binding.toolBarContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        dashboardViewModel.showLongPressToolbarQuiz.observe(viewLifecycleOwner) {
            isLongPressEnabled = it
            // isLongPressEnabled is updated before the views, so the back handler sees the same
            // mode as the toolbar.
            binding.linearLayoutLongPressToolbar.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) dashboardViewModel.longPressBackButtonClickedQuiz(false)
        }
        dashboardViewModel.selectedCountQuiz.observe(viewLifecycleOwner) {
            binding.txtToolbarLongPressSelectedItemsCount.text = it
        }
        // Swiping between the two tabs is turned on or off by the view model.
        dashboardViewModel.viewPagerSwipeAllowedQuiz.observe(viewLifecycleOwner) {
            binding.viewPager.isUserInputEnabled = it
        }
        dashboardViewModel.showSnackBar.observe(viewLifecycleOwner) {
            // The event is shared by both tabs; each shows it only for its own deletions.
            if (it && (dashboardViewModel.deletedQuizList.isNotEmpty() || dashboardViewModel.deletedDraftQuizList.isNotEmpty())) showDeleteSnackBar()
        }
        dashboardViewModel.dismissQuizSnackBar.observe(viewLifecycleOwner) {
            // The commit runs only while the snackbar is visible. A true value after the snackbar
            // has closed does nothing.
            if (it && binding.linearSnackBar.visibility == View.VISIBLE) commitDelete()
        }
        dashboardViewModel.isLimitReached.observe(viewLifecycleOwner) {
            // Only a Success whose data is true shows the banner. Loading, errors and false all
            // hide it.
            binding.limitReached.root.visibility =
                if (it is Resource.Success && it.data == true) View.VISIBLE else View.GONE
        }
        // A non-null purchase sets the premium badge. A null value leaves the badge as it is.
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner) {
            it?.let { SubscriptionUtils.setToolbarBadge(binding.toolBar.premiumBadge) }
        }
        dashboardViewModel.notificationListFromLocal.observe(viewLifecycleOwner) {
            CommonUtils.setNotificationBadgeUI(it, binding.toolBar, context)
        }
    }

    /**
     * One "ALL FORMS" page, or the "FAVOURITE" and "others" tabs when any quiz is a favourite.
     */
    private fun setPages(withFavourites: Boolean) {
        // The mode is recorded first so that the list observer's comparison matches the pages now
        // showing.
        showsFavouriteTabs = withFavourites
        // A new adapter is built on each call and replaces the old one. Its pages are created with
        // the child fragment manager and this fragment's lifecycle.
        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle)
        val types = if (withFavourites) listOf("FAVOURITE", "others") else listOf("ALL FORMS")
        types.forEach { type ->
            adapter.addFragment(QuizDashboard().apply {
                // Each page receives its "type" string as a fragment argument.
                arguments = Bundle().apply { putString("type", type) }
            })
        }
        binding.viewPager.adapter = adapter
        if (withFavourites) {
            // The mediator is attached only in two-tab mode. Position 0 is titled favourites and
            // position 1 is titled quizzes.
            TabLayoutMediator(binding.toolBar.tabLayout, binding.viewPager) { tab, position ->
                tab.text = if (position == 0) getString(R.string.favourites) else getString(R.string.quizzes)
            }.attach()
            binding.toolBar.tabLayout.visibility = View.VISIBLE
        } else {
            binding.toolBar.tabLayout.visibility = View.GONE
        }
    }

    /**
     * The deleted quizzes are gone from the local lists; the snackbar offers an undo for a few
     * seconds, then the server delete is sent.
     */
    private fun showDeleteSnackBar() {
        // Quizzes and drafts are counted together. For example, 2 quizzes and 1 draft give the
        // message "3 " followed by the deleted text.
        val count = dashboardViewModel.deletedQuizList.size + dashboardViewModel.deletedDraftQuizList.size
        // Leaves selection mode through the same call the selection back button uses.
        dashboardViewModel.longPressBackButtonClickedQuiz(true)
        binding.txtSnackBarMessage.text = "$count " + getString(R.string.deleted)
        binding.txtSnackBarButton.text = getString(R.string.undo)
        binding.linearSnackBar.visibility = View.VISIBLE
        // Any pending timeout is removed before posting, so a second delete restarts the 5000 ms
        // window rather than queuing two commits.
        snackBarHandler.removeCallbacks(snackBarTimeout)
        snackBarHandler.postDelayed(snackBarTimeout, 5000)
    }

    private fun undoDelete() {
        // The timeout is cancelled first so that a commit cannot run after the quizzes are
        // restored.
        snackBarHandler.removeCallbacks(snackBarTimeout)
        binding.linearSnackBar.visibility = View.GONE
        // Copies are passed because the original lists are cleared on the lines below.
        dashboardViewModel.insertQuizInLocalDB(ArrayList(dashboardViewModel.deletedQuizList))
        dashboardViewModel.insertQuizDraftInLocalDB(ArrayList(dashboardViewModel.deletedDraftQuizList))
        dashboardViewModel.deletedQuizList.clear()
        dashboardViewModel.deletedDraftQuizList.clear()
        // Setting the value back to false means a later true is a new change for the snackbar
        // observer.
        dashboardViewModel.showSnackBar.value = false
    }

    private fun commitDelete() {
        // This can be reached from the timeout, the close button, the dismiss event and
        // onDestroyView. Each path cancels the timeout first.
        snackBarHandler.removeCallbacks(snackBarTimeout)
        // Uses _binding with ?. so that a call arriving when no view exists skips the view change.
        _binding?.linearSnackBar?.visibility = View.GONE
        dashboardViewModel.deleteQuizFromServer(UserRepository.getUserAccountEmail(context))
        dashboardViewModel.deletedDraftQuizList.clear()
        dashboardViewModel.showSnackBar.value = false
    }

    /** Back leaves the selection or the search first. */
    private fun handleBackPress() {
        // The callback is tied to viewLifecycleOwner, so it is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back first leaves selection mode, then closes an open search. Otherwise the
                // callback disables itself and dispatches the press again so that it reaches the
                // next handler. The callback stays disabled for the rest of this view's life.
                if (isLongPressEnabled) {
                    dashboardViewModel.longPressBackButtonClickedQuiz(true)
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
        // A delete that is still offered for undo is committed while the binding can still be
        // read, before it is cleared.
        if (binding.linearSnackBar.visibility == View.VISIBLE) commitDelete()
        // Resetting to null makes a recreated view build its pages again on the first list
        // emission.
        showsFavouriteTabs = null
        _binding = null
    }
}
