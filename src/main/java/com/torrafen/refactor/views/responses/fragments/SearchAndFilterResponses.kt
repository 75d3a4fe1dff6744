/*
 * Search or filter the form's responses (argument ACTION_TYPE: "SEARCH" or "FILTER"). Search
 * sends the typed text to the server; filter opens ResponseFilterDialog (date range and
 * per-question conditions). Results are paged in the view model's searched list and open in
 * IndividualResponse with IS_SEARCH. A long press selects results for deletion.
 */
package com.torrafen.refactor.views.responses.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.FragmentSearchAndFilterResponsesBinding
import com.torrafen.refactor.adapters.responses.ResponsesListAdapter
import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.responses.ResponseFilterDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.interfaces.ResponsesFilterInterface
import com.torrafen.refactor.views.responses.ResponsesViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.toRealmList

/**
 * The adapter is built with a count of 0 and the limit flag false, so its rows line up one to one
 * with the results, unlike in ResponsesList.
 */
@AndroidEntryPoint(Fragment::class)
class SearchAndFilterResponses : Hilt_SearchAndFilterResponses(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin, ResponsesFilterInterface {

    private var _binding: FragmentSearchAndFilterResponsesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val args: SearchAndFilterResponsesArgs by navArgs()
    private val responsesViewModel: ResponsesViewModel by activityViewModels()
    private var responsesListAdapter: ResponsesListAdapter? = null

    /**
     * The current results as shown; click positions index into this list.
     */
    private var responses: List<Response> = emptyList()
    /**
     * Chooses which request loadNextPage repeats and whether the filter bar is shown.
     */
    private var isFilter = false
    /**
     * The default "lifetime" range is not counted as an active filter in showFilterBar.
     */
    private var dateFilter = DateFilter("lifetime", null, null, "")
    private var questionFilters: MutableList<QuestionFilter> = mutableListOf()
    private var isLongPressEnabled = false
    /**
     * Fields of the fragment outlive its view on the back stack, so this flag tells the first
     * creation apart from a view rebuilt on return from IndividualResponse.
     */
    private var isInitialised = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchAndFilterResponsesBinding.inflate(inflater, container, false)
        // Only the first creation resets the shared search state; when the view is rebuilt, the
        // earlier results stay.
        val firstCreation = !isInitialised
        if (firstCreation) {
            isInitialised = true
            isFilter = args.ACTIONTYPE.equals("FILTER", ignoreCase = true)
            // Any search still running is cancelled and the page and results are reset, so no
            // earlier query posts into the new screen.
            responsesViewModel.cancelSearch()
            responsesViewModel.searchedCurrentPage = 0
            responsesViewModel.clearSearchedList()
        }
        initUI()
        addObservers()
        if (firstCreation) {
            // On first creation the dialog or the keyboard opens to match ACTION_TYPE; on a
            // rebuild only the bar is restored.
            if (isFilter) showFilterDialog() else showSearch()
        } else if (isFilter) {
            showFilterBar()
        } else {
            binding.layoutFilter.visibility = View.GONE
        }
        return binding.root
    }

    private fun initUI() {
        binding.txtTorraFenFormResponseTitle.text = responsesViewModel.formFromServer.welcomeScreen?.title
        binding.btnResponseBack.setOnClickListener { findNavController().popBackStack() }
        binding.linearLayoutLongPressToolbar.visibility = View.GONE
        binding.btnAnswerFilter.setOnClickListener { showFilterDialog() }
        binding.btnSearch.setOnClickListener { showSearch() }
        binding.btnClose.setOnClickListener {
            // Clears only the text field; the shown results and the view model's searchedText
            // stay.
            binding.edtToolbarSearch.setText("")
            hideKeyboard()
        }
        binding.edtToolbarSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                startSearch(binding.edtToolbarSearch.text.toString())
                hideKeyboard()
            }
            // Returns true whatever the action, so every editor action is consumed here.
            true
        }
        binding.imgToolbarLongPressBack.setOnClickListener { resetSelection() }
        binding.imgToolbarLongPressDeleteForms.setOnClickListener { showDeleteAlert() }

        context?.let {
            // Count 0 here; the real total of results reaches the adapter through
            // setSearchedResponseCount in the observer.
            responsesListAdapter = ResponsesListAdapter(
                it, 0, responsesViewModel.formFromServer, this, this, false
            )
        }
        val layoutManager = LinearLayoutManager(context)
        binding.listViewSummaryResponses.layoutManager = layoutManager
        binding.listViewSummaryResponses.adapter = responsesListAdapter
        binding.listViewSummaryResponses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy <= 0) return
                // Same paging rule as the full list, but against the searched total: with 20 of 48
                // results loaded, row 15 triggers the next page.
                if (responsesViewModel.isLoading().value != true &&
                    layoutManager.findLastVisibleItemPosition() >= responses.size - 5 &&
                    responses.size < responsesViewModel.listResponseCountSearched
                ) {
                    loadNextPage()
                }
            }
        })
    }

    private fun addObservers() {
        responsesViewModel.responsesListSearched.observe(viewLifecycleOwner) { list ->
            responses = list ?: emptyList()
            responsesListAdapter?.setSearchedResponseCount(responsesViewModel.listResponseCountSearched)
            responsesListAdapter?.submitList(responses)
            // The no-results message needs an active search or filter, so the blank screen before
            // the first query shows none.
            val searched = responsesViewModel.searchedText.isNotEmpty() || isFilter
            binding.txtCenterLaunchNoResults.visibility =
                if (searched && responses.isEmpty() && responsesViewModel.isLoading().value != true) View.VISIBLE else View.GONE
        }
        responsesViewModel.isLoading().observe(viewLifecycleOwner) {
            responsesListAdapter?.setLoading(it)
        }
    }

    private fun showSearch() {
        binding.layoutFilter.visibility = View.GONE
        binding.edtToolbarSearch.visibility = View.VISIBLE
        binding.edtToolbarSearch.requestFocus()
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.showSoftInput(binding.edtToolbarSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun startSearch(text: String) {
        // Blank text is ignored and the previous results stay on screen.
        if (text.isBlank()) return
        FirebaseUtils.logEvent(activity, "responses_searched")
        // A search leaves filter mode, but the date and question filters are kept for the next
        // time the dialog opens.
        isFilter = false
        responsesViewModel.searchedText = text
        // The page counter goes back to 0 so the new query starts from its first page.
        responsesViewModel.searchedCurrentPage = 0
        responsesViewModel.searchResponses(text)
    }

    private fun loadNextPage() {
        // The next page repeats whichever query is active; with no search text and no filter
        // nothing is requested.
        if (isFilter) {
            responsesViewModel.filterResponses(dateFilter, questionFilters)
        } else if (responsesViewModel.searchedText.isNotEmpty()) {
            responsesViewModel.searchResponses(responsesViewModel.searchedText)
        }
    }

    /** The filterable questions are those of the form's pages. */
    private fun showFilterDialog() {
        val context = context ?: return
        val questions = ArrayList<Questions>()
        // Questions of all pages, flattened in page order.
        responsesViewModel.formFromServer.pages.forEach { page ->
            page.questions.let { questions.addAll(it) }
        }
        // The current filters are passed in so the dialog opens with them; applying calls back
        // into onFilterApplied.
        ResponseFilterDialog(context, questions.toRealmList(), dateFilter, questionFilters, this).show()
    }

    private fun showFilterBar() {
        binding.layoutFilter.visibility = View.VISIBLE
        binding.edtToolbarSearch.visibility = View.GONE
        // Example: two question filters plus a range other than lifetime gives 3; lifetime with no
        // question filters gives 0 and hides the badge. The range comparison ignores case.
        val count = questionFilters.size + if (dateFilter.rangeType.equals("lifetime", true)) 0 else 1
        binding.filtersCountIcon.text = count.toString()
        binding.filtersCountIcon.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun onFilterApplied(dateFilter: DateFilter, questionFilters: MutableList<QuestionFilter>) {
        FirebaseUtils.logEvent(activity, "responses_filter_applied")
        // Applying a filter switches to filter mode and clears searchedText, so paging and the
        // no-results check then follow the filter.
        isFilter = true
        this.dateFilter = dateFilter
        this.questionFilters = questionFilters
        showFilterBar()
        responsesViewModel.searchedText = ""
        responsesViewModel.searchedCurrentPage = 0
        responsesViewModel.filterResponses(dateFilter, questionFilters)
    }

    override fun onItemClickListener(position: Int, parentView: View) {
        val response = responses.getOrNull(position) ?: return
        if (isLongPressEnabled) {
            toggleSelection(response.id, position)
        } else {
            // The second argument marks the response as opened from the search results.
            findNavController().navigate(
                SearchAndFilterResponsesDirections.actionSearchResponseToIndividualResponse(response.id, true)
            )
        }
    }

    override fun onItemLongPressListener(position: Int, parentView: View) {
        val response = responses.getOrNull(position) ?: return
        // Role ids below 2 cannot select responses for deletion, as in ResponsesList.
        if (responsesViewModel.roleId < 2) return
        if (!isLongPressEnabled) {
            isLongPressEnabled = true
            responsesViewModel.multipleSelectedResponsesIdList.clear()
            responsesListAdapter?.updateLongPressSelectionUI(true)
            binding.linearLayoutLongPressToolbar.visibility = View.VISIBLE
            binding.layoutToolBar.visibility = View.GONE
        }
        toggleSelection(response.id, position)
    }

    private fun toggleSelection(responseId: String, position: Int) {
        val selected = responsesViewModel.multipleSelectedResponsesIdList
        if (selected.contains(responseId)) selected.remove(responseId) else selected.add(responseId)
        // The position goes to the adapter unchanged, because this adapter has no limit row.
        responsesListAdapter?.updateLongPressSelectionData(selected.toList(), position)
        if (selected.isEmpty()) {
            resetSelection()
        } else {
            binding.txtToolbarLongPressSelectedItemsCount.text =
                selected.size.toString() + " " + getString(R.string.selected)
        }
    }

    private fun resetSelection() {
        isLongPressEnabled = false
        responsesViewModel.multipleSelectedResponsesIdList.clear()
        responsesListAdapter?.updateLongPressSelectionUI(false)
        binding.linearLayoutLongPressToolbar.visibility = View.GONE
        binding.layoutToolBar.visibility = View.VISIBLE
    }

    private fun showDeleteAlert() {
        val context = context ?: return
        // The ids are copied before resetSelection clears the shared list.
        val ids = responsesViewModel.multipleSelectedResponsesIdList.toList()
        if (ids.isEmpty()) return
        val model = PictureStyleModel().apply {
            title = getString(R.string.delete)
            message = getString(R.string.delete_response_alert)
            positiveButtonText = getString(R.string.delete)
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_delete_vector
        }
        val dialog = PictureCardStyleDialog(context, model)
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog.dismiss()
                // No undo here: the delete runs at once when the dialog is confirmed.
                resetSelection()
                // Removed from the results, the loaded list and the local store, then the server.
                responsesViewModel.deleteResponseFromSearchedList(ids)
                responsesViewModel.deleteFromIndividualList(ids)
                responsesViewModel.deleteResponsesByIdsLocally(ids.toTypedArray())
                responsesViewModel.deleteResponsesFromServer(ids)
                // A short snackbar with no undo action only reports how many were deleted.
                Snackbar.make(binding.root, ids.size.toString() + " " + getString(R.string.response_deleted), Snackbar.LENGTH_SHORT).show()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun hideKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(binding.edtToolbarSearch.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A search still running is cancelled whenever the view goes away, including on the way to
        // IndividualResponse; the first-creation reset does not run again on return.
        responsesViewModel.cancelSearch()
        _binding = null
    }
}
