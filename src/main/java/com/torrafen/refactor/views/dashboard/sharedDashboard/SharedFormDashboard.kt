/*
 * Lists the forms shared with the signed-in user and opens a selected one in FormControl. On view
 * creation it asks the activity-scoped DashboardViewModel to load shared forms from local storage
 * for the account email, then observes two LiveData streams. The local list feeds the adapter and
 * the empty-state view. The remote status drives a loading dialog or an error toast.
 * Swipe-to-refresh starts a remote fetch when online, and a tap maps the adapter position to a
 * reversed index into formList.
 */
package com.torrafen.refactor.views.dashboard.sharedDashboard

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.FragmentSharedFormBinding
import com.torrafen.refactor.adapters.FormListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.formControl.FormControl
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException

@AndroidEntryPoint(Fragment::class)
class SharedFormDashboard : Hilt_SharedFormDashboard(), IRecyclerViewListenerKotlin, IRecyclerViewLongPressItemListenerKotlin {

    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    private var _binding: FragmentSharedFormBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView clears _binding; any access outside that
     * window throws.
     */
    private val binding get() = _binding!!
    private var formListAdapter: FormListAdapter? = null
    private var formList: ArrayList<Form> = arrayListOf()
    /**
     * Built on first use with the host activity; if the fragment has no activity then, it stays
     * null for good.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy {
        activity?.let {
            BoxLoadingDialog(it)
        }
    }
    /**
     * Taps within clickThresholdInMillis (1000 ms) of the previous tap are ignored by
     * onItemClickListener.
     */
    private var lastClickedTimeInMillis = 0L
    private val clickThresholdInMillis = 1000L

    private fun addObserver() {
        // Each emission replaces formList wholesale, and onItemClickListener indexes into this
        // same list.
        dashboardViewModel.sharedFormListFromLocal.observe(viewLifecycleOwner) {
            formList = it
            formListAdapter?.updateList(formList)
            if (formList.isEmpty()) binding.noDataContainer.visibility = View.VISIBLE
            else binding.noDataContainer.visibility = View.GONE
        }

        // Error shows the server message, or server_error_alert when the message is null.
        dashboardViewModel.sharedFormListFromRemote.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.let { c -> ExtensionUtils.showLongToast(c, it.message ?: getString(R.string.server_error_alert)) }
                }
                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> boxLoadingDialog?.dismiss()
            }
        }
    }

    /**
    initialize ui data
     */
    private fun initUI(){
        binding.swipeRefreshLaunch.setOnRefreshListener {
            if (CommonUtils.isDeviceOnline(context)) {
                dashboardViewModel.getAllSharedFormsFromRemote()
            } else {
                Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
            }
            // The spinner is cleared at once; fetch progress shows through the loading dialog
            // driven by the remote observer.
            binding.swipeRefreshLaunch.isRefreshing = false
        }
    }

    /**
    initialize recyclerView data
     */
    private fun setRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        // The fragment serves as both the click and the long-press listener; the adapter is null
        // when no activity is attached.
        formListAdapter = activity?.let { FormListAdapter(it, this, this) }
        binding.recyclerDashboardForms.adapter = formListAdapter
    }

    /**
     * @param selectedForm formIndex used to get specific form from formList
     * show controls of selected form
     */
    private fun showFormControls(selectedForm: Int, v: View?) {
        val formControls = Intent(context, FormControl::class.java)
        try {
            formControls.putExtra("INTENT_SELECTED_FORM_DATA", formList[selectedForm].id)
            formControls.putExtra("INTENT_FORM_INDEX", selectedForm)
            // With a view, the item's grid image becomes a shared element named "formImage". With
            // a null view, the bundle is null and the activity opens without a transition.
            val animation = v?.let {
                ActivityOptions.makeSceneTransitionAnimation(activity, Pair(v.findViewById<View>(R.id.img_grid_image), "formImage"))
            }
            val form = formList[selectedForm]
            if (FormUtils.isFormSupported(form)) startActivity(formControls, animation?.toBundle())
            else context?.let {
                FormUtils.showFormNotSupportedAlert(it)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSharedFormBinding.inflate(inflater, container, false)
        // Requesting before addObserver is fine, since LiveData hands its current value to a newly
        // added observer.
        dashboardViewModel.getAllSharedFormsFromLocal(UserRepository.getUserAccountEmail(context))
        initUI()
        setRecyclerView()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the fragment.
        boxLoadingDialog?.dismiss()
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // A tap too soon after the last one falls into this empty branch and does nothing.
        if (System.currentTimeMillis() - lastClickedTimeInMillis < clickThresholdInMillis) {
        } else {
            val newResponseBadge = parentView?.findViewById<View>(R.id.txt_grid_new_response)
            // Hides the item's new-response badge once the form is opened.
            if (newResponseBadge != null && newResponseBadge.visibility == View.VISIBLE) {
                parentView.findViewById<View>(R.id.txt_grid_new_response)?.visibility = View.GONE
            }
            try {
                if (formList.isNotEmpty()) {
                    // Positions count from the end of formList: with 5 forms, position 0 gives
                    // index 4 and position 4 gives index 0.
                    val index = formList.size - 1 - position
                    val selectedForm: Form = formList[index]
                    // Invalid forms only get an alert; valid ones go on to showFormControls, which
                    // may still refuse unsupported forms.
                    if (!selectedForm.isValid()) activity?.let { FormUtils.showInvalidFormAlert(selectedForm, it) }
                    else showFormControls(formList.size - 1 - position, parentView)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Updated on ignored taps too, so steady rapid tapping keeps extending the 1000 ms window.
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    /**
     * Long presses are accepted but do nothing.
     */
    override fun onItemLongPressListener(position: Int, parentView: View?) = Unit
}
