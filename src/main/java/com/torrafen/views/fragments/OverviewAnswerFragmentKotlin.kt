package com.torrafen.views.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.adapters.AnswerSummaryAdapterKotlin
import com.torrafen.databinding.FragmentOverviewAnswerKotlinBinding
import com.torrafen.modules.DeleteAnswerQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.FilterModel
import com.torrafen.modules.FilterResultsQuizKotlin
import com.torrafen.modules.FilterTime
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.Results
import com.torrafen.quiz.utils.QuizV2ResultCalculatorKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.QuizAnswerListSortKotlin
import com.torrafen.utils.QuizAnswerListSortKotlin.SORT_METHOD
import com.torrafen.utils.ResponseFilterNew
import com.torrafen.views.activities.AnswerAnalyzeActivityKotlin
import com.torrafen.views.activities.AnswerAnalyzeActivityViewModel
import com.torrafen.views.dialogs.AnswerSummarySortDialogKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.OverViewQuizFilterDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IAnswerSortSelectionKotlin
import com.torrafen.views.interfaces.IFilterParametersKotlinQuiz
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import com.torrafen.views.interfaces.RecyclerViewListenerOverviewAnswer
import kotlin.math.roundToInt
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the quiz answer list with search, filter, sort and owner-only multiple delete.
 * respondentArray is the shown list, tempRespondentArray is the list before search, and
 * initialRespondentArray is the list before filtering.
 */
class OverviewAnswerFragmentKotlin : Fragment(), IRecyclerViewLongPressItemListenerKotlin, RecyclerViewListenerOverviewAnswer, IAnswerSortSelectionKotlin {
    private var _binding: FragmentOverviewAnswerKotlinBinding? = null
    /**
     * Throws if used before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var previouslyAppliedFilters: ArrayList<FilterModel>? = null
    private var respondentArray: ArrayList<RespondentsItemQuiz>? = null
    private var tempRespondentArray: ArrayList<RespondentsItemQuiz>? = null
    private var initialRespondentArray:  ArrayList<RespondentsItemQuiz>? = null

    private val answerAnalyzeActivityViewModel: AnswerAnalyzeActivityViewModel by activityViewModels()

    private var answerSummaryAdapter: AnswerSummaryAdapterKotlin? = null
    private var filterDialog: OverViewQuizFilterDialog? = null
    private var isSearchEnabled  = false // if search button click is enabled user can use search
    private var questionArray: ArrayList<QuestionsItemQuiz>? = null

    private var multipleAnswerDeleteQuizIdList: ArrayList<String>? = null
    var boxLoadingDialog: BoxLoadingDialog? = null
    private var isAnswerListLongPressEnabled = false
    var isOwner:Boolean? = false




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //handle device back button short press action
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAnswerListLongPressEnabled) {
                    resetAnswerListLongPressSelectionUI()
                } else {
                    requireActivity().finish()
                }
            }
        })



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOverviewAnswerKotlinBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initializeUI()
        getQuizAnswers()
        return root
    }

    private fun initializeUI() {
        isOwner = this.activity?.intent?.getBooleanExtra(
            "INTENT_IS_OWNER", false
        )
        binding.listViewFormResponses.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.txtTorraFenFormResponseTitle.text = requireActivity().intent.getStringExtra("FORM_TITLE")
        binding.btnResponseBack.setOnClickListener{
            
        }
        initializeSearch()
    }



    private fun initializeSearch() {
        setSearchIconClickEvent(binding.edtToolbarSearch)
        setSearchOnTextChangeEvent(binding.edtToolbarSearch)

        binding.btnAnswerFilter.setOnClickListener { v: View? -> showFilterOptionsDialog() }
        binding.btnSortSummary.setOnClickListener { v: View? -> this.showAnswerSummarySortDialog() }

        binding.btnMultipleDelete.setOnClickListener { showMultipleAnswerDeleteAlert() }
        // Replaces the empty back listener set in initializeUI, so tapping back closes the
        // activity.
        binding.btnResponseBack.setOnClickListener{requireActivity().finish()}
    }



    private fun setSearchOnTextChangeEvent(searchEditText: AutoCompleteTextView) {
        // making the request with new text in search box
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Every keystroke posts a search and a refresh 100 ms later, and earlier posts are not
            // cancelled. Both runnables use the same delay on the main looper, so they run in post
            // order and the search result is assigned before the adapter refresh. The search reads
            // the box's text when it runs, not searchString, so a stale post still searches the
            // latest text. It needs the search icon to have been tapped first, so
            // tempRespondentArray is set, and the questions to be loaded.
            override fun onTextChanged(searchString: CharSequence, start: Int, before: Int, count: Int) {
                val handler = Handler(Looper.getMainLooper())
                if (searchString.isEmpty()) {
                    respondentArray = tempRespondentArray
                } else {
                    // Hides the empty-state text while a search is pending.
                    binding.txtIndividualNoResponses.visibility = View.GONE
                    showProgressAnimation(true)
                    handler.postDelayed({
                        val filter = ResponseFilterNew()
                        respondentArray = filter.getSearchResultsQuiz(
                            tempRespondentArray!!, questionArray!!,
                            searchEditText.text.toString()
                        )
                        showProgressAnimation(false)
                    }, 100)
                }
                handler.postDelayed({ setAnswerSummaryAdapter() }, 100)
            }
        })
    }

    private fun showProgressAnimation(isShow: Boolean) {
        if (isShow) {
            binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
        } else {
            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        }
    }


    fun showAnswerSummarySortDialog() {
        val dialog = AnswerSummarySortDialogKotlin(requireActivity(), this)
        dialog.show()
    }

    /**
     * shows and hides the text view and search option in individual response (single)
     * @param searchEditText search bar
     */
    private fun setSearchIconClickEvent(searchEditText: AutoCompleteTextView) {
        binding.btnAnswerSearch.setOnClickListener { view ->
            if (binding.edtToolbarSearch.visibility == View.GONE) {
                // Snapshot taken before searching, so closing search can restore this list.
                tempRespondentArray = respondentArray
                isSearchEnabled = true
                (view as ImageView).setImageResource(R.drawable.ic_close_white)
                binding.edtToolbarSearch.visibility = View.VISIBLE
                binding.txtTorraFenFormResponseTitle.visibility = View.GONE
                binding.layoutFilter.visibility = View.GONE
                binding.btnSortSummary.visibility = View.GONE
                searchEditText.requestFocus()
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                // Restores the list from before the search, which may be a filtered list.
                respondentArray = tempRespondentArray
                isSearchEnabled = false
                resetSearchUI() // removing the search layout and resetting its values
                setAnswerSummaryAdapter() // reloading the main question with initial value
            }
        }
    }

    private fun resetSearchUI() {
        hideSoftKeyboard()
        binding.edtToolbarSearch.setText("")
        binding.edtToolbarSearch.visibility = View.GONE
        binding.btnAnswerSearch.setImageResource(R.drawable.ic_search_vector)
        binding.txtTorraFenFormResponseTitle.visibility = View.VISIBLE
        binding.layoutFilter.visibility = View.VISIBLE
        binding.btnSortSummary.visibility = View.VISIBLE
    }

    fun hideSoftKeyboard() {
        val inputMethodManager =
            requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        var view = requireActivity().currentFocus
        // With nothing focused, a new View is used so the call still has a view to take a window
        // token from.
        if ((view == null)) {
            view = View(requireContext())
        }
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun getQuizAnswers() {
        //disables bottom bar buttons
        (activity as AnswerAnalyzeActivityKotlin?)?.enableBottomBar(false)

        // Throws if the intent carries no form id.
        val quizId = requireActivity().intent.getStringExtra("INTENT_FORM_ID")!!
        // getting data from the views view model and update the ui
        val quizPagesObserver = answerAnalyzeActivityViewModel.getQuizPages(quizId)
        quizPagesObserver.observe(
            viewLifecycleOwner
        ){ quizPagesItems ->

            if (quizPagesItems != null && quizPagesItems.isNotEmpty()) {
                // SECTION entries are dropped, so the question list holds only questions that take
                // answers.
                questionArray = quizPagesItems[0].questions?.filter { it?.type != "SECTION" } as ArrayList<QuestionsItemQuiz>?
                // getting data from room an update the ui
                answerAnalyzeActivityViewModel.quizResponseOffline?.observe(
                    viewLifecycleOwner
                ){  respondentsItems ->
                    if (respondentsItems != null) {
                        if (respondentsItems.isNotEmpty()) {
                            binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
                            // The filter runs before the search, so the search only works within
                            // the filtered answers. initialRespondentArray keeps the full list
                            // from Room, so filters can later be reapplied from scratch.
                            respondentArray = respondentsItems as ArrayList<RespondentsItemQuiz>?

                            // applying the filter options if it has any
                            if (isFilterApplied()) {
                                initialRespondentArray = respondentArray
                                val filter = ResponseFilterNew()
                                respondentArray = filter.getFilteredResponsesQuiz(
                                    previouslyAppliedFilters!!,
                                    respondentArray!!,
                                    questionArray!!
                                ).filteredArray
                            }

                            // applying search options
                            if (isSearchEnabled) {
                                // The search base is refreshed to the filtered list, so closing
                                // search returns to the filtered answers, not all of them.
                                tempRespondentArray = respondentArray
                                val filter = ResponseFilterNew()
                                respondentArray = filter.getSearchResultsQuiz(
                                    tempRespondentArray!!, questionArray!!, binding.edtToolbarSearch.text.toString()
                                )
                            }

                            // updating the summary list with answers
                            updateQuizSummaryListUI()

                            //dismisses the overlay card in view form launch
                            if (boxLoadingDialog != null && boxLoadingDialog!!.isShowing) {
                                boxLoadingDialog!!.dismiss()
                            }
                        } else {
                            if (boxLoadingDialog != null && boxLoadingDialog!!.isShowing) {
                                boxLoadingDialog!!.dismiss()
                            }
                            // no answers are available
                            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE // hides up progress bar
                            binding.listViewFormResponses.visibility = View.GONE // hides the list view
                            binding.txtCenterLaunchNoResults.visibility = View.VISIBLE // shows no results

                            (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(respondentsItems as ArrayList<RespondentsItemQuiz>)

                            // removing data from array list
                            respondentArray = java.util.ArrayList()
                            initialRespondentArray = java.util.ArrayList()
                            tempRespondentArray = java.util.ArrayList()
                            updateToolBarUIWithNoAnswers()

                            //disables bottom bar buttons
                            (activity as AnswerAnalyzeActivityKotlin?)?.enableBottomBar(false)
                            requireActivity().finish()
                        }
                    } else {
                        binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
                        if (!Helper.isDeviceOnline(requireContext())) {
                            // hides the center launch results so that it won't obstruct others
                            binding.linearProgressIndividualResponseLaunch.visibility =
                                View.GONE // hides up progress bar
                            binding.txtCenterLaunchNoResults.visibility =
                                View.VISIBLE // shows no results
                        }

                        requireActivity().finish()
                    }
                }

          }
        }
    }

    /**
     * this will rearrange come ui element to show best ux according to whose answers is available
     */
    private fun updateToolBarUIWithAnswers() {
        // While searching, filter and sort are hidden because they act on the full list.
        if (!isSearchEnabled) {
            binding.layoutFilter.visibility = View.VISIBLE
            binding.btnSortSummary.visibility = View.VISIBLE
        } else {
            binding.layoutFilter.visibility = View.GONE
            binding.btnSortSummary.visibility = View.GONE
        }
    }

    /**
     * this will rearrange come ui element to show best ux according to whose answers is available
     */
    private fun updateToolBarUIWithNoAnswers() {
        if (isSearchEnabled) {
            binding.layoutFilter.visibility = View.GONE
            binding.btnSortSummary.visibility = View.GONE
            binding.btnAnswerSearch.visibility = View.VISIBLE
        } else {
            // With an active filter the controls stay visible even with no answers, so the filter
            // can be changed or cleared.
            if (isFilterApplied()) {
                binding.layoutFilter.visibility = View.VISIBLE
                binding.btnAnswerSearch.visibility = View.VISIBLE
                binding.btnSortSummary.visibility = View.VISIBLE
            } else {
                binding.layoutFilter.visibility = View.GONE
                binding.btnAnswerSearch.visibility = View.GONE
                binding.btnSortSummary.visibility = View.GONE
            }
        }
    }

    /**
     * check after any filter is applied in summary
     *
     * @return true or false
     */
    private fun isFilterApplied(): Boolean {
        // Entry 0 carries the time filter. A list holding only a lifetime time entry counts as no
        // filter. For example, [lifetime] gives false, [lifetime, one option] gives true, and a
        // single entry with any other time gives true. Null or empty gives false.
        if (previouslyAppliedFilters != null && previouslyAppliedFilters!!.size > 0) {
            if (previouslyAppliedFilters!![0].time != null) {
                if (previouslyAppliedFilters!![0].time!!.timeFilterSelected != null && previouslyAppliedFilters!![0].time!!.timeFilterSelected.equals(
                        getString(R.string.life_time),
                        ignoreCase = true
                    )
                ) {
                    if (previouslyAppliedFilters!!.size == 1) {
                        return false
                    }
                }
            }
            return true
        }
        return false
    }


    /**
     * shows an alert to confirm delete answers when user long press on response card and user try delete answers
     */
    fun showMultipleAnswerDeleteAlert() {
        // creating instance of alert dialog initiating its model and corresponding values
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.delete)
        // Singular or plural message depending on how many answers are selected. This needs
        // selection mode, where the list is non-null.
        val message = if (multipleAnswerDeleteQuizIdList!!.size == 1) getString(R.string.delete_answer_alert) else getString(
            R.string.delete_answers_alert)
        pictureStyleModel.message = message
        // For example, three selected answers give "Delete (3)".
        pictureStyleModel.positiveButtonText = getString(R.string.delete) + " (" + multipleAnswerDeleteQuizIdList!!.size + ")"
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.imageId = R.drawable.ic_delete_vector
        val pictureCardStyleDialog = PictureCardStyleDialog(requireContext(), pictureStyleModel)
        // assigning a callback action to alert dialog when user tap on positive or negative button
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            /**
             * triggers positive button action this is called when user tap on positive button and it deletes the selected
             * answers from remote and offline
             */
            override fun triggerPositiveButtonAction() {
                handleMultipleAnswerDelete() // calls the delete method to handle deleting
                pictureCardStyleDialog.dismiss() // after positive or negative button is tapped alert dialog is closed
            }

            /**
             * trigger negative button action this is called when user tap on negative button
             */
            override fun triggerNegativeButtonAction()
            {
                pictureCardStyleDialog.dismiss() // after positive or negative button is tapped alert dialog is closed
            }
        }
        pictureCardStyleDialog.show() // shows the alert dialog
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336")) // sets the positive button to red color
    }


    /**
     * calls the remote api to delete selected answers from remote server
     */
    private fun handleMultipleAnswerDelete() { // delete the selected answers from server
        showDialogDelete() // shows a alert with dialog when answers is deleted
        // creating delete answer quiz request body object
        val deleteAnswerQuiz = DeleteAnswerQuiz()
        deleteAnswerQuiz.answerIds = multipleAnswerDeleteQuizIdList
        deleteAnswerQuiz.quizId = requireActivity().intent.getStringExtra("INTENT_FORM_ID")
        val quizUserAPIToken = UserRepository.getQuizUserAPIToken(requireContext())

        // The quiz token is sent as a Bearer authorization value.
        val quizApi: String =
            "Bearer ${quizUserAPIToken}"

        val deleteAnswers = answerAnalyzeActivityViewModel.deleteQuizAnswersOnline(deleteAnswerQuiz, quizApi)
        // On success the loading dialog is not dismissed here. It is dismissed in the Room
        // observer in getQuizAnswers once the local delete causes a new emission.
        deleteAnswers.enqueue(object : Callback<DeleteResponseFormResponse?> {
            override fun onResponse(
                call: Call<DeleteResponseFormResponse?>,
                response: Response<DeleteResponseFormResponse?>
            ) {
                //state of the network response
                if (response.isSuccessful) {
                    //getting data from the response models
                    val deleteResponseFormResponse = response.body()
                    // checking if the answers is deleted it returns a boolean value from remote server
                    if (deleteResponseFormResponse != null && deleteResponseFormResponse.result) {
                        // This must run before deleteMultipleAnswerByIdLocally, because that
                        // method resets the selection list and its size would then be 0.
                        updateFormResponseCountInFormList(multipleAnswerDeleteQuizIdList!!.size, true)
                        deleteMultipleAnswerByIdLocally() // once the answers is deleted from remote server its deleted from local
                    } else {
                        boxLoadingDialog?.dismiss()
                        Toast.makeText(context,
                            context?.getString(R.string.network_error_alert).toString(),
                            Toast.LENGTH_SHORT).show()
                    }
                } else {
                    boxLoadingDialog?.dismiss()
                    Toast.makeText(context,
                        context?.getString(R.string.network_error_alert).toString(),
                        Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<DeleteResponseFormResponse?>, t: Throwable) {
                boxLoadingDialog?.dismiss()
                Toast.makeText(context,
                    context?.getString(R.string.network_error_alert).toString(),
                    Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * updates response count on the form list if response is deleted from remote
     *
     * @param responseCount response count selected
     * @param isDelete      response is deleted or not ( deleted or undeleted)
     */
    private fun updateFormResponseCountInFormList(responseCount: Int, isDelete: Boolean) {
        if (isDelete) {
            answerAnalyzeActivityViewModel.updateResponseCountOnDelete(
                responseCount,
                requireActivity().intent.getStringExtra("INTENT_FORM_ID")!!
            )
        }
    }

    /**
     * shows an loading alert when multiple answer is deleted from remote this is cancelled when answers is deleted is deleted from offline
     */
    fun showDialogDelete() // shows a loading dialog till the answer is deleted from server
    {
        boxLoadingDialog = BoxLoadingDialog(requireActivity())
        boxLoadingDialog!!.setCanceledOnTouchOutside(false)
        boxLoadingDialog!!.setLoadingMessage(getString(R.string.deleting))
        boxLoadingDialog!!.show()
    }

    /**
     * deletes the selected answer from local and updates the ui accordingly
     */
    private fun deleteMultipleAnswerByIdLocally() {
        // The selection list is read here before resetAnswerListLongPressSelectionUI replaces it
        // with an empty one.
        answerAnalyzeActivityViewModel.deleteMultipleQuizAnswersOffline(multipleAnswerDeleteQuizIdList!!.toTypedArray())
        resetAnswerListLongPressSelectionUI() // resets the ui selection elements

        // Dropping the adapter makes the next setAnswerSummaryAdapter build a new one from the
        // list after the delete, instead of updating the old one.
        answerSummaryAdapter = null
    }

    /**
     * show filter dialog in Quiz version and calls the filtering algorithm based on selection and updates the ui accordingly
     */
    fun showFilterOptionsDialog() { // check previously applied filters before applying
        // The snapshot is taken only while no filter is active, so initialRespondentArray stays
        // unfiltered. A new filter then starts from all answers, not from an already filtered
        // list.
        if (!isFilterApplied()) {
            initialRespondentArray = respondentArray
        }
        // listener when filter option is applied in the interface methods
        val filterParametersListener = object : IFilterParametersKotlinQuiz {
            /**
             * when filter option is applied it is called
             * @param results                    answer filter result get from the algorithm
             * @param filterOptionsSelected      filter options selected list of elements
             * @param time                       time filter selected
             */
            override fun onFilterApplied(results: FilterResultsQuizKotlin, filterOptionsSelected: ArrayList<FilterModel>, time: FilterTime) {
                // The new selection replaces the old one, and the time parameter is not read here.
                previouslyAppliedFilters = filterOptionsSelected
                updateAppliedFiltersCount()
                respondentArray = results.filteredArray // getting results from the algorithm and updating the ui
                setAnswerSummaryAdapter() // updating the summary adapter with filtered results
            }
        }

        // showing the options in new alert dialog and showing it
        if (filterDialog == null) {
            filterDialog = OverViewQuizFilterDialog(requireContext(), previouslyAppliedFilters, filterParametersListener,
                initialRespondentArray, questionArray)
            filterDialog!!.show()
        } else if (!filterDialog!!.isShowing) {
            filterDialog =
                OverViewQuizFilterDialog(requireContext(), previouslyAppliedFilters, filterParametersListener, initialRespondentArray, questionArray)
            filterDialog!!.show()
        }

        // resizing the dialog to show from layout width points
        val width = (resources.displayMetrics.widthPixels * 0.90).roundToInt()
        val height = (resources.displayMetrics.heightPixels * 0.90).roundToInt()
        filterDialog!!.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT) // Set the width of the dialog
    }

    /**
     * updates the filter applied status counter to show how many filter is applied to the answers
     */
    private fun updateAppliedFiltersCount() {
        if (previouslyAppliedFilters != null && previouslyAppliedFilters!!.size > 0) {
            // The badge leaves out a lifetime time entry. Three entries with lifetime first show
            // 2; two entries with another time first show 2. A null time fails the equals check,
            // so every entry is counted.
            if (previouslyAppliedFilters!![0].time?.timeFilterSelected.equals(getString(R.string.life_time), ignoreCase = true)) {
                if (previouslyAppliedFilters!!.size == 1) {
                    binding.filtersCountIcon.visibility = View.GONE
                    binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_black_transparent_onclick)
                } else {
                    binding.filtersCountIcon.text = (previouslyAppliedFilters!!.size - 1).toString()
                    binding.filtersCountIcon.visibility = View.VISIBLE
                    binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_primary_dark)
                }
            } else {
                binding.filtersCountIcon.text = previouslyAppliedFilters!!.size.toString()
                binding.filtersCountIcon.visibility = View.VISIBLE
                binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_primary_dark)
            }
        } else {
            binding.filtersCountIcon.visibility = View.GONE
            binding.btnAnswerFilter.setBackgroundResource(R.drawable.circle_background_black_transparent_onclick)
        }
    }

    /**
     * updates to display the summary list with ui changes
     */
    fun updateQuizSummaryListUI() {
        binding.listViewFormResponses.visibility = View.VISIBLE
        if (respondentArray != null && respondentArray!!.size > 0) {
            binding.txtCenterLaunchNoResults.visibility = View.GONE
            binding.txtIndividualNoResponses.visibility = View.GONE
            binding.btnAnswerSearch.visibility = View.VISIBLE
            updateToolBarUIWithAnswers()
            setAnswerSummaryAdapter() // updating the summary list with filtered results
        } else {
            binding.txtCenterLaunchNoResults.visibility = View.VISIBLE
            binding.txtIndividualNoResponses.text = getString(R.string.no_answer)
            binding.txtIndividualNoResponses.visibility = View.VISIBLE
            updateToolBarUIWithNoAnswers()
            binding.listViewFormResponses.visibility = View.GONE
        }
        (activity as AnswerAnalyzeActivityKotlin?)?.enableBottomBar(true)
        binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        // The response count shows the total before search and filter, not the shown list. With
        // filter and search it is the unfiltered list; with search only, the list from when search
        // opened; with filter only, the unfiltered list; otherwise the shown list.
        if (isSearchEnabled && isFilterApplied()) {
            (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(initialRespondentArray)
        } else if (isSearchEnabled) {
            (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(tempRespondentArray)
        } else if (isFilterApplied()) {
            (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(initialRespondentArray)
        } else {
            (activity as AnswerAnalyzeActivityKotlin?)?.updateSummaryResponseCount(respondentArray)
        }
    }

    /**
     * updates the answer summary list and sets or refreshes its adapter
     */
    private fun setAnswerSummaryAdapter() {
            if (respondentArray != null && !respondentArray!!.isEmpty()) {
                binding.txtCenterLaunchNoResults.visibility = View.GONE
                binding.btnAnswerSearch.visibility = View.VISIBLE
                updateToolBarUIWithAnswers()
                binding.listViewFormResponses.visibility = View.VISIBLE
            } else {
                binding.txtCenterLaunchNoResults.visibility = View.VISIBLE
                binding.listViewFormResponses.visibility = View.GONE
                updateToolBarUIWithNoAnswers()
            }
            // Results are recalculated before setSortingMethod, so any sort that reads quiz
            // results sees the recalculated values.
            if (AnswerAnalyzeActivityKotlin.isQuizzoryV2) {
                recalculateResults()
            }
            setSortingMethod()
            // The adapter is created once and later calls only push new data. If context is null,
            // no adapter is made and the list gets a null adapter.
            if (answerSummaryAdapter == null) {
                answerSummaryAdapter = respondentArray?.let { list -> context?.let { it1 ->
                    AnswerSummaryAdapterKotlin(it1,
                        list, this, this)
                } }
                binding.listViewFormResponses.adapter = answerSummaryAdapter
            } else {
                respondentArray?.let {  answerSummaryAdapter?.updateResponseData(it) }

            }
    }

    /**
     * in case of Quiz results recalculation logic
     */
    private fun recalculateResults() {
        if (questionArray != null) {
            val quizzoryV2ResultCalculatorKotlin = QuizV2ResultCalculatorKotlin()
            // Needs respondentArray to be non-null. When questions are not loaded, the old results
            // are kept.
            for (i in 0 until respondentArray!!.size) {
                val results: Results = quizzoryV2ResultCalculatorKotlin.calculateResult(questionArray!!, respondentArray!![i].responses as ArrayList<ResponsesItemQuiz>)
                respondentArray!![i].quizData?.results = results
            }
        }
    }

    /**
     *  sorts the answers by the stored sort selection, or by submitted time when none is stored
     */
    private fun setSortingMethod() {
        // An empty stored selection falls back to submitted time. Otherwise a dialog with a null
        // listener is built only to map the stored name to a sort method. If activity is null, the
        // sort gets a null method.
        val sortName = PreferenceStorage.getPreferenceString(
            context,
            "SORT_SELECTION_KEY",
            ""
        )
        val sortUtility = QuizAnswerListSortKotlin()
        respondentArray = if (sortName!!.isEmpty()) {
            respondentArray?.let { sortUtility.sort(it, SORT_METHOD.SUBMITTED_TIME) }
        } else {
            respondentArray?.let {
                val sortDialog = activity?.let { it1 -> AnswerSummarySortDialogKotlin(it1, null) }
                sortUtility.sort(it, sortDialog?.getSortMethodBySortName(sortName))
            }
        }
    }




    /**
     * when a single list item is tapped if long press selection is not enabled the details page is opened
     * @param position                        position of the clicked item from the list
     * @param parentView                      layout view
     * @param id                              answer id of the respondent for using multiple delete usage
     */
    override fun onItemClickListener(position: Int, parentView: View, id: String) {
        // In selection mode a tap toggles the item instead of opening its details.
        if (isAnswerListLongPressEnabled) {
            updateMultipleDeleteSelection(position)
        } else {
            (activity as AnswerAnalyzeActivityKotlin).changeFragment(id)
        }
    }


    /**
     * when a single list item card is long pressed by the owner
     * then it enables the delete option and selects the item at the given position
     * @param position                        position of the clicked item from the list
     * @param parentView                      layout view
     */
    override fun onItemLongPressListener(position: Int, parentView: View) {
        // Only owners can start selection. The first long press turns on selection mode with an
        // empty list, then the pressed item is selected.
        if (isOwner==true){
            println("position - $position")
            if (!isAnswerListLongPressEnabled) {
                isAnswerListLongPressEnabled = true
                multipleAnswerDeleteQuizIdList = ArrayList<String>()
                answerSummaryAdapter!!.updateLongPressSelectionUI(true)
                updateLongPressToolBarUI(true)
            }
            updateMultipleDeleteSelection(position)
        }

    }

    /**
     * shows or hides the multiple delete toolbar
     * @param isShowLongPressToolBar        longpressed is enabled or not
     */
    private fun updateLongPressToolBarUI(isShowLongPressToolBar: Boolean) {
        binding.layoutMultipleDeleteToolBarContainer.visibility =
            if (isShowLongPressToolBar) View.VISIBLE else View.GONE
    }

    /**
     * updates the long press selection list of answers when a list item is selected after longpress is enabled
     * @param position                      position of the selected item from list
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            val answerId = respondentArray!![position].id
            // Toggles the id: it is added when absent and removed when present, so a repeated tap
            // deselects.
            if ((multipleAnswerDeleteQuizIdList != null) && !(multipleAnswerDeleteQuizIdList!!.contains(answerId))) {
                multipleAnswerDeleteQuizIdList?.add(answerId)
            } else {
                multipleAnswerDeleteQuizIdList?.remove(answerId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The position is passed along so the adapter can redraw that row.
        answerSummaryAdapter!!.updateLongPressSelectionData(multipleAnswerDeleteQuizIdList!!, position)
        // Deselecting the last item leaves selection mode.
        if (multipleAnswerDeleteQuizIdList!!.size == 0) {
            resetAnswerListLongPressSelectionUI()
        } else {
            binding.txtTorraFenMultipleDeleteSelectedCount.text = "${multipleAnswerDeleteQuizIdList!!.size} ${getString(R.string.selected)}"
        }
    }

    /**
     * clears the long press selection and hides the multiple delete toolbar
     */
    fun resetAnswerListLongPressSelectionUI() {
        multipleAnswerDeleteQuizIdList = ArrayList()
        // Also makes the next back press close the activity.
        isAnswerListLongPressEnabled = false
        answerSummaryAdapter!!.updateLongPressSelectionUI(false)
        updateLongPressToolBarUI(false)
    }

    override fun onSortOptionSelected(sortMethod: SORT_METHOD) {
        // sort order must be set here
        respondentArray = respondentArray?.let { QuizAnswerListSortKotlin().sort(it, sortMethod) }
        // update the summary list after ordering
        setAnswerSummaryAdapter()
    }






}
