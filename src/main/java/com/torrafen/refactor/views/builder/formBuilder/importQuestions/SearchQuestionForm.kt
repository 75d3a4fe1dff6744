/*
 * An activity that searches questions, lets the user select some, and copies the selected ones
 * into the shared FormDataHolder question list before going back to the form builder. onCreate
 * builds the views and listeners first and then subscribes to the view model's questionFromServer
 * results. Typing resets the selection and shows suggestions. Picking a suggestion starts a search
 * at page zero, and scrolling to the end raises pageIndex to request the next page while loadMore
 * is true. Selection is tracked by question id, and it drives both the import button label and the
 * adapter's highlighting. Tapping a result opens ImportQuestionCard, and the checked state it
 * returns is written back onto the visible row.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.ActivitySearchQuestionFormBinding
import com.torrafen.refactor.adapters.ImportQuestionsAdapter
import com.torrafen.refactor.adapters.QuestionAutoCompleteAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SearchQuestionForm : Hilt_SearchQuestionForm(), IRecyclerViewLongPressItemListenerKotlin,
    IRecyclerViewListenerKotlin {
    private val importQuestionViewModel: ImportQuestionViewModel by viewModels()
    /**
     * Current search results, replaced whole by every successful response. The adapter, the
     * end-of-list check and the import step all read it, so it must match what the adapter shows.
     */
    private var questionsItemList: List<Questions> = emptyList()

    private var importQuestionFormAdapter: ImportQuestionsAdapter? = null
    private var questionAutoCompleteFormAdapter: QuestionAutoCompleteAdapter? = null
    private var recyclerViewScrollListener: RecyclerView.OnScrollListener? = null
    private var textWatcher: TextWatcher? = null

    /**
     * Position 0 always holds the "search for" entry built in searchOnTextChange, and the stored
     * custom questions follow it. onItemClickListener depends on this layout.
     */
    private val autoSuggestionList: ArrayList<String> = ArrayList()
    /**
     * Ids of the selected questions. A question whose id is null can never be added, so it can
     * never be selected or imported.
     */
    private val selectedQuestionList: ArrayList<String> = ArrayList()

    private val boxLoadingDialog by lazy { BoxLoadingDialog(this) }
    lateinit var binding: ActivitySearchQuestionFormBinding
    /**
     * Receives the card screen's result and, when the code is RESULT_OK, mirrors its IS_CHECKED
     * value onto the checkbox of the row at the returned index.
     */
    private val cardResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val isChecked =
                    result.data?.getBooleanExtra("IS_CHECKED", false)
                val intentQuestionIndex =
                    result.data?.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
                // An index of -1 means the extra was absent, so the row is only touched when both
                // the index and the checked flag came back.
                intentQuestionIndex?.let { intIndex ->
                    if (intIndex > -1 && isChecked != null) {
                        val viewHolder =
                            binding.recyclerDashboardForms.findViewHolderForAdapterPosition(
                                intIndex
                            ) as? ImportQuestionsAdapter.ViewHolder
                        viewHolder?.binding?.selectedCheckBox?.isChecked = isChecked
                    }
                }

            }
        }

    /**
     * Observe the state of the question search results
     */
    private fun addObserver() {
        // Dialog visibility follows the resource state: it is shown on Loading and dismissed on
        // both Error and Success.
        importQuestionViewModel.questionFromServer.observe(
            this
        ) {
            when (it) {
                is Resource.Error -> {
                    // A null error message falls back to the generic server error string.
                    val errorMessage = it.message ?: getString(R.string.server_error_alert)
                    ExtensionUtils.showShortToast(this, errorMessage)
                    boxLoadingDialog.dismiss()
                }
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // A Success carrying null data only dismisses the dialog and leaves the
                    // current list and adapter unchanged.
                    it.data?.let { data ->
                        questionsItemList = data
                        importQuestionFormAdapter?.updateList(questionsItemList)
                    }

                }
            }
        }
    }

    /**
     * Click to import questions
     */
    private fun importQuestionClick() {
        binding.buttonImport.setOnClickListener {
            // Ids are matched before they are cleared. Each chosen question is appended with its
            // id and logic links set to null, so the copy carries no ids from its source form. A
            // second press appends nothing more, because those items now have null ids, which the
            // selection list never holds.
            questionsItemList.forEach { questions ->
                if (selectedQuestionList.contains(questions.id)) {
                    questions.id = null
                    questions.logicQuestionId = null
                    questions.targetQuestionId = null
                    questions.isLogicEnabled = null
                    FormDataHolder.questionList.add(questions)
                }
            }
            val iFormBuilderContainer = Intent(this, FormBuilderContainer::class.java)
            iFormBuilderContainer.putExtra("IS_IMPORT", true)
            // If a FormBuilderContainer is already in the task, the activities above it are
            // finished and that instance receives this intent with IS_IMPORT set, instead of a new
            // builder being created.
            iFormBuilderContainer.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(iFormBuilderContainer)
        }
    }

    /**
     * initialise auto suggestions
     */
    private fun initAutoSuggestion() {
        val layoutManager = LinearLayoutManager(this)
        binding.recycleViewAutoComplete.layoutManager = layoutManager
        questionAutoCompleteFormAdapter =
            QuestionAutoCompleteAdapter(autoSuggestionList, "", this)
        binding.recycleViewAutoComplete.adapter = questionAutoCompleteFormAdapter
    }

    /**
     * initialise infinite scroll to load more data
     */
    private fun initInfiniteScroll() {
        recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The next page is requested only when the list is non-empty, the last item is
                // completely visible and loadMore is true. For example, with 20 items, reaching
                // position 19 moves pageIndex from 0 to 1 and repeats the search with the current
                // text.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (questionsItemList.isNotEmpty() && layoutManager != null
                    && layoutManager.findLastCompletelyVisibleItemPosition() == questionsItemList.size - 1
                    && importQuestionViewModel.loadMore
                ) {
                    importQuestionViewModel.pageIndex += 1
                    importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
                }
            }
        }
        binding.recyclerDashboardForms.addOnScrollListener(recyclerViewScrollListener!!)
    }

    /**
     * The order matters: initInfiniteScroll reads the layout manager that
     * initializeQuestionsListView installs on the results list.
     */
    private fun initUI() {
        initializeQuestionsListView()
        initAutoSuggestion()
        setSearchUI()
        initInfiniteScroll()
        importQuestionClick()
    }

    /**
     * initialise the questions list
     */
    private fun initializeQuestionsListView() {
        binding.searchImageContainer.visibility = View.VISIBLE
        questionsItemList = emptyList()
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        importQuestionFormAdapter =
            ImportQuestionsAdapter(questionsItemList, this, this, this)
        binding.recyclerDashboardForms.adapter = importQuestionFormAdapter
    }

    /**
     * search on text change
     */
    private fun searchOnTextChange() {
        // The suggestions are rebuilt from scratch on each edit, with a case-insensitive
        // containment filter. Typing "age" with custom questions "Your Age?" and "Name" gives the
        // search entry followed by "Your Age?".
        val textValue = binding.edtToolbarSearch.text.toString()
        autoSuggestionList.clear()
        val searchTextFilter = getString(R.string.search_for_question_forms, textValue)
        autoSuggestionList.add(searchTextFilter)
        val suggestionList = AutoCompleteQuestionProvider().getUserCustomQuestions(this).asList()
        autoSuggestionList.addAll(suggestionList
            .filter { it != null && it.contains(textValue, true) }.map { it!! })
        questionAutoCompleteFormAdapter?.updateList(autoSuggestionList, textValue)
    }

    /**
     * setup button UI
     */
    private fun setButtonUI() {
        // With three questions selected the label reads the import string followed by "(3)". With
        // none selected the button is hidden and the plain string is restored.
        val importString = "${getString(R.string.import_questions)}(${selectedQuestionList.size})"
        if (selectedQuestionList.isEmpty()) {
            binding.buttonImport.visibility = View.GONE
            binding.importTextView.text =
                getString(R.string.import_questions)
        } else {
            binding.importTextView.text = importString
            binding.buttonImport.visibility = View.VISIBLE
        }
    }

    /**
     * setup search UI
     */
    private fun setSearchUI() {
        binding.imgToolbarNavigation.setOnClickListener { onBackPressed() }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // Every edit clears the selection, re-enables paging and hides the results, so a
                // selection never carries over from one search to the next.
                binding.noResultFoundContainer.visibility = View.GONE
                importQuestionViewModel.loadMore = true
                selectedQuestionList.clear()
                importQuestionFormAdapter?.updateLongPressSelectionData(selectedQuestionList)
                setButtonUI()
                if (s?.isNotEmpty() == true) {
                    binding.imgToolbarSearch.visibility = View.VISIBLE
                    binding.searchImageContainer.visibility = View.GONE
                } else {
                    binding.imgToolbarSearch.visibility = View.GONE
                    binding.searchImageContainer.visibility = View.VISIBLE
                }
                if (binding.recyclerDashboardForms.visibility == View.VISIBLE) {
                    binding.recyclerDashboardForms.visibility = View.GONE
                }

                // Empty text hides the suggestions. Any other text shows them and rebuilds them.
                if (s?.isEmpty() == true) {
                    binding.recycleViewAutoComplete.visibility = View.GONE
                } else {
                    binding.recycleViewAutoComplete.visibility = View.VISIBLE
                    searchOnTextChange()
                }
            }
        }
        binding.edtToolbarSearch.addTextChangedListener(textWatcher)
        // Setting the text to empty runs the watcher, which hides the suggestions and shows the
        // search image again.
        binding.imgToolbarSearch.setOnClickListener { binding.edtToolbarSearch.setText("") }
        binding.edtToolbarSearch.isFocusable = true
        binding.edtToolbarSearch.isFocusableInTouchMode = true
        binding.edtToolbarSearch.requestFocus()
        CommonUtils.showSoftKeyboard(binding.edtToolbarSearch, this)
    }

    /**
     * Toggles the question at this position in or out of the selection by its id. Any exception
     * from the lookup is printed, and the adapter and button are still refreshed afterwards.
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            val questionId = questionsItemList[position].id
            if (!selectedQuestionList.contains(questionId)) {
                if (questionId != null) {
                    selectedQuestionList.add(questionId)
                }
            } else {
                selectedQuestionList.remove(questionId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        importQuestionFormAdapter?.updateLongPressSelectionData(selectedQuestionList)
        setButtonUI()
    }

    /**
     * The binding must be assigned before initUI, because every init method reaches views through
     * it. The observer is attached only after the adapter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchQuestionFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        addObserver()

    }

    override fun onItemClickListener(position: Int, parentView: View?) {
        // While suggestions are visible, a click picks a suggestion. Otherwise the click opens the
        // question card for the tapped result.
        if (binding.recycleViewAutoComplete.isVisible) {
            importQuestionFormAdapter?.updateList(mutableListOf())
            // Position 0 is the "search for" entry, so the raw typed text is searched from page
            // zero.
            if (position == 0) {
                questionsItemList = mutableListOf()
                importQuestionViewModel.pageIndex = 0
                importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
            } else {
                questionsItemList = mutableListOf()
                importQuestionViewModel.pageIndex = 0
                // The watcher is detached while the suggestion text is written in. Otherwise
                // afterTextChanged would clear the selection, hide the results and rebuild the
                // suggestions. It is reattached after the search is requested.
                textWatcher?.let { binding.edtToolbarSearch.removeTextChangedListener(it) }
                binding.edtToolbarSearch.setText(autoSuggestionList[position])
                autoSuggestionList[position]?.let { binding.edtToolbarSearch.setSelection(it.length) }
                importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
                textWatcher?.let { binding.edtToolbarSearch.addTextChangedListener(it) }
            }
            binding.recyclerDashboardForms.visibility = View.VISIBLE
            binding.recycleViewAutoComplete.visibility = View.GONE
        } else {
            // The tapped row is shared with the card screen through a transition named by the
            // string resource. The card also receives the position, the current checked state and
            // the question as JSON from the shared Gson instance.
            val options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(
                this, Pair.create(
                    parentView,
                    getString(R.string.constant_question_card_transition_name)
                )
            )
            val intent = Intent(this, ImportQuestionCard::class.java)
            intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", position)
            val questions = questionsItemList[position]

            if (selectedQuestionList.contains(questions.id))
                intent.putExtra("IS_CHECKED", true)
            else
                intent.putExtra("IS_CHECKED", false)

            intent.putExtra("questions", CommonUtils.getGsonForConversion().toJson(questions))
            cardResultLauncher.launch(intent, options)
        }
    }

    /**
     * A long press only toggles selection and never opens the card.
     */
    override fun onItemLongPressListener(position: Int, parentView: View?) {
        updateMultipleDeleteSelection(position)
    }
}
