/*
 * Shows the user's quizzes on a dashboard, fetching them from the server at most once per launch
 * and otherwise reading them from local storage through the view model's LiveData. Each stored
 * list is sorted, split into favourites (date_favoured set) and others, and shown on a view pager.
 * When nothing is favourited the pager has one page and the tab bar is hidden; otherwise it has
 * two tabs with count badges. The toolbar's search, sort, refresh and long-press actions go to
 * whichever child page the `fragment` getter picks. `binding` must be inflated in onCreateView
 * before any other member touches a view.
 */
package com.torrafen.views.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.ViewPagerAdapterQuiz
import com.torrafen.databinding.QuizFragmentDashboardKotlinFragmentBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.GetQuizBody
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizAppDataFetch
import com.torrafen.modules.RootQuiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants.SORT_METHOD_DASHBOARD
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.QuizDashboardSort
import com.torrafen.utils.toDips
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.NotificationsActivity
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.dialogs.DashboardSortDialog
import com.torrafen.views.interfaces.DashboardInterface

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements DashboardInterface so that DashboardSortDialog, which is given this fragment in
 * initSorting, can report the chosen sort back through onSortSelected.
 */
class QuizFragmentDashboardKotlin : Fragment(), DashboardInterface {
    /**
     * The single page used while no quiz is favourited; it is created once with
     * viewPagerAdapterAll and later only given new lists.
     */
    private var allFragmentKotlin: ChildQuizDashboardFragment? = null
    /**
     * Set in onCreateView and used by initNotificationBadge to observe stored notifications.
     */
    private lateinit var notificationViewModel : NotificationActivityViewModel
    /**
     * Holds only allFragmentKotlin; both adapters are created lazily the first time their layout
     * is needed, then swapped onto the view pager as favourites appear or disappear.
     */
    private var viewPagerAdapterAll: ViewPagerAdapterQuiz? = null
    /**
     * Holds two pages in a fixed order: the favourites page at position 0 and the others page at
     * position 1, matching the `fragment` getter.
     */
    private var viewPagerAdapterFav: ViewPagerAdapterQuiz? = null
    /**
     * The response status that onResponse treats as a blocked account.
     */
    val USER_BLOCKED_CODE = 450

    private var favFragmentKotlin: ChildQuizDashboardFragment? = null
    private var otherFragmentKotlin: ChildQuizDashboardFragment? = null

    /**
     * Tab title views taken from the custom tab layouts in initTabViews; they stay null until
     * favourites first exist, so the tab listener's ?. calls do nothing before then.
     */
    private var textViewFav: TorraFenBoldTextView? = null
    private var textViewOther: TorraFenBoldTextView? = null

    /**
     * Count badges inside the two tabs; setCount writes into them and does nothing while they are
     * null.
     */
    private var badgeCountFav: TorraFenBoldTextView? = null
    private var badgeCountOther: TorraFenBoldTextView? = null

    /**
     * Custom views inflated in initTabViews and set as the custom views of tabs 0 and 1.
     */
    private var viewFav: View? = null
    private var viewOther: View? = null

    private var _binding: QuizFragmentDashboardKotlinFragmentBinding? = null

    companion object {

        /**
         * Shared across instances: true from onResume until the next onPause.
         */
        var isAppOpened: Boolean = false

        fun newInstance(): QuizFragmentDashboardKotlin {
            return QuizFragmentDashboardKotlin()
        }
    }

    /**
     * Throws IllegalStateException if read before onCreateView has assigned _binding.
     */
    val binding: QuizFragmentDashboardKotlinFragmentBinding
        get() = checkNotNull(_binding)

    internal lateinit var viewModel: QuizFragmentDashboardKotlinViewModel
    /**
     * The LiveData last observed by displayOfflineQuiz; fetchFromServer removes the current
     * observer from it before starting a new request.
     */
    private var liveDataQuizList: LiveData<List<Quiz>>? = null
    /**
     * Replaced by a new observer on every displayOfflineQuiz call, so only the newest one can be
     * removed later.
     */
    private var observer: Observer<List<Quiz>>? = null
    /**
     * The last stored list, already sorted with defaultSort; the tab filters, badge counts and
     * search counts are all computed from it.
     */
    var quizList: ArrayList<Quiz>? = null
    private var tempFormList: ArrayList<Quiz>? = null
    private var searchedQuizList: ArrayList<Quiz>? = null
    /**
     * True while the search field is open; resetSearchUI sets it back to false.
     */
    private var isSearchEnabled = false


    /**
     * Order matters here: the binding is inflated first because every later step reaches views
     * through it, and the toolbar is wired before any data is loaded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding =
            QuizFragmentDashboardKotlinFragmentBinding.inflate(inflater, container, false)
        // Both view models are scoped to this fragment, so they live as long as the fragment does,
        // not the activity.
        viewModel = ViewModelProvider(this).get(
            QuizFragmentDashboardKotlinViewModel::class.java
        )
        notificationViewModel =
            ViewModelProvider(this).get(NotificationActivityViewModel::class.java)

        initializeUI()


        // fetch from server only one time
        if (NewLaunchActivity.isQuizLoaded) {
            // Quizzes were already fetched during this launch, so only the stored list is shown;
            // the spinner stays visible until setFavouriteFeature hides it.
            binding.progressCircularLaunch.visibility = View.VISIBLE
            displayOfflineQuiz()
        } else if (Helper.isDeviceOnline(context)) {
            // The flag is set as soon as the request is queued, before any reply arrives; if the
            // call fails, onFailure falls back to the stored list.
            fetchFromServer()
            NewLaunchActivity.isQuizLoaded = true
        } else {
            // With no connection the stored list is shown instead.
            binding.progressCircularLaunch.visibility = View.VISIBLE
            displayOfflineQuiz()
        }

        // The callback is tied to viewLifecycleOwner, so it is removed along with the view;
        // because it is created enabled, it receives every back press while the view exists.
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While the current page is in long-press selection, back only clears that
                    // selection; otherwise control passes to the host, which must be a
                    // NewLaunchActivity for the cast to succeed.
                    if (fragment?.getLongPressed() == true) {
                        fragment?.resetLongPressSelectionUI()
                        return
                    }
                    (activity as NewLaunchActivity).customBackPressed()
                }
            })
        initTabListener()
        initSorting()
        initNotificationBadge()
        return binding.root

    }

    /**
     * Counts stored notifications whose isNotified equals false. The badge is 15dp wide for 1–9
     * and 23dp for larger counts, and its text is capped at "99+". For example, 12 gives a 23dp
     * badge showing "12", 150 shows "99+", and 0 or a null list hides the badge.
     */
    private fun initNotificationBadge(){
        notificationViewModel.getNotificationsFromDB().observe(viewLifecycleOwner) { notifications ->
            if (notifications != null) {
                val notNotifiedList = notifications.filter { it.isNotified == false }
                if (notNotifiedList.isNotEmpty()) {
                    val params: ViewGroup.LayoutParams = binding.toolBar.responseCountIcon.getLayoutParams()
                    if (notNotifiedList.size > 9) { // wider badge for more than one digit
                        params.width = toDips(23f ,context).toInt()
                        binding.toolBar.responseCountIcon.setLayoutParams(params)
                    } else {
                        params.width = toDips(15f ,context).toInt()
                        binding.toolBar.responseCountIcon.setLayoutParams(params)
                    }
                    if (notNotifiedList.size > 99) {
                        binding.toolBar.responseCountIcon.text = "99+"
                    } else {
                        binding.toolBar.responseCountIcon.text = notNotifiedList.size.toString()
                    }
                    binding.toolBar.responseCountIcon.visibility = VISIBLE
                } else {
                    binding.toolBar.responseCountIcon.visibility = GONE
                }
            } else {
                binding.toolBar.responseCountIcon.visibility = GONE
            }
        }

        // Opens the notification screen; the badge updates itself afterwards through the database
        // observer above, not from here.
        binding.toolBar.notificationContainer.setOnClickListener {
            Helper.sendFirebaseEvent(context, "clicked_notification_icon")
            startActivity(
                Intent(
                    context,
                    NotificationsActivity::class.java
                )
            )
        }

    }

    /**
     * Read again on every access, so a changed stored preference is used the next time a list is
     * sorted. An empty stored name, a missing context, or a name that maps to null all fall back
     * to MODIFIED_DATE.
     */
    private val defaultSort: SORT_METHOD_DASHBOARD
        get() {
            val sortName = PreferenceStorage.getPreferenceString(
                context,
                "QUIZ_SORT_SELECTION_KEY",
                ""
            );
            if(sortName.isEmpty()){
                return SORT_METHOD_DASHBOARD.MODIFIED_DATE
            }
            val sortMethod = context?.let {
                HelperKotlin().getSortMethodBySortName(
                    sortName, it
                )
            }
            return sortMethod ?: SORT_METHOD_DASHBOARD.MODIFIED_DATE
        }

    /**
     * On every tab switch, re-applies the current search text to the newly shown page, restyles
     * the titles and badges (selected in white, the other translucent) and refreshes the icons for
     * the list behind the tab.
     */
    private fun initTabListener() {
        binding.toolBar.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // selectedTabPosition already points at the new tab here, so the `fragment` getter
                // returns the page that is becoming visible.
                fragment?.searchList(binding.toolBar.edtToolbarSearch.text,binding.toolBar.edtToolbarSearch.text.length)
                // Sorting is hidden on the favourites tab because that page is kept in
                // date_favoured order; onSortSelected ignores this tab as well.
                if (tab?.position == 0) {
                    binding.toolBar.imgSort.visibility = GONE;
                    textViewFav?.setTextColor(Color.parseColor("#FFFFFF"))
                    textViewOther?.setTextColor(Color.parseColor("#B3FFFFFF"))
                    badgeCountOther?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
                    badgeCountFav?.setBackgroundResource(R.drawable.round_corner_white_background)
                    // With two tabs and tab 0 selected, showHideIcons returns at its first branch,
                    // so this filtered list only matters when the tab count is different.
                    val formList = quizList?.filter {
                        it.date_favoured != null
                    }
                    showHideIcons(formList)
                } else {
                    textViewFav?.setTextColor(Color.parseColor("#B3FFFFFF"))
                    textViewOther?.setTextColor(Color.parseColor("#FFFFFF"))
                    badgeCountOther?.setBackgroundResource(R.drawable.round_corner_white_background)
                    badgeCountFav?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
                    binding.toolBar.imgSort.visibility = VISIBLE;
                    val formList = quizList?.filter {
                        it.date_favoured == null
                    }
                    showHideIcons(formList)
                    // The others page is re-sorted with the stored default every time its tab is
                    // selected.
                    fragment?.sortList(defaultSort)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Picks the child page that receives search, sort, refresh and long-press actions. With the
     * tab bar visible, position 0 gives the favourites page, 1 the others page, and any other
     * position (such as -1 when no tab is selected) the single page. With the tab bar hidden it is
     * always the single page. It can be null before setFavouriteFeature first runs.
     */
    private val fragment: ChildQuizDashboardFragment?
        get() {
            var itemFragment: ChildQuizDashboardFragment? = null
            itemFragment = if (binding.toolBar.tabLayout.visibility == VISIBLE) {
                when (binding.toolBar.tabLayout.selectedTabPosition) {
                    0 -> favFragmentKotlin
                    1 -> otherFragmentKotlin

                    else -> {
                        allFragmentKotlin
                    }
                }
            } else {
                allFragmentKotlin
            }
            return itemFragment
        }

    /**
     * Three cases: with two tabs and favourites selected, only sort is hidden and search is left
     * alone; a non-null empty list hides both sort and search; a null or non-empty list shows
     * search and leaves sort as it was. For example, zero stored quizzes with the tab bar hidden
     * hides both icons.
     */
    private fun showHideIcons(formListParam: List<Quiz>?) {
        if (binding.toolBar.tabLayout.tabCount == 2 && binding.toolBar.tabLayout.selectedTabPosition == 0) {
            binding.toolBar.imgSort.visibility = GONE
        } else if (formListParam != null && formListParam.isEmpty()) {
            binding.toolBar.imgSort.visibility = GONE
            binding.toolBar.imgToolbarSearch.visibility = GONE
        } else {
            binding.toolBar.imgToolbarSearch.visibility = VISIBLE
        }
    }

    /**
     * The dialog reports back through onSortSelected; no dialog opens while the fragment has no
     * context.
     */
    private fun initSorting() {
        binding.toolBar.imgSort.setOnClickListener {
            Helper.sendFirebaseEvent(
                context,
                "quiz_dashboard_clicked_sorting"
            )
            context?.let { it1 ->
                DashboardSortDialog(
                    it1,
                    this,
                    getString(R.string.quiz)
                ).show()
            }
        }
    }

    /**
     * Clearing navigationVariable here means a "QUIZ_EDIT" value only steers tab selection in
     * setFavouriteFeature until this fragment next pauses.
     */
    override fun onPause() {
        super.onPause()
        isAppOpened = false
        NewLaunchActivity.navigationVariable = ""
    }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
    }

    /**
     * Queues the list request asynchronously. On success, the server list is stored on an IO
     * coroutine, after which the stored list is observed and the keywords are refreshed on the
     * main thread. Error statuses hide the spinner and handle a blocked account. Network failures
     * fall back to the stored list. Each call reads the current account key, so refreshAccount
     * fetches for the newly chosen account.
     */
    fun fetchFromServer() {
        // Each displayOfflineQuiz call adds a new observer; detaching the previous one here
        // prevents several observers from each rebuilding the pages on every change to the stored
        // list.
        if (observer != null) {
            liveDataQuizList?.removeObserver(observer!!)
        }
        binding.progressCircularLaunch.visibility = VISIBLE
        val postQuizData =
            GetQuizBody(
                QuizAppDataFetch(
                    PreferenceStorage.getPreferenceString(
                        context,
                        "SURVEY_HEART_CURRENT_ACCOUNT_KEY",
                        ""
                    )
                )
            )

        // The stored quiz API token is sent as a bearer credential.
        val accessToken = "Bearer " + UserRepository.getQuizUserAPIToken(
            context
        )
        viewModel.getQuizListCall(postQuizData, accessToken).enqueue(object : Callback<RootQuiz> {
            override fun onResponse(
                call: Call<RootQuiz>,
                response: Response<RootQuiz>
            ) {
                if (response.isSuccessful) {
                    val rootQuiz = response.body()
                    // A null body leaves quizList null, so nothing is inserted or given to the
                    // keyword helper. Kept apart from the shown quizList, which the stored quizzes then replace when they differ.
                    val quizList = rootQuiz?.result as ArrayList<Quiz>?
                    GlobalScope.launch(Dispatchers.IO) {
                        // The database insert runs off the main thread; UI work waits for the
                        // switch back to Main below.
                        quizList?.let { viewModel.insertForms(it) }
                        // displayOfflineQuiz registers a fresh observer, whose first delivery
                        // contains the rows just inserted.
                        withContext(Dispatchers.Main) {
                            displayOfflineQuiz()
                            // Keywords are saved from the server list first, so the adapter built
                            // on the next line already offers them.
                            context?.let { ctx -> quizList?.let { HelperKotlin().saveQuizSearchKeyWords(ctx, it) } }
                            setSearchKeywords(binding.toolBar.edtToolbarSearch)
                            // A successful reply after a blocked reply clears the stored block
                            // flag and dismisses the blocked-account dialog, removing its dismiss
                            // listener first so dismissing it does not run that listener.
                            if (PreferenceStorage.getPreferenceBoolean(
                                    context,
                                    "QUIZZORY_BLOCK_USER_PREFERENCE_KEY",
                                    false
                                )
                            ) {
                                PreferenceStorage.setPreferenceBoolean(
                                    context,
                                    "QUIZZORY_BLOCK_USER_PREFERENCE_KEY",
                                    false
                                )
                                if ((activity as NewLaunchActivity?)?.accountBlockedDialog != null || (activity as NewLaunchActivity?)?.accountBlockedDialog?.isShowing == true) {
                                    (activity as NewLaunchActivity?)?.accountBlockedDialog
                                        ?.setOnDismissListener(null)
                                    (activity as NewLaunchActivity?)?.accountBlockedDialog
                                        ?.dismiss()
                                }
                            }
                        }

                    }
                } else {
                    // Any non-success status ends the spinner.
                    binding.progressCircularLaunch.visibility = GONE
                    // On the blocked status, the message is shown only if no blocked-account
                    // dialog exists or it is not showing; all stored quizzes are deleted, and the
                    // flag is set so the next successful reply undoes the dialog.
                    if (response.code() == USER_BLOCKED_CODE) {

                        if ((activity as NewLaunchActivity?)?.accountBlockedDialog == null || (activity as NewLaunchActivity?)?.accountBlockedDialog?.isShowing == false) {
                            (activity as NewLaunchActivity?)?.showUserBlockedMessage()
                        }

                        viewModel.deleteAllQuiz();
                        PreferenceStorage.setPreferenceBoolean(
                            context,
                            "QUIZZORY_BLOCK_USER_PREFERENCE_KEY",
                            true
                        )
                    }
                }
                // Runs for both success and error codes; onFailure stops the swipe refresh
                // itself.
                fragment?.setSwipeRefresh(false)
            }

            // A network failure (no HTTP response at all) ends the spinner and the refresh, then
            // shows whatever is stored.
            override fun onFailure(call: Call<RootQuiz>, t: Throwable) {
                Log.v("retrofit", "call failed")
                binding.progressCircularLaunch.visibility = GONE
                fragment?.setSwipeRefresh(false)
                displayOfflineQuiz()
            }
        })

    }

    /**
     * Does nothing unless the fragment is attached and has an activity. Otherwise it observes the
     * stored list with the view lifecycle, so deliveries stop with the view.
     */
    internal fun displayOfflineQuiz() {
        // A delivery is skipped when it equals the current list and is non-empty; an empty list is
        // always processed so the empty layout still gets built.
        observer = Observer { resultList ->
            if (resultList != quizList || resultList.isEmpty()) {
                // The cast requires the LiveData to deliver an ArrayList instance.
                quizList = resultList as ArrayList<Quiz>?;
                // The shown list is always re-sorted with the stored default, whatever order the
                // database returned.
                quizList = QuizDashboardSort().sort(quizList, defaultSort);
                tempFormList = quizList
                if (quizList != null) {
                    context?.let { HelperKotlin().saveQuizSearchKeyWords(it, quizList!!) }
                }
                setSearchKeywords(binding.toolBar.edtToolbarSearch)

                if (quizList != null && quizList!!.isNotEmpty()) {
                    // Setting the field to its own text fires the TextWatcher again, so the
                    // current query is re-applied to the new list and the badge counts are
                    // recomputed.
                    binding.toolBar.edtToolbarSearch.setText(binding.toolBar.edtToolbarSearch.text)
                }
                setFavouriteFeature()
                // Repeated after the pages are rebuilt so that newly created child pages also
                // receive the active query.
                if (binding.toolBar.edtToolbarSearch.text.isNotEmpty()) {
                    binding.toolBar.edtToolbarSearch.setText(binding.toolBar.edtToolbarSearch.text)
                }
            }

        }
        if (isAdded && activity != null) {
            liveDataQuizList = viewModel.getQuizOffline()
            if (observer != null && liveDataQuizList != null) {
                liveDataQuizList!!.observe(viewLifecycleOwner, observer!!)
            }
        }
    }


    /**
     * Builds the pager for the current list. With no favourites there is one page holding every
     * quiz and the tab bar is hidden. Otherwise there are two pages: favourites, sorted by
     * date_favoured, and others, with count badges. For example, 5 quizzes with 2 favourited give
     * badges of 2 and 3.
     */
    private fun setFavouriteFeature() {
        // Keeps one page on each side of the visible one alive, so with two pages both stay
        // created.
        binding.viewPager.setOffscreenPageLimit(1)

        // Both lists are null only when quizList is null.
        val favorites: ArrayList<Quiz>? = quizList?.filterTo(ArrayList()) {
            it.date_favoured != null
        }
        val others: ArrayList<Quiz>? = quizList?.filterTo(ArrayList()) {
            it.date_favoured == null
        }

        // No favourites: the single-page layout.
        if (favorites == null || favorites.isEmpty()) {
            showHideIcons(quizList);
            // Sort is shown whenever there is at least one quiz, whatever showHideIcons decided.
            if (quizList != null && quizList!!.isNotEmpty()) {
                binding.toolBar.imgSort.visibility = VISIBLE
            }
            // The existing page gets the new list, and the single-page adapter is set again in
            // case the two-page one was showing.
            if (viewPagerAdapterAll != null) {
                if (quizList != null) {
                    allFragmentKotlin?.updateList(quizList!!)
                }
                binding.viewPager.setAdapter(viewPagerAdapterAll)
            } else {
                viewPagerAdapterAll = ViewPagerAdapterQuiz(childFragmentManager, lifecycle);
                allFragmentKotlin = ChildQuizDashboardFragment()
                // The !! requires quizList to be non-null the first time this layout is built.
                allFragmentKotlin!!.updateList(quizList!!)
                if (allFragmentKotlin != null) {
                    viewPagerAdapterAll!!.addFragment(allFragmentKotlin!!)
                }
                binding.viewPager.setAdapter(viewPagerAdapterAll)
            }
            // With the tab bar hidden, the `fragment` getter returns allFragmentKotlin.
            binding.toolBar.tabLayout.visibility = GONE;
        } else {
            // Icons are judged by the others list: when every quiz is favourited, sort and search
            // are hidden unless the two-tab rule applies first.
            showHideIcons(others);
            // Sorted by favouriting date in ascending order, so the earliest favourite comes
            // first; every value here is non-null.
            if (favorites.size > 1) {
                favorites.sortWith { o1, o2 -> compareValues(o1.date_favoured, o2.date_favoured) }
            }
            // When the two-page adapter already exists, only the lists change; the adapter is set
            // only when it is not already showing, so the current page and tab are not reset.
            if (viewPagerAdapterFav != null) {

                favFragmentKotlin?.updateList(favorites)

                if (others != null) {
                    otherFragmentKotlin?.updateList(others)
                }
                if (binding.viewPager.getAdapter() != viewPagerAdapterFav) {
                    binding.viewPager.setAdapter(viewPagerAdapterFav)
                }
            } else {
                // The favourites page is added before the others page so their positions match
                // tabs 0 and 1.
                viewPagerAdapterFav = ViewPagerAdapterQuiz(childFragmentManager, lifecycle);
                favFragmentKotlin = ChildQuizDashboardFragment()

                favFragmentKotlin?.updateList(favorites)
                if (favFragmentKotlin != null) {
                    viewPagerAdapterFav?.addFragment(favFragmentKotlin!!)
                }

                otherFragmentKotlin = ChildQuizDashboardFragment()
                if (others != null) {
                    otherFragmentKotlin?.updateList(others)
                }
                if (otherFragmentKotlin != null) {
                    viewPagerAdapterFav?.addFragment(otherFragmentKotlin!!)
                }

                binding.viewPager.setAdapter(viewPagerAdapterFav)
            }

            //Update Counts on tabLayout
            if (binding.toolBar.tabLayout.tabCount > 0) {
                // Tabs already exist from an earlier mediator, so only the badges change. The
                // others count is the total minus favourites, for example 7 − 3 = 4.
                setCount(favorites.size, badgeCountFav)
                quizList?.size?.minus(favorites.size)
                    ?.let { setCount(it, badgeCountOther) }
            } else {
                // Creates one tab per adapter page; the lambda configures nothing because custom
                // views are attached right after.
                TabLayoutMediator(
                    binding.toolBar.tabLayout,
                    binding.viewPager
                ) { tab: TabLayout.Tab, position: Int -> }.attach()
                // The tab views must be inflated before they are set as the custom views of tabs 0
                // and 1.
                initTabViews()
                var tab = binding.toolBar.tabLayout.getTabAt(0)
                tab?.customView = viewFav
                textViewFav?.text = getString(R.string.favourites)
                setCount(favorites.size, badgeCountFav)
                tab = binding.toolBar.tabLayout.getTabAt(1)
                tab?.customView = viewOther
                quizList?.size?.minus(favorites.size)
                    ?.let { setCount(it, badgeCountOther) }
            }
            binding.toolBar.tabLayout.visibility = VISIBLE;
            // The match ignores case; "QUIZ_EDIT" opens the others tab.
            if (NewLaunchActivity.navigationVariable.equals("QUIZ_EDIT", true)) {
                val tab = binding.toolBar.tabLayout.getTabAt(1)
                binding.toolBar.tabLayout.selectTab(tab)
            }
        }
        // Hides the spinner on both layouts.
        binding.progressCircularLaunch.visibility = GONE
    }

    /**
     * Counts above 99 get a wrap-content badge with 12px padding, so the full number fits. Smaller
     * counts get a fixed 24dp square computed as 24 × density + 0.5, truncated: density 3 gives
     * 72.5, which becomes 72px. Without a context the size is left unchanged but the padding is
     * still cleared.
     */
    private fun setCount(count: Int, textView: TorraFenBoldTextView?) {
        textView?.text = count.toString()

        if (count > 99) {
            val params = textView?.layoutParams
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            textView?.layoutParams = params
            // These padding values are raw pixels, not dp.
            textView?.setPadding(12, 12, 12, 12)
        } else {
            val params = textView?.layoutParams
            val scale = context?.resources?.displayMetrics?.density
            var sizeInPixels =
                scale?.let { 24 * it + 0.5f }?.toInt() // Calculates the pixel
            if (params != null) {
                if (sizeInPixels != null) {
                    params.width = sizeInPixels
                }
            }
            if (params != null) {
                if (sizeInPixels != null) {
                    params.height = sizeInPixels
                }
            }
            textView?.layoutParams = params
            textView?.setPadding(0, 0, 0, 0)
        }
    }


    /**
     * Both tabs use the same layout. The others tab starts dimmed because tab 0 is the one
     * selected when the tabs are first created.
     */
    private fun initTabViews() {
        viewFav = layoutInflater.inflate(R.layout.layout_custom_tab_view, null)
        viewOther = layoutInflater.inflate(R.layout.layout_custom_tab_view, null)
        textViewFav = viewFav?.findViewById(R.id.title)
        textViewOther = viewOther?.findViewById(R.id.title)
        badgeCountFav = viewFav?.findViewById(R.id.badgeCount);
        badgeCountOther = viewOther?.findViewById(R.id.badgeCount);
        textViewOther?.setTextColor(Color.parseColor("#B3FFFFFF"))
        badgeCountOther?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
    }

    private fun initializeUI() {
        initializeTopBar()
    }

    /**
     * Clearing the text fires the TextWatcher with an empty query, which un-filters the current
     * page and restores badge counts. Quizzes whose welcomeScreen or title is null stay out of
     * those counts even with an empty query.
     */
    fun resetSearchUI() {
        isSearchEnabled = false
        binding.toolBar.edtToolbarSearch.visibility = GONE
        binding.toolBar.txtToolbarTitle.visibility = VISIBLE
        binding.toolBar.edtToolbarSearch.setText("")
        binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_search_vector)
    }

    /**
     * The account click casts the host with !!, so it requires an attached NewLaunchActivity.
     */
    private fun initializeTopBar() {
        binding.toolBar.imgAccountInfo.setOnClickListener {
            (activity as NewLaunchActivity?)!!.showAccountDialog()
        }

        updateAccountInfo()
        initializeSearch()
        handleLongPressTopBarChanges()
    }

    /**
     * Shows the first character of the stored email on a background coloured by that character. An
     * empty email leaves the previous letter and colour in place.
     */
    fun updateAccountInfo() {
        val userAccountEmail = UserRepository.getUserAccountEmail(context)
        if (userAccountEmail.isNotEmpty()) {
            val userIdFirstLetter = userAccountEmail.substring(0, 1)
            binding.toolBar.imgAccountInfo.text = userIdFirstLetter
            setAccountInfoColor(binding.toolBar.imgAccountInfo, userIdFirstLetter)
        }
    }

    /**
     * Used after an account change: the letter is refreshed, and the fetch reads the new account
     * key.
     */
    fun refreshAccount() {
        updateAccountInfo()
        fetchFromServer()
    }

    /**
     * Both long-press toolbar buttons act on whichever page the `fragment` getter currently
     * returns.
     */
    private fun handleLongPressTopBarChanges() {
        binding.imgToolbarLongPressBack.setOnClickListener {
            if (fragment != null) {
                fragment?.resetLongPressSelectionUI()
            }
        }

        binding.imgToolbarLongPressDeleteForms.setOnClickListener {
            if (fragment != null) {
                fragment!!.showMultipleFormDeleteAlert()
            }
        }
    }

    /**
     * The background must be a StateListDrawable whose first child is a GradientDrawable,
     * otherwise the casts throw.
     */
    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        val sd =
            accountInfo.background as StateListDrawable

        // As you need a GradientDrawable to set the color programmatically,
        // we need to get the current state of the StateListDrawable,
        // which here is guaranteed to be a DrawableContainerState:

        val dcs =
            sd.constantState as DrawableContainer.DrawableContainerState?
        val children = dcs!!.children

        // Index of the state you need, here the first one
        val drawableItem = children[0]
        val gradientDrawable = drawableItem as GradientDrawable
        // mutate() gives this drawable its own state so the colour change does not reach other
        // views that share the same resource.
        gradientDrawable.mutate()
        gradientDrawable.setColor(
            AccountColorModel().getAccountColor(
                userIdFirstLetter
            )
        )
    }

    /**
     * The keyword adapter is attached first, from whatever keywords are stored, possibly none; the
     * listeners are added afterwards.
     */
    private fun initializeSearch() {
        val searchEditText: AutoCompleteTextView = binding.toolBar.edtToolbarSearch
        setSearchKeywords(searchEditText)
        setSearchIconClickEvent(searchEditText)
        setSearchOnTextChangeEvent(searchEditText)
    }

    private fun setSearchOnTextChangeEvent(searchEditText: AutoCompleteTextView) {

        // Done closes the suggestion drop-down and the soft keyboard. Returning true consumes
        // every editor action, not just Done.
        searchEditText.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            Log.d("TEST RESPONSE", "Action ID = " + actionId + "KeyEvent = " + event)
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchEditText.dismissDropDown()
                activity?.let { HelperKotlin().hideSoftKeyboard(it) }
            }
            true
        })

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // When both tabs are shown, both badges are recomputed with a case-insensitive title
            // match using Locale.ROOT; for example, the query "Math" counts a quiz titled "Basic
            // maths". The query then goes to the current page.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.toolBar.tabLayout.visibility == VISIBLE) {
                    val favList = quizList?.filter {
                        it.date_favoured != null && it.welcomeScreen?.title?.lowercase(Locale.ROOT)
                            ?.contains(
                                s.toString().lowercase(Locale.ROOT)
                            ) == true
                    }
                    val otherList = quizList?.filter {
                        it.date_favoured == null && it.welcomeScreen?.title?.lowercase(Locale.ROOT)
                            ?.contains(
                                s.toString().lowercase(Locale.ROOT)
                            ) == true
                    }

                    otherList?.size?.let { setCount(it, badgeCountOther) }
                    favList?.size?.let { setCount(it, badgeCountFav) }
                }

                fragment?.searchList(s, s.length)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Builds a new adapter from the currently stored keywords on each call; without a context the
     * adapter is null, so no suggestions are attached.
     */
    internal fun setSearchKeywords(searchEditText: AutoCompleteTextView) {
        val adapter: ArrayAdapter<*>? =
            context?.let {
                ArrayAdapter(
                    it,
                    R.layout.layout_inflate_survey_heart_search_text,
                    searchKeywords
                )
            }
        searchEditText.setAdapter(adapter)
    }

    /**
     * Parses the stored JSON array of keywords; a missing value defaults to "[]", giving an empty
     * array. Malformed JSON also yields an empty array after the stack trace is printed.
     */
    private val searchKeywords: Array<String>
        get() {
            var strings = arrayOf<String>()
            try {
                strings = Helper().convertJSONArrayToArray(
                    JSONArray(
                        PreferenceStorage.getPreferenceString(
                            context,
                            "SH_SEARCH_AUTOCOMPLETE_QUIZ_WORDS_KEY",
                            JSONArray().toString()
                        )
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return strings
        }

    /**
     * Toggles search. When the field is hidden, this shows it with a close icon, focuses it and
     * asks for the soft keyboard. When it is shown, this hides the keyboard and resetSearchUI
     * restores the search icon and clears the query.
     */
    private fun setSearchIconClickEvent(searchEditText: AutoCompleteTextView) {
        binding.toolBar.imgToolbarSearch.setOnClickListener { v ->
            if (binding.toolBar.edtToolbarSearch.visibility == GONE) {
                (v as ImageView).setImageResource(R.drawable.ic_close_white)
                binding.toolBar.edtToolbarSearch.visibility = VISIBLE
                binding.toolBar.txtToolbarTitle.visibility = GONE
                isSearchEnabled = true
                searchEditText.requestFocus()
                val imgr =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)

                // A fresh empty list is created each time search opens.
                searchedQuizList = ArrayList()
            } else {
                activity?.let { HelperKotlin().hideSoftKeyboard(it) }
                resetSearchUI()
            }
        }
    }

    /**
     * Called by DashboardSortDialog with the user's choice; this method does not store it, so
     * defaultSort keeps returning the stored preference.
     */
    override
    fun onSortSelected(sortMethodDashboard: SORT_METHOD_DASHBOARD) {
        Helper.sendFirebaseEvent(
            context,
            "sort_selected_" + sortMethodDashboard
        )
        // The choice is ignored on the favourites tab and applied to the others page or the single
        // page.
        if (!(binding.toolBar.tabLayout.visibility == VISIBLE && binding.toolBar.tabLayout.selectedTabPosition == 0)) {
            fragment?.sortList(sortMethodDashboard)
        }
    }

}
