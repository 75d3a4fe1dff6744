/*
 * Shows the user's forms in a vertical list inside a parent dashboard fragment. Tapping a form
 * opens its controls screen, and a long press starts a multi-select delete mode. The parent pushes
 * data in through updateList, sortList, searchList and setSwipeRefresh, and this fragment changes
 * the parent's toolbar, long-press toolbar and view pager to switch modes. formList is what the
 * adapter shows, while tempFormList keeps the last full list so a search can filter it and later
 * restore it. Adapter positions are mapped to list indices from the end, and forms are deleted on
 * the server before any local data is removed.
 */
package com.torrafen.views.fragments

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.adapters.TorraFenFormListAdapterKotlin
import com.torrafen.databinding.FragmentChildFormDashboardBinding
import com.torrafen.modules.DeleteForm
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.Form
import com.torrafen.modules.PictureStyleModel
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.FormDashboardSort
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import java.util.Locale
import java.util.stream.Collectors
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildFormDashboardFragment : Fragment(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {

    lateinit var binding: FragmentChildFormDashboardBinding
    private lateinit var viewModel: FormDashboardFragmentKotlinViewModel
    /**
     * List currently handed to the adapter; it may be a filtered or sorted view of tempFormList
     * and stays null until the parent calls updateList.
     */
    private var formList: ArrayList<Form>? = null
    /**
     * Last unfiltered list from updateList; searches always filter from this, so typing more or
     * fewer characters never compounds earlier filters.
     */
    private var tempFormList: ArrayList<Form>? = null
    private var formListAdapter: TorraFenFormListAdapterKotlin? = null
    private var boxLoadingDialog: BoxLoadingDialog? = null
    /**
     * Minimum gap between handled taps, used by handleFormClick to ignore double taps that would
     * launch the controls screen twice.
     */
    private val clickThresholdInMillis: Long = 1000
    private var lastClickedTimeInMillis: Long = 0
    /**
     * True while the multi-select delete mode is active; it switches taps from opening a form to
     * toggling its selection.
     */
    private var isFormListLongPressEnabled: Boolean = false
    /**
     * Form ids picked in delete mode; replaced by a fresh empty list whenever the mode starts or
     * is reset.
     */
    private var multipleDeleteFormIdList: ArrayList<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here, so methods called by the parent before this point must
        // check ::binding.isInitialized.
        binding = FragmentChildFormDashboardBinding.inflate(layoutInflater);
        viewModel = ViewModelProvider(this)[FormDashboardFragmentKotlinViewModel::class.java]
        initializeFormListView()
        // Swiping refreshes notifications, leaves delete mode and asks the parent to refetch; when
        // offline the spinner is stopped at once because no fetch will run.
        initializeSwipeView()
        return binding.root
    }

    private fun initializeSwipeView() {
        binding.swipeRefreshLaunch.setOnRefreshListener {
            (activity as NewLaunchActivity?)?.getNotifications()
            NewLaunchActivity.navigationVariable = ""
            resetLongPressSelectionUI()
            val formDashboardFragmentKotlin: FormDashboardFragmentKotlin =
                parentFragment as FormDashboardFragmentKotlin
            Helper.sendFirebaseEvent(context, "SH_home_swipe_refresh")
            if (Helper.isDeviceOnline(context)) {
                formDashboardFragmentKotlin.fetchFormListFromServer()
            } else {
                binding.swipeRefreshLaunch.isRefreshing = false
            }
            // Runs online or offline, so any active search is cleared along with the refresh.
            formDashboardFragmentKotlin.resetSearchUI()
        }
    }

    /**
     * Entry point for fresh data from the parent; it may run before onCreateView, so the adapter
     * call is null-safe and the empty-label update is guarded.
     */
    fun updateList(formListUpdate: ArrayList<Form>) {
        formList = formListUpdate

        // Same reference as formList, so the full list is kept as the base for later searches.
        tempFormList = formListUpdate
        formListAdapter?.updateGridList(formListUpdate)
        if (::binding.isInitialized) {
            if (formList == null || formList!!.isEmpty()) {
                binding.txtCenterLaunch.visibility = View.VISIBLE
            } else {
                binding.txtCenterLaunch.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        // Pushes the current (possibly filtered or sorted) list to the adapter again when the
        // fragment returns to the foreground.
        formList?.let {
            formListAdapter?.updateGridList(it)
        }
        super.onResume()
    }

    private fun initializeFormListView() {

        boxLoadingDialog = activity?.let { BoxLoadingDialog(it) }
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        // Adapter is built only while attached to an activity and starts with whatever formList
        // holds, which may still be null.
        formListAdapter = activity?.let {
            TorraFenFormListAdapterKotlin(
                it,
                formList,
                this,
                this
            )
        }

        binding.recyclerDashboardForms.adapter = formListAdapter

        if (formList == null || formList!!.isEmpty()) {
            binding.txtCenterLaunch.visibility = View.VISIBLE
        } else {
            binding.txtCenterLaunch.visibility = View.GONE
        }
    }


    /**
     * Click listener
     */
    override fun onItemClickListener(position: Int, parentView: View?) {
        // In delete mode a tap toggles selection instead of opening the form.
        if (!isFormListLongPressEnabled) {
            handleFormClick(position, parentView)
        } else {
            updateMultipleDeleteSelection(position)
        }
    }

    private fun updateMultipleDeleteSelection(position: Int) {

        //Add or Remove the selected item
        try {
            // Adapter positions count from the end of the list: with 5 forms, position 0 maps to
            // index 4. Any failure in this lookup is printed and the selection is left unchanged.
            val id = formList!![formList!!.size - 1 - position].id
            if (!multipleDeleteFormIdList!!.contains(id)) {
                multipleDeleteFormIdList!!.add(id)
            } else {
                multipleDeleteFormIdList!!.remove(id)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        formListAdapter?.updateLongPressSelectionData(multipleDeleteFormIdList, position)

        // Unselecting the last item leaves delete mode on its own; otherwise the parent toolbar
        // shows the count, e.g. "3 " followed by the selected label.
        if (multipleDeleteFormIdList!!.size == 0) {
            resetLongPressSelectionUI()
        } else {
            val textViewSelectedItemsText =
                parentFragment?.view?.findViewById<TorraFenTextView>(R.id.txt_toolbar_long_press_selected_items_count)
            textViewSelectedItemsText?.text =
                multipleDeleteFormIdList!!.size.toString() + " " + getString(R.string.selected)
        }
    }

    /**
     * Called from outside this class for the delete action; the button text carries the selection
     * size, e.g. 3 ids gives "Delete (3)".
     */
    fun showMultipleFormDeleteAlert() {

        val options = PictureStyleModel()
        options.title = getString(R.string.delete)
        options.message = getString(R.string.delete_forms_alert)
        options.positiveButtonText = getString(R.string.delete) + " (" + multipleDeleteFormIdList!!.size + ")"
        options.negativeButtonText = getString(R.string.cancel)
        options.imageId = R.drawable.ic_delete_vector
        val pictureCardStyleDialog: PictureCardStyleDialog?

        pictureCardStyleDialog = context?.let { PictureCardStyleDialog(it, options) }
         // The listener is set on the same options object already passed to the dialog; the
         // positive action shows the loading dialog before the network call starts.
         options.pictureCardClickListener = object : IPictureCardClickListener{
             override fun triggerPositiveButtonAction() {
                 boxLoadingDialog?.setLoadingMessage(getString(R.string.deleting))
                 boxLoadingDialog?.show()
                 pictureCardStyleDialog?.dismiss()
                 deleteMultipleFormsById()
                 prepareMultipleFormDeleteData()
             }

             override fun triggerNegativeButtonAction() {
                 pictureCardStyleDialog?.dismiss()
             }
         }
        pictureCardStyleDialog?.show()
        pictureCardStyleDialog?.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    private fun deleteMultipleFormsById() {
        val deleteForm = prepareMultipleFormDeleteData()
        // The stored API token is sent as a Bearer authorization header.
        val authorization = "Bearer " + UserRepository.getFormUserAPIToken(context)

        viewModel.deleteMultipleForm(deleteForm, authorization).enqueue(object :
            Callback<DeleteResponseFormResponse?> {
            override fun onResponse(
                call: Call<DeleteResponseFormResponse?>,
                response: Response<DeleteResponseFormResponse?>
            ) {
                if (boxLoadingDialog != null && boxLoadingDialog!!.isShowing) {
                    boxLoadingDialog!!.dismiss()
                }
                val deleteFormResponse = response.body()
                // Local data is removed only when the server returns a body with result true; on
                // any other response or on failure the loader is dismissed and the selection stays
                // as it was.
                if (deleteFormResponse != null && deleteFormResponse.result) {
                    // The snackbar is skipped when the fragment is detached, since getString needs
                    // a context.
                    if (isAdded) Snackbar.make(binding.swipeRefreshLaunch, getString(R.string.deleted), Snackbar.LENGTH_SHORT).show()
                    // Must run before resetLongPressSelectionUI, which replaces
                    // multipleDeleteFormIdList with an empty list.
                    deleteMultipleFormsByIdLocally()
                    resetLongPressSelectionUI()
                    Helper.sendFirebaseEvent(context, "delete_multiple_forms")
                }
            }

            override fun onFailure(call: Call<DeleteResponseFormResponse?>, t: Throwable) {
                if (boxLoadingDialog != null && boxLoadingDialog!!.isShowing) {
                    boxLoadingDialog!!.dismiss()
                }
            }
        });
    }

    /**
     * Removes the same ids from the forms, drafts, form pages and responses kept by the view
     * model, in that order; an empty or null selection does nothing.
     */
    private fun deleteMultipleFormsByIdLocally() {
        if (multipleDeleteFormIdList != null) {
            if (multipleDeleteFormIdList!!.size > 0) {
                viewModel.deleteItemByIds(multipleDeleteFormIdList!!.toTypedArray())
                viewModel.deleteDraft(multipleDeleteFormIdList!!.toTypedArray())
                viewModel.deleteMultipleFormPages(multipleDeleteFormIdList!!.toTypedArray())
                viewModel.deleteMultipleFormResponses(multipleDeleteFormIdList!!.toTypedArray())
            }
        }
    }

    /**
     * Request body pairs the account email with the live selection list, not a copy.
     */
    private fun prepareMultipleFormDeleteData(): DeleteForm {
        val deleteForm = DeleteForm()
        deleteForm.userId = UserRepository.getUserAccountEmail(context)
        deleteForm.formIds = multipleDeleteFormIdList
        return deleteForm
    }

    /**
     * Only formList is sorted; tempFormList is passed through unchanged here.
     */
    fun sortList(sortMethodDashboard: AppConstants.SORT_METHOD_DASHBOARD) {
        formList =
            FormDashboardSort().sort(
                formList,
                sortMethodDashboard
            )
        formList?.let { formListAdapter?.updateGridList(it) }
    }

    /**
     * Leaves delete mode: re-enables pager swiping, clears the selection, tells the adapter to
     * drop its selection UI and swaps back to the normal toolbar.
     */
    fun resetLongPressSelectionUI() {
        val viewPager =
            parentFragment?.view?.findViewById<ViewPager2>(R.id.view_pager)
        viewPager?.isUserInputEnabled = true

        isFormListLongPressEnabled = false
        multipleDeleteFormIdList = ArrayList()
        formListAdapter?.updateLongPressSelectionUI(isFormListLongPressEnabled)
        hideLongPressToolBarUI()
        val toolbar =
            parentFragment?.view?.findViewById<Toolbar>(R.id.tool_bar)
        toolbar?.visibility = View.VISIBLE
    }

    private fun handleFormClick(position: Int, parentView: View?) {
        val currentTimeInMillis = System.currentTimeMillis()

        // Only handle the click once the threshold has passed since the last click
        if (currentTimeInMillis - lastClickedTimeInMillis >= clickThresholdInMillis) {

            val isNewResponseVisible: Boolean = parentView?.let {
                it.findViewById<View>(R.id.txt_grid_new_response)?.visibility ==
                        View.VISIBLE
            } ?: false
            // remove new response label if visible
            if (isNewResponseVisible) {
                parentView?.findViewById<View>(R.id.txt_grid_new_response)?.visibility =
                    View.GONE
            }
            try {
                val form =
                    formList?.get((formList?.size ?: 0) - 1 - position)

                val isValid = form?.isValid
                if (isValid != null) {
                    // A form with isValid == false shows the invalid alert; null is treated like
                    // true and opens the controls.
                    if (!isValid) {
                        context?.let { HelperKotlin().showInvalidFormAlert(form!!, it) }
                    } else {
                        showFormControls(
                            (formList!!.size - 1 - position),
                            parentView
                        )
                    }
                } else {
                    showFormControls(
                        (formList!!.size - 1 - position),
                        parentView
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // reset last click time to current time
        lastClickedTimeInMillis = System.currentTimeMillis()
    }


    /**
     * Receives the list index, not the adapter position. The chosen form's id and index go into
     * the intent, and its card image is used as the shared element named "formImage".
     */
    private fun showFormControls(formIndex: Int, view: View?) {
        val showFormControlsIntent: Intent =
            Intent(context, NewFormControlActivity::class.java)
        try {
            showFormControlsIntent.putExtra(
                "INTENT_SELECTED_FORM_DATA",
                formList!![formIndex].id
            )
            showFormControlsIntent.putExtra("INTENT_FORM_INDEX", formIndex)
            val options =
                ActivityOptions.makeSceneTransitionAnimation(
                    (activity),
                    Pair.create(
                        view?.findViewById<View>(R.id.img_grid_image),
                        "formImage"
                    )
                )

            // Unsupported forms show an alert and no activity starts.
            if (HelperKotlin().isFormSupported(formList!![formIndex])) {
                startActivity(showFormControlsIntent, options.toBundle())
            } else {
                context?.let { HelperKotlin().showFormNotSupportedAlert(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun updateLongPressToolBarUI() {
        val linearLayoutLongPressToolbar =
            parentFragment?.view?.findViewById<LinearLayout>(R.id.linear_layout_long_press_toolbar)
        linearLayoutLongPressToolbar?.visibility = View.VISIBLE
    }

    private fun hideLongPressToolBarUI() {
        val linearLayoutLongPressToolbar =
            parentFragment?.view?.findViewById<LinearLayout>(R.id.linear_layout_long_press_toolbar)
        linearLayoutLongPressToolbar?.visibility = View.GONE
    }

    /**
     * On item long press listener
     */
    override fun onItemLongPressListener(position: Int, parentView: View) {
        // Pager swiping is turned off first so horizontal drags during selection do not change
        // page.
        val viewPager =
            parentFragment?.view?.findViewById<ViewPager2>(R.id.view_pager)
        viewPager?.isUserInputEnabled = false
        // Only the first long press sets up the mode; later ones just toggle like a tap.
        if (!isFormListLongPressEnabled) {
            multipleDeleteFormIdList = ArrayList()
            isFormListLongPressEnabled = true
            formListAdapter!!.updateLongPressSelectionUI(isFormListLongPressEnabled)
            updateLongPressToolBarUI()
            val toolbar =
                parentFragment?.view?.findViewById<Toolbar>(R.id.tool_bar)
            toolbar?.visibility = View.GONE
        }
        updateMultipleDeleteSelection(position)
    }

    /**
     * count is the current query length from the parent. When it is 0 the full list is restored,
     * because the filter drops forms with a null title even for an empty query.
     */
    fun searchList(searchString: CharSequence, count: Int) {
        if (formList == null || formListAdapter == null) {
            return
        }

        searchForm(searchString.toString())
        if (count == 0) {
            formList = tempFormList
            refreshFormList()
        }
    }

    private fun searchForm(searchString: String) {
        try {
            formList = tempFormList

            // lowercase the values so that we wouldnt miss on case matching i.e 'Party' wont be same as 'party'.
            formList = ArrayList(formList!!.stream()
                .filter { t ->
                    t.welcomeScreen?.title?.lowercase(Locale.ROOT)
                        ?.contains(searchString.lowercase(Locale.ROOT)) == true
                }
                .collect(Collectors.toList()))
            refreshFormList()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Called by the parent to drive the pull-to-refresh spinner; it is ignored before the view
     * exists.
     */
    fun setSwipeRefresh(isFetchingNotifications: Boolean) {
        if (::binding.isInitialized) {
            binding.swipeRefreshLaunch.isRefreshing = isFetchingNotifications
        }
    }

    private fun refreshFormList() {
        if (formList != null && formListAdapter != null) {
            formListAdapter!!.updateGridList(formList!!)

            // if is empty show empty view else remove
            if (formList != null && formList!!.size == 0) {
                binding.txtCenterLaunch.visibility = View.VISIBLE
            } else {
                binding.txtCenterLaunch.visibility = View.GONE
            }
        } else {
            // A null list or adapter is shown as empty.
            binding.txtCenterLaunch.visibility = View.VISIBLE
        }
    }

    /**
     * Lets the parent ask whether delete mode is active.
     */
    val longPressed: Boolean
        get() = isFormListLongPressEnabled
}
