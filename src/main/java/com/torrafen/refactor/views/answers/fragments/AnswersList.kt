/*
 * The answers tab of AnswersActivity (start destination answers_list): every stored answer of the
 * quiz as a card, with the status card (accepting answers on or off) or the quota card on top;
 * more pages are read as the list scrolls to its end. A tap opens the answer (IndividualAnswer);
 * search and filter open SearchAndFilterAnswers.
 */
package com.torrafen.refactor.views.answers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.AnswersListFragmentBinding
import com.torrafen.refactor.adapters.answers.AnswersListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.answers.AnswersViewModel
import com.torrafen.refactor.views.interfaces.FormStatusInterFace
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shares AnswersViewModel with its activity and acts as the adapter's listener for taps, long
 * presses and status changes.
 */
@AndroidEntryPoint(Fragment::class)
class AnswersList : Hilt_AnswersList(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin, FormStatusInterFace {

    private var _binding: AnswersListFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so quizFromServer and paging state survive moving between this list
     * and the answer screens.
     */
    private val answersViewModel: AnswersViewModel by activityViewModels()
    private var answersListAdapter: AnswersListAdapter? = null
    /**
     * Latest stored answers. Used for the paging check and for turning adapter positions into
     * answers.
     */
    private var answers: List<Answer> = emptyList()
    /**
     * Set when a page request starts and cleared when the view model posts a non-Loading result.
     * It keeps scroll events from sending repeated requests.
     */
    private var loadingMore = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The adapter is built before the observers are attached, so the first replayed list
        // already has somewhere to go.
        _binding = AnswersListFragmentBinding.inflate(inflater, container, false)
        initUI()
        addObservers()
        return binding.root
    }

    private fun initUI() {
        // Taken from the quiz already loaded into the shared view model; it may be null.
        binding.txtTorraFenFormResponseTitle.text = answersViewModel.quizFromServer.welcomeScreen?.title
        binding.btnResponseBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.btnSortSummary.visibility = View.GONE
        binding.btnMultipleDelete.visibility = View.GONE
        binding.planUpgradeView.visibility = View.GONE
        binding.layoutMultipleDeleteToolBarContainer.visibility = View.GONE
        binding.layoutDefaultToolBarContainer.visibility = View.VISIBLE

        binding.btnAnswerSearch.setOnClickListener {
            FirebaseUtils.logEvent(activity, "answers_list_clicked_search")
            // Search and filter open the same destination; the "SEARCH" or "FILTER" argument
            // chooses the mode.
            findNavController().navigate(AnswersListDirections.actionAnswersListToSearchAnswers("SEARCH"))
        }
        binding.btnAnswerFilter.setOnClickListener {
            FirebaseUtils.logEvent(activity, "answers_list_clicked_filter")
            findNavController().navigate(AnswersListDirections.actionAnswersListToSearchAnswers("FILTER"))
        }

        // The adapter is created only while a context is attached. This fragment is passed as all
        // three of its listeners.
        context?.let { context ->
            answersListAdapter = AnswersListAdapter(
                context,
                answersViewModel.quizFromServer.responseCount,
                answersViewModel.quizFromServer,
                this,
                this,
                answersViewModel.isAnswersLimitReached,
                this
            )
        }
        binding.listViewFormResponses.layoutManager = LinearLayoutManager(context)
        binding.listViewFormResponses.adapter = answersListAdapter
        binding.listViewFormResponses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                // For example, with 50 stored of 120 responses, no limit, no load in progress and
                // the last row visible, the next page is requested. At 120 of 120, more is false.
                val more = answers.size < answersViewModel.quizFromServer.responseCount
                if (!loadingMore && more && !answersViewModel.isAnswersLimitReached
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1
                ) {
                    // When offline, nothing is requested and loadingMore stays false, so a later
                    // scroll tries again.
                    if (CommonUtils.isDeviceOnline(context)) {
                        loadingMore = true
                        answersListAdapter?.setLoading(true)
                        answersViewModel.getAnswersByPage()
                    }
                }
            }
        })
    }

    private fun addObservers() {
        answersViewModel.answersList.observe(viewLifecycleOwner) { list ->
            answers = list ?: emptyList()
            // The no-results text shows only for an empty list. The count is passed again because
            // a page fetch can change responseCount.
            binding.txtCenterLaunchNoResults.visibility = if (answers.isEmpty()) View.VISIBLE else View.GONE
            answersListAdapter?.setAnswersCount(answersViewModel.quizFromServer.responseCount)
            answersListAdapter?.submitList(answers)
        }
        answersViewModel.responseFromServer.observe(viewLifecycleOwner) { response ->
            if (response !is Resource.Loading) {
                // Both Success and Error end the load and give the adapter the refreshed quiz.
                loadingMore = false
                answersListAdapter?.setLoading(false)
                answersListAdapter?.setQuiz(answersViewModel.quizFromServer)
            }
        }
        answersViewModel.statusResponse.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Success -> {
                    // Rebinds with the quiz whose status the view model has just updated.
                    answersListAdapter?.setQuiz(answersViewModel.quizFromServer)
                    ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(if (response.data == true) R.string.activated else R.string.deactivated)
                    )
                }
                is Resource.Error -> context?.let {
                    // Shows the server's message when present, otherwise the generic server error.
                    ExtensionUtils.showShortToast(it, response.message ?: getString(R.string.server_error_alert))
                }
                is Resource.Loading -> {}
            }
        }
    }

    /** A tap on an answer card opens that answer. */
    override fun onItemClickListener(position: Int, view: View) {
        // A position outside the current list is ignored.
        val answer = answerAt(position) ?: return
        findNavController().navigate(
            AnswersListDirections.actionAnswersListToIndividualAnswers(answer.id, false)
        )
    }

    /**
     * A long press opens the answer exactly like a tap.
     */
    override fun onItemLongPressListener(position: Int, view: View) {
        onItemClickListener(position, view)
    }

    override fun onStatusClickListener(activeListener: Boolean) {
        // The status request is sent only when online; offline shows a snackbar and leaves the
        // status as it was.
        if (CommonUtils.isDeviceOnline(context)) {
            answersViewModel.updateStatus(activeListener)
        } else {
            ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
        }
    }

    /** The adapter reports the index in the answers list (the header card is not counted). */
    private fun answerAt(position: Int): Answer? = answers.getOrNull(position)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment outlives its view; binding must not be used after this.
        _binding = null
    }
}
