/*
 * Lets the user pick questions from an existing form and import them into the form builder.
 * onCreate asks ImportQuestionViewModel for the form by id, and the observer fills the adapter
 * with the first page's questions minus SECTION entries. Long-press toggles a question id in
 * selectedQuestionList, which drives the adapter's highlighting, the import button and the
 * select-all checkbox. Tapping a row opens ImportQuestionCard, and its result sets that row's
 * checkbox. Import copies the selected questions into the shared FormDataHolder.questionList with
 * ids and logic fields cleared, then returns to FormBuilderContainer.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionsListImportBinding
import com.torrafen.refactor.adapters.ImportQuestionsAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.interfaces.IRecyclerViewListenerKotlin
import com.torrafen.refactor.views.interfaces.IRecyclerViewLongPressItemListenerKotlin
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class QuestionsListImportActivity : Hilt_QuestionsListImportActivity(), IRecyclerViewListenerKotlin,
    IRecyclerViewLongPressItemListenerKotlin {
    private lateinit var binding: ActivityQuestionsListImportBinding
    private var importQuestionFormAdapter: ImportQuestionsAdapter? = null
    /**
     * Same list the adapter receives, so adapter positions index straight into it.
     */
    private var questionsItemList: List<Questions>? = null
    private var formId: String = ""
    /**
     * Holds question ids, not positions, so a question whose id is null can never be selected.
     */
    private val selectedQuestionList = ArrayList<String>()
    /**
     * Gates the select-all listener; updateMultipleDeleteSelection sets it false only while it
     * changes the checkbox itself.
     */
    private var clickedSelectAll = true
    private val importQuestionViewModel: ImportQuestionViewModel by viewModels()
    private val boxLoadingDialog by lazy { BoxLoadingDialog(this@QuestionsListImportActivity) }
    private fun addObserver() {
        // Loading shows the box dialog, and both Error and Success dismiss it before handling the
        // result.
        importQuestionViewModel.formFromServer.observe(this) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    val formData: Form? = it.data
                    questionsItemList =
                        formData?.pages?.get(0)?.questions?.filterNot { q -> q.type == "SECTION" }
                    // A null list, for example when the form came back null, leaves the adapter as
                    // it was.
                    questionsItemList?.let { it1 -> importQuestionFormAdapter?.updateList(it1) }
                    binding.formTitle.text = formData?.welcomeScreen?.title
                }
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val cardResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val isChecked: Boolean? = data?.getBooleanExtra("IS_CHECKED", false)
                val selectedQuestionIndex: Int? =
                    data?.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
                // The -1 default stands for a missing index extra, so only a real position from
                // the card updates a row.
                if (selectedQuestionIndex != null && selectedQuestionIndex > -1 && isChecked != null) {
                    val vh = binding.recyclerDashboardForms.findViewHolderForAdapterPosition(
                        selectedQuestionIndex
                    ) as? ImportQuestionsAdapter.ViewHolder
                    // The row's checkbox takes the IS_CHECKED value the card sent back, e.g.
                    // position 2 with true ticks the third row.
                    vh?.binding?.selectedCheckBox?.isChecked = isChecked
                }
            }
        }

    private fun importQuestionClick() {
        binding.buttonImport.setOnClickListener {
            // Walks the loaded list rather than the selection, so imported questions keep their
            // order in the source form.
            questionsItemList?.forEach {
                if (selectedQuestionList.contains(it.id)) {
                    // Clearing the id and logic links detaches the copy from the source form;
                    // these objects are also the ones in questionsItemList, so they no longer
                    // match their ids in selectedQuestionList afterwards.
                    it.id = null
                    it.logicQuestionId = null
                    it.targetQuestionId = null
                    it.isLogicEnabled = null
                    FormDataHolder.questionList.add(it)
                }
            }
            val intent = Intent(this, FormBuilderContainer::class.java)
            intent.putExtra("IS_IMPORT", true)
            // CLEAR_TOP with SINGLE_TOP returns to an existing FormBuilderContainer in the task,
            // finishing activities above it, this one included, instead of stacking a new builder.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    private fun initUI() {
        initializeQuestionsListView()
    }

    private fun initializeQuestionsListView() {
        // Starts empty; the observer fills the list once the form arrives.
        questionsItemList = emptyList()
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerDashboardForms.layoutManager = layoutManager
        // The activity is passed three times; the listener interfaces it implements receive clicks
        // and long presses from the rows.
        importQuestionFormAdapter =
            ImportQuestionsAdapter(
                questionsItemList ?: emptyList(),
                this,
                this,
                this
            )
        binding.recyclerDashboardForms.adapter = importQuestionFormAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionsListImportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        formId = intent.getStringExtra("INTENT_FORM_ID") ?: ""
        // The request goes out before addObserver attaches the observer for its result.
        importQuestionViewModel.getFormById(formId)
        binding.imgToolbarLongPressBack.setOnClickListener {
            this.finish()
        }
        initUI()
        addObserver()
        importQuestionClick()
        selectAllFunction()
    }

    override fun onItemClickListener(position: Int, parentView: View) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this, androidx.core.util.Pair.create(
                parentView,
                getString(R.string.constant_question_card_transition_name)
            )
        )
        // Sends the card the row position, the question as JSON and whether its id is currently
        // selected, so the card can return the position with a new checked state.
        val intent = Intent(this@QuestionsListImportActivity, ImportQuestionCard::class.java).apply {
            putExtra(
                "INTENT_SELECTED_QUESTION_INDEX",
                position
            )
            putExtra(
                "questions",
                CommonUtils.gsonForConversion.toJson(
                    questionsItemList?.get(
                        position
                    )
                )
            )
            if (selectedQuestionList.contains(questionsItemList?.get(position)?.id)) {
                putExtra("IS_CHECKED", true)
            } else {
                putExtra("IS_CHECKED", false)
            }
        }
        // Launches with a shared-element transition tied to the tapped row view and the question
        // card transition name.
        cardResultLauncher.launch(intent, options)
    }

    override fun onItemLongPressListener(position: Int, parentView: View) {
        updateMultipleDeleteSelection(position)
    }

    private fun selectAllFunction() {
        // Only reacts to user changes; updateMultipleDeleteSelection turns clickedSelectAll off
        // while it syncs the box.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (clickedSelectAll) {
                if (isChecked) {
                    // Counts premium prompts so the sheet is shown at most once per select-all
                    // pass.
                    var premiumDialogShowingFlag = 0
                    questionsItemList?.indices?.forEach {
                        val cur = questionsItemList?.get(it)
                        // FILE_UPLOAD rows are ticked only with an unlimited plan or when
                        // FormUtils.canAddFUP accepts the questions already held in
                        // FormDataHolder.
                        if (cur?.type.equals("FILE_UPLOAD", ignoreCase = true)) {
                            if (SubscriptionUtils.canAddUnlimitedFUP()) {
                                setRowChecked(it, true)
                            } else {
                                if (FormUtils.canAddFUP(
                                        ExtensionUtils.toArrayList(
                                            FormDataHolder.questionList
                                        )
                                    )
                                ) {
                                    setRowChecked(it, true)
                                } else {
                                    if (premiumDialogShowingFlag == 0) {
                                        CommonUtils.premiumBottomSheetDialog(this)
                                        // Unticks select-all because not every row could be
                                        // selected.
                                        clickedSelectAll = false
                                        binding.checkBox.isChecked = false
                                        clickedSelectAll = true
                                        premiumDialogShowingFlag++
                                    }
                                }
                            }
                        } else {
                            setRowChecked(it, true)
                        }
                    }
                } else {
                    // Unchecking select-all unticks every row's checkbox.
                    questionsItemList?.indices?.forEach {
                        setRowChecked(it, false)
                    }
                }
            }
        }
    }

    /**
     * Ticks or unticks one row. A row that is not laid out has no view holder; its id is changed
     * in the selection directly.
     */
    private fun setRowChecked(position: Int, checked: Boolean) {
        val vh = binding.recyclerDashboardForms.findViewHolderForAdapterPosition(position) as? ImportQuestionsAdapter.ViewHolder
        vh?.binding?.selectedCheckBox?.isChecked = checked
        if (vh == null && selectedQuestionList.contains(questionsItemList?.get(position)?.id) != checked) updateMultipleDeleteSelection(position)
    }

    /**
     * Toggles one question's id in the selection and then redraws everything that depends on the
     * selection count.
     */
    private fun updateMultipleDeleteSelection(position: Int) {
        // The catch covers a position outside questionsItemList, which get throws on.
        try {
            val cur = questionsItemList?.get(position)?.id
            if (!selectedQuestionList.contains(cur)) {
                cur?.let { selectedQuestionList.add(it) }
            } else {
                cur?.let { selectedQuestionList.remove(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        importQuestionFormAdapter?.updateLongPressSelectionData(selectedQuestionList)
        // With three ids selected the label reads the import text followed by (3); with none the
        // button is hidden.
        val importText = getString(R.string.import_questions) + "(${selectedQuestionList.size})"
        if (selectedQuestionList.isEmpty()) {
            binding.buttonImport.visibility = View.GONE
            binding.importTextView.text = getString(R.string.import_questions)
        } else {
            binding.buttonImport.visibility = View.VISIBLE
            binding.importTextView.text = importText
        }
        // Keep the select-all listener from reacting while the checkbox is synced
        clickedSelectAll = false
        // Compares counts only: 5 loaded and 5 selected ticks the box, 5 loaded and 4 selected
        // clears it.
        binding.checkBox.isChecked = questionsItemList?.size == selectedQuestionList.size
        clickedSelectAll = true
    }
}
