/*
 * Shows the signed-in account's forms as pages: one all-forms page when no form has a favoured
 * date, or a favourites tab and an other-forms tab when at least one does. fetchFormListFromServer
 * asks the server for the list through a Retrofit call from the view model, hands a successful
 * result to viewModel.insertForms on the IO dispatcher, and then calls displayOfflineForms; that
 * method also runs when the device is offline or the call fails. displayOfflineForms observes
 * viewModel.formOffline, and on each update it re-sorts the list, rebuilds search suggestions,
 * rebuilds the pages and re-applies the search text so the visible page filters again. getFragment
 * picks the child fragment for the visible tab, and search, sorting, back press and the long-press
 * toolbar all act through it. A connectivity receiver, registered in onResume and removed in
 * onPause, drives the connection snackbars.
 */
package com.torrafen.views.fragments

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torrafen.R
import com.torrafen.adapters.ViewPagerAdapter
import com.torrafen.databinding.FormDashboardFragmentKotlinFragmentBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.Form
import com.torrafen.modules.GetFormsBody
import com.torrafen.modules.RootForm
import com.torrafen.modules.SHBody
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.FormDashboardSort
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.toDips
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.NotificationsActivity
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.dialogs.BoxLoadingDialog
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
 * Implements DashboardInterface so that DashboardSortDialog, which receives this fragment, can
 * hand a chosen sort back through onSortSelected.
 */
class FormDashboardFragmentKotlin : Fragment(), DashboardInterface {
    /**
     * Status code that onResponse treats as a blocked account. It shows the activity's blocked
     * message, calls viewModel.deleteAll and sets BLOCK_USER_PREFERENCE_KEY.
     */
    private val USER_BLOCKED_CODE = 450

    companion object {
        fun newInstance(): FormDashboardFragmentKotlin {
            return FormDashboardFragmentKotlin()
        }

        /**
         * Set true in onResume and false in onPause, so it is true only while this dashboard is
         * resumed. Because it sits in the companion object, other code can read it without a
         * fragment instance.
         */
        var isAppOpened: Boolean = false
    }

    private var snackBar: Snackbar? = null
    internal lateinit var viewModel: FormDashboardFragmentKotlinViewModel
    private var tempFormList: ArrayList<Form>? = null
    /**
     * Set by refreshAccount. The next successful fetch clears it, and if that fetch returned zero
     * forms it may also open the activity's form type chooser.
     */
    var newAccountSelected: Boolean = false

    private var _binding: FormDashboardFragmentKotlinFragmentBinding? = null

    /**
     * Throws while _binding is null. That is why the failure callback checks _binding before it
     * touches any view.
     */
    private val binding get() = _binding!!

    /**
     * Two-page adapter used while at least one form is favoured: the favourites child is at
     * position 0 and the other-forms child at position 1. It is created once and reused on later
     * updates.
     */
    private var viewPagerAdapterFav: ViewPagerAdapter? = null
    /**
     * Single-page adapter holding the all-forms child, used while no form has a favoured date.
     */
    private var viewPagerAdapterAll: ViewPagerAdapter? = null
    /**
     * The badge and title views inside the two custom tab views. They stay null until initTabViews
     * runs when the tabs are first attached, so every use of them is null-safe.
     */
    private var badgeCountFav: TorraFenBoldTextView? = null
    private var badgeCountOther: TorraFenBoldTextView? = null
    private var textViewFav: TorraFenBoldTextView? = null
    private var textViewOther: TorraFenBoldTextView? = null
    private var viewFav: View? = null
    private var viewOther: View? = null
    /**
     * The list the dashboard currently shows, replaced on each LiveData update. Tab selection and
     * search split it by whether date_favoured is set. initializeBasicUIElements creates it empty,
     * and the !! calls in onTabSelected rely on that.
     */
    var formList: ArrayList<Form>? = null

    /**
     * True while the search field is open. onClickChooseAccount uses it to close search before
     * showing the account dialog.
     */
    private var isSearchEnabled: Boolean = false

    private var boxLoadingDialog: BoxLoadingDialog? = null
    /**
     * Kept so that fetchFormListFromServer can detach the observer from the previous
     * displayOfflineForms call before it starts a new request.
     */
    private var observer: Observer<List<Form>>? = null
    private var liveDataFormList: LiveData<List<Form>>? = null
    /**
     * Child pages for the favourite and other forms. getFragment returns one of these, or
     * allFragmentKotlin, depending on the tab state.
     */
    private var favFragmentKotlin: ChildFormDashboardFragment? = null
    private var otherFragmentKotlin: ChildFormDashboardFragment? = null
    private var allFragmentKotlin: ChildFormDashboardFragment? = null

    private lateinit var notificationViewModel: NotificationActivityViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FormDashboardFragmentKotlinFragmentBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Both view models are scoped to this fragment, so they are kept across configuration
        // changes for as long as the fragment lives.
        viewModel = ViewModelProvider(this).get(FormDashboardFragmentKotlinViewModel::class.java)
        notificationViewModel = ViewModelProvider(this).get(NotificationActivityViewModel::class.java)

        // initializeBasicUIElements runs first because it creates formList, which the tab listener
        // dereferences with !!.
        initializeBasicUIElements()
        initSorting()
        initTabListener()
        initNotificationBadge()


        /**handling back press*/
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // A back press first leaves multi-select mode in the visible child. Only when nothing
            // is long-pressed does it finish the activity and clear the activity's loaded flags.
            // With isFormLoaded false, the next dashboard created fetches from the server when the
            // device is online instead of showing stored forms.
            override fun handleOnBackPressed() {
                val fragment = getFragment()
                if (fragment != null && fragment.longPressed)
                    fragment.resetLongPressSelectionUI()
                else {
                    activity?.finish()
                    NewLaunchActivity.isFormLoaded = false
                    NewLaunchActivity.isQuizLoaded = false
                    NewLaunchActivity.isSharedFormLoaded = false
                    NewLaunchActivity.isSharedQuizLoaded = false
                }
            }
        })
        return root
    }

    private fun initNotificationBadge() {

        // Counts only notifications whose isNotified is false; a null or empty result hides the
        // badge. The badge widens from 15 to 23 dp once the count has two digits, and the text is
        // capped above 99. For example, 7 unseen gives a 15 dp badge showing 7, and 150 gives a 23
        // dp badge showing "99+".
        notificationViewModel.getNotificationsFromDB().observe(viewLifecycleOwner,{
            if(it!=null)
            {
                val list = it.filter { item-> item.isNotified == false}
                if(list.isNotEmpty())
                {
                    val paramns =  binding.toolBar.responseCountIcon.layoutParams
                    if(list.size>9)
                    {
                        paramns.width = 23f.toDips(context).toInt()
                        binding.toolBar.responseCountIcon.layoutParams = paramns
                    }
                    else
                    {
                        paramns.width = 15f.toDips(context).toInt()
                        binding.toolBar.responseCountIcon.layoutParams = paramns
                    }
                    if(list.size>99)
                        binding.toolBar.responseCountIcon.text = "99+"
                    else
                        binding.toolBar.responseCountIcon.text = list.size.toString()

                    binding.toolBar.responseCountIcon.visibility = View.VISIBLE
                }
                else{
                    binding.toolBar.responseCountIcon.visibility = View.GONE
                }
            }
            else
                binding.toolBar.responseCountIcon.visibility = View.GONE
        })

        binding.toolBar.notificationContainer.setOnClickListener {
            Helper.sendFirebaseEvent(context, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
    }

    private fun initTabListener() {
        binding.toolBar.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // Runs the current search text again on the newly selected child so that its list
                // matches the query.
                val fragment = getFragment()
                fragment?.searchList(
                    binding.toolBar.edtToolbarSearch.text, binding.toolBar.edtToolbarSearch.text.length
                )
                // Position 0 is the favourites tab. Sorting is hidden there because onSortSelected
                // ignores that tab and favourites keep the date_favoured order set in
                // setFavouriteFeature.
                if (tab != null && tab.position == 0)
                {
                    binding.toolBar.imgSort.visibility = View.GONE
                    textViewFav?.setTextColor(Color.parseColor("#FFFFFF"))
                    textViewOther?.setTextColor(Color.parseColor("#B3FFFFFF"))
                    badgeCountOther?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
                    badgeCountFav?.setBackgroundResource(R.drawable.round_corner_white_background)

                    // Filters the favourite subset for showHideIcons. While two tabs exist and tab
                    // 0 is selected, showHideIcons only hides the sort icon.
                    val list = formList!!.filterTo(ArrayList<Form>()) {
                        it.date_favoured != null
                    }
                    showHideIcons(list)
                }
                else {
                    textViewFav?.setTextColor(Color.parseColor("#B3FFFFFF"))
                    textViewOther?.setTextColor(Color.parseColor("#FFFFFF"))
                    badgeCountOther?.setBackgroundResource(R.drawable.round_corner_white_background)
                    badgeCountFav?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
                    binding.toolBar.imgSort.visibility = View.VISIBLE
                    // For the other tab, showHideIcons hides both the sort and search icons again
                    // when this subset is empty, which undoes the sort visibility set just above.
                    // Otherwise search is shown.
                    val list = formList!!.filterTo(ArrayList<Form>()) {
                        it.date_favoured == null
                    }
                    showHideIcons(list)
                    // Applies the saved sort from getDefaultSort to the other-forms child each
                    // time that tab is selected.
                    getFragment()?.sortList(getDefaultSort())

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun initSorting()
    {
        binding.toolBar.imgSort.setOnClickListener {
            Helper.sendFirebaseEvent(context, "form_dashboard_clicked_sorting")
            context?.let {
                // Passes this fragment to the dialog; a choice comes back through onSortSelected.
                DashboardSortDialog(it, this,getString(R.string.form)).show()
            }

        }
    }

    private fun initializeBasicUIElements() {

        formList = ArrayList()
        initializeActionBar()

        // With no stored account email nothing is loaded here. Otherwise forms come from the
        // server only when the activity has not loaded them yet and the device is online. In every
        // other case the stored list is shown, with the spinner visible until setFavouriteFeature
        // hides it.
        val userEmail = UserRepository.getUserAccountEmail(context)
        if (userEmail.isNotEmpty()) {
            if (NewLaunchActivity.isFormLoaded) {
                binding.progressCircularLaunch.visibility = View.VISIBLE
                displayOfflineForms()
            } else {
                if (Helper.isDeviceOnline(context)) {
                    fetchFormListFromServer()
                } else {
                    binding.progressCircularLaunch.visibility = View.VISIBLE
                    displayOfflineForms()
                }
            }

            // The "signed in as" snackbar, shown for 2000 ms, appears only when forms were not
            // loaded earlier in this activity session.
            if (!NewLaunchActivity.isFormLoaded)
                showSnackBar(getString(R.string.signed_in_as) + " " + userEmail, "", 2000)
        }

        handleLongPressToolBarEvents()

        boxLoadingDialog = activity?.let { BoxLoadingDialog(it) }

        binding.toolBar.imgAccountInfo.setOnClickListener { onClickChooseAccount() }

        updateAccountInfo()
    }

    private fun updateAccountInfo() {
        val accountInfo = binding.toolBar.imgAccountInfo
        val userEmail = UserRepository.getUserAccountEmail(context)
        if (userEmail.isNotEmpty()) {
            // The avatar shows the first character of the account email, and that same character
            // picks its background colour. For example, an email starting with "k" shows "k".
            val userIdFirstLetter = userEmail[0].toString()
            accountInfo.text = userIdFirstLetter
            setAccountInfoColor(accountInfo, userIdFirstLetter)
        }
    }

    fun fetchFormListFromServer() {

        // Detaches the earlier observer so the old LiveData stops delivering to it while this
        // request runs. displayOfflineForms attaches a new one after success or failure.
        observer?.let { liveDataFormList?.removeObserver(it) }

        binding.progressCircularLaunch.visibility = View.VISIBLE
        // The request body wraps the current account key read from preferences, and the API token
        // is sent with the "Bearer " prefix.
        val jsonObject =
            GetFormsBody(SHBody(PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "")))
        binding.txtCenterLaunch.visibility = View.GONE
        val apitoken =
            "Bearer " + UserRepository.getFormUserAPIToken(
                context
            )
        val call = viewModel.getFormsListCall(
            jsonObject,
            apitoken
        )
        // enqueue runs the request asynchronously. On Android, Retrofit delivers these callbacks
        // on the main thread, which is why they touch views directly.
        call.enqueue(object : Callback<RootForm> {
            override fun onFailure(call: Call<RootForm>, t: Throwable) {
                Log.v("retrofit", "call failed")
                // Returns before the binding getter when there is no view binding, because the
                // getter would throw.
                if (_binding == null) return
                getFragment()?.setSwipeRefresh(false)
                binding.progressCircularLaunch.visibility = View.GONE
                // A failed request falls back to the stored forms.
                displayOfflineForms()
            }

            override fun onResponse(
                call: Call<RootForm>,
                response: Response<RootForm>
            ) {
                // Only an IllegalStateException thrown directly in this callback is caught and
                // ignored. Exceptions inside the launched coroutine are not caught by this try.
                try {
                    if (response.isSuccessful()) {
                        // Marks forms as loaded, so any dashboard created later in this activity
                        // session shows stored forms instead of fetching again.
                        NewLaunchActivity.isFormLoaded = true
                        val root: RootForm? = response.body()
                        // Kept apart from formList (the list shown), which the stored forms then replace when they differ.
                        val fetchedForms = root?.result
                        // insertForms runs on the IO dispatcher, and the UI work on Main starts
                        // only after it returns. displayOfflineForms therefore observes after the
                        // fetched forms were handed over.
                        GlobalScope.launch(Dispatchers.IO) {
                            fetchedForms?.let { viewModel.insertForms(it) }
                            withContext(Dispatchers.Main) {
                                val fragment = getFragment()
                                fragment?.setSwipeRefresh(false)
                                displayOfflineForms()
                                context?.let {
                                    fetchedForms?.let { it1 ->
                                        HelperKotlin().saveFormSearchKeyWords(
                                            it1,
                                            it
                                        )
                                    }
                                }
                                // Rebuilds the suggestion adapter after saveFormSearchKeyWords has
                                // run for the fetched forms.
                                setSearchKeywords(binding.toolBar.edtToolbarSearch)

                                //now update form response count in shared preferences
                                if (!PreferenceStorage.getPreferenceBoolean(context, "IS_RESPONSE_COUNT_STORED_OFFLINE", false))
                                    // Response counts are copied into preferences only while
                                    // IS_RESPONSE_COUNT_STORED_OFFLINE is unset.
                                    // updateResponseCountOffline sets that flag.
                                    fetchedForms?.let { updateResponseCountOffline(it) }

                                //if response list is empty and new account is selected
                                if (fetchedForms?.size == 0 && newAccountSelected) {
                                    // Cleared first, so only the first fetch after an account
                                    // switch can open the chooser. The chooser is skipped only
                                    // when both block flags are true, because the condition passes
                                    // when either one is false.
                                    newAccountSelected = false
                                    if (!PreferenceStorage.getPreferenceBoolean(context, "BLOCK_USER_PREFERENCE_KEY", false) ||
                                        !PreferenceStorage.getPreferenceBoolean(context, "QUIZZORY_BLOCK_USER_PREFERENCE_KEY", false))
                                        (activity as NewLaunchActivity?)?.showFormTypeChooser()
                                }

                                // If app was blocked before and user is now unblocked
                                if (PreferenceStorage.getPreferenceBoolean(context, "BLOCK_USER_PREFERENCE_KEY", false)) {
                                    // A successful response while BLOCK_USER_PREFERENCE_KEY is set
                                    // means the account works again. The flag is cleared, and the
                                    // blocked dialog's dismiss listener is removed before the
                                    // dialog is dismissed, so that listener does not run. The
                                    // return leaves only this withContext block when the activity
                                    // has no dialog.
                                    PreferenceStorage.setPreferenceBoolean(context, "BLOCK_USER_PREFERENCE_KEY", false)
                                    if ((activity as NewLaunchActivity?)?.accountBlockedDialog == null) return@withContext
                                    (activity as NewLaunchActivity?)?.accountBlockedDialog?.setOnDismissListener(
                                        null
                                    )
                                    (activity as NewLaunchActivity?)?.accountBlockedDialog?.dismiss()
                                }
                            }
                        }
                    } else {
                        // For code 450, the blocked message is shown unless the dialog is already
                        // showing, then the view model's forms are deleted and the block flag is
                        // set, and the spinner is left as it is. Any other failure code only stops
                        // the refresh and the spinner, without showing stored forms.
                        val statusCode = response.code()
                        if (statusCode == USER_BLOCKED_CODE) {
                            if ((activity as NewLaunchActivity?)?.accountBlockedDialog == null ||
                                (activity as NewLaunchActivity?)?.accountBlockedDialog?.isShowing == false) {
                                (activity as NewLaunchActivity?)?.showUserBlockedMessage()
                            }
                            viewModel.deleteAll()
                            PreferenceStorage.setPreferenceBoolean(context, "BLOCK_USER_PREFERENCE_KEY", true)
                        } else {
                            val fragment = getFragment()
                            fragment?.setSwipeRefresh(false)
                            binding.progressCircularLaunch.visibility = View.GONE
                        }
                    }
                } catch (e: java.lang.IllegalStateException) {
                }
            }
        })
    }

    //now update form response count in shared preferences
    internal fun updateResponseCountOffline(formList: ArrayList<Form>) {

        // Stores each non-null responseCount as the viewed count under the form's id, then sets
        // the flag so this is not repeated. If an exception is thrown, it is printed and the flag
        // stays unset, so a later fetch tries again.
        try {
            for (i in formList.indices) {
                val form: Form = formList[i]
                form.responseCount?.let { Helper.setViewedFormResponseCount(context, form.id, it) }
            }
            PreferenceStorage.setPreferenceBoolean(context, "IS_RESPONSE_COUNT_STORED_OFFLINE", true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        // The casts expect a StateListDrawable background whose first child is a GradientDrawable;
        // any other background throws ClassCastException. mutate() keeps the colour change from
        // reaching other drawables that share the same constant state.
        val stateDrawable = accountInfo.background as StateListDrawable
        val containerState =
            stateDrawable.constantState as DrawableContainer.DrawableContainerState
        val constantState = containerState.children[0]
        val gradientDrawable = constantState as GradientDrawable
        gradientDrawable.mutate()
        gradientDrawable.setColor(AccountColorModel().getAccountColor(userIdFirstLetter))
    }

    private fun onClickChooseAccount() {
        Helper.sendFirebaseEvent(context, "SH_home_account_change")
        // Closes search before the account dialog opens.
        if (isSearchEnabled)
            resetSearchUI()

        (activity as NewLaunchActivity?)?.showAccountDialog()
    }

    private fun handleLongPressToolBarEvents() {

        // Both long-press toolbar buttons act on the child that getFragment returns for the
        // current tab.
        binding.imgToolbarLongPressBack.setOnClickListener {
            val fragment = getFragment()
            fragment?.resetLongPressSelectionUI()
        }

        binding.imgToolbarLongPressDeleteForms.setOnClickListener {
            val fragment = getFragment()
            fragment?.showMultipleFormDeleteAlert()
        }
    }

    fun showCustomSnackBar(
        messageText: String?,
        buttonText: String?
    ) {
        // Shows the in-layout rating card rather than a Material Snackbar. Its button calls the
        // activity's gotoGooglePlayMarket, records SH_RATE_CLICKED and hides the card; the close
        // button only hides it.
        binding.cardRatingMessage.visibility = View.VISIBLE
        binding.txtSnackBarMessage.text = messageText
        binding.txtSnackBarButton.text = buttonText
        binding.txtSnackBarButton.setOnClickListener {
            (activity as NewLaunchActivity).gotoGooglePlayMarket()
            PreferenceStorage.setPreferenceBoolean(activity, "SH_RATE_CLICKED", true)
            binding.cardRatingMessage.visibility = View.GONE
        }

        binding.buttonSnackBarClose.setOnClickListener { binding.cardRatingMessage.visibility = View.GONE }
    }

    private fun showSnackBar(message: String, buttonText: String, time: Int) {
        // The action of every snackbar made here calls fetchFormListFromServer. The "connected"
        // message labels that action refresh.
        snackBar = Snackbar.make(binding.viewPager, message, time)
            .setAction(buttonText) { fetchFormListFromServer() }
        snackBar?.show()
    }

    private fun initializeActionBar() {
        // Requires an attached NewLaunchActivity, because activity!! throws when activity is null.
        tempFormList = ArrayList()
        val activity = activity as NewLaunchActivity?
        activity!!.setSupportActionBar(binding.toolBar.rootToolbar)

        val searchEditText = binding.toolBar.edtToolbarSearch
        setSearchKeywords(searchEditText)

        // Returning true consumes every editor action. Only IME_ACTION_DONE closes the dropdown
        // and the keyboard.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            Log.d("TEST RESPONSE", "Action ID = ${actionId}KeyEvent = $event")
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchEditText.dismissDropDown()
                activity?.let { HelperKotlin().hideSoftKeyboard(it) }
            }
            true
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // While tabs are visible, the badge counts are worked out again on every
                // keystroke. A form counts when its welcome-screen title contains the query,
                // compared in lower case with Locale.ROOT; for example, the query "Sur" matches
                // the title "my survey". Forms with no title never count, even for an empty query.
                if (binding.toolBar.tabLayout.visibility == View.VISIBLE) {
                    val favlist = formList?.filterTo(ArrayList<Form>()) {
                        it.date_favoured != null && it.welcomeScreen?.title?.toLowerCase(Locale.ROOT)
                            ?.contains(s.toString().toLowerCase(Locale.ROOT)) == true
                    }
                    val otherList = formList?.filterTo(ArrayList<Form>()) {
                        it.date_favoured == null && it.welcomeScreen?.title?.toLowerCase(Locale.ROOT)
                            ?.contains(s.toString().toLowerCase(Locale.ROOT)) == true
                    }
                    if (otherList != null) {
                        setCount(otherList.size, badgeCountOther)
                    }
                    if (favlist != null) {
                        setCount(favlist.size, badgeCountFav)
                    }
                }

                // Passes the text and its length to the visible child, which does its own
                // filtering.
                val fragment = getFragment()
                fragment?.searchList(s, s.length)
            }
        })

        // The search icon toggles search. When the field is hidden, the icon shows the field,
        // switches to a close icon, focuses the field and opens the keyboard. Otherwise it hides
        // the keyboard and resets search.
        binding.toolBar.imgToolbarSearch.setOnClickListener { v ->
            if(binding.toolBar.edtToolbarSearch.visibility == View.GONE) {
                (v as ImageView).setImageResource(R.drawable.ic_close_white)
                binding.toolBar.edtToolbarSearch.visibility = View.VISIBLE
                binding.toolBar.txtToolbarTitle.visibility = View.GONE
                isSearchEnabled = true
                tempFormList = formList
                searchEditText.requestFocus()
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                activity?.let { HelperKotlin().hideSoftKeyboard(it) }
                resetSearchUI()
            }
        }
    }

    fun resetSearchUI() {
        isSearchEnabled = false
        binding.toolBar.edtToolbarSearch.visibility = View.GONE
        binding.toolBar.txtToolbarTitle.visibility = View.VISIBLE
        // Clearing the text fires onTextChanged with an empty query, so the badges and the visible
        // child are filtered again.
        binding.toolBar.edtToolbarSearch.setText("")
        binding.toolBar.imgToolbarSearch.setImageResource(R.drawable.ic_search_vector)
    }

    /**
     * Reads the saved sort name. An empty key, a missing context or a null lookup result all fall
     * back to MODIFIED_DATE.
     */
    private fun getDefaultSort(): AppConstants.SORT_METHOD_DASHBOARD {
        var sort: AppConstants.SORT_METHOD_DASHBOARD? = null
        val key = PreferenceStorage.getPreferenceString(context, "FORM_SORT_SELECTION_KEY", "")
        sort = if (key.isEmpty()) AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE else
            context?.let { HelperKotlin().getSortMethodBySortName(key, it) }
        if (sort == null) {
            sort = AppConstants.SORT_METHOD_DASHBOARD.MODIFIED_DATE
        }
        return sort
    }

    fun displayOfflineForms() {

        // Acts when the emitted list differs from formList or is empty. It replaces formList,
        // sorts it with the saved sort, saves search keywords, rebuilds suggestions and pages, and
        // then sets the search text to itself. Setting the text fires onTextChanged, which
        // recounts the badges and filters the visible child again with the new data. The cast
        // expects the LiveData to emit an ArrayList.
        observer = Observer{
                    if (it != formList || it.size == 0) {
                        formList = it as ArrayList<Form>?
                        showHideIcons(formList)
                        var sort = getDefaultSort()
                        formList = FormDashboardSort().sort(formList, sort)
                        tempFormList = formList
                        context?.let { formList?.let { it1 ->
                            HelperKotlin().saveFormSearchKeyWords(
                                it1,
                                it
                            )
                        } }
                        setSearchKeywords(binding.toolBar.edtToolbarSearch)
                        if (formList != null && formList!!.isNotEmpty()) {
                            val text = binding.toolBar.edtToolbarSearch.text
                            binding.toolBar.edtToolbarSearch.setText(text)
                        }

                        setFavouriteFeature()

                        val text = binding.toolBar.edtToolbarSearch.text
                        if (text.length > 0)
                            binding.toolBar.edtToolbarSearch.setText(binding.toolBar.edtToolbarSearch.text)
                    }
        }

        // Observes only while the fragment is added and has an activity. The observer is tied to
        // viewLifecycleOwner, so it stops receiving updates when the view lifecycle ends.
        if (isAdded && activity != null) {
            liveDataFormList = viewModel.formOffline
            observer?.let { liveDataFormList?.observe(viewLifecycleOwner, it) }
        }
    }

    private fun showHideIcons(formList: ArrayList<Form>?) {
        // Checked in order. With two tabs and favourites selected, only the sort icon is hidden.
        // Otherwise an empty list hides both sort and search. In every other case, including a
        // null list, search is shown and the sort icon is left unchanged.
        if (binding.toolBar.tabLayout.tabCount == 2 && binding.toolBar.tabLayout.selectedTabPosition == 0) {
            binding.toolBar.imgSort.visibility = View.GONE
        } else if (formList != null && formList.isEmpty()) {
            binding.toolBar.imgSort.visibility = View.GONE
            binding.toolBar.imgToolbarSearch.visibility = View.GONE
        } else {
            binding.toolBar.imgToolbarSearch.visibility = View.VISIBLE
        }
    }

    private fun setFavouriteFeature() {

        // Splits formList by whether date_favoured is set. Any favourite switches to the two-tab
        // adapter; with none, the single all-forms adapter is used and the tabs are hidden.
        binding.viewPager.setOffscreenPageLimit(1)
        val favlist = formList?.filterTo(ArrayList<Form>()) { it.date_favoured != null }
        val otherlist = formList?.filterTo(ArrayList<Form>()) { it.date_favoured == null }

        if (favlist != null && favlist.isNotEmpty()) {

            showHideIcons(otherlist)
            //sort favorites
            if (favlist.size > 1)
                // Favourites are ordered by date_favoured, ascending. The list was already sorted
                // by the saved method and sortBy is stable, so ties keep that order.
                favlist.sortBy {
                    it.date_favoured
                }
            // The adapter and children are created once and then reused; later updates only push
            // new lists. The adapter is set back on the pager when the all-forms adapter had
            // replaced it.
            if (viewPagerAdapterFav != null) {
                favFragmentKotlin?.updateList(favlist)
                otherlist?.let { otherFragmentKotlin?.updateList(it) }
                if (binding.viewPager.adapter != viewPagerAdapterFav)
                    binding.viewPager.adapter = viewPagerAdapterFav
            } else {
                viewPagerAdapterFav = ViewPagerAdapter(childFragmentManager, lifecycle)
                //fragment kotlin favourites
                favFragmentKotlin = ChildFormDashboardFragment()
                favFragmentKotlin?.updateList(favlist)
                favFragmentKotlin?.let { viewPagerAdapterFav?.addFragment(it) }

                //fragment for other forms
                otherFragmentKotlin = ChildFormDashboardFragment()
                otherlist?.let { otherFragmentKotlin?.updateList(it) }
                otherFragmentKotlin?.let { viewPagerAdapterFav?.addFragment(it) }
                binding.viewPager.adapter = viewPagerAdapterFav
            }

            // Tabs are attached only when none exist yet; after that, only the badges change. The
            // other count is the total minus the favourites, so 10 forms with 3 favourites gives
            // badges of 3 and 7.
            if (binding.toolBar.tabLayout.tabCount > 0) {
                setCount(favlist.size, badgeCountFav)
                formList?.let { setCount(it.size - favlist.size, badgeCountOther) }
            } else {

                // The mediator's configure lambda sets nothing on each tab. Tabs 0 and 1 receive
                // the custom views below, which is why initTabViews must run first.
                TabLayoutMediator(binding.toolBar.tabLayout, binding.viewPager) { tab, position ->
                }.attach()
                initTabViews()

                binding.toolBar.tabLayout.getTabAt(0)?.customView = viewFav
                textViewFav?.text = getString(R.string.favourites)
                setCount(favlist.size, badgeCountFav)

                binding.toolBar.tabLayout.getTabAt(1)?.customView = viewOther
                formList?.let { setCount(it.size - favlist.size, badgeCountOther) }
            }
            binding.toolBar.tabLayout.visibility = View.VISIBLE

            // When the activity's navigationVariable is FORM_EDIT, the other-forms tab is
            // selected. onPause clears that variable.
            if (NewLaunchActivity.navigationVariable.equals("FORM_EDIT", ignoreCase = true))
                binding.toolBar.tabLayout.selectTab(binding.toolBar.tabLayout.getTabAt(1))

        } else {

            // With no favourites, showHideIcons runs first, and then the sort icon is shown for a
            // non-empty list.
            showHideIcons(formList)
            if(formList!=null && formList!!.isNotEmpty())
                binding.toolBar.imgSort.visibility = View.VISIBLE
            if (viewPagerAdapterAll != null) {
                formList?.let { allFragmentKotlin?.updateList(it) }
                binding.viewPager.adapter = viewPagerAdapterAll
            } else {
                viewPagerAdapterAll = ViewPagerAdapter(childFragmentManager, lifecycle)
                //fragment for all forms
                allFragmentKotlin = ChildFormDashboardFragment()
                // formList!! requires a list here. It is non-null when this runs from the
                // observer.
                allFragmentKotlin?.updateList(formList!!)
                allFragmentKotlin?.let { viewPagerAdapterAll?.addFragment(it) }
                binding.viewPager.adapter = viewPagerAdapterAll
            }
            binding.toolBar.tabLayout.visibility = View.GONE
        }
        // Hides the launch spinner in both branches.
        binding.progressCircularLaunch.visibility = View.GONE
    }

    private fun initTabViews() {
        // Both tabs inflate the same layout. The other tab starts in the unselected colour and
        // badge style, because TabLayout selects the first tab by default.
        viewFav =
            layoutInflater.inflate(R.layout.layout_custom_tab_view, null)
        viewOther =
            layoutInflater.inflate(R.layout.layout_custom_tab_view, null)
        textViewFav = viewFav?.findViewById(R.id.title)
        textViewOther = viewOther?.findViewById(R.id.title)
        badgeCountFav = viewFav?.findViewById(R.id.badgeCount)
        badgeCountOther = viewOther?.findViewById(R.id.badgeCount)
        textViewOther?.setTextColor(Color.parseColor("#B3FFFFFF"))
        badgeCountOther?.setBackgroundResource(R.drawable.round_corner_semi_white_background)
    }

    internal fun setSearchKeywords(searchEditText: AutoCompleteTextView) {

        // The suggestions come from getSearchKeywords. Without a context the adapter is null, so
        // the field shows no dropdown.
        val adapter: ArrayAdapter<String>? = context?.let {
            ArrayAdapter(
                    it, R.layout.layout_inflate_survey_heart_search_text, getSearchKeywords())
        }
        searchEditText.setAdapter(adapter)
    }

    private fun getSearchKeywords(): Array<String> {
        val array: Array<String?>
        var keywords = arrayOf<String>()
        try {
            // The default is an empty JSON array, so a missing preference gives no suggestions.
            // Malformed JSON is printed and also gives none.
            val actual =
                    JSONArray(PreferenceStorage.getPreferenceString(context, "SH_SEARCH_AUTOCOMPLETE_FORM_WORDS_KEY", JSONArray().toString()))
            array = arrayOfNulls(actual.length())
            keywords = Helper().convertJSONArrayToArray(actual)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return keywords
    }

    /**
     * Counts above 99 let the badge wrap its text with 12 px padding. Smaller counts use a fixed
     * 24 dp square; for example, density 2.0 gives (24 × 2 + 0.5).toInt() = 48 px.
     */
    private fun setCount(count: Int, textView: TorraFenBoldTextView?) {
        textView?.text = count.toString()
        if (count > 99) {
            val params: ViewGroup.LayoutParams? = textView?.layoutParams
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            textView?.layoutParams = params
            textView?.setPadding(12, 12, 12, 12)
        } else {
            val params: ViewGroup.LayoutParams? = textView?.layoutParams
            // 24dp converted to pixels
            val size = context?.resources?.displayMetrics?.density?.let { (24 * it + 0.5f).toInt() }
            params?.width = size!!
            params?.height = size!!
            textView?.layoutParams = params
            textView?.setPadding(0, 0, 0, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so that exception is swallowed here.
        try {
            activity?.unregisterReceiver(networkBroadcastReceiver)
        } catch (e: java.lang.Exception) {
        }
        // Clearing navigationVariable means the FORM_EDIT tab selection takes effect only once.
        NewLaunchActivity.navigationVariable = ""
        isAppOpened = false
    }

    /**
     * Used after an account switch. It marks the new account, refreshes the avatar letter and
     * colour, then fetches that account's forms.
     */
    fun refreshAccount() {
        newAccountSelected = true
        updateAccountInfo()
        fetchFormListFromServer()
    }

    override fun onResume() {
        super.onResume()

        // Registered on every resume and removed on every pause. On each resume,
        // killAllNotifications also cancels every notification this app has posted.
        activity?.registerReceiver(networkBroadcastReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        isAppOpened = true

        killAllNotifications()
    }

    private fun killAllNotifications() {
        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Offline shows an indefinite no-connection snackbar. Once back online, and only if an
     * indefinite snackbar is still shown, it is replaced by an indefinite "connected" snackbar
     * whose refresh action fetches again.
     */
    fun handleNetworkChangeEvent(isDeviceOnline: Boolean) {
        if (!isDeviceOnline) {
            showSnackBar(context?.getString(R.string.no_connection).toString(), "", Snackbar.LENGTH_INDEFINITE)
        } else if (snackBar != null && snackBar!!.isShown && snackBar!!.duration == Snackbar.LENGTH_INDEFINITE) {
            showSnackBar(
                getString(R.string.connected),
                getString(R.string.refresh),
                Snackbar.LENGTH_INDEFINITE
            )
        }
    }

    private val networkBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Checks connectivity with the fragment's context rather than the context passed to
            // the broadcast.
            handleNetworkChangeEvent(Helper.isDeviceOnline(this@FormDashboardFragmentKotlin.context))
        }
    }


    override fun onSortSelected(sortMethodDashboard: AppConstants.SORT_METHOD_DASHBOARD) {
        Helper.sendFirebaseEvent(context, "sort_selected_$sortMethodDashboard")
        // While the favourites tab is visible and selected, the chosen sort is ignored. Otherwise
        // it sorts the child shown.
        if (binding.toolBar.tabLayout.visibility == View.VISIBLE && binding.toolBar.tabLayout.selectedTabPosition == 0) {
        } else {
            val fragment = getFragment()
            fragment?.sortList(sortMethodDashboard)
        }
    }

    internal fun getFragment() :ChildFormDashboardFragment?
    {
        val fragment: ChildFormDashboardFragment?
        if (binding.toolBar.tabLayout.visibility == View.VISIBLE) {
            // When the tabs are visible, the selected position picks the favourites or other-forms
            // child, and any other position gives the all-forms child. Hidden tabs also give the
            // all-forms child, which may still be null before the first update.
            fragment = when (binding.toolBar.tabLayout.selectedTabPosition) {
                0 -> favFragmentKotlin
                1 -> otherFragmentKotlin
                else -> {
                    allFragmentKotlin
                }
            }
        } else
            fragment = allFragmentKotlin
        return fragment
    }

}
