/*
 * Loads one quiz by id through the view model, shows its non-section questions in a list, and lets
 * the user pick some of them to copy into the quiz being built. The view model's quizFromServer
 * live data drives a loading dialog, an error toast, or the adapter contents and title. Long
 * presses toggle a question's id in selectedQuestionList, which in turn drives the adapter
 * highlight, the import button label and the select-all box. Tapping a card opens a detail screen
 * whose result re-checks that row. Import copies the chosen questions into
 * QuizDataHolder.questionList and returns to the builder.
 */
package com.torrafen.refactor.views.builder.quizBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.ActivityQuizQuestionsListImportBinding
import com.torrafen.refactor.adapters.ImportQuizQuestionAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class QuestionsListImportActivity : Hilt_QuestionsListImportActivity(),
    IRecyclerViewLongPressItemListenerKotlin,
    IRecyclerViewListenerKotlin {
    private lateinit var binding : ActivityQuizQuestionsListImportBinding
    private var importQuizQuestionAdapter : ImportQuizQuestionAdapter? = null
    /**
     * Holds the filtered list the adapter shows, so an index here is the same as an adapter
     * position; every other method indexes into it.
     */
    private var questionsItemList : List<QuizQuestions>?=null
    /**
     * Falls back to an empty string when the intent has no form id, and that value is still passed
     * to getQuizById.
     */
    private var quizId : String = ""
    private val importQuestionViewModel : ImportQuestionViewModel by viewModels()
    private val boxLoadingDialog : BoxLoadingDialog by lazy { BoxLoadingDialog(this) }
    /**
     * Stores question ids, not positions, so a question whose id is null can never be selected.
     */
    private val selectedQuestionList : ArrayList<String> = ArrayList<String>()
    /**
     * When false, the select-all listener ignores check changes; updateMultipleDeleteSelection
     * clears it around its own update of the box.
     */
    private var clickedSelectAll : Boolean = true
    /**
     * The detail screen sends back the row index and the checked state; a missing index defaults
     * to -1 and is ignored. Only the row's checkbox is set here; selectedQuestionList is not
     * touched.
     */
    private val cardResultLauncher =  registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if(it.resultCode == Activity.RESULT_OK){
            val isChecked =  it.data?.getBooleanExtra("IS_CHECKED",false)
            val position =  it.data?.getIntExtra("INTENT_SELECTED_QUESTION_INDEX",-1)
            if(position!=null &&position >-1){
                if(isChecked!=null) {
                    val holder = binding.recyclerDashboardForms.findViewHolderForAdapterPosition(position)
                        as? ImportQuizQuestionAdapter.ViewHolder
                    holder?.binding?.selectedCheckBox?.isChecked = isChecked
                }
            }
        }
    }
    private fun addObserver(){
        importQuestionViewModel.quizFromServer.observe(this){
            when(it){
                is Resource.Error->{
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(this,it.message?: getString(R.string.server_error_alert))
                }
                is Resource.Loading->{
                    boxLoadingDialog.show()
                }
                is Resource.Success->{
                    boxLoadingDialog.dismiss()
                    val data = it.data

                    // Only the first page's questions are read; a quiz with no pages leaves the
                    // list null and the adapter unchanged.
                    val quizQuestionList : List<QuizQuestions>? = data?.pages?.get(0)?.questions

                    // Dropping SECTION items before storing keeps positions aligned between this
                    // list and the adapter.
                    questionsItemList  = quizQuestionList?.filter {
                        it.type != "SECTION"
                    }

                    if (questionsItemList != null) {
                       importQuizQuestionAdapter?.updateList(questionsItemList!!)
                    }

                    binding.formTitle.text = data?.welcomeScreen?.title

                }
            }
        }
    }

    private fun importQuestionClick() {
        binding.buttonImport.setOnClickListener {
            // Walks the displayed list rather than the selection, so imported questions keep
            // display order, not the order they were picked.
            for(questionItem in questionsItemList ?: listOf()){
                if(selectedQuestionList.contains(questionItem.id)){
                    // The same instance held by questionsItemList gets its id cleared and is then
                    // added to the shared holder list.
                    questionItem.id = null
                    QuizDataHolder.questionList.add(questionItem)
                }
        }
            val activityIntent = Intent(this, QuizBuilderContainer::class.java)
            activityIntent.putExtra("IS_IMPORT",true)
            // With CLEAR_TOP and SINGLE_TOP, an existing builder instance in the back stack is
            // reused and every activity above it, including this one, is removed.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(activityIntent)
        }
    }
    private fun initUI(){
        initializeQuestionsListView()
    }
    private fun initializeQuestionsListView(){
        // Starts empty so the adapter can be built before the server data arrives; the observer
        // fills it later through updateList.
        questionsItemList = emptyList()
        val lLayout = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = lLayout
        importQuizQuestionAdapter = ImportQuizQuestionAdapter(questionsItemList ?: listOf(),this,this,this)
        binding.recyclerDashboardForms.adapter = importQuizQuestionAdapter

    }
    private fun selectAllFunction() {
        // Sets each row's checkbox state through setRowChecked; the rows' own listeners decide what
        // that does to the selection.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if(!clickedSelectAll){
                return@setOnCheckedChangeListener
            }
            if(isChecked){

                // The premium dialog is shown at most once per select-all
                var shownPopup = false

                for (i in questionsItemList?.indices ?: listOf()) {
                    val questionItem = questionsItemList?.get(i)

                    // FILE_UPLOAD is matched case-insensitively. Such a row is checked if the plan
                    // allows unlimited file uploads, or else if QuizUtils.canAddFUP allows one
                    // more given the questions already in QuizDataHolder.questionList.
                    if( questionItem?.type.equals("FILE_UPLOAD",true)){
                        if(SubscriptionUtils.canAddUnlimitedFUP()){
                            setRowChecked(i, true)
                        }
                        else
                            if(QuizUtils.canAddFUP(QuizDataHolder.questionList)){

                                setRowChecked(i, true)
                            }
                            else{
                                if(!shownPopup) {
                                    CommonUtils.premiumBottomSheetDialog(this)
                                    // Unticks select-all without running this listener again.
                                    clickedSelectAll = false
                                    binding.checkBox.isChecked = false
                                    clickedSelectAll = true
                                    // With three blocked FILE_UPLOAD rows, the bottom sheet is
                                    // shown only for the first one.
                                    shownPopup = true
                                }
                            }
                    }
                    else{
                        setRowChecked(i, true)
                    }
                }

            }
            else{
                for (i in questionsItemList?.indices ?: listOf()) {
                    setRowChecked(i, false)
                }
            }
        }
    }
    /**
     * Ticks or unticks one row. A row that is not laid out has no view holder; its id is changed
     * in the selection directly.
     */
    private fun setRowChecked(position: Int, checked: Boolean) {
        val holder = binding.recyclerDashboardForms.findViewHolderForAdapterPosition(position)
                as? ImportQuizQuestionAdapter.ViewHolder
        holder?.binding?.selectedCheckBox?.isChecked = checked
        if (holder == null && selectedQuestionList.contains(questionsItemList?.get(position)?.id) != checked) updateMultipleDeleteSelection(position)
    }
    private fun updateMultipleDeleteSelection(position: Int){
        try {
            // An out-of-range position throws inside the try. The selection is then left
            // unchanged, but the adapter and labels below are still refreshed.
            val id = questionsItemList?.get(position)?.id
            if (!selectedQuestionList.contains(id)) {
                if (id != null) {
                    selectedQuestionList.add(id)
                }
            } else {
                selectedQuestionList.remove(id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The adapter is handed the same list instance, not a copy.
        importQuizQuestionAdapter?.updateLongPressSelectionData(selectedQuestionList)

        // With two ids selected this yields the import_questions text followed by "(2)".
        val importText = getString(R.string.import_questions) + "(" + selectedQuestionList.size + ")"

        if (selectedQuestionList.isEmpty()) {
            binding.buttonImport.visibility = View.GONE
            val text = getString(R.string.import_questions)
            binding.importTextView.text = text

        } else {
            binding.buttonImport.visibility = View.VISIBLE
            binding.importTextView.text = importText
        }
        // Keeps the select-all listener from reacting to this programmatic change
        clickedSelectAll = false
        // Checked only when every listed question is selected: 5 of 5 checks the box, 4 of 5
        // clears it. An empty list also gives 0 == 0 and checks it.
        binding.checkBox.isChecked = questionsItemList?.size == selectedQuestionList.size
        clickedSelectAll = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuizQuestionsListImportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        quizId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        // Starts the fetch right away; its result reaches the UI only through the observer
        // registered below.
        importQuestionViewModel.getQuizById(quizId)

        binding.imgToolbarLongPressBack.setOnClickListener {
            finish()
        }

        initUI()
        addObserver()
        importQuestionClick()
        selectAllFunction()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog so it does not outlive the activity's window.
        boxLoadingDialog.dismiss()
    }

    /**
     * Opens the detail screen with a shared-element transition from the tapped card. It passes the
     * row index, the question serialized with CommonUtils.gsonForConversion, and whether its id is
     * currently in selectedQuestionList. The reply comes back through cardResultLauncher.
     */
    override fun onItemClickListener(position: Int, parentView: View) {
        val opt = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
            Pair.create(parentView, getString(R.string.constant_question_card_transition_name)))


        val intent = Intent(this, ImportQuestionCard::class.java)
        intent.putExtra("INTENT_SELECTED_QUESTION_INDEX",position)
        val questionJsonString = CommonUtils.gsonForConversion.toJson(questionsItemList?.get(position))
        intent.putExtra("questions",questionJsonString)

        if(selectedQuestionList.contains(questionsItemList?.get(position)?.id)){
            intent.putExtra("IS_CHECKED",true)
        }
        else{
            intent.putExtra("IS_CHECKED",false)
        }
       cardResultLauncher.launch(intent,opt)
    }

    /**
     * A long press is the only path that changes selectedQuestionList.
     */
    override fun onItemLongPressListener(position: Int, parentView: View) {
        updateMultipleDeleteSelection(position)
    }

}
