/*
 * Lets the user search saved quiz questions, pick some and import them into the quiz builder.
 * Typing fills an autocomplete list whose first entry always stands for the raw text. Tapping a
 * suggestion resets paging and asks the view model to search, and its LiveData pushes Resource
 * states back to the results adapter. Scrolling to the end requests further pages. Long presses
 * collect question ids in selectedQuestionList, and the import button copies the matching
 * questions into QuizDataHolder before returning to QuizBuilderContainer.
 */
package com.torrafen.refactor.views.builder.quizBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrafen.R
import com.torrafen.databinding.ActivitySearchQuestionQuizBinding
import com.torrafen.refactor.adapters.ImportQuizQuestionAdapter
import com.torrafen.refactor.adapters.QuestionAutoCompleteAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SearchQuestionQuiz : Hilt_SearchQuestionQuiz(), IRecyclerViewLongPressItemListenerKotlin,IRecyclerViewListenerKotlin {

    lateinit var binding: ActivitySearchQuestionQuizBinding
    private var importQuestionFormAdapter: ImportQuizQuestionAdapter? = null
    private var questionAutoCompleteFormAdapter: QuestionAutoCompleteAdapter? = null
    private var recyclerViewScrollListener: RecyclerView.OnScrollListener? = null
    private var textWatcher: TextWatcher? = null
    /**
     * Current search results; the whole reference is replaced on each success or new search, and
     * the ids here are matched against selectedQuestionList.
     */
    private var questionsItemList: List<QuizQuestions> = emptyList()
    /**
     * Suggestions shown in autocomplete mode; index 0 is always the header entry for the typed
     * text, so a tap on position 0 means search the raw text.
     */
    private val autoSuggestionList = java.util.ArrayList<String>()
    /**
     * Ids, not positions, of the questions chosen by long press; cleared on every text change.
     */
    private val selectedQuestionList = java.util.ArrayList<String>()
    private val boxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }
    private val importQuestionViewModel by viewModels<ImportQuestionViewModel>()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity starts. On RESULT_OK the preview returns its index and checked state,
     * and the matching row's checkbox is set to that state.
     */
    private val cardResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val isSelected = it.data?.getBooleanExtra(
                    "IS_CHECKED",
                    false
                )
                val selectedQuestionIndex = it.data?.getIntExtra(
                    "INTENT_SELECTED_QUESTION_INDEX",
                    -1
                )
                // A missing extra gives -1 for the index and false for the flag, and null data
                // gives nulls, so only a real index reaches the view holder lookup.
                if ((selectedQuestionIndex != null) && (selectedQuestionIndex > -1) && (isSelected != null)) {
                    val viewHolder =
                        binding.recyclerDashboardForms.findViewHolderForAdapterPosition(
                            selectedQuestionIndex
                        )
                    (viewHolder as? ImportQuizQuestionAdapter.ViewHolder)?.binding?.selectedCheckBox?.isChecked =
                        isSelected
                }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchQuestionQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        addObserver()
    }

    private fun addObserver(){
        // Loading shows the blocking dialog; Error and Success both dismiss it. Error falls back
        // to a generic server message when none is given. Success with null data leaves the
        // current list untouched.
        importQuestionViewModel.questionFromServer.observe(this){resource->
            when (resource) {
                is Resource.Error -> {
                    val msg =
                        resource.message ?: getString(R.string.server_error_alert)
                    ExtensionUtils.showShortToast(this, msg)
                    boxLoadingDialog.dismiss()
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    resource.data?.let {
                        questionsItemList = it
                        importQuestionFormAdapter?.updateList(questionsItemList)
                    }
                }
            }
        }

    }

    /**
     * The listener is installed once from initUI. Questions are added in list order, so with
     * results a, b, c and ids a and c selected, a then c are appended. Each copied question has
     * its id cleared first, which also changes the object held in questionsItemList.
     */
    private fun importQuestionClick() {
        binding.buttonImport.setOnClickListener {
            for (questions in questionsItemList) {
                val id = questions.id
                if (selectedQuestionList.contains(id)) {
                    questions.id = null
                    QuizDataHolder.questionList.add(questions)
                }
            }
            // CLEAR_TOP with SINGLE_TOP returns to the builder instance already below in the stack
            // rather than stacking a new one, and IS_IMPORT tells it to pick up the held
            // questions.
            val intent = Intent(this, QuizBuilderContainer::class.java)
            intent.putExtra("IS_IMPORT", true)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(intent)
        }
    }

    /**
     * The visibility of the autocomplete list decides the mode: visible means a suggestion was
     * tapped, otherwise a result row was tapped.
     */
    override fun onItemClickListener(position: Int, parentView: View?) {
        // if we are on the search question preview then we should go to the form view by selecting the item
        if (binding.recycleViewAutoComplete.visibility == View.VISIBLE) {
            // Both suggestion branches empty the adapter, drop the cached list and reset pageIndex
            // to 0, so paging restarts at the first page of the new search.
            importQuestionFormAdapter?.updateList(ArrayList())
            if (position == 0) {
                // our search is based on the search value and 1st position of the
                // arraylist is always the search value suggestion
                questionsItemList = java.util.ArrayList()
                importQuestionViewModel.pageIndex=0
                // search the forms based on the given name
                importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
            } else {
                questionsItemList = java.util.ArrayList()
                importQuestionViewModel.pageIndex=0
                // search the forms based on the selected suggestion form the auto complete list
                textWatcher?.let { binding.edtToolbarSearch.removeTextChangedListener(it) }
                binding.edtToolbarSearch.setText(autoSuggestionList[position].toString())
                autoSuggestionList[position]?.length?.let { binding.edtToolbarSearch.setSelection(it) }
                importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
                textWatcher?.let { binding.edtToolbarSearch.addTextChangedListener(it) }
            }
            binding.recyclerDashboardForms.visibility = View.VISIBLE
            binding.recycleViewAutoComplete.visibility = View.GONE
        }
        else{
            // Result mode: the tapped row is the shared element for the transition into the card
            // preview.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                Pair.create(
                    parentView,
                    getString(R.string.constant_question_card_transition_name)
                )
            )

            val intent = Intent(this, ImportQuestionCard::class.java)
            intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", position)
            // The preview gets the index, the current checked state and the question as JSON; its
            // answer comes back through cardResultLauncher.
            val questions = questionsItemList[position]
            if (selectedQuestionList.contains(questions.id)) {
                intent.putExtra("IS_CHECKED", true)
            } else {
                intent.putExtra("IS_CHECKED", false)
            }
            intent.putExtra(
                "questions",
                CommonUtils.gsonForConversion.toJson(questions)
            )
            cardResultLauncher.launch(intent, options)
        }

    }

    private fun initAutoSuggestion() {
        val layoutManager = LinearLayoutManager(this)
        binding.recycleViewAutoComplete.layoutManager = layoutManager
        questionAutoCompleteFormAdapter = QuestionAutoCompleteAdapter(autoSuggestionList, "", this)
        binding.recycleViewAutoComplete.adapter = questionAutoCompleteFormAdapter
    }

    /**
     * Infinite scroll: with 20 results, once position 19 is fully visible and loadMore is true,
     * pageIndex goes from 0 to 1 and the same text is searched again. An empty list never triggers
     * a load.
     */
    private fun initInfiniteScroll() {
        recyclerViewScrollListener = object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (questionsItemList.isNotEmpty()) {
                    // load the next page from the server once the last item is fully visible
                    linearLayoutManager?.let {
                        if (it.findLastCompletelyVisibleItemPosition() == questionsItemList.size - 1
                            && importQuestionViewModel.loadMore
                        ) {
                            // loadMore is only set back to true by a text change here, so the view
                            // model alone decides when paging stops.
                            importQuestionViewModel.pageIndex++
                            importQuestionViewModel.searchQuestionData(binding.edtToolbarSearch.text.toString())
                        }
                    }
                }
            }
        }
        binding.recyclerDashboardForms.addOnScrollListener(recyclerViewScrollListener!!)
    }

    /**
     * The adapters must exist before the watcher or observer can call updateList on them, so list
     * setup runs first.
     */
    private fun initUI() {
        initializeQuestionsListView()
        initAutoSuggestion()
        setSearchUI()
        initInfiniteScroll()
        importQuestionClick()
    }

    private fun initializeQuestionsListView() {
        binding.searchImageContainer.visibility = View.VISIBLE
        questionsItemList = emptyList()

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        importQuestionFormAdapter =
            ImportQuizQuestionAdapter(questionsItemList, this, this, this)
        binding.recyclerDashboardForms.adapter = importQuestionFormAdapter
    }

    /**
     * Rebuilds the suggestions: the formatted header, then saved custom questions containing the
     * text, ignoring case; null entries fail the == true test. Typing "cap" with saved "Capital of
     * France" and "Color" gives the header and "Capital of France".
     */
    private fun searchOnTextChange() {
        val searchText = binding.edtToolbarSearch.text.toString()
        autoSuggestionList.clear()
        val searchHeaderText = getString(R.string.search_for_question_quiz, searchText)
        autoSuggestionList.add(searchHeaderText)
        val selectedAutoSearch = AutoCompleteQuestionProvider().getUserCustomQuestionsQuiz(this)
        autoSuggestionList.addAll(selectedAutoSearch.filter {
            it?.contains(
                searchText,
                true
            ) == true
        }.filterNotNull())
        questionAutoCompleteFormAdapter?.updateList(autoSuggestionList, searchText)
    }

    private fun setButtonUI() {
        // With 3 selected the label reads the import text followed by "(3)"; with none the button
        // is hidden and the plain text restored.
        val importText = getString(R.string.import_questions) + "(" + selectedQuestionList.size + ")"
        if (selectedQuestionList.isEmpty()) {
            binding.buttonImport.visibility = View.GONE
            binding.importTextView.text = getString(R.string.import_questions)
        } else {
            binding.importTextView.text = importText
            binding.buttonImport.visibility = View.VISIBLE
        }
    }



    private fun setSearchUI() {
        binding.imgToolbarNavigation.setOnClickListener { onBackPressed() }
        // Every edit clears the selection, re-enables paging and hides the results, because old
        // selections and pages no longer match the new text.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.noResultFoundContainer.visibility = View.GONE
                importQuestionViewModel.loadMore = true
                selectedQuestionList.clear()
                importQuestionFormAdapter?.updateLongPressSelectionData(selectedQuestionList)
                setButtonUI()
                // A non-empty field shows the clear icon and hides the idle search image; an empty
                // field does the reverse.
                if (s != null && s.length > 0) {
                    binding.imgToolbarSearch.visibility = View.VISIBLE
                    binding.searchImageContainer.visibility = View.GONE
                } else {
                    binding.imgToolbarSearch.visibility = View.GONE
                    binding.searchImageContainer.visibility = View.VISIBLE
                }
                if (binding.recyclerDashboardForms.visibility == View.VISIBLE) {
                    binding.recyclerDashboardForms.visibility = View.GONE
                }
                // An empty field hides the suggestions; any other text, including a null Editable,
                // shows them and rebuilds the list.
                if (s != null && s.length == 0) {
                    binding.recycleViewAutoComplete.visibility = View.GONE
                } else {
                    binding.recycleViewAutoComplete.visibility = View.VISIBLE
                    searchOnTextChange() // update the autocomplete auto search
                }
            }
        }

        textWatcher!!.let { binding.edtToolbarSearch.addTextChangedListener(it) }
        // Clearing the text goes through the watcher, so it also resets selection and returns the
        // screen to its idle state.
        binding.imgToolbarSearch.setOnClickListener { binding.edtToolbarSearch.setText("") }
        binding.edtToolbarSearch.isFocusable = true
        binding.edtToolbarSearch.isFocusableInTouchMode = true
        // Focus is requested and the keyboard shown so the user can type as soon as the screen
        // opens.
        binding.edtToolbarSearch.requestFocus()
        CommonUtils.showSoftKeyboard(binding.edtToolbarSearch,this)

    }

    override fun onItemLongPressListener(position: Int, parentView: View?) {
        updateMultipleDeleteSelection(position)
    }

    /**
     * Toggles the question's id: added if absent, removed if present. A null id is never added. An
     * index error is caught and printed, and the adapter and button are still refreshed.
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        try {
            val id = questionsItemList[position].id
            if (!selectedQuestionList.contains(id)) {
                id?.let { selectedQuestionList.add(it) }
            } else {
                selectedQuestionList.remove(id)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        importQuestionFormAdapter?.updateLongPressSelectionData(selectedQuestionList)
        setButtonUI()
    }


}
