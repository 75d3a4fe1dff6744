/*
 * Shows one form's responses in a list and lets the user search them, filter them through a dialog
 * and, if they own the form, select several and delete them on the server. connectToDBandSetUI
 * observes the locally stored form page, keeps every question whose type is not SECTION, and then
 * observes the stored responses to fill respondentArray and the adapter. Search builds
 * searchRespondentArray from respondentArray, while the filter dialog works on the unfiltered
 * snapshot initialRespondentArray and replaces respondentArray with its result. The ids selected
 * for deletion live in the activity-scoped view model's deleteFormIds; the adapter fills them
 * through the AnalyzeInterface callbacks, and deleteMultipleResponsesById uses them up.
 */
package com.torrafen.views.ui.overview

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.adapters.AnalyzeOverviewAdapter
import com.torrafen.databinding.FragmentOverviewBinding
import com.torrafen.modules.DeleteMultipleResponsesBody
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsKotlin
import com.torrafen.modules.FilterTime
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.PostFormID
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.RespondentsItem
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.ResponseFilterNew
import com.torrafen.utils.toArrayList
import com.torrafen.views.activities.NewResponseAnalyzeActivity
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.OverViewFilterDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.AnalyzeInterface
import com.torrafen.views.interfaces.IFilterParametersKotlin
import com.torrafen.views.interfaces.IPictureCardClickListener
import kotlin.math.roundToInt
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the adapter's AnalyzeInterface, so long presses, taps and selection toggles on a list
 * row come back here.
 */
class OverViewFragment : Fragment(), AnalyzeInterface {
    private var _binding: FragmentOverviewBinding? = null
    /**
     * Throws once onDestroyView has set _binding to null, so async callbacks should go through
     * _binding? instead.
     */
    internal val binding get() = _binding!!
    private lateinit var filterDialog: OverViewFilterDialog

    /**
     * Scoped to the activity, so deleteFormIds outlives this fragment's view; onCreateView clears
     * it so ids from an earlier view are not reused.
     */
    private val overviewViewModel: OverviewViewModel by activityViewModels()

    lateinit var formId: String
    lateinit var analyzeOverviewAdapter: AnalyzeOverviewAdapter
    var isSearchBarEnabled: Boolean = false
    var isDeleteToolbarEnabled = false

    /**
     * searchRespondentArray holds what the search shows, respondentArray what is shown otherwise
     * (possibly filtered), and initialRespondentArray the unfiltered set the filter dialog starts
     * from.
     */
    var searchRespondentArray = ArrayList<RespondentsItem>()
    var respondentArray = ArrayList<RespondentsItem>()
    var initialRespondentArray = ArrayList<RespondentsItem>()
    var questionArray = ArrayList<QuestionsItem>()
    /**
     * The first entry carries the time filter; isFilterApplied and updateAppliedFiltersCount both
     * treat index 0 as that entry.
     */
    var previouslyAppliedFilter = arrayListOf<FilterModel>()
    /**
     * Nullable because it is read through safe calls on the activity; only a true value lets a
     * long press enter delete mode.
     */
    var isOwner: Boolean? = false

    lateinit var boxLoadingDialog: BoxLoadingDialog
    lateinit var pictureCardStyleDialog: PictureCardStyleDialog


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOverviewBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // False when the extra is missing; null only when there is no activity.
        isOwner = activity?.intent?.getBooleanExtra("INTENT_IS_OWNER", false)

        // Everything that needs the activity or context runs only while the fragment is attached.
        checkIfFragmentAttached {
            boxLoadingDialog = BoxLoadingDialog(requireActivity())
            formId = UserRepository.getCurrentFormID(context)
            overviewViewModel.deleteFormIds.clear()
            // The adapter must exist before initUi and the observers call updateData on it.
            setRecyclerView()
            initUi()
            connectToDBandSetUI()
        }
        return root
    }

    /**
     * Counts a lone lifetime time filter as no filter. Examples: [] gives false, [lifetime] gives
     * false, [lifetime, X] gives true, [any other time] gives true; the string match ignores case.
     */
    private fun isFilterApplied(): Boolean {
        return if (previouslyAppliedFilter.isNotEmpty()) {
            !(previouslyAppliedFilter[0].time?.timeFilterSelected != null &&
                    previouslyAppliedFilter[0].time?.timeFilterSelected.equals(getString(R.string.life_time), true) &&
                    previouslyAppliedFilter.size == 1)
        } else {
            false
        }
    }

    private fun initUi() {
        binding.apply {
            btnAnswerFilter.setOnClickListener {
                showTorraFenFilterDialog()
            }

            btnResponseBack.setOnClickListener {
                activity?.finish()
            }

            // Falls back to "Overview" when the intent carries no title.
            txtTorraFenFormResponseTitle.text =
                    activity?.intent?.getStringExtra("FORM_TITLE") ?: "Overview"

            imgToolbarLongPressDeleteForms.setOnClickListener {
                // Deleting goes to the server, so without a connection a snackbar is shown and no
                // dialog opens.
                if (Helper.isDeviceOnline(context)) {
                    showDeletePopUp()
                } else {
                    Snackbar.make(root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
                }
            }

            imgToolbarLongPressBack.setOnClickListener {
                // Clears the selected flag only on respondentArray items, then redraws whichever
                // list is showing with selection turned off.
                for (items in respondentArray) {
                    items.isSelectedDelete = false
                }
                analyzeOverviewAdapter.updateData(if (isSearchBarEnabled) searchRespondentArray else respondentArray, questionArray, false)
                layoutToolBar.visibility = View.VISIBLE
                linearLayoutLongPressToolbar.visibility = View.GONE
                overviewViewModel.deleteFormIds.clear()
            }

            // Search Toolbar
            btnSearch.setOnClickListener {
                edtToolbarSearch.visibility = View.VISIBLE
                edtToolbarSearch.requestFocus()
                btnClose.visibility = View.VISIBLE
                txtTorraFenFormResponseTitle.visibility = View.GONE
                layoutFilter.visibility = View.GONE
                btnSearch.visibility = View.GONE
                // While this flag is true, the long-press and selection callbacks redraw
                // searchRespondentArray rather than respondentArray.
                isSearchBarEnabled = true
            }

            btnClose.setOnClickListener {
                // Clearing the text fires afterTextChanged, which resets searchRespondentArray to
                // respondentArray and redraws the full list.
                edtToolbarSearch.setText("")
                edtToolbarSearch.visibility = View.GONE
                btnClose.visibility = View.GONE
                txtTorraFenFormResponseTitle.visibility = View.VISIBLE
                layoutFilter.visibility = View.VISIBLE
                btnSearch.visibility = View.VISIBLE

                isSearchBarEnabled = false

                if (respondentArray.isNotEmpty()) {
                    // The highest index is drawn at the top of the reversed layout, so this
                    // scrolls to the top of the list.
                    listViewSummaryResponses.scrollToPosition(respondentArray.size - 1)
                }
            }

            edtToolbarSearch.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int,
                                           before: Int, count: Int) {
                }

                override fun afterTextChanged(searchText: Editable?) {
                    val textLength = searchText.toString().length
                    if (textLength == 0) {
                        // An empty query shares the same list object as respondentArray, not a
                        // copy.
                        searchRespondentArray = respondentArray
                    } else {
                        // Builds a new list of the responses whose content matches the query,
                        // using the questions for context.
                        searchRespondentArray = ResponseFilterNew().getSearchResults(respondentArray, questionArray, searchText.toString())
                    }
                    // Shows the no-results label when the search matches nothing.
                    if (searchRespondentArray.size == 0) {
                        txtCenterLaunchNoResults.visibility = View.VISIBLE
                    } else {
                        txtCenterLaunchNoResults.visibility = View.GONE
                    }

                    analyzeOverviewAdapter.updateData(searchRespondentArray, questionArray, false)
                    if (searchRespondentArray.isNotEmpty()) {
                        listViewSummaryResponses.scrollToPosition(searchRespondentArray.size - 1)
                    }
                }
            })


        }
    }

    /**
     * Builds the confirm dialog text from how many ids are selected; with none it shows a
     * snackbar, and return@checkIfFragmentAttached leaves only the lambda, so no dialog opens.
     */
    private fun showDeletePopUp() {
        checkIfFragmentAttached {
            val pictureCardStyleModel = PictureStyleModel()
            pictureCardStyleModel.apply {
                title = getString(R.string.delete)
                when {
                    overviewViewModel.deleteFormIds.size > 1 -> {
                        message = getString(R.string.delete_responses_alert)
                    }
                    overviewViewModel.deleteFormIds.size == 1 -> {
                        message = getString(R.string.delete_response_alert)
                    }
                    else -> {
                        Snackbar.make(binding.root, getString(R.string.select_one_response), Snackbar.LENGTH_SHORT).show()
                        return@checkIfFragmentAttached
                    }
                }

                // Adds the count to the button label, e.g. three selected ids give the delete
                // string followed by " (3)".
                positiveButtonText = getString(R.string.delete) + " (" + overviewViewModel.deleteFormIds.size + ")"
                negativeButtonText = getString(R.string.cancel)
                imageId = R.drawable.ic_delete_vector
            }

            // The context is non-null here because checkIfFragmentAttached already checked it.
            pictureCardStyleDialog = PictureCardStyleDialog(context!!, pictureCardStyleModel)

            pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                // Shows the loading dialog and closes the confirm dialog before sending the
                // request; the loading dialog is closed again in the request callbacks.
                override fun triggerPositiveButtonAction() {
                    boxLoadingDialog.setLoadingMessage(getString(R.string.deleting))
                    boxLoadingDialog.show()
                    pictureCardStyleDialog.dismiss()
                    deleteMultipleResponsesById()
                }

                override fun triggerNegativeButtonAction() {
                    pictureCardStyleDialog.dismiss()
                }
            }

            pictureCardStyleDialog.show()
            // Applied after show, on the dialog that is already visible.
            pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"))
        }
    }

    /**
     * Picks the request by selection size: several ids go out in one multi-delete body, a single
     * id goes in a single-delete body, and with none only the confirm dialog is closed. On success
     * the rows are also removed locally, and the activity finishes once the form has no responses
     * left.
     */
    internal fun deleteMultipleResponsesById() {
        checkIfFragmentAttached {
            when {
                overviewViewModel.deleteFormIds.size > 1 -> {
                    val delete = DeleteMultipleResponsesBody(
                            UserRepository.getCurrentFormID(context),
                            overviewViewModel.deleteFormIds
                    )
                    val formId = UserRepository.getCurrentFormID(context)
                    val userRoutesApi = PostFormID(formId)

                    // Sends the stored API token under the standard Bearer authorization scheme.
                    val authToken = "Bearer " + UserRepository.getFormUserAPIToken(context)

                    overviewViewModel.deleteFormResponse(delete, authToken)?.enqueue(object : Callback<DeleteResponseFormResponse> {
                        override fun onResponse(call: Call<DeleteResponseFormResponse>, response: Response<DeleteResponseFormResponse>) {
                            if (response.isSuccessful) {
                                // Removes the rows locally before the ids are cleared, because the
                                // local delete reads them from deleteFormIds.
                                overviewViewModel.deleteResponsesOffline(
                                        overviewViewModel.deleteFormIds.toTypedArray())
                                overviewViewModel.deleteFormIds.clear()
                                hideDeleteToolbar()
                                // Drops the old filter selection and redraws the badge, so it no
                                // longer shows a filter count.
                                if (previouslyAppliedFilter.isNotEmpty()) {
                                    previouslyAppliedFilter.clear()
                                }
                                updateAppliedFiltersCount()
                                boxLoadingDialog.dismiss()
                                // viewLifecycleOwner throws when there is no view, so the observer
                                // is attached only while one exists.
                                if (view != null) {
                                    overviewViewModel.getFormResponsesCount(formId).observe(viewLifecycleOwner) {
                                        // A count of zero means every response is gone, so the
                                        // whole screen closes.
                                        if (it == 0) {
                                            requireActivity().finish()
                                        }
                                    }
                                }
                            } else {
                                // A server rejection closes the loading dialog and leaves delete
                                // mode, but the ids stay in deleteFormIds.
                                boxLoadingDialog.dismiss()
                                hideDeleteToolbar()
                            }
                        }

                        override fun onFailure(call: Call<DeleteResponseFormResponse>, t: Throwable) {
                            // A network failure closes both dialogs and leaves delete mode; the
                            // selected ids are kept.
                            boxLoadingDialog.setLoadingMessage(getString(R.string.connection_timeout_alert))
                            boxLoadingDialog.dismiss()
                            pictureCardStyleDialog.dismiss()
                            hideDeleteToolbar()
                        }
                    })
                }
                overviewViewModel.deleteFormIds.size == 1 -> {
                    val delete = DeleteResponseBody(
                            UserRepository.getCurrentFormID(context),
                            overviewViewModel.deleteFormIds[0])

                    val formId = UserRepository.getCurrentFormID(context)
                    val userRoutesApi = PostFormID(formId)

                    val authToken = "Bearer " + UserRepository.getFormUserAPIToken(context)

                    overviewViewModel.deleteFormResponse(delete, authToken).enqueue(object : Callback<DeleteResponseFormResponse> {
                        override fun onResponse(call: Call<DeleteResponseFormResponse>, response: Response<DeleteResponseFormResponse>) {
                            // A server rejection ends the callback early, with nothing removed
                            // locally.
                            if (!response.isSuccessful) {
                                boxLoadingDialog.dismiss()
                                hideDeleteToolbar()
                                return
                            }
                            overviewViewModel.deleteResponsesOffline(overviewViewModel.deleteFormIds.toTypedArray())
                            overviewViewModel.deleteFormIds.clear()
                            // The reply can arrive after the view is gone; hideDeleteToolbar then
                            // does nothing.
                            hideDeleteToolbar()
                            if (previouslyAppliedFilter.isNotEmpty()) {
                                previouslyAppliedFilter.clear()
                            }
                            updateAppliedFiltersCount()
                            boxLoadingDialog.dismiss()
                            // Same view guard and zero-count exit as the multi-delete branch.
                            if (view != null) {
                                overviewViewModel.getFormResponsesCount(formId).observe(viewLifecycleOwner) {
                                    if (it == 0) {
                                        requireActivity().finish()
                                    }
                                }
                            }
                        }

                        override fun onFailure(call: Call<DeleteResponseFormResponse>, t: Throwable) {
                            // Cleans up after a network failure in the same way as the
                            // multi-delete branch.
                            try {
                                boxLoadingDialog.setLoadingMessage(getString(R.string.connection_timeout_alert))
                                boxLoadingDialog.dismiss()
                                pictureCardStyleDialog.dismiss()
                                hideDeleteToolbar()
                            } catch (e: NullPointerException) {
                            }
                        }
                    })
                }
                else -> {
                    pictureCardStyleDialog.dismiss()
                }
            }

        }
    }

    /**
     * Runs the block with the context as receiver only when the fragment is added and has a
     * context; otherwise it does nothing at all.
     */
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if (isAdded && context != null) operation(requireContext())
    }

    private fun showTorraFenFilterDialog() {
        checkIfFragmentAttached {
            // Takes a snapshot only while no filter is active, so each new filter starts from the
            // unfiltered responses and not from an already filtered list.
            if (!isFilterApplied()) {
                initialRespondentArray = respondentArray
            }
            val filterOptionsSelected = object : IFilterParametersKotlin {
                override fun onFilterApplied(
                        results: FilterResultsKotlin,
                        filterOptionsSelected: ArrayList<FilterModel>,
                        time: FilterTime,
                ) {
                    // Stores the chosen options so the next dialog can show them, then shows the
                    // filtered result.
                    previouslyAppliedFilter = filterOptionsSelected
                    updateAppliedFiltersCount()
                    respondentArray = results.filteredArray
                    setSummaryResponses()
                }
            }

            filterDialog = OverViewFilterDialog(requireContext(),
                    previouslyAppliedFilter,
                    filterOptionsSelected,
                    initialRespondentArray,
                    questionArray)

            filterDialog.show()

            // Sets the dialog width to 90% of the screen, e.g. 1080 px gives 972; the height
            // follows the content.
            val screenWidth = (resources.displayMetrics.widthPixels * 0.90).roundToInt()
            val screenHeight = (resources.displayMetrics.heightPixels * 0.90).roundToInt()
            filterDialog.window?.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A non-empty list shows the rows and the search button and scrolls to the top item; an empty
     * one shows only the no-results label.
     */
    internal fun setSummaryResponses() {
        when {
            respondentArray.size > 0 -> {
                binding.apply {
                    txtCenterLaunchNoResults.visibility = View.GONE
                    listViewSummaryResponses.visibility = View.VISIBLE
                    btnSearch.visibility = View.VISIBLE
                    analyzeOverviewAdapter.updateData(respondentArray, questionArray, false)
                    if (respondentArray.isNotEmpty()) {
                        listViewSummaryResponses.scrollToPosition(respondentArray.size - 1)
                    }
                }
            }
            else -> {
                binding.apply {
                    txtCenterLaunchNoResults.visibility = View.VISIBLE
                    listViewSummaryResponses.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The badge counts the filters after the time entry, e.g. three entries show "2"; with one
     * entry or none it is hidden. It does nothing once the view is gone.
     */
    internal fun updateAppliedFiltersCount() {
        try {
            _binding?.let {
                if (previouslyAppliedFilter.size > 1) {
                    binding.filtersCountIcon.text = (previouslyAppliedFilter.size - 1).toString()
                    binding.filtersCountIcon.visibility = View.VISIBLE
                    binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_primary_dark)
                } else {
                    binding.filtersCountIcon.visibility = View.GONE
                    binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_black_transparent_onclick)
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Registers the response observer inside the form page observer, so questionArray is set
     * before any responses are drawn.
     */
    private fun connectToDBandSetUI() {
        checkIfFragmentAttached {
            overviewViewModel.formPageOffline?.observe(viewLifecycleOwner) { formPage ->
                formPage?.let {
                    formPage.questions?.let { originalList ->
                        questionArray = originalList.filter { it?.type != "SECTION" } as ArrayList<QuestionsItem>
                        overviewViewModel.formsResponseOffline?.observe(viewLifecycleOwner) { localResponse ->
                            if (localResponse.isNotEmpty()) {
                                checkIfFragmentAttached {
                                    // Replaces whatever filter result was shown with the full
                                    // stored list.
                                    respondentArray = localResponse.toArrayList()
                                    analyzeOverviewAdapter.updateData(
                                            respondentArray,
                                            questionArray,
                                            false
                                    )
                                    binding.apply {
                                        progressLinear.visibility = View.GONE
                                        // Stores how many responses have now been viewed for this
                                        // form.
                                        Helper.setViewedFormResponseCount(requireActivity(), UserRepository.getCurrentFormID(context), respondentArray.size)
                                        // Writing the same text back fires afterTextChanged, which
                                        // rebuilds searchRespondentArray from the new
                                        // respondentArray.
                                        edtToolbarSearch.setText(binding.edtToolbarSearch.text)
                                        if (respondentArray.isNotEmpty()) {
                                            listViewSummaryResponses.scrollToPosition(respondentArray.size - 1)
                                        }
                                    }
                                    // Checked before use, since the observer only dismisses the
                                    // loading dialog if it was created and is open.
                                    if (this@OverViewFragment::boxLoadingDialog.isInitialized) {
                                        if (boxLoadingDialog.isShowing) {
                                            boxLoadingDialog.dismiss()
                                        }
                                    }
                                    binding.layoutFilter.visibility = View.VISIBLE
                                }
                            } else {
                                // With no stored responses, both lists are reset, the filter
                                // button is hidden and the no-results label is shown.
                                binding.progressLinear.visibility = View.GONE
                                respondentArray = arrayListOf()
                                searchRespondentArray = arrayListOf()
                                binding.layoutFilter.visibility = View.GONE
                                analyzeOverviewAdapter.updateData(
                                        localResponse.toArrayList(),
                                        questionArray,
                                        false
                                )
                                binding.txtCenterLaunchNoResults.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }

    }

    private fun setRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // reverseLayout puts index 0 at the bottom and the highest index at the top; stackFromEnd
        // keeps a short list against the bottom.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true


        // Created with the current lists and selection mode off; later data arrives through
        // updateData.
        analyzeOverviewAdapter =
                AnalyzeOverviewAdapter(
                        respondentArray,
                        false,
                        this,
                        questionArray)

        binding.listViewSummaryResponses.apply {
            layoutManager = linearLayoutManager
            adapter = analyzeOverviewAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, callbacks that use _binding? skip their UI work.
        _binding = null
    }

    override fun overViewLongClickListener(enableDelete: Boolean) {
        // Only owners can enter delete mode; it redraws the list on screen in selection mode and
        // swaps in the delete toolbar.
        if (isOwner == true) {
            when {
                isSearchBarEnabled -> {
                    analyzeOverviewAdapter.updateData(searchRespondentArray, questionArray, true)
                }
                else -> {
                    analyzeOverviewAdapter.updateData(respondentArray, questionArray, true)
                }
            }
            binding.apply {
                layoutToolBar.visibility = View.GONE
                linearLayoutLongPressToolbar.visibility = View.VISIBLE
                isDeleteToolbarEnabled = true
            }
        }
    }

    override fun overViewClickToIndividual(id: String) {
        // Hands the tapped response's id to the host activity, which switches to the
        // single-response view.
        val activity = activity as NewResponseAnalyzeActivity?
        activity?.changeFragment(id)
    }

    override fun selectedForDelete(responseId: String) {
        // Toggles the id: a second tap on the same response removes it, so it is never listed
        // twice.
        if (overviewViewModel.deleteFormIds.contains(responseId)) {
            overviewViewModel.deleteFormIds.remove(responseId)
        } else if (responseId != null) {
            overviewViewModel.deleteFormIds.add(responseId)
        }

        // Shows how many ids are selected.
        binding.txtToolbarLongPressSelectedItemsCount.text = "${overviewViewModel.deleteFormIds.size} ${getString(R.string.selected)}"

        // Removing the last selected id leaves delete mode and redraws the list with selection
        // off.
        if (overviewViewModel.deleteFormIds.isEmpty()) {
            when {
                isSearchBarEnabled -> {
                    analyzeOverviewAdapter.updateData(searchRespondentArray, questionArray, false)
                }
                else -> {
                    analyzeOverviewAdapter.updateData(respondentArray, questionArray, false)
                }
            }
            hideDeleteToolbar()
        }
    }

    /** Leaves delete mode: the normal toolbar shows again. Does nothing once the view is gone. */
    private fun hideDeleteToolbar() {
        _binding?.apply {
            layoutToolBar.visibility = View.VISIBLE
            linearLayoutLongPressToolbar.visibility = View.GONE
            isDeleteToolbarEnabled = false
        }
    }
}
