/*
 * Hosts the quiz builder's question list together with its title, description, theme preview and
 * last-edited banner. onCreateView wires an adapter over the shared
 * QuizBuilderActivity.questionsList, then loads an existing quiz in one of two ways: from the
 * server when editing, or from the quiz held by the view model for drafts and templates. Title and
 * description edits flow into the activity-scoped view model, which the view model's LiveData
 * events also use to ask this fragment to add an item or to point at an incomplete question.
 * Tapping a card opens QuestionCardQuizEditor through a result launcher, and the result then
 * updates or removes the card at selectedQuestionCardIndex. The static fields on
 * QuizBuilderActivity (questionsList, isEditForm, isDuplicateForm, themeImage) are state shared
 * with the host activity.
 */
package com.torrafen.views.activities.quizBuilder

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.adapters.FormItemMenusAdapter
import com.torrafen.adapters.TorraFenQuizQuestionAdapterKotlin
import com.torrafen.databinding.FragmentQuizBuilderBinding
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.Quiz
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.RecyclerViewTouchHelper
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.IRecyclerQuestionListenerKotlin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizBuilderFragment : Fragment(), IRecyclerQuestionListenerKotlin {
    /**
     * Set in onCreateView and read through binding.
     */
    private var _binding: FragmentQuizBuilderBinding? = null

    /**
     * The !! throws NullPointerException if this is read while _binding is null, for example
     * before onCreateView has run.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and is
     * shared with the activity.
     */
    private val quizBuilderViewModel: QuizBuilderViewModel by activityViewModels()


    /**
     * Created in onCreateView. Calls on it use ?. where skipping is acceptable and !! inside the
     * editor result callback.
     */
    private var torraFenQuestionAdapter: TorraFenQuizQuestionAdapterKotlin? = null


    /**
     * Created in initializeUIElements and passed to the view model's start/stop loading calls
     * while a quiz is fetched from the server.
     */
    private var formLoadingProgress: BoxLoadingDialog? = null

    /**
     * Segment placed between AppConstants.IMAGE_PATH_URL and a bare theme file name when the theme
     * preview image is built.
     */
    val IMAGES_MOBILE_PATH = "/mobile/"

    /**
     * Position of the card last opened or just added, with -1 meaning none. The editor result
     * callback updates or removes the card at this index.
     */
    private var selectedQuestionCardIndex = -1

    /**
     * Starts at 0, so the first tap always passes the debounce check in onItemClickListener.
     */
    var lastClickedTimeInMillis: Long = 0
    val clickThresholdInMillis: Long = 1000 // 1 second


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentQuizBuilderBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // The adapter gets the current static list. buildForm later swaps in a new list and passes
        // it to the adapter through updateAllData.
        torraFenQuestionAdapter = TorraFenQuizQuestionAdapterKotlin(
            requireActivity(),
            quizBuilderViewModel.responseCount,
            this,
           QuizBuilderActivity.questionsList
        )
        torraFenQuestionAdapter?.let { it.sectionCountList = it.sectionIndexList }
        binding.recyclerViewFormQuestions.adapter = torraFenQuestionAdapter
        // ItemTouchHelper routes drag and swipe gestures on the list through this callback, which
        // holds the adapter.
        val itemTouchHelperCallback =
            RecyclerViewTouchHelper(torraFenQuestionAdapter)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerViewFormQuestions)
        // These watchers are added before initializeUIElements calls setText, so the loaded title
        // (including a duplicate's copy suffix) is also written back into the view model.
        addTitleAndDescTextChangeListener()
        initializeUIElements()
        // The launcher is registered while the view is being created, before the fragment is
        // started, as the Activity Result API requires.
        activityResults()

        // The event is reset to null once handled. Otherwise LiveData would hand the stored
        // non-null view to the next observer, and the add-item dialog would reopen after the view
        // is recreated.
        quizBuilderViewModel.buttonClick.observe(viewLifecycleOwner) { value: View? ->
            if (value != null) {
                showAddFormItemDialog()
                quizBuilderViewModel._buttonClick.value = null
            }
        }

        // This value is not cleared here, so a stored true is delivered again to any new view
        // observer and triggers another scroll.
        quizBuilderViewModel.showInvalidQuestion.observe(viewLifecycleOwner) { value: Boolean? ->
            if (value != null && value) {
                showInvalidQuestion()
            }
        }

        return root
    }

    /**
     * Stays null until activityResults runs. Launch calls go through ?. so nothing starts before
     * registration.
     */
    var questionCardResultLauncher: ActivityResultLauncher<Intent>? = null

    private fun activityResults() {
        questionCardResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                quizBuilderViewModel.isOfflineSaveEnabled = true
                // A card is refreshed only when a card was selected and the editor returned
                // RESULT_OK. Result code RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS removes the
                // selected card.
                if (selectedQuestionCardIndex > -1 && result.resultCode == Activity.RESULT_OK) {
                    // Rebinds the edited card from the shared list at the selected index.
                    torraFenQuestionAdapter?.updateQuestionCard(selectedQuestionCardIndex)
                    binding.recyclerViewFormQuestions.scrollToPosition(torraFenQuestionAdapter!!.itemCount)
                } else if (result.resultCode == AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS) {
                    // Question card was deleted in the editor
                    torraFenQuestionAdapter!!.removeQuestionCard(selectedQuestionCardIndex)
                }

                // Show long press guide
                if (QuizBuilderActivity.questionsList.size > 2 && !PreferenceStorage.getPreferenceBoolean(
                        requireContext(),
                        "LONG_PRESS_FEATURE_KEY",
                        false
                    )
                ) {
                    // The flag is saved before the guide is shown, so the guide appears at most
                    // once, and only after the list holds more than two questions.
                    PreferenceStorage.setPreferenceBoolean(requireContext(), "LONG_PRESS_FEATURE_KEY", true)
                    (activity as QuizBuilderActivity).displayLongPressGuide()
                }
            }
    }


    /**
     * Debounce: a tap is handled only if at least 1000 ms have passed since the previous call. The
     * timestamp is updated on every call, even ignored ones. For example, with taps at 0, 600 and
     * 1200 ms, only the first opens the editor, because 1200 - 600 = 600 ms.
     */
    override fun onItemClickListener(position: Int, parentView: View, clickedViewId: Int) {
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            selectedQuestionCardIndex = position
            // Positions at or past the end of the shared list are ignored and open nothing.
            if (QuizBuilderActivity.questionsList.size > position) {
                val questionsItem: QuestionsItemQuiz = QuizBuilderActivity.questionsList[position]
                openQuestionCardEditor(questionsItem, parentView, clickedViewId)
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    private fun openQuestionCardEditor(
        questionsItem: QuestionsItemQuiz,
        parentView: View?,
        clickedViewId: Int
    ) {
        val intent = Intent(context, QuestionCardQuizEditor::class.java)
        intent.putExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", clickedViewId)
        intent.putExtra("INTENT_EDIT_FORM", QuizBuilderActivity.isEditForm)
        // Passes on the host activity's own response-count extra, defaulting to 0, alongside the
        // view model's count below.
        intent.putExtra(
            "INTENT_FORM_RESPONSE_COUNT",
            requireActivity().intent.getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0)
        )
        intent.putExtra("response_count", quizBuilderViewModel.responseCount)
        intent.putExtra(
            "INTENT_SELECTED_QUESTION_INDEX",
            selectedQuestionCardIndex
        )
        // Offline saving stays off while the editor is open. The result callback turns it back on
        // first, whatever the result code.
        quizBuilderViewModel.isOfflineSaveEnabled = false
        // With a card view, that view is paired with the shared transition name so the card
        // animates into the editor. Without one, the editor starts with no scene transition.
        if (parentView != null) {
            val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(), Pair.create<View, String>(
                    parentView,
                    getString(R.string.constant_question_card_transition_name)
                )
            )

            questionCardResultLauncher?.launch(intent, activityOptionsCompat)
        } else {
            questionCardResultLauncher?.launch(intent)
        }
    }

    private fun addTitleAndDescTextChangeListener() {
        // Every text change is copied into the view model, which holds the title and description
        // for the rest of the builder.
        binding.edtFormComposeDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                quizBuilderViewModel.formDescription = s.toString()
            }
        })

        binding.edtFormComposeTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                quizBuilderViewModel.formTitle = s.toString()
            }
        })
    }


    /*
    * Initialize UI with title,description,theme and load intent data
    * */

    private fun initializeUIElements() {
        (activity as QuizBuilderActivity).featureDiscoveryAddQuestion()
        // The dialog cannot be closed by back or an outside touch. Only stopFormLoadingAnimation
        // closes it, and both server callbacks call that.
        formLoadingProgress = BoxLoadingDialog(requireActivity())
        formLoadingProgress!!.setCancelable(false)
        formLoadingProgress!!.setCanceledOnTouchOutside(false)
        // Restores text from the view model so a recreated view shows what was typed before.
        binding.edtFormComposeTitle.setText(quizBuilderViewModel.formTitle)
        binding.edtFormComposeTitle.isFocusable = true
        binding.edtFormComposeDescription.setText(quizBuilderViewModel.formDescription)


        // With no quizData, the builder starts blank. loadedQuestions keeps questions from being
        // loaded again when the view is recreated; on later creations only the last-edited banner
        // is refreshed.
        if (quizBuilderViewModel.quizData != null) {
            if (!quizBuilderViewModel.loadedQuestions) {
                // Edit mode: settings come from the local quiz, but the questions are fetched from
                // the server by id.
                if (QuizBuilderActivity.isEditForm) {
                    val form = quizBuilderViewModel.quizData

                    if (form?.quizData != null) {
                        quizBuilderViewModel.userQuizData = form.quizData!!
                    }


                    // quizData was checked non-null above, which the !! relies on.
                    setFormSettingData(form!!)
                    quizBuilderViewModel.startFormLoadingAnimation(
                        getString(R.string.loading),
                        formLoadingProgress
                    )
                    // The loading dialog opened just above is closed in both server callbacks.
                    getQuestionFromQuizServer(form.id)
                } else if (requireActivity().intent.getBooleanExtra(
                        "INTENT_DRAFT_FORM",
                        false
                    ) || requireActivity().intent.getBooleanExtra(
                        "INTENT_TEMPLATE_FORM",
                        false
                    )
                ) {
                    // Draft or template: the questions come from the quiz already held by the view
                    // model, with no network call.
                    val form = quizBuilderViewModel.quizData!!

                    setFormSettingData(form)

                    if (requireActivity().intent.getBooleanExtra("INTENT_DRAFT_FORM", false)) {
                        // A draft that has an id is treated as an edit only when the stored form
                        // list reports it.
                        if (!form.id.isNullOrEmpty() && isDraftPresentInFormList(quizBuilderViewModel.quizData?.id!!)) {
                            QuizBuilderActivity.isEditForm = true
                        }
                    }
                    // showLastEdited reads tempQuizData, so it is set here from the local quiz.
                    quizBuilderViewModel.tempQuizData = quizBuilderViewModel.quizData
                    // Only the first page's questions are built. The cast requires them to be a
                    // non-null ArrayList and throws otherwise.
                    buildForm(form.pages?.get(0)?.questions as ArrayList<QuestionsItemQuiz>)

                    if (form.theme != null) {
                        QuizBuilderActivity.themeImage = form.theme!!
                    }
                }
                // The flag is set for any non-null quizData, even when none of the edit, draft or
                // template branches applied.
                quizBuilderViewModel.loadedQuestions = true
            } else {
                showLastEdited()
            }
        }
        // Theme preview rules: values starting with "http" (which includes https) load as URLs,
        // and "dark_theme" and "classic_theme" use local drawables. Any other value is treated as
        // a file name; for example, "forest.png" loads IMAGE_PATH_URL + "/mobile/forest.png".
        if (QuizBuilderActivity.themeImage.startsWith("http")) {
            // Load the theme preview image from its URL
            Picasso.get()
                .load(QuizBuilderActivity.themeImage)
                .placeholder(R.drawable.rectangle_corner_background_white)
                .fit().centerCrop()
                .into(binding.imgBuilderSettingThemePreview)
        } else {
            if (QuizBuilderActivity.themeImage == "dark_theme") {
                binding.imgBuilderSettingThemePreview.setImageResource(R.drawable.round_corner_background_fill_black)

            } else if (QuizBuilderActivity.themeImage == "classic_theme") {
                binding.imgBuilderSettingThemePreview.setImageResource(R.drawable.rectangle_corner_background_white)

            } else {
                Picasso.get()
                    .load(AppConstants.IMAGE_PATH_URL + IMAGES_MOBILE_PATH + QuizBuilderActivity.themeImage)
                    .placeholder(R.drawable.rectangle_corner_background_white)
                    .fit().centerCrop()
                    .into(binding.imgBuilderSettingThemePreview)
            }
        }
    }

    /**
     * The banner appears only when tempQuizData names a last editor. The date and editor are shown
     * in bold white HTML, and a click opens a dialog with the same facts as plain text.
     */
    private fun showLastEdited() {
        if (quizBuilderViewModel.tempQuizData?.lastEditedBy != null) {
            binding.rootLastEdit.visibility = View.VISIBLE
            var content = ""
            try {
                // dateEdited is a string parsed with toLong. A NumberFormatException leaves
                // content empty and skips the date line.
                if (quizBuilderViewModel.tempQuizData?.dateEdited != null) {
                    content = getString(
                        R.string.last_edited_on, "<b>" + "<font color='#FFFFFF'>" +
                                quizBuilderViewModel.tempQuizData?.dateEdited?.toLong()
                                    ?.let {
                                        Helper.convertMillisToDateTimeWithoutNow(
                                            context, it, true
                                        )
                                    } +
                                "</font>" + "</b>"
                    )

                    binding.torraFenTextView8.text =
                        HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            } catch (_: NumberFormatException) {
            }

            var content2 = getString(
                R.string.edit_by_email,
                "<b>" + "<font color='#FFFFFF'>" + quizBuilderViewModel.tempQuizData?.lastEditedBy + "</font>" + "</b>"
            )

            // Compared ignoring case. When the editor is the signed-in account, "you" is shown
            // instead of the email, and both parts merge into one text view.
            if (quizBuilderViewModel.tempQuizData?.lastEditedBy.equals(
                    UserRepository.getUserAccountEmail(
                        context
                    ), true
                )
            ) {
                content2 = getString(
                    R.string.edit_by_email, "<b>" + "<font color='#FFFFFF'>" +
                            getString(
                                R.string.you
                            ) + "</font>" + "</b>"
                )
                // The separate editor line is hidden because the merged text above already
                // includes it.
                binding.lastEditedBy.visibility = View.GONE
                binding.torraFenTextView8.text =
                    HtmlCompat.fromHtml(content + content2, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }

            // Set in every case, even when the view was just hidden.
            binding.lastEditedBy.text =
                HtmlCompat.fromHtml(content2, HtmlCompat.FROM_HTML_MODE_COMPACT)

            // The dialog rebuilds both strings without HTML markup, with the same "you"
            // substitution.
            binding.rootLastEdit.setOnClickListener { view: View? ->
                val model = PictureStyleModel()


                // An unparsable date leaves only the editor line in the dialog message.
                content = try {
                    getString(
                        R.string.last_edited_on,
                        quizBuilderViewModel.tempQuizData?.dateEdited?.toLong()?.let {
                            Helper.convertMillisToDateTimeWithoutNow(
                                context, it, true
                            )
                        },
                    )
                } catch (_: NumberFormatException) {
                    ""
                }

                content2 = getString(
                    R.string.edit_by_email,
                    quizBuilderViewModel.tempQuizData?.lastEditedBy
                )

                if (quizBuilderViewModel.tempQuizData?.lastEditedBy.equals(
                        UserRepository.getUserAccountEmail(
                            context
                        ), true
                    )
                ) {
                    content2 = getString(
                        R.string.edit_by_email,
                        getString(R.string.you)
                    )
                }

                model.message = content + content2
                model.title = getString(R.string.last_edited)
                model.imageId = R.drawable.ic_time_edit
                model.positiveButtonText = getString(R.string.ok)

                // With no context, no dialog is built and the click does nothing.
                val pictureCardStyleDialog = context?.let { PictureCardStyleDialog(it, model) }

                // Assigned after the dialog is built from the model. The positive button only
                // dismisses, and the negative action does nothing.
                model.pictureCardClickListener = object : IPictureCardClickListener {
                    override fun triggerPositiveButtonAction() {
                        pictureCardStyleDialog?.dismiss()
                    }

                    override fun triggerNegativeButtonAction() {
                    }
                }

                pictureCardStyleDialog?.show()
            }
        }
    }


    /**
     * The stored API token is sent as a Bearer value. The quizId!! throws if no id is present.
     */
    private fun getQuestionFromQuizServer(quizId: String?) {
        val authToken = "Bearer " + UserRepository.getQuizUserAPIToken(requireContext())
        quizBuilderViewModel.getQuizById(quizId!!, authToken)
            .enqueue(object : Callback<Quiz> {
                override fun onResponse(call: Call<Quiz>, response: Response<Quiz>) {
                    // An unsuccessful response builds nothing; the loading dialog is still closed
                    // below.
                    if (response.isSuccessful) {

                        // Supported quiz: a duplicate has isPublish cleared, then the body becomes
                        // tempQuizData, the banner is refreshed and the first page's questions are
                        // built. Unsupported quiz: the body is stored with insertQuiz and an alert
                        // is shown instead.
                        if (HelperKotlin().isQuizSupported(response.body())) {
                            if (QuizBuilderActivity.isDuplicateForm) {
                                if (response.body()?.isPublish != null) {
                                    response.body()?.isPublish = null
                                }
                            }

                            quizBuilderViewModel.tempQuizData = response.body()

                            showLastEdited()
                            buildForm(response.body()?.pages?.get(0)?.questions as ArrayList<QuestionsItemQuiz>)


                        } else {
                            if (response.body() != null) {
                                quizBuilderViewModel.insertQuiz(response.body()!!)
                                context?.let {
                                    HelperKotlin().showQuizNotSupportedAlert(
                                        it
                                    )
                                }
                            }
                        }
                    }
                    // Runs for every response outcome, successful or not.
                    quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                }

                // A network failure closes the loading dialog and finishes the activity. An
                // IllegalStateException from either step is swallowed.
                override fun onFailure(call: Call<Quiz>, t: Throwable) {
                    try {
                        quizBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        activity?.finish()
                    } catch (ignore: IllegalStateException) {
                    }
                }
            })
    }

    /**
     * Null settings or flags become false through == true. A duplicate's title gets the copy label
     * appended; for example, "Math" becomes "Math (Copy)" when R.string.copy is "Copy".
     */
    private fun setFormSettingData(quizModel: Quiz) {
        if (QuizBuilderActivity.isDuplicateForm) {
            binding.edtFormComposeTitle.setText("${quizModel.welcomeScreen?.title} (${getString(R.string.copy)})")
        } else {
            binding.edtFormComposeTitle.setText(quizModel.welcomeScreen?.title)
        }
        binding.edtFormComposeDescription.setText(quizModel.welcomeScreen?.description)
        quizBuilderViewModel.isEmailCollectionEnabled =
            quizModel.setting?.isEmail == true
        quizBuilderViewModel.allowMultipleResponses =
            quizModel.setting?.allowMultipleSubmit == true
        quizBuilderViewModel.isShowWelcomeScreen =
            quizModel.welcomeScreen?.showScreen == true
        quizBuilderViewModel.startButtonText =
            quizModel.welcomeScreen?.buttonText

        quizBuilderViewModel.isQuestionShuffleEnabled =
            quizModel.setting?.isShuffled == true
        quizBuilderViewModel.isSummaryViewEnabled =
            quizModel.setting?.allowSummaryView == true
        quizBuilderViewModel.isQuestionNumberEnabled =
            quizModel.setting?.showQuestionNumber == true
        quizBuilderViewModel.isShowCorrectAnswerEnabled =
            quizModel.setting?.isShowCorrectAnswer == true
        quizBuilderViewModel.isShowLogo =
            quizModel.setting?.isShowLogo == true

        // A null theme leaves the current themeImage unchanged.
        quizModel.theme?.let { QuizBuilderActivity.themeImage = it }
    }

    /**
     * Creates a new shared list filled with copy() of each source item, so adding or removing
     * cards leaves quizQuestions itself unchanged.
     */
    private fun buildForm(quizQuestions: ArrayList<QuestionsItemQuiz>) {
        QuizBuilderActivity.questionsList = ArrayList()
        for (i in quizQuestions.indices) {
            val questionsItem = quizQuestions[i].copy()

            QuizBuilderActivity.questionsList.add(questionsItem)
        }

        // The adapter is given the new list object, because the one it got at creation is no
        // longer shared.
        torraFenQuestionAdapter?.updateAllData(QuizBuilderActivity.questionsList)
    }


    /**
     * Checks whether the draft is present in the stored form list and, once found,
     * marks the builder as editing an existing form
     *
     * @return whether the draft was found
     */
    private fun isDraftPresentInFormList(id: String): Boolean {
        var submitted = false
        quizBuilderViewModel.getQuizById(id).observe(
            viewLifecycleOwner
        ) { form: Quiz? ->
            if (form != null) {
                submitted = true
                QuizBuilderActivity.isEditForm = true
            }
        }
        return submitted
    }


    /**
     * Collapses the toolbar and scrolls to the first incomplete question. After 100 ms, it clicks
     * that card's view if its holder has been laid out; if the holder is still null, nothing is
     * clicked.
     */
    private fun showInvalidQuestion() {
        if (quizBuilderViewModel.getInCompleteQuestionIndexVM().isNotEmpty()) {
            binding.toolBarContainer.setExpanded(false)

            binding.recyclerViewFormQuestions.scrollToPosition(
                quizBuilderViewModel.getInCompleteQuestionIndexVM()[0]
            )
            Handler(Looper.getMainLooper()).postDelayed({
                val viewHolder = binding.recyclerViewFormQuestions.findViewHolderForAdapterPosition(
                    quizBuilderViewModel.getInCompleteQuestionIndexVM()[0]
                )
                viewHolder?.itemView?.performClick()
            }, 100)
        }
    }

    /**
     * The keyboard is hidden first so the dialog is not covered. The list adapter stays null when
     * dividers or the activity is missing.
     */
    private fun showAddFormItemDialog() {
        activity?.let { HelperKotlin().hideSoftKeyboard(it) }
        val builder = AlertDialog.Builder(context)
        val inflate = layoutInflater
        val dialogView = inflate.inflate(R.layout.layout_inflate_survey_heart_form_items, null)
        builder.setView(dialogView)
        val showFormItemsDialog = builder.create()
        val formListViewItems = dialogView.findViewById<ListView>(R.id.listView_inflate_form_items)
        formListViewItems.dividerHeight = 0
        formListViewItems.adapter =
            quizBuilderViewModel.dividers?.let { dividers ->
                activity?.let {
                    FormItemMenusAdapter(
                        it, quizBuilderViewModel.formItemListNormalCase,
                        quizBuilderViewModel.formItemMenuIcons,
                        dividers
                    )
                }
            }

        formListViewItems.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                Helper.sendFirebaseEvent(context, "SH_question_$position")
                // Menu position 4 is added only if canAddFUPQuiz allows it; otherwise an alert is
                // shown and nothing is added. The dialog is dismissed in both cases. Positions
                // index formItems directly, so the menu order must match that list.
                if (position == 4) { // For FUP compatible
                    if (HelperKotlin().canAddFUPQuiz(QuizBuilderActivity.questionsList)) {
                        addNewFormItem(quizBuilderViewModel.formItems[position])

                    } else {
                        HelperKotlin().fupAlert(
                            "QUIZ",
                            requireContext()
                        )
                    }
                } else {
                    addNewFormItem(quizBuilderViewModel.formItems[position])

                }
                showFormItemsDialog.dismiss()
            }
        showFormItemsDialog.show()
    }

    /**
     * New items start with empty title and description. SHORT_TEXT gets maxValue 100, LONG_TEXT
     * gets 10000, and STAR_RATING_SCALE gets preset choice labels. Every type except SECTION is
     * set not required.
     */
    private fun addNewFormItem(itemType: String) {
        val quizItem = QuestionsItemQuiz()
        quizItem.type = itemType
        quizItem.title = ""
        quizItem.description = ""
        when (itemType) {
            "SHORT_TEXT" -> {
                quizItem.maxValue = 100
            }

            "LONG_TEXT" -> {
                quizItem.maxValue = 10000
            }

            "STAR_RATING_SCALE" -> {
                quizItem.choices = HelperKotlin().getStarRatingOptionLabelsForQuiz(requireContext())
            }
        }

        if (itemType != "SECTION") {
            quizItem.isRequired = false
        }

        QuizBuilderActivity.questionsList.add(quizItem)

        // The new card is last, so its index is size - 1; for example, 3 existing cards give index
        // 3. A later editor result will target it.
        selectedQuestionCardIndex = QuizBuilderActivity.questionsList.size - 1

        torraFenQuestionAdapter?.insertQuestionCard(selectedQuestionCardIndex)

        // With more than five cards, the toolbar is collapsed so the new card has room.
        if (QuizBuilderActivity.questionsList.size > 5) {
            binding.toolBarContainer.setExpanded(false)
        }

        // The 200 ms delay lets the insertion reach the RecyclerView before it scrolls. The index
        // is read when the delayed task runs.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.recyclerViewFormQuestions.smoothScrollToPosition(selectedQuestionCardIndex)
        }, 200)
    }



}
