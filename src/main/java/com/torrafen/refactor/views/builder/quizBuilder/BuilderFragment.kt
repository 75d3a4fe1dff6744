/*
 * Runs the quiz builder screen. It shows the quiz title and description above a reorderable list
 * of questions, and that list is the activity-scoped view model's quizQuestionsList. View model
 * LiveData drives the flow: Loading shows a blocking dialog, and Success fills the text fields and
 * the adapter. New questions come from a bottom sheet of question types, where premium types are
 * checked first. Tapping a card opens QuizQuestionCard, and its result refreshes or removes the
 * card at selectedQuestionCardIndex. onCreateView must set quiz from the view model before the
 * adapter and text watchers are built, because both read or write it.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.FragmentQuizBuilderBinding
import com.torrafen.databinding.LayoutInflateTorraFenQuestionListQuizBinding
import com.torrafen.refactor.adapters.QuizQuestionTypesAdapter
import com.torrafen.refactor.adapters.QuizQuestionsListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.RecyclerViewTouchHelper
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionQuizList
import com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizQuestionCard
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.utils.AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.realmListOf

@AndroidEntryPoint(Fragment::class)
class BuilderFragment : Hilt_BuilderFragment(), IRecyclerQuestionListenerKotlin {
    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws if it is used
     * outside that span.
     */
    private var _binding: FragmentQuizBuilderBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the question list, the events and the loaded quiz are shared
     * with the activity and with other fragments in it.
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()
    /**
     * Created on first use. It stays null if no activity is attached at that moment. It cannot be
     * cancelled, so the user cannot dismiss it while the quiz is loading.
     */
    private val boxLoadingDialog by lazy {
        activity?.let {
            BoxLoadingDialog(it).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
    }
    private var quizQuestionListAdapter: QuizQuestionsListAdapter? = null
    /**
     * Filled in initData. Each index must match quizItemMenuIcons and AppConstants.quizItemList,
     * because the type sheet's click position indexes all three.
     */
    private lateinit var quizItemListNormalCase: Array<String>
    /**
     * Passed to QuizQuestionTypesAdapter together with the labels and icons.
     */
    val dividers = arrayOf("1", "3")
    /**
     * Time of the last card click, including ignored ones. It is compared against
     * clickThresholdInMillis to drop rapid repeat taps.
     */
    private var lastClickedTimeInMillis: Long = 0
    private lateinit var quiz: Quiz
    private val clickThresholdInMillis: Long = 1000
    /**
     * -1 means no card is selected. addNewFormItem and onItemClickListener set it, and the
     * card-editor result callback reads it.
     */
    private var selectedQuestionCardIndex = -1

    /**
     * Order must match quizItemListNormalCase, so short answer comes first and section comes last.
     */
    private val quizItemMenuIcons = intArrayOf(
        R.drawable.ic_short_text,
        R.drawable.ic_long_text,
        R.drawable.ic_radio_button,
        R.drawable.ic_arrow_round_drop_down,
        R.drawable.ic_picture_qt,
        R.drawable.ic_file_upload,
        R.drawable.ic_section
    )

    /**
     * This is used to get a result back from [QuizQuestionCard]
     */
    private val questionCardResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs whenever QuizQuestionCard returns, with any result code.
            binding.edtFormComposeTitle.clearFocus()
            binding.edtFormComposeDescription.clearFocus()
            // The card is refreshed only if a card was selected and the editor returned RESULT_OK.
            if (selectedQuestionCardIndex > -1 && it.resultCode == Activity.RESULT_OK) {
                quizQuestionListAdapter?.updateQuestionCard(selectedQuestionCardIndex)
                quizQuestionListAdapter?.itemCount?.let { listSize ->
                    binding.recyclerViewFormQuestions.scrollToPosition(listSize - 1)
                }
            } else if (it.resultCode == RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS) {
                quizQuestionListAdapter?.removeQuestionCard(selectedQuestionCardIndex)
            }
            // Each return from the editor rechecks whether the one-time long-press hint should
            // appear.
            longPressGuide()
            binding.edtFormComposeTitle.clearFocus()
            binding.edtFormComposeDescription.clearFocus()
            context?.let { c -> CommonUtils.hideSoftKeyboard(binding.edtFormComposeTitle, c) }
        }

    /**
     * Builds a question of the given type with default values, appends it to the shared list, and
     * inserts it into the adapter. For example, SHORT_TEXT gets marks 1, maxValue 100 and required
     * false. SECTION gets marks null and leaves required at its default.
     */
    private fun addNewFormItem(itemId: String) {
        FirebaseUtils.logEvent(context, "sh_question_quiz_$itemId")
        val quizItem = QuizQuestions()
        quizItem.type = itemId
        quizItem.title = ""
        quizItem.description = ""
        quizItem.marks = 1
        if (itemId == "SHORT_TEXT") quizItem.maxValue = 100
        else if (itemId == "LONG_TEXT") quizItem.maxValue = 10000

        if (itemId != "SECTION") {
            quizItem.isRequired = false
        } else {
            quizItem.marks = null
        }
        quizBuilderViewModel.quizQuestionsList.add(quizItem)
        // The new item is the last one. For example, a list of 3 grows to 4, so the index becomes
        // 3.
        selectedQuestionCardIndex = quizBuilderViewModel.quizQuestionsList.size - 1
        quizQuestionListAdapter?.insertQuestionCard(selectedQuestionCardIndex)
        // Once there are more than five questions, the app bar collapses to leave more room for
        // the list.
        if (quizBuilderViewModel.quizQuestionsList.size > 5) {
            binding.toolBarContainer.setExpanded(false)
        }
        // The 100 ms delay lets the RecyclerView lay out the inserted item before smooth-scrolling
        // to it.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.recyclerViewFormQuestions.smoothScrollToPosition(selectedQuestionCardIndex)
        }, 100)
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next onCreateView.
     */
    private fun addObserver() {
        quizBuilderViewModel.addItemClickedEvent.observe(viewLifecycleOwner) {
            // Only a true event opens the question type sheet.
            if (it) {
                showQuestionsListDialog()
            }
        }
        quizBuilderViewModel.quizData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Error -> {
                    // On error the loader is hidden and the server message is shown, or a generic
                    // alert if there is no message.
                    boxLoadingDialog?.dismiss()
                    context?.let { c ->
                        ExtensionUtils.showShortToast(
                            c,
                            resource.message ?: getString(R.string.server_error_alert)
                        )
                    }
                }

                is Resource.Loading -> {
                    boxLoadingDialog?.show()
                }

                is Resource.Success -> {
                    // quiz is read again from the view model, because the title and description
                    // watchers write into this object.
                    quiz = quizBuilderViewModel.quizDataValue
                    boxLoadingDialog?.dismiss()
                    updateUI()
                    showLastEdited()
                    // A missing response count is treated as 0.
                    quizQuestionListAdapter?.responseCount = resource.data?.responseCount ?: 0
                    quizQuestionListAdapter?.actualSkuId = quizBuilderViewModel.actualSkuId
                    // Only the first page's questions are shown. If there are no pages or
                    // questions, an empty list is used.
                    quizQuestionListAdapter?.updateList(
                        resource.data?.pages?.firstOrNull()?.questions ?: realmListOf()
                    )
                }
            }

        }
        // Opens the card at the index the view model reports as invalid.
        quizBuilderViewModel.invalidQuestionIndex.observe(viewLifecycleOwner) {
            quizQuestionListAdapter?.openCard(it)
        }

    }

    /**
     * Each edit is written straight into quiz.welcomeScreen. If welcomeScreen is null, edits are
     * silently dropped. updateUI's setText also fires these watchers, which write the same value
     * back.
     */
    private fun addTitleAndDescTextChangeListener() {
        binding.edtFormComposeDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                quiz.welcomeScreen?.description = s.toString()
            }
        })
        binding.edtFormComposeTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                quiz.welcomeScreen?.title = s.toString()
            }
        })
    }

    /**
     * If no activity is attached, the adapter stays null and the touch helper receives null. The
     * adapter is given this fragment as its click listener and the view model's list as its data.
     */
    private fun initAdapter() {
        quizQuestionListAdapter = activity?.let {
            QuizQuestionsListAdapter(
                it,
                quiz.responseCount,
                this,
                quizBuilderViewModel.quizQuestionsList,
                binding.coordinatorLayout
            )
        }
        // RecyclerViewTouchHelper wraps the adapter, and ItemTouchHelper attaches it to the list
        // to handle drag and swipe gestures.
        val touchHelper = RecyclerViewTouchHelper(quizQuestionListAdapter)
        val itemTouchHelper = ItemTouchHelper(touchHelper)
        itemTouchHelper.attachToRecyclerView(binding.recyclerViewFormQuestions)
        binding.recyclerViewFormQuestions.adapter = quizQuestionListAdapter
    }

    /**
     * Uses getString, so it needs an attached context. onCreateView calls it before the type sheet
     * can be shown.
     */
    private fun initData() {
        quizItemListNormalCase = arrayOf(
            getString(R.string.short_answer),
            getString(R.string.long_answer),
            getString(R.string.multiple_choice),
            getString(R.string.drop_down),
            getString(R.string.picture_choice),
            getString(R.string.file_upload),
            getString(R.string.add_section)
        )
    }

    private fun initUI() {
        initAdapter()
        addTitleAndDescTextChangeListener()
    }

    /**
     * The hint appears at most once per install. It needs more than two questions and an unset
     * preference flag, and the flag is set at the same time it is shown.
     */
    private fun longPressGuide() {
        if (quizBuilderViewModel.quizQuestionsList.size > 2) {
            if (!PreferenceStorage.getPreferenceBoolean(
                    context,
                    "LONG_PRESS_FEATURE_KEY",
                    false
                )
            ) {
                PreferenceStorage.setPreferenceBoolean(context, "LONG_PRESS_FEATURE_KEY", true)
                binding.layoutLongPressGuide.visibility = View.VISIBLE
            }
        }
        // The click handler is attached on every call so that a visible hint can always be
        // dismissed by tapping it.
        binding.layoutLongPressGuide.setOnClickListener {
            binding.layoutLongPressGuide.visibility = View.GONE
        }
    }

    /**
     * Opens [QuizQuestionCard] for the selected question.
     *
     * @param questionsItem The selected question
     * @param parentView The view used for the shared element transition
     */
    private fun openQuestionCardEditor(
        questionsItem: QuizQuestions,
        parentView: View?,
        clickedViewId: Int
    ) {
        // The editor receives the selected index rather than the question itself, together with
        // the clicked view id, the edit flag and the response count.
        val intent = Intent(context, QuizQuestionCard::class.java)
        intent.putExtra(
            "INTENT_QUESTION_CARD_CLICKED_VIEW_ID",
            clickedViewId
        )
        intent.putExtra(
            "INTENT_EDIT_FORM",
            quizBuilderViewModel.isEdit
        )
        intent.putExtra("response_count", quiz.responseCount)
        intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", selectedQuestionCardIndex)
        // A shared-element transition is built only when both a parent view and an activity exist.
        // It uses the common question-card transition name.
        val options = parentView?.let { view ->
            activity?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    Pair.create(
                        view,
                        getString(R.string.constant_question_card_transition_name)
                    )
                )
            }
        }
        // With a parent view, the launch includes the transition options, which may be null if no
        // activity was attached.
        if (parentView != null) {
            questionCardResultLauncher.launch(intent, options)
        } else {
            questionCardResultLauncher.launch(intent)
        }
    }

    /**
     * Shown only for quizzes that are neither duplicates nor drafts and that record who last
     * edited them.
     */
    private fun showLastEdited() {
        if (quizBuilderViewModel.isDuplicateQuiz.not() && quizBuilderViewModel.isDraftQuiz.not()) {
            if (quiz.lastEditedBy != null) {
                binding.rootLastEdit.visibility = View.VISIBLE
                var lastEditedByMsg: String
                var lastEditedOnMsg = ""
                // If dateEdited cannot be parsed as a number, lastEditedOnMsg stays empty and the
                // date label is not changed.
                try {
                    lastEditedOnMsg = getString(
                        R.string.last_edited_on,
                        "<b><font color='#FFFFFF'>${
                            CommonUtils.convertMillisToDateTimeWithoutNow(
                                context,
                                quiz.dateEdited.toLong(),
                                true
                            )
                        }</font></b>"
                    )
                    binding.torraFenTextView8.text =
                        HtmlCompat.fromHtml(lastEditedOnMsg, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } catch (ignored: NumberFormatException) {
                }
                lastEditedByMsg = getString(
                    R.string.edit_by_email,
                    "<b><font color='#FFFFFF'>${quiz.lastEditedBy}</font></b>"
                )
                // Compares case-insensitively with the signed-in account email. On a match, "you"
                // replaces the email, the date and editor are combined in one label, and the
                // separate editor label is hidden.
                if (quiz.lastEditedBy.equals(UserRepository.getUserAccountEmail(context), true)) {
                    lastEditedByMsg = getString(
                        R.string.edit_by_email,
                        "<b><font color='#FFFFFF'>${getString(R.string.you)}</font></b>"
                    )
                    binding.lastEditedBy.visibility = View.GONE
                    binding.torraFenTextView8.text =
                        HtmlCompat.fromHtml("$lastEditedOnMsg$lastEditedByMsg", HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    binding.lastEditedBy.visibility = View.VISIBLE
                }
                // Still set when hidden, so the text is correct if the label becomes visible
                // again.
                binding.lastEditedBy.text = HtmlCompat.fromHtml(lastEditedByMsg, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // Tapping the row opens a dialog with the same information as plain text, with no
                // HTML markup.
                binding.rootLastEdit.setOnClickListener {
                    var pictureEditHistoryDialog: PictureCardStyleDialog? = null
                    val pictureStyleModel = PictureStyleModel()
                    try {
                        lastEditedOnMsg = getString(
                            R.string.last_edited_on,
                            CommonUtils.convertMillisToDateTimeWithoutNow(
                                context,
                                quiz.dateEdited.toLong(),
                                true
                            )
                        )
                    } catch (ignored: NumberFormatException) {
                    }
                    lastEditedByMsg = getString(R.string.edit_by_email, quiz.lastEditedBy)
                    if (quiz.lastEditedBy.equals(UserRepository.getUserAccountEmail(context), true)) {
                        lastEditedByMsg = getString(R.string.edit_by_email, getString(R.string.you))
                    }
                    pictureStyleModel.message = "$lastEditedOnMsg$lastEditedByMsg"
                    pictureStyleModel.title = getString(R.string.last_edited)
                    pictureStyleModel.imageId = R.drawable.ic_time_edit
                    pictureStyleModel.positiveButtonText = getString(R.string.ok)
                    context?.let {
                        pictureEditHistoryDialog = PictureCardStyleDialog(
                            it,
                            pictureStyleModel
                        )
                    }
                    // The positive button only dismisses the dialog.
                    pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                        override fun triggerPositiveButtonAction() {
                            pictureEditHistoryDialog?.dismiss()
                        }

                        override fun triggerNegativeButtonAction() {}
                    }
                    pictureEditHistoryDialog?.show()
                }
            }
        }
    }

    /**
     * The keyboard is hidden first so that the bottom sheet is not covered.
     */
    private fun showQuestionsListDialog() {
        context?.let { CommonUtils.hideSoftKeyboard(binding.root, it) }
        val bottomSheetDialog =
            context?.let { BottomSheetDialog(it, R.style.TransparentBottomSheetDialog) }
        val sbinding = LayoutInflateTorraFenQuestionListQuizBinding.inflate(
            layoutInflater,
            null,
            false
        )
        bottomSheetDialog?.setContentView(sbinding.root)
        // The import card opens the import screen with this quiz's id under "form_id", then closes
        // the sheet.
        sbinding.cardViewImport.setOnClickListener {
            FirebaseUtils.logEvent(
                activity,
                "quiz_builder_clicked_import_question"
            )
            val intent = Intent(
                context,
                ImportQuestionQuizList::class.java
            )
            intent.putExtra(
                "form_id",
                quizBuilderViewModel.quizId
            )
            startActivity(intent)
            bottomSheetDialog?.dismiss()
        }
        sbinding.listViewInflateFormItems.dividerHeight = 0
        val adapter = activity?.let {
            QuizQuestionTypesAdapter(
                it, quizItemListNormalCase,
                quizItemMenuIcons,
                dividers
            )
        }
        sbinding.listViewInflateFormItems.adapter = adapter
        // position indexes AppConstants.quizItemList directly. For example, 0 adds that list's
        // first type, matching the "short answer" label.
        sbinding.listViewInflateFormItems.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                // Position 4, picture choice, is added only if SubscriptionUtils allows premium
                // question types. Otherwise the owner-not-premium dialog appears when actualSkuId
                // is set, or the premium sheet appears when it is not.
                4 -> {
                    if (SubscriptionUtils.canAddPremiumQT()) {
                        addNewFormItem(AppConstants.quizItemList[position])
                    } else if (quizBuilderViewModel.actualSkuId != null) {
                        context?.let { CommonUtils.showOwnerNotPremiumDialog(it) }
                    } else {
                        activity?.let { CommonUtils.premiumBottomSheetDialog(it) }
                    }
                }

                // Position 5, file upload, uses the same fallback dialogs. The check is
                // QuizUtils.canAddFUP on the current question list.
                5 -> if (QuizUtils.canAddFUP(quizBuilderViewModel.quizQuestionsList)) {
                    addNewFormItem(AppConstants.quizItemList[position])
                } else if (quizBuilderViewModel.actualSkuId != null) {
                    activity?.let { CommonUtils.showOwnerNotPremiumDialog(it) }
                } else {
                    activity?.let { CommonUtils.premiumBottomSheetDialog(it) }
                }

                else -> addNewFormItem(AppConstants.quizItemList[position])
            }
            // The sheet closes after every choice, including a blocked one.
            bottomSheetDialog?.dismiss()
        }
        bottomSheetDialog?.show()
    }

    /**
     * setText fires the title and description watchers, which write the same values back into
     * quiz.welcomeScreen.
     */
    private fun updateUI() {
        binding.edtFormComposeTitle.setText(
            quiz.welcomeScreen?.title ?: ""
        )
        binding.edtFormComposeDescription.setText(
            quiz.welcomeScreen?.description ?: ""
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must come before initUI, because initAdapter reads quiz.responseCount and the watchers
        // write into quiz.
        quiz = quizBuilderViewModel.quizDataValue
        _binding = FragmentQuizBuilderBinding.inflate(layoutInflater)
        // The root gets bottom padding equal to the navigation bar height, so content stays above
        // the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navigationBarSize = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(0, 0, 0, navigationBarSize.bottom)
            insets
        }
        initData()
        initUI()
        // Observers are registered last, so the adapter already exists when LiveData delivers its
        // current value.
        addObserver()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references, because the fragment can outlive its view.
        _binding = null
    }

    override fun onItemClickListener(position: Int, parentView: View?, clickedViewId: Int) {
        // The timestamp is updated even when a click is ignored, so continued tapping keeps
        // extending the block. For example, with the last accepted click long ago, taps at 0, 600
        // and 1300 ms behave as follows: 0 opens the editor, 600 is ignored (600 < 1000), and 1300
        // is also ignored (700 ms after 600).
        if ((System.currentTimeMillis() - lastClickedTimeInMillis) >= clickThresholdInMillis) {
            selectedQuestionCardIndex = position
            // Reads from QuizDataHolder.questionList rather than the view model's list. A position
            // past its end opens nothing but still records the selection.
            if (QuizDataHolder.questionList.size > position) {
                openQuestionCardEditor(QuizDataHolder.questionList[position], parentView, clickedViewId)
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }
}
