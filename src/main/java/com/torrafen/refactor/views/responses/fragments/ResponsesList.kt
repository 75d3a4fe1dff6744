/*
 * The responses tab of ResponseActivity: every loaded response of the form as a card, newest
 * first, with more pages read as the list scrolls. A tap opens the response (IndividualResponse);
 * a long press starts selection, and the selected responses can be deleted (undo from the
 * snackbar; the server delete is sent once the snackbar goes away). Search and filter open
 * SearchAndFilterResponses. The screen reuses the answers list layout.
 */
package com.torrafen.refactor.views.responses.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.AnswersListFragmentBinding
import com.torrafen.refactor.adapters.responses.ResponsesListAdapter
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.responses.ResponsesViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The responses, total count, selected ids and loading state live in the activity's
 * ResponsesViewModel, so other fragments of the same activity see the same data.
 */
@AndroidEntryPoint(Fragment::class)
class ResponsesList : Hilt_ResponsesList(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {

    private var _binding: AnswersListFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val responsesViewModel: ResponsesViewModel by activityViewModels()
    private var responsesListAdapter: ResponsesListAdapter? = null

    /** The loaded responses as shown, in the order of responsesListForIndividual. */
    private var responses: List<Response> = emptyList()
    /**
     * While true, a tap toggles a response's selection instead of opening it.
     */
    private var isLongPressEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AnswersListFragmentBinding.inflate(inflater, container, false)
        // initUI creates the adapter before addObservers starts feeding lists into it.
        initUI()
        addObservers()
        return binding.root
    }

    private fun initUI() {
        // A form without a welcome screen title leaves the header empty.
        binding.txtTorraFenFormResponseTitle.text = responsesViewModel.formFromServer.welcomeScreen?.title
        binding.btnResponseBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.btnSortSummary.visibility = View.GONE
        binding.planUpgradeView.visibility = View.GONE
        binding.layoutMultipleDeleteToolBarContainer.visibility = View.GONE
        binding.layoutDefaultToolBarContainer.visibility = View.VISIBLE

        binding.btnAnswerSearch.setOnClickListener {
            FirebaseUtils.logEvent(activity, "responses_list_clicked_search")
            findNavController().navigate(ResponsesListDirections.actionResponsesListToSearchResponse("SEARCH"))
        }
        binding.btnAnswerFilter.setOnClickListener {
            FirebaseUtils.logEvent(activity, "responses_list_clicked_filter")
            findNavController().navigate(ResponsesListDirections.actionResponsesListToSearchResponse("FILTER"))
        }
        binding.btnMultipleDelete.setOnClickListener { showDeleteAlert() }

        // The adapter is built only when a context is attached; without one the list has no
        // adapter and the adapter calls below do nothing.
        context?.let { context ->
            responsesListAdapter = ResponsesListAdapter(
                context,
                responsesViewModel.listResponseCount,
                responsesViewModel.formFromServer,
                this,
                this,
                responsesViewModel.isResponseLimitReached
            )
        }
        val layoutManager = LinearLayoutManager(context)
        binding.listViewFormResponses.layoutManager = layoutManager
        binding.listViewFormResponses.adapter = responsesListAdapter
        // The next page is asked for when the last rows come into view and more are on the server.
        binding.listViewFormResponses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can ask for another page.
                if (dy <= 0) return
                val loading = responsesViewModel.isLoading().value == true
                // Example: with 40 responses loaded out of 95, the next page is requested once row
                // 35 (40 - 5) is visible; once all 95 are loaded the size check stops further
                // requests.
                if (!loading && layoutManager.findLastVisibleItemPosition() >= responses.size - 5 &&
                    responses.size < responsesViewModel.listResponseCount
                ) {
                    // The isLoading check keeps repeated scroll events from asking for another
                    // page while one is still being read.
                    responsesViewModel.getResponsesByPage()
                }
            }
        })
    }

    private fun addObservers() {
        responsesViewModel.responsesListForIndividual.observe(viewLifecycleOwner) { list ->
            responses = list?.filterNotNull() ?: emptyList()
            // The total is passed to the adapter before the new list is submitted.
            responsesListAdapter?.setResponseCount(responsesViewModel.listResponseCount)
            responsesListAdapter?.submitList(responses)
            // The empty message shows only when nothing is loaded and no load is running, so it
            // does not appear during the first fetch.
            binding.txtCenterLaunchNoResults.visibility =
                if (responses.isEmpty() && responsesViewModel.isLoading().value != true) View.VISIBLE else View.GONE
        }
        responsesViewModel.isLoading().observe(viewLifecycleOwner) {
            responsesListAdapter?.setLoading(it)
        }
    }

    override fun onItemClickListener(position: Int, parentView: View) {
        // A position past the loaded list is ignored.
        val response = responses.getOrNull(position) ?: return
        if (isLongPressEnabled) {
            toggleSelection(response.id, position)
        } else {
            FirebaseUtils.logEvent(activity, "responses_list_clicked_response")
            findNavController().navigate(
                ResponsesListDirections.actionResponsesListToIndividualResponse(response.id)
            )
        }
    }

    override fun onItemLongPressListener(position: Int, parentView: View) {
        val response = responses.getOrNull(position) ?: return
        // Viewers (role below editor) cannot delete responses.
        if (responsesViewModel.roleId < 2) return
        // The first long press enters selection mode, clears ids left in the shared list from an
        // earlier selection and swaps the toolbars; later long presses only toggle.
        if (!isLongPressEnabled) {
            isLongPressEnabled = true
            responsesViewModel.multipleSelectedResponsesIdList.clear()
            responsesListAdapter?.updateLongPressSelectionUI(true)
            binding.layoutDefaultToolBarContainer.visibility = View.GONE
            binding.layoutMultipleDeleteToolBarContainer.visibility = View.VISIBLE
        }
        toggleSelection(response.id, position)
    }

    private fun toggleSelection(responseId: String, position: Int) {
        val selected = responsesViewModel.multipleSelectedResponsesIdList
        if (selected.contains(responseId)) selected.remove(responseId) else selected.add(responseId)
        // Example: with the limit reached, selecting response 0 updates adapter row 1.
        val adapterPosition = if (responsesViewModel.isResponseLimitReached) position + 1 else position
        responsesListAdapter?.updateLongPressSelectionData(selected.toList(), adapterPosition)
        // Removing the last selected id leaves selection mode.
        if (selected.isEmpty()) {
            resetSelection()
        } else {
            binding.txtTorraFenMultipleDeleteSelectedCount.text =
                selected.size.toString() + " " + getString(R.string.selected)
        }
    }

    private fun resetSelection() {
        isLongPressEnabled = false
        responsesViewModel.multipleSelectedResponsesIdList.clear()
        responsesListAdapter?.updateLongPressSelectionUI(false)
        binding.layoutMultipleDeleteToolBarContainer.visibility = View.GONE
        binding.layoutDefaultToolBarContainer.visibility = View.VISIBLE
    }

    private fun showDeleteAlert() {
        val context = context ?: return
        // The ids are copied now, because deleteResponses clears the shared selection list through
        // resetSelection before it uses them.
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
                deleteResponses(ids)
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The responses leave the list at once; undo puts them back, otherwise they are deleted
     * locally and on the server when the snackbar closes.
     */
    private fun deleteResponses(ids: List<String>) {
        FirebaseUtils.logEvent(activity, "responses_list_deleted_responses")
        // Safe to clear the selection here, since the ids to delete were already copied in
        // showDeleteAlert.
        resetSelection()
        responsesViewModel.deleteFromIndividualList(ids)
        // Captured by both the undo action and the dismiss callback; once undo has run, the
        // dismissal deletes nothing.
        var undone = false
        Snackbar.make(binding.root, ids.size.toString() + " " + getString(R.string.response_deleted), Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.undo)) {
                undone = true
                responsesViewModel.insertMultipleDeletedInIndividualList()
            }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (!undone) {
                        // Runs only when the snackbar closes without undo: the rows go from the
                        // local store, then from the server.
                        responsesViewModel.deleteResponsesByIdsLocally(ids.toTypedArray())
                        responsesViewModel.deleteResponsesFromServer(ids)
                        // The total shrinks by the number removed, e.g. 95 less 3 gives 92, and
                        // the paging check in onScrolled compares against this reduced total.
                        responsesViewModel.listResponseCount -= ids.size
                    }
                }
            })
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; the fragment object may outlive it on the back stack.
        _binding = null
    }
}
