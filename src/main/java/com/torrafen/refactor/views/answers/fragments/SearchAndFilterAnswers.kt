/*
 * Search and filter of the quiz answers (answers graph destination search_answers, argument
 * ACTION_TYPE "SEARCH" or "FILTER"). Searching sends the typed text, filtering the date range and
 * per-question filters of AnswerFilterDialog, to the quiz server; the answers found are listed
 * like the answers list and open IndividualAnswer (IS_SEARCH true).
 */
package com.torrafen.refactor.views.answers.fragments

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
import com.torrafen.R
import com.torrafen.databinding.FragmentSearchAndFilterAnswersBinding
import com.torrafen.refactor.adapters.answers.AnswersListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.answers.AnswersViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.answers.AnswerFilterDialog
import com.torrafen.refactor.views.interfaces.FormStatusInterFace
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.interfaces.ResponsesFilterInterface
import dagger.hilt.android.AndroidEntryPoint

/**
 * The fragment serves as the list adapter's tap, long-press and status listener, and as
 * AnswerFilterDialog's result callback.
 */
@AndroidEntryPoint(Fragment::class)
class SearchAndFilterAnswers : Hilt_SearchAndFilterAnswers(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin, FormStatusInterFace, ResponsesFilterInterface {

    private var _binding: FragmentSearchAndFilterAnswersBinding? = null
    private val binding get() = _binding!!

    private val args: SearchAndFilterAnswersArgs by navArgs()
    private val answersViewModel: AnswersViewModel by activityViewModels()
    private var answersListAdapter: AnswersListAdapter? = null
    private var answers: List<Answer> = emptyList()
    /**
     * The default range is "lifetime" with no bounds. It is sent with every search until
     * onFilterApplied replaces it.
     */
    private var dateFilter = DateFilter("lifetime", null, null, "")
    private var questionFilters: MutableList<QuestionFilter> = mutableListOf()
    /**
     * This flag lives on the fragment instance, not the view. When the view is re-created after
     * returning from IndividualAnswer, the filter dialog is not reopened and the search box is not
     * refocused.
     */
    private var isInitialised = false
    /**
     * The dialog is created lazily on first use and then kept. It is null if there was no activity
     * at that moment.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy { activity?.let { BoxLoadingDialog(it) } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchAndFilterAnswersBinding.inflate(inflater, container, false)
        initUI()
        addObservers()
        if (!isInitialised) {
            isInitialised = true
            // Any ACTIONTYPE other than FILTER, in any letter case, focuses the search box
            // instead.
            if (args.ACTIONTYPE.equals("FILTER", ignoreCase = true)) showFilterDialog()
            else binding.edtToolbarSearch.requestFocus()
        }
        return binding.root
    }

    private fun initUI() {
        binding.txtTorraFenFormResponseTitle.text = answersViewModel.quizFromServer.welcomeScreen?.title
        binding.btnResponseBack.setOnClickListener { findNavController().popBackStack() }
        binding.btnMultipleDelete.visibility = View.GONE
        binding.layoutMultipleDeleteToolBarContainer.visibility = View.GONE
        binding.btnAnswerFilter.setOnClickListener { showFilterDialog() }
        binding.btnAnswerSearch.setOnClickListener { search() }
        // The listener returns true for every editor action, so all actions are consumed, but only
        // search and done start a search.
        binding.edtToolbarSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search()
            }
            true
        }
        // The adapter is created only while a context is attached. Otherwise the list is left
        // without an adapter.
        context?.let {
            answersListAdapter = AnswersListAdapter(
                it, 0, answersViewModel.quizFromServer, this, this, false, this, true
            )
        }
        binding.listViewFormResponses.layoutManager = LinearLayoutManager(context)
        binding.listViewFormResponses.adapter = answersListAdapter
    }

    private fun addObservers() {
        // searchedAnswers is shared at activity scope, so a re-created view gets the last result
        // again and the list is restored.
        answersViewModel.searchedAnswers.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    // answers holds the same list given to the adapter, so a tapped position in
                    // onItemClickListener indexes the same answer.
                    answers = response.data ?: emptyList()
                    // The "no results" text shows only when the search returned an empty list.
                    binding.txtCenterLaunchNoResults.visibility =
                        if (answers.isEmpty()) View.VISIBLE else View.GONE
                    answersListAdapter?.setAnswersCount(answers.size)
                    answersListAdapter?.submitList(answers)
                }
                is Resource.Error -> {
                    // On error the previous list stays on screen.
                    boxLoadingDialog?.dismiss()
                    context?.let {
                        ExtensionUtils.showShortToast(it, response.message ?: getString(R.string.server_error_alert))
                    }
                }
            }
        }
    }

    private fun search() {
        hideKeyboard()
        // When offline, nothing is sent and the current list is kept.
        if (!CommonUtils.isDeviceOnline(context)) {
            ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
            return
        }
        val text = binding.edtToolbarSearch.text.toString().trim()
        // Blank or whitespace-only text is sent as null. A search made from the filter dialog
        // alone therefore carries no text term.
        answersViewModel.searchAnswers(text.ifEmpty { null }, dateFilter, questionFilters)
    }

    private fun showFilterDialog() {
        val context = context ?: return
        // Only the first page's questions are offered for filtering. If the quiz has no pages, no
        // dialog opens.
        val questions = answersViewModel.quizFromServer.pages.firstOrNull()?.questions ?: return
        AnswerFilterDialog(context, questions, dateFilter, questionFilters, this).show()
    }

    override fun onFilterApplied(dateFilter: DateFilter, questionFilters: MutableList<QuestionFilter>) {
        this.dateFilter = dateFilter
        // The list from the dialog is stored as given, not copied.
        this.questionFilters = questionFilters
        // Example: 2 question filters show "2"; 0 filters hide the badge.
        binding.filtersCountIcon.text = questionFilters.size.toString()
        binding.filtersCountIcon.visibility = if (questionFilters.isEmpty()) View.GONE else View.VISIBLE
        // Applying a filter starts a search at once with the current search text.
        search()
    }

    private fun hideKeyboard() {
        // The cast is to a nullable type, so a detached fragment yields null and the keyboard is
        // simply left alone.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.edtToolbarSearch.windowToken, 0)
    }

    override fun onItemClickListener(position: Int, view: View) {
        val answer = answers.getOrNull(position) ?: return
        // The true argument makes IndividualAnswer page through searchedAnswerList rather than the
        // stored list.
        findNavController().navigate(
            SearchAndFilterAnswersDirections.actionSearchAnswersToIndividualAnswers(answer.id, true)
        )
    }

    override fun onItemLongPressListener(position: Int, view: View) {
        // A long press does the same as a tap.
        onItemClickListener(position, view)
    }

    /** The status card is hidden on this screen. */
    override fun onStatusClickListener(activeListener: Boolean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading dialog belongs to the activity, so it is dismissed here so that it does not
        // stay open after the view is gone.
        boxLoadingDialog?.dismiss()
        _binding = null
    }
}
