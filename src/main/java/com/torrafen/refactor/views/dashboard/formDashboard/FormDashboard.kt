/*
 * Shows one tab of the form dashboard as a single list that mixes saved forms with local drafts,
 * filtered by the "type" argument. Data arrives through LiveData on the activity-scoped
 * DashboardViewModel. Each local search result or draft update rebuilds combinedList, which is
 * sorted and handed to FormListAdapter. Taps open a form's controls or resume a draft in the
 * builder. Long presses switch to a multi-select mode, whose selected ids live in the view model,
 * and toolbars are toggled through view model calls. onCreateView must set the binding and type
 * before initUI and addObservers run, because both read them.
 */
package com.torrafen.refactor.views.dashboard.formDashboard

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.FragmentFormDashboardBinding
import com.torrafen.refactor.adapters.FormListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.formControl.FormControl
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.templates.formTemplate.FormTemplates
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException

@AndroidEntryPoint(Fragment::class)
class FormDashboard : Hilt_FormDashboard(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {

    /**
     * Backing field for binding. It is non-null only between onCreateView and onDestroyView, where
     * it is set back to null.
     */
    private var _binding: FragmentFormDashboardBinding? = null
    /**
     * Null if no activity was attached when initAdapter ran. All callers use safe calls, so list
     * and selection updates are then skipped.
     */
    private var formListAdapter: FormListAdapter? = null
    /**
     * Scoped to the host activity, so the selected id list and toolbar state set here are shared
     * with the activity and other fragments using it.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Forms for this tab's type from the latest local search. The observer replaces it wholesale.
     */
    private var formList: ArrayList<Form> = ArrayList()
    private var draftList: List<FormDraft> = emptyList()
    /**
     * Forms plus standalone drafts in sorted order. Adapter positions are mapped onto it from its
     * end.
     */
    private var combinedList: ArrayList<Any> = ArrayList()
    /**
     * Time of the previous tap, including taps that were ignored.
     */
    private var lastClickedTimeInMillis = 0L
    /**
     * While true, taps toggle selection instead of opening items.
     */
    private var isFormListLongPressEnabled = false

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var type: String
    /**
     * Created on first access, and only if an activity is attached. Otherwise it is null and every
     * show or dismiss does nothing.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy {
        activity?.let { BoxLoadingDialog(it) }
    }
    /**
     * Minimum gap between taps that handleFormClick will act on.
     */
    private val clickThresholdInMillis = 1000L

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again with each new view.
     */
    private fun addObservers() {
        // Outcome of a favourite change: an error shows a toast, loading shows the dialog, and
        // success dismisses it and leaves selection mode.
        dashboardViewModel.favResultForm.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.let { c ->
                        ExtensionUtils.showLongToast(
                            c,
                            it.message ?: "Error"
                        )
                    }
                }

                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    resetLongPressSelectionUI()
                }
            }
        }

        // Lets back handling outside this fragment end selection mode.
        dashboardViewModel.isLongPressedBackButtonClicked.observe(viewLifecycleOwner) {
            if (it) resetLongPressSelectionUI()
        }

        dashboardViewModel.formListFromRemote.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Loading -> boxLoadingDialog?.show()

                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    binding.swipeRefreshLaunch.isRefreshing = false
                    // A message equal to "450", ignoring case, goes to
                    // CommonUtils.showUserBlockedMessage. Any other message shows a toast, and a
                    // null message falls back to the generic server error text.
                    if (result.message.equals("450", true)) {
                        activity?.let { CommonUtils.showUserBlockedMessage(it) }
                    } else {
                        context?.let { c ->
                            ExtensionUtils.showShortToast(
                                c,
                                result.message ?: getString(R.string.server_error_alert)
                            )
                        }
                    }
                }

                is Resource.Success -> {
                    // The success data is not read here. The visible list changes only through the
                    // local search and draft observers below.
                    binding.swipeRefreshLaunch.isRefreshing = false
                    boxLoadingDialog?.dismiss()
                }
            }
        }

        dashboardViewModel.formListSearchedFromLocal.observe(viewLifecycleOwner) {

            // "FAVOURITE" picks favoriteList and "others" picks othersList. Anything else,
            // including the default "ALL FORMS", picks allList.
            val forms =
                if (type.equals("FAVOURITE", ignoreCase = true)) it.favoriteList
                else if (type.equals(
                        "others",
                        ignoreCase = true
                    )
                ) it.othersList
                else it.allList

            formList = forms
            updateCombinedList()
        }

        dashboardViewModel.formDraftsSearched.observe(viewLifecycleOwner) {
            // Null emissions are ignored, so the previous drafts stay in place.
            it?.let {
                draftList = it
                updateCombinedList()
            }
        }
    }

    private fun deleteDraft(it: FormDraft) {
        dashboardViewModel.deleteFormDraft(it)
    }

    /**
     * Asks for confirmation before deleting a draft. Only the positive button deletes it.
     */
    private fun deleteDraftDialog(it: FormDraft) {
        val model = PictureStyleModel().apply {
            title = getString(R.string.delete)
            message = getString(R.string.delete_draft_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_delete_vector
        }

        // Null when there is no context. Then nothing is shown and no draft can be deleted.
        val dialog =
            context?.let { PictureCardStyleDialog(it, model) }

        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // A JSONException is caught here so the dialog is still dismissed afterwards.
                try {
                    FirebaseUtils.logEvent(
                        context,
                        "sh_used_offline_delete_dashboard"
                    )
                    deleteDraft(it)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                dialog?.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog?.dismiss()
            }

        }
        dialog?.show()
    }

    /**
     * Throws if read outside the view lifecycle, for example from a callback after onDestroyView.
     */
    private val binding
        get() = _binding!!

    /**
     * Debounce with a 1000 ms threshold. With taps at t=0, 600 and 1500, only the first is
     * handled: the ignored tap at 600 also resets the timer, and 1500-600 is only 900.
     */
    private fun handleFormClick(position: Int, parentView: View?) {
        if ((System.currentTimeMillis() - lastClickedTimeInMillis) >= clickThresholdInMillis) {
            // Hides the new-response marker in the tapped row before opening it.
            if (parentView?.findViewById<View>(R.id.txt_grid_new_response)?.visibility == View.VISIBLE)
                parentView.findViewById<View>(R.id.txt_grid_new_response).visibility = View.GONE
            try {
                // adapter positions count from the end of combinedList
                val item = combinedList[(combinedList.size - 1) - position]
                // With 5 items, adapter position 0 maps to index 4 and position 4 maps to index 0.
                // The same mapped index is passed to showFormControls.
                if (item is Form) {
                    // An invalid form shows an alert instead of opening.
                    if (!item.isValid()) {
                        activity?.let {
                            FormUtils.showInvalidFormAlert(
                                item,
                                it
                            )
                        }
                    } else showFormControls((combinedList.size - 1) - position, parentView)
                } else if (item is FormDraft) {
                    // A draft opens the builder with the draft flag and the draft's id.
                    startActivity(
                        Intent(
                            context,
                            FormBuilderContainer::class.java
                        ).putExtra("INTENT_DRAFT_FORM", true)
                            .putExtra(
                                "INTENT_FORM_ID",
                                item.id
                            )
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Set even when the tap was ignored, so rapid taps keep extending the quiet period.
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    /**
     * The fragment is passed twice, once as the click listener and once as the long-press
     * listener.
     */
    private fun initAdapter() {
        binding.recyclerDashboardForms.layoutManager =
            LinearLayoutManager(context)
        formListAdapter =
            activity?.let { FormListAdapter(it, this, this) }

        binding.recyclerDashboardForms.adapter = formListAdapter
    }

    private fun initUI() {
        initAdapter()
        swipeListeners()
        // Opens the templates screen and logs the click.
        binding.textUseTemplate.setOnClickListener {
            FirebaseUtils.logEvent(activity, "sh_form_dashboard_clicked_use_templates")
            startActivity(
                Intent(
                    context,
                    FormTemplates::class.java
                )
            )
        }
    }

    /**
     * Leaves selection mode: it allows pager swiping again, replaces the selected ids with an
     * empty list, redraws the rows and swaps the toolbars back. It runs after a favourite success,
     * after the back signal, and when the last selection is removed.
     */
    private fun resetLongPressSelectionUI() {
        dashboardViewModel.viewPagerSwipeAllowed(true)
        isFormListLongPressEnabled = false
        dashboardViewModel.multipleSelectedFormIdList = ArrayList()
        formListAdapter?.updateLongPressSelectionUI(isFormListLongPressEnabled)
        dashboardViewModel.showLongPressToolbar(false)
        dashboardViewModel.showToolbar(true)
    }

    /**
     * formIndex is already an index into combinedList, not an adapter position. Items that are not
     * a Form are ignored.
     */
    private fun showFormControls(formIndex: Int, view: View?) {
        val item = combinedList[formIndex]
        if (item is Form) {
            val intent = Intent(
                context,
                FormControl::class.java
            )
            try {
                intent.putExtra("INTENT_SELECTED_FORM_DATA", item.id)
                // The receiver gets the combinedList index, not the adapter position.
                intent.putExtra("INTENT_FORM_INDEX", formIndex)
                // Builds a shared-element transition on the row's image under the name
                // "formImage". It is built before the support check, but it is only used if the
                // form is supported.
                val activityOptionsCompat = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    Pair.create<View, String>(
                        view?.findViewById(R.id.img_grid_image),
                        "formImage"
                    )
                )
                if (FormUtils.isFormSupported(item))
                    startActivity(intent, activityOptionsCompat.toBundle())
                else {
                    context?.let { FormUtils.showFormNotSupportedAlert(it) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            };
        }
    }

    private fun swipeListeners() {
        // A pull refreshes from the server only when no snackbar is showing and the device is
        // online. Otherwise the spinner stops at once.
        binding.swipeRefreshLaunch.setOnRefreshListener {
            FirebaseUtils.logEvent(activity, "sh_home_swipe_refresh_forms")
            // A null value counts the same as false.
            if (dashboardViewModel.showSnackBar.value == false || dashboardViewModel.showSnackBar.value == null) {
                if (CommonUtils.isDeviceOnline(context)) {
                    dashboardViewModel.getAllFormsFromRemote()
                } else {
                    binding.swipeRefreshLaunch.isRefreshing = false
                    Snackbar.make(
                        binding.root,
                        getString(R.string.no_connection),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            } else {
                // some snackbar shown, cancel your action and dismiss that snackbar
                binding.swipeRefreshLaunch.isRefreshing = false
                // Asks the view model to close the snackbar. The refresh is not retried
                // afterwards.
                dashboardViewModel.dismissFormSnackBar.value = true
            }
        }
    }

    /**
     * Rebuilt from formList and draftList whenever either changes, so the order in which they
     * arrive does not matter.
     */
    private fun updateCombinedList() {
        combinedList.clear()

        // A form counts as having a draft when any draft id matches its id, ignoring case.
        formList.forEach { form ->
            form.hasDraft = draftList.any { it.id.equals(form.id, ignoreCase = true) }
        }

        combinedList.addAll(formList)

        // for draft screen
        val onlyFormFromLocal = dashboardViewModel.formListFromLocalSearched.value ?: emptyList()

        // draft in favorite screen shouldn't be displayed.
        if (!type.equals("FAVOURITE", ignoreCase = true)) {
            // Drafts are checked against the full local form list, not this tab's filtered
            // formList.
            val draftsWithoutForms = FormUtils.getDraftsWithoutForms(draftList, onlyFormFromLocal)
            combinedList.addAll(draftsWithoutForms)
        }

        val sortOrder = FormUtils.getDefaultSort(context)
        // combinedList is reassigned to the sorted result, and that list is the one the adapter
        // receives.
        combinedList = FormUtils.sortCombinedList(combinedList, sortOrder)

        formListAdapter?.updateList(combinedList)

        // The empty-state view is shown only when nothing remains after merging.
        binding.noFormContainer.visibility =
            if (combinedList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the tapped form's id in the shared selection. Any exception, including a bad index,
     * is caught and logged.
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            val item = combinedList[(combinedList.size - 1) - position]
            if (item is Form) {
                if (!item.isValid()) {
                    // An invalid form shows a toast and returns early, so the adapter and the
                    // selected count are not updated.
                    Toast.makeText(
                        context,
                        context?.getString(R.string.invalidated_form_cannot_be_added),
                        Toast.LENGTH_SHORT
                    ).show()
                    return

                } else {
                    val id = item.id

                    if (!dashboardViewModel.multipleSelectedFormIdList.contains(id)) {
                        dashboardViewModel.multipleSelectedFormIdList.add(id)
                    } else {
                        dashboardViewModel.multipleSelectedFormIdList.remove(id)
                    }
                }
            } else if (item is FormDraft) Toast.makeText(
                context,
                getString(R.string.action_not_allowed),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        formListAdapter?.updateLongPressSelectionData(
            dashboardViewModel.multipleSelectedFormIdList,
            position
        )
        // Removing the last id ends selection mode. Otherwise the label reads, for example, "3
        // selected".
        if (dashboardViewModel.multipleSelectedFormIdList.size == 0) {
            resetLongPressSelectionUI()
        } else
            dashboardViewModel.selectedItemCount(
                dashboardViewModel.multipleSelectedFormIdList.size.toString() + " " + context?.getString(
                    R.string.selected
                )
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFormDashboardBinding.inflate(layoutInflater, container, false)
        // Defaults to "ALL FORMS" when no type argument is given.
        type = arguments?.getString("type") ?: "ALL FORMS"
        // Runs after binding and type are set, because both initUI and addObservers read them.
        initUI()
        addObservers()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog before the binding is dropped, so it does not outlive the view.
        boxLoadingDialog?.dismiss()
        _binding = null
    }

    /**
     * In selection mode, taps skip the debounce and toggle selection instead.
     */
    override fun onItemClickListener(position: Int, parentView: View?) {
        if (!isFormListLongPressEnabled) {
            FirebaseUtils.logEvent(activity, "sh_home_clicked_form")
            handleFormClick(position, parentView)
        } else
            updateMultipleDeleteSelection(position)
    }

    /**
     * A long press on a form enters selection mode if needed and toggles that form. A long press
     * on a draft opens the delete confirmation.
     */
    override fun onItemLongPressListener(position: Int, parentView: View?) {
        // adapter positions count from the end of combinedList
        val item = combinedList[(combinedList.size - 1) - position]
        if (item is Form) {
            // Pager swiping is disabled on every long press of a form, whether or not selection
            // mode was already on.
            dashboardViewModel.viewPagerSwipeAllowed(false)
            if (!isFormListLongPressEnabled) {
                // Entering the mode starts from a fresh, empty id list before the first toggle.
                dashboardViewModel.multipleSelectedFormIdList = ArrayList()
                isFormListLongPressEnabled = true
                formListAdapter?.updateLongPressSelectionUI(isFormListLongPressEnabled)
                // add selection toolbar
                dashboardViewModel.showToolbar(false)
                dashboardViewModel.showLongPressToolbar(true)
            }
            updateMultipleDeleteSelection(position)
        } else if (item is FormDraft) deleteDraftDialog(item)

    }

}
