/*
 * Shows the user's quizzes and their locally saved quiz drafts in one sorted list, filtered by the
 * "type" argument, and handles tapping, multi-selection and draft deletion. Observers on the
 * activity-scoped DashboardViewModel replace quizList and draftList, and each change runs
 * updateCombinedList, which merges, sorts and pushes the result to QuizListAdapter. Adapter
 * callbacks report a position that is read from the end of combinedList, at index size - 1 -
 * position. A tap opens the quiz control screen or the quiz builder for a draft. A long press on a
 * quiz enters selection mode, whose selected ids live in the view model until
 * resetLongPressSelectionUI clears them.
 */
package com.torrafen.refactor.views.dashboard.quizDashboard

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
import com.torrafen.databinding.FragmentChildQuizDashboardBinding
import com.torrafen.refactor.adapters.QuizListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.showLongToast
import com.torrafen.refactor.utils.ExtensionUtils.showShortToast
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.refactor.views.quizControl.QuizControl
import com.torrafen.refactor.views.templates.quizTemplate.QuizTemplates
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONException

@AndroidEntryPoint(Fragment::class)
class QuizDashboard : Hilt_QuizDashboard(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {
    private var _binding: FragmentChildQuizDashboardBinding? = null
    /**
     * Throws if used before onCreateView sets _binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Replaced wholesale by the quizListSearchedFromLocal observer rather than edited in place.
     */
    private var quizList: ArrayList<Quiz> = ArrayList()
    private var draftList: List<QuizDraft> = emptyList()
    /**
     * Reassigned to the sorted copy on every update. Adapter positions map backwards into it: with
     * 5 items, position 0 reads index 4 and position 4 reads index 0.
     */
    private var combinedList: ArrayList<Any> = ArrayList()
    private var quizListAdapter: QuizListAdapter? = null
    /**
     * Stamped on every tap, including ignored ones, so steady tapping less than
     * clickThresholdInMillis apart keeps pushing the window forward.
     */
    private var lastClickedTimeInMillis: Long = 0
    private lateinit var type: String
    /**
     * Created on first use and stays null if the fragment had no activity at that moment.
     */
    private val boxLoadingDialog: BoxLoadingDialog? by lazy {
        activity?.let { BoxLoadingDialog(it) }
    }
    /**
     * True while selection mode is active. It decides whether a tap opens an item or toggles its
     * selection.
     */
    private var isFormListLongPressEnabled = false
    private val clickThresholdInMillis = 1000L
    private fun initAdapter() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerDashboardQuizzes.layoutManager = layoutManager
        // This fragment acts as both the click listener and the long-press listener. The adapter
        // stays null without an activity.
        quizListAdapter = activity?.let {
            QuizListAdapter(it, this, this)
        }
        binding.recyclerDashboardQuizzes.adapter = quizListAdapter
    }

    private fun initUI() {
        initAdapter()
        swipeListeners()
        binding.textUseTemplate.setOnClickListener {
            FirebaseUtils.logEvent(activity, "sh_quiz_dashboard_clicked_use_templates")
            startActivity(Intent(context, QuizTemplates::class.java))
        }
    }

    private fun addObservers() {
        // A successful favourite update also ends selection mode, because the selected quizzes
        // have been acted on.
        dashboardViewModel.favResultQuiz.observe(viewLifecycleOwner, {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    context?.showLongToast(it.message ?: "Error")
                }
                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> {
                    boxLoadingDialog?.dismiss()
                    resetLongPressSelectionUI()
                }
            }
        })
        // Lets the host's back button leave selection mode.
        dashboardViewModel.isLongPressedBackButtonClickedInQuiz.observe(viewLifecycleOwner, {
            if (it) {
                resetLongPressSelectionUI()
            }
        })
        dashboardViewModel.quizListFromRemote.observe(viewLifecycleOwner, {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog?.dismiss()
                    binding.swipeRefreshLaunch.isRefreshing = false
                    // An error message of "450", matched without case, shows the blocked-user
                    // message instead of a toast.
                    if (it.message.equals("450", true)) {
                        activity?.let { activity -> CommonUtils.showUserBlockedMessage(activity) }
                    } else context?.showShortToast(
                        it.message
                            ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> boxLoadingDialog?.show()
                is Resource.Success -> {
                    binding.swipeRefreshLaunch.isRefreshing = false
                    boxLoadingDialog?.dismiss()
                }
            }
        })
        // "FAVOURITE" picks favoriteList and "others" picks othersList. Any other type, including
        // the default "ALL FORMS", picks allList.
        dashboardViewModel.quizListSearchedFromLocal.observe(viewLifecycleOwner, { quizList ->
            this.quizList = (if (type.equals("FAVOURITE", true)) quizList.favoriteList
            else if (type.equals("others", true)) quizList.othersList else quizList.allList)
            updateCombinedList()
        })
        // A null draft list is ignored, so the previous drafts stay in place.
        dashboardViewModel.quizDraftsSearched.observe(viewLifecycleOwner, { it?.let { drafts ->
            this.draftList = drafts
            updateCombinedList()
        } })
    }

    private fun deleteDraft(draft: QuizDraft) {
        dashboardViewModel.deleteQuizDraft(draft)
    }

    private fun deleteDraftDialog(draft: QuizDraft){
        val model = PictureStyleModel()
        model.title = getString(R.string.delete)
        model.message = getString(R.string.delete_draft_alert)
        model.positiveButtonText = getString(R.string.yes)
        model.negativeButtonText = getString(R.string.no)
        model.imageId = R.drawable.ic_delete_vector
        // Without a context no dialog is built, and nothing is shown or deleted.
        val dialog = context?.let { PictureCardStyleDialog(it, model) }
        model.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                try {
                    // Only a JSONException is caught here. The dialog is dismissed after the
                    // delete request either way.
                    FirebaseUtils.logEvent(context, "sh_used_offline_delete_dashboard")
                    deleteDraft(draft)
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
    private fun handleFormClick(position: Int, parentView: View?) {
        // Taps within 1000 ms of the previous tap are ignored, which guards against opening the
        // same screen twice.
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            if (parentView != null && parentView.findViewById<View>(R.id.txt_grid_new_response) != null && parentView.findViewById<View>(
                    R.id.txt_grid_new_response
                ).visibility ==
                View.VISIBLE
            ) {
                // Clears the item's new-response badge as soon as it is opened.
                parentView.findViewById<View>(R.id.txt_grid_new_response).visibility = View.GONE
            }
            try {
                // This is the index in combinedList, not the adapter position. It is passed on to
                // QuizControl as the form index.
                val formListPosition: Int =
                    combinedList.size - 1 - position
                val selectedQuiz = combinedList[combinedList.size - 1 - position]
                if(selectedQuiz is Quiz){
                    // Invalid quizzes only show an alert and never open the control screen.
                    if (!selectedQuiz.isValid) {
                        activity?.let { QuizUtils.showInvalidQuizAlert(selectedQuiz, it) }
                    } else {
                        showQuizControl(formListPosition, selectedQuiz, parentView)
                    }
                }
                else if(selectedQuiz is QuizDraft){
                    // Drafts open in the builder, with the draft flag set and the draft's id as
                    // the form id.
                    val intent = Intent(context, QuizBuilderContainer::class.java)
                    intent.putExtra("INTENT_DRAFT_FORM", true)
                    intent.putExtra("INTENT_FORM_ID", selectedQuiz.id)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    private fun resetLongPressSelectionUI() {
        // Undoes everything onItemLongPressListener set up: view pager swiping, an empty
        // selection, adapter checkboxes and the normal toolbar.
        dashboardViewModel.viewPagerQuizSwipeAllowed(true)
        isFormListLongPressEnabled = false
        dashboardViewModel.multipleSelectedQuizIdList = ArrayList()
        quizListAdapter?.updateLongPressSelectionUI(isFormListLongPressEnabled)
        dashboardViewModel.showLongPressToolbarQuiz(false)
        dashboardViewModel.showToolbarQuiz(true)
    }

    private fun showQuizControl(formIndex: Int, selectedQuizDataQuiz: Quiz, view: View?) {
        val intent = Intent(context, QuizControl::class.java)
        intent.putExtra("INTENT_SELECTED_FORM_DATA", selectedQuizDataQuiz.id)
        intent.putExtra("INTENT_FORM_INDEX", formIndex)
        // Animates the item's img_grid_image into the next screen under the shared name
        // "formImage".
        val options =
            ActivityOptions.makeSceneTransitionAnimation(
                activity,
                Pair.create<View, String>(
                    view?.findViewById(R.id.img_grid_image),
                    "formImage"
                )
            )
        // Unsupported quizzes show an alert and never start QuizControl.
        if(QuizUtils.isQuizSupported(selectedQuizDataQuiz))
            startActivity(intent, options.toBundle())
        else
            context?.let { QuizUtils.showQuizNotSupportedAlert(it) }
    }

    private fun swipeListeners() {
        binding.swipeRefreshLaunch.setOnRefreshListener {
            FirebaseUtils.logEvent(activity, "sh_home_swipe_refresh_quiz")
            // While the snackbar is showing, a pull only dismisses it and stops the spinner
            // instead of refreshing.
            if (dashboardViewModel.showSnackBar.value != false && dashboardViewModel.showSnackBar.value != null) {
                binding.swipeRefreshLaunch.isRefreshing = false
                dashboardViewModel.dismissQuizSnackBar.value = true
            } else if (CommonUtils.isDeviceOnline(context)) {
                // The spinner is stopped later, by the quizListFromRemote observer on success or
                // error.
                dashboardViewModel.getAllQuizFromRemote()
            } else {
                binding.swipeRefreshLaunch.isRefreshing = false
                Snackbar.make(
                    binding.root,
                    getString(R.string.no_connection),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun updateCombinedList() {
        combinedList.clear()
        quizList.forEach { quiz ->
            quiz.hasDraft = draftList.any { it.id.equals(quiz.id, ignoreCase = true) }
        }
        combinedList.addAll(quizList)
        
        // Add drafts that don't have a corresponding saved quiz
        val synced = dashboardViewModel.quizListFromLocalSearched.value ?: emptyList()
        
        // Drafts are not listed under the FAVOURITE type
        if (!type.equals("FAVOURITE", true)) {
             // Only drafts with no saved quiz are added, so a quiz and its draft are not listed
             // twice.
             val orphanedDrafts = QuizUtils.getDraftsWithoutQuiz(draftList, synced)
             combinedList.addAll(orphanedDrafts)
        }
        
        val sort = QuizUtils.getDefaultSort(context)
        // The order produced here is what every reversed position lookup relies on.
        combinedList = QuizUtils.sortCombinedList(combinedList, sort)
        quizListAdapter?.updateList(combinedList)
        
        // The empty-state container shows only when there is neither a quiz nor a listed draft.
        binding.noQuizContainer.visibility =
            if (combinedList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            // Uses the same reversed index as handleFormClick.
            val selectedQuiz = combinedList[combinedList.size - 1 - position]
            if(selectedQuiz is Quiz){
                if (!selectedQuiz.isValid) {
                    Toast.makeText(
                        context,
                        context?.getString(R.string.invalidated_form_cannot_be_added),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // Returning early also skips the adapter refresh and the count update below.
                    return
                }
                val selectedQuizId = selectedQuiz.id
                // Toggles the id: the first tap adds it and a second tap removes it.
                if (!dashboardViewModel.multipleSelectedQuizIdList.contains(selectedQuizId)) {
                    dashboardViewModel.multipleSelectedQuizIdList.add(selectedQuizId)
                } else {
                    dashboardViewModel.multipleSelectedQuizIdList.remove(selectedQuizId)
                }
            }else if( selectedQuiz is QuizDraft){
                 // Drafts cannot be selected. The code still falls through to refresh the adapter
                 // and check the count.
                 Toast.makeText(context, getString(R.string.action_not_allowed) , Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        quizListAdapter?.updateLongPressSelectionData(
            dashboardViewModel.multipleSelectedQuizIdList,
            position
        )
        // Removing the last selected id, for example deselecting the only chosen quiz, leaves
        // selection mode.
        if (dashboardViewModel.multipleSelectedQuizIdList.size == 0) {
            resetLongPressSelectionUI()
        } else {
            // Builds the toolbar label from the count and the "selected" string, such as "3
            // selected".
            dashboardViewModel.selectedItemCountQuiz(
                "${dashboardViewModel.multipleSelectedQuizIdList.size.toString()} ${
                    context?.getString(
                        R.string.selected
                    )
                }"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChildQuizDashboardBinding.inflate(layoutInflater, container, false)
        // The type must be set before addObservers, because the observers read it.
        type = arguments?.getString("type") ?: "ALL FORMS"
        initUI()
        addObservers()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog so it does not outlive the fragment.
        boxLoadingDialog?.dismiss()
    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // Outside selection mode a tap opens the item. Inside it, the tap toggles selection with
        // no double-tap guard.
        if (!isFormListLongPressEnabled) {
            FirebaseUtils.logEvent(activity, "sh_home_clicked_quiz")
            handleFormClick(position, parentView)
        } else {
            updateMultipleDeleteSelection(position)
        }
    }

    override fun onItemLongPressListener(position: Int, parentView: View?) {
        // Quizzes enter selection mode and toggle the pressed item, while drafts open the delete
        // confirmation instead. The view pager stops swiping so a swipe does not leave a half-made
        // selection.
        val item = combinedList[combinedList.size - 1 - position]
        if (item is Quiz) {
            dashboardViewModel.viewPagerQuizSwipeAllowed(false)
            if (!isFormListLongPressEnabled) {
                // Only the first long press starts a fresh, empty selection. Later presses just
                // toggle.
                dashboardViewModel.multipleSelectedQuizIdList = ArrayList()
                isFormListLongPressEnabled = true
                quizListAdapter?.updateLongPressSelectionUI(true)
                dashboardViewModel.showToolbarQuiz(false)
                dashboardViewModel.showLongPressToolbarQuiz(true)
            }
            updateMultipleDeleteSelection(position)
        }
        else if (item is QuizDraft){
            deleteDraftDialog(item)
        }
    }
}
