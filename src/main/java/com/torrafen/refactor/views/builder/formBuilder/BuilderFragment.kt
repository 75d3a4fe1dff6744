/*
 * Runs the form builder screen: it edits the form's title and description and shows the question
 * cards of the form's first page, all backed by the activity-scoped FormBuilderViewModel.
 * onCreateView needs formData to already hold data; it builds the adapter, the text watchers and
 * the LiveData observers, and every later Success value replaces `form` and refreshes the list.
 * Adding a question goes from addItemClickedEvent to a bottom-sheet grid and then to
 * addNewFormItem, which appends to the view model's questionList and inserts a card. Tapping a
 * card, with a one-second debounce, opens FormQuestionCard through questionCardResultLauncher, and
 * its result updates or removes that card and rebuilds the drag helper to match the form's logic
 * flag.
 */
package com.torrafen.refactor.views.builder.formBuilder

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
import androidx.activity.result.ActivityResultLauncher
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
import com.torrafen.databinding.FragmentBuilderBinding
import com.torrafen.databinding.LayoutInflateTorraFenQuestionListFormsBinding
import com.torrafen.refactor.adapters.FormQuestionsListAdapter
import com.torrafen.refactor.adapters.QuestionTypesAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.UserInfoForms
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.RecyclerViewTouchHelper
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.ImportQuestionFormList
import com.torrafen.refactor.views.builder.formBuilder.questionCard.FormQuestionCard
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.IRecyclerQuestionListenerKotlin
import com.torrafen.utils.AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.realmListOf
import org.json.JSONException

/**
 * Hilt injects into this fragment, so its host activity must also be a Hilt entry point. The
 * fragment passes itself to the adapter as the IRecyclerQuestionListenerKotlin, so card taps come
 * back through onItemClickListener.
 */
@AndroidEntryPoint(Fragment::class)
class BuilderFragment : Hilt_BuilderFragment(), IRecyclerQuestionListenerKotlin {

    private var _binding: FragmentBuilderBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the `!!` throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Parallel to formItemListNormalCase, and both are indexed by the same grid position used to
     * look up AppConstants.formItemList, so all three must stay in the same order.
     */
    private lateinit var formItemMenuIcons: IntArray
    private lateinit var formItemListNormalCase: Array<String>
    private var torraFenQuestionAdapter: FormQuestionsListAdapter? = null
    /**
     * The callback wraps the adapter for drag gestures. The helper is rebuilt around this same
     * callback each time checkLogicEnabled runs.
     */
    private var touchEventCallback: RecyclerViewTouchHelper? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Registered in initActivityLauncher. Its callback relies on selectedQuestionCardIndex still
     * naming the card that was opened.
     */
    private lateinit var questionCardResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Shared with the hosting activity, so questionList, formData and the flags read here are the
     * same objects other screens of that activity see.
     */
    private val formBuilderViewModel: FormBuilderViewModel by activityViewModels()
    /**
     * First set in onCreateView and replaced on every Success value; the text watchers write into
     * whichever instance is current.
     */
    private lateinit var form: Form
    /**
     * -1 means no card is selected. It becomes the last index after an add, or the tapped position
     * after a card click.
     */
    private var selectedQuestionCardIndex = -1

    /**
     * Debounce state: a click is handled only if at least clickThresholdInMillis has passed since
     * the previous click, whether or not that earlier click was handled.
     */
    private var lastClickedTimeInMillis: Long = 0
    private val clickThresholdInMillis: Long = 1000

    /**
     * Created on first use and null if the fragment has no activity at that moment; lazy keeps
     * that null for later calls too. It cannot be cancelled, so the user cannot dismiss it while a
     * load is running.
     */
    private val boxLoadingDialog by lazy {
        activity?.let {
            BoxLoadingDialog(it).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * Builds a blank question of the given type key, appends it to the shared questionList and
     * selects it. For example, with 3 questions the new one lands at index 3 and the adapter
     * inserts a card at 3. If FormUtils throws a JSONException, the trace is printed and the
     * insert and scroll steps are skipped.
     */
    private fun addNewFormItem(eachFormItem: String) {
        try {
            FirebaseUtils.logEvent(context, "sh_question_$eachFormItem")
            val question = context?.let { FormUtils.getQuestionFromType(eachFormItem, it) }
            question?.let {
                formBuilderViewModel
                    .questionList
                    .add(it)
            }

            // The new question is always the last item, so its index is size - 1.
            selectedQuestionCardIndex = formBuilderViewModel.questionList.size - 1
            torraFenQuestionAdapter?.insertQuestionCard(selectedQuestionCardIndex)

            // Once there are more than five questions, the app bar collapses to give the list more
            // room.
            if (formBuilderViewModel.questionList.size > 5) {
                binding.toolBarContainer.setExpanded(false)
            }

            // delay gives the recyclerView time to inflate the new item
            // before scrolling down to it
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper after 100 ms and scrolls to the index captured when the
                // lambda runs.
                binding.recyclerViewFormQuestions.smoothScrollToPosition(
                    selectedQuestionCardIndex
                )
            }, 100)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * All three observers use viewLifecycleOwner, so they stop at onDestroyView and are added
     * again for each new view.
     */
    private fun addObserver() {
        // Only a true value opens the sheet; a false value is ignored.
        formBuilderViewModel.addItemClickedEvent.observe(viewLifecycleOwner) { isInvoked ->
            if (isInvoked) {
                showQuestionsListDialog()
            }
        }

        formBuilderViewModel.formData.observe(viewLifecycleOwner) { formResource ->
            when (formResource) {
                is Resource.Loading -> {
                    boxLoadingDialog?.show()
                }

                is Resource.Success -> {
                    // Reads the current LiveData value rather than formResource; it throws if the
                    // Success value carries no data.
                    this.form = formBuilderViewModel.formData.value!!.data!!
                    boxLoadingDialog?.dismiss()
                    // `form` is reassigned before updateUI, so the setText calls there fire the
                    // text watchers against the new form.
                    updateUI()
                    showLastEdited()
                    // Response count and SKU are set before updateList, so they are already in
                    // place when the question list is replaced. A missing first page gives an
                    // empty list.
                    torraFenQuestionAdapter?.responseCount = formResource.data?.responseCount
                    torraFenQuestionAdapter?.actualSkuId = formBuilderViewModel.actualSkuId
                    torraFenQuestionAdapter?.updateList(
                        formResource.data?.pages?.get(0)?.questions
                            ?: realmListOf()
                    )
                }

                is Resource.Error -> {
                    // On error the loading dialog closes and the message is shown as a toast,
                    // falling back to the generic server error string when the message is null.
                    boxLoadingDialog?.dismiss()
                    context?.let {
                        ExtensionUtils.showShortToast(
                            it,
                            formResource.message ?: getString(R.string.server_error_alert)
                        )
                    }
                }
            }
        }
        // The adapter opens the card at the index the view model reports as invalid.
        formBuilderViewModel.invalidQuestionIndex.observe(viewLifecycleOwner) {
            torraFenQuestionAdapter?.openCard(it)
        }
    }

    /**
     * Every edit is written straight into form.welcomeScreen, with no save step here; if
     * welcomeScreen is null the edit is dropped. The setText calls in updateUI also go through
     * these watchers.
     */
    private fun addTitleAndDescTextChangeListener() {
        binding.edtFormComposeDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                form.welcomeScreen?.description = s.toString()
            }
        })

        binding.edtFormComposeTitle.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    form.welcomeScreen?.title = s.toString()
                }
            }
        )
    }

    /**
     * Detaches the current helper before building a new one, so two helpers never act on the same
     * RecyclerView. The callback is told whether form logic is on before the new helper wraps it.
     */
    private fun checkLogicEnabled() {
        itemTouchHelper?.attachToRecyclerView(null)
        if (form.isLogicEnabled) {
            touchEventCallback?.setIsLogicEnabled(true)
        } else {
            touchEventCallback?.setIsLogicEnabled(false)
        }
        itemTouchHelper = touchEventCallback?.let {
            ItemTouchHelper(
                it
            )
        }
        itemTouchHelper?.attachToRecyclerView(binding.recyclerViewFormQuestions)
    }

    /**
     * Handles the editor result. A RESULT_OK refreshes the selected card only when an index is
     * selected; the removal case does not check the index. Whatever the result, it then runs the
     * long-press check, rebuilds the drag helper in case logic changed, and clears focus and the
     * keyboard from the title and description.
     */
    private fun initActivityLauncher() {
        questionCardResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (selectedQuestionCardIndex > -1 && result.resultCode == Activity.RESULT_OK) {
                torraFenQuestionAdapter?.updateQuestionCard(selectedQuestionCardIndex)
                binding.recyclerViewFormQuestions.scrollToPosition(
                    torraFenQuestionAdapter!!.itemCount - 1
                )
            } else if (result.resultCode == RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS) {
                // question card was deleted in the editor
                torraFenQuestionAdapter?.removeQuestionCard(selectedQuestionCardIndex)
            }
            longPressGuide()
            checkLogicEnabled()
            binding.edtFormComposeTitle.clearFocus()
            binding.edtFormComposeDescription.clearFocus()
            context?.let { CommonUtils.hideSoftKeyboard(binding.edtFormComposeTitle, it) }
        }
    }

    /**
     * Takes the starting questions from the first page of formData, or an empty list. The adapter
     * is null if the fragment has no activity.
     */
    private fun initAdapter() {

        torraFenQuestionAdapter = activity?.let {
            FormQuestionsListAdapter(
                it,
                formBuilderViewModel.formData.value?.data?.responseCount,
                this,
                formBuilderViewModel.formData.value?.data?.pages?.get(0)?.questions
                    ?: realmListOf(),
                binding.coordinatorLayout
            )
        }
        binding.recyclerViewFormQuestions.adapter = torraFenQuestionAdapter
        // The callback gets the adapter so drag gestures can act on the cards; checkLogicEnabled
        // later replaces this helper.
        touchEventCallback = RecyclerViewTouchHelper(torraFenQuestionAdapter)
        itemTouchHelper = ItemTouchHelper(touchEventCallback!!)
        binding.recyclerViewFormQuestions.adapter = torraFenQuestionAdapter
        itemTouchHelper?.attachToRecyclerView(binding.recyclerViewFormQuestions)
    }

    /**
     * Both arrays have 22 entries. Slot 15 has icon 0 and an empty label, which is the position
     * the click handler skips as a divider. Slots 10 to 14 and 20 are the positions it checks for
     * premium access, so adding or reordering a type shifts all of those checks.
     */
    private fun initData() {
        formItemMenuIcons = intArrayOf(
            R.drawable.ic_short_text,
            R.drawable.ic_email,
            R.drawable.ic_long_text,
            R.drawable.ic_number,
            R.drawable.ic_radio_button,
            R.drawable.ic_multiple_choice_grid,
            R.drawable.ic_check_box,
            R.drawable.ic_checkbox_grid,
            R.drawable.ic_arrow_round_drop_down,
            R.drawable.ic_linear_scale,
            R.drawable.ic_sliders,
            R.drawable.ic_picture_qt,
            R.drawable.ic_agreement,
            R.drawable.ic_ranking,
            R.drawable.ic_signature,
            0,
            R.drawable.ic_star,
            R.drawable.ic_emoji_question_icon,
            R.drawable.ic_date,
            R.drawable.ic_time,
            R.drawable.ic_file_upload,
            R.drawable.ic_section
        )
        formItemListNormalCase = arrayOf(
            getString(R.string.short_answer),
            getString(R.string.email),
            getString(R.string.long_answer),
            getString(R.string.number),
            getString(R.string.multiple_choice),
            getString(R.string.multiple_choice_grid),
            getString(R.string.check_box),
            getString(R.string.checkbox_grid),
            getString(R.string.drop_down),
            getString(R.string.linear_scale),
            getString(R.string.slider),
            getString(R.string.picture_choice),
            getString(R.string.agreement),
            getString(R.string.ranking),
            getString(R.string.signature),
            "",
            getString(R.string.star_rating),
            getString(R.string.smile),
            getString(R.string.date_text),
            getString(R.string.time_text),
            getString(R.string.file_upload),
            getString(R.string.add_section)
        )
    }

    /**
     * initAdapter must run first, so the adapter and touch callback exist before the observers
     * need them.
     */
    private fun initUI() {
        // set adapter
        initAdapter()
        addTitleAndDescTextChangeListener()
    }

    /**
     * Shows the guide at most once per preference store. For example, with 3 questions and the key
     * still false, the key is set to true and the overlay appears; any later call leaves it
     * hidden. The key is saved before the overlay shows, so it counts as seen even if the user
     * never taps it.
     */
    private fun longPressGuide() {
        // show the long press guide once, when there are more than two questions
        if (formBuilderViewModel.questionList.size > 2) {
            if (!PreferenceStorage.getPreferenceBoolean(
                    context,
                    "LONG_PRESS_FEATURE_KEY",
                    false
                )
            ) {
                PreferenceStorage.setPreferenceBoolean(
                    context,
                    "LONG_PRESS_FEATURE_KEY",
                    true
                )
                binding.layoutLongPressGuide.visibility = View.VISIBLE
            }
        }
        // The listener is set again on every call; a tap hides the overlay.
        binding.layoutLongPressGuide.setOnClickListener { view ->
            view.visibility = View.GONE
        }
    }

    /**
     * Passes the clicked view id, the edit flag, the response count and the selected index to the
     * editor as extras.
     */
    private fun openQuestionCardEditor(parentView: View?, clickedViewId: Int) {
        val intent = Intent(context, FormQuestionCard::class.java)
        intent.putExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", clickedViewId)
        intent.putExtra("INTENT_EDIT_FORM", formBuilderViewModel.isEdit)
        intent.putExtra("INTENT_FORM_RESPONSE_COUNT", form.responseCount)
        intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", selectedQuestionCardIndex)
        // With a parent view, the card is animated as a shared element under the transition name
        // from resources. Without one, the editor opens with the default transition.
        if (parentView != null) {
            // launch with a shared element transition on the question card
            val options: ActivityOptionsCompat? =
                activity?.let {
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        it,
                        Pair.create(
                            parentView,
                            getString(R.string.constant_question_card_transition_name)
                        )
                    )
                }
            questionCardResultLauncher.launch(intent, options)
        } else {
            questionCardResultLauncher.launch(intent)
        }
    }

    // shows when and by whom the form was last edited
    // hidden for duplicate and draft forms
    private fun showLastEdited() {
        // Shown only for forms that are neither duplicates nor drafts and have a lastEditedBy
        // value. dateEdited holds milliseconds as a string; if it does not parse as a number, the
        // date text is left as it was. Names and dates are wrapped in bold white font tags and
        // rendered as HTML.
        if (!formBuilderViewModel.isDuplicateForm && !formBuilderViewModel.isDraftForm) {
            if (form.lastEditedBy != null) {
                binding.rootLastEdit.visibility = View.VISIBLE
                var lastEditedOnMsg = ""
                if (form.dateEdited != null) {
                    var lastEditedDate: String? = null
                    try {
                        lastEditedDate = CommonUtils.convertMillisToDateTimeWithoutNow(
                            context,
                            form.dateEdited!!.toLong(),
                            true
                        )
                        lastEditedOnMsg = context?.getString(
                            R.string.last_edited_on,
                            "<b><font color='#FFFFFF'>" + lastEditedDate + "</font></b>"
                        ).toString()
                        // Shows only the date line; in the current-user case below it is
                        // overwritten with the date and editor lines combined.
                        binding.torraFenTextView8.text =
                            HtmlCompat.fromHtml(lastEditedOnMsg, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    } catch (e: NumberFormatException) {
                    }
                }

                var lastEditedByMsg = getActivity()?.getString(
                    R.string.edit_by_email,
                    "<b><font color='#FFFFFF'>" + form.lastEditedBy + "</font></b>"
                ).toString()

                if (form.lastEditedBy.equals(
                        UserRepository.getUserAccountEmail(context),
                        ignoreCase = true
                    )
                ) {
                    lastEditedByMsg = getActivity()?.getString(
                        R.string.edit_by_email,
                        "<b><font color='#FFFFFF'>" + getString(R.string.you) + "</font></b>"
                    ).toString()
                    // In the current-user case both lines go into one text view, so the separate
                    // editor view is hidden.
                    binding.lastEditedBy.visibility = View.GONE
                    binding.torraFenTextView8.text =
                        HtmlCompat.fromHtml(lastEditedOnMsg + lastEditedByMsg, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    binding.lastEditedBy.visibility = View.VISIBLE
                }
                binding.lastEditedBy.text =
                    HtmlCompat.fromHtml(lastEditedByMsg, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // Tapping the row opens the same details in a dialog.
                binding.rootLastEdit.setOnClickListener {
                    showLastEditedByDialog()
                }
            }
        }
    }

    /**
     * Builds a plain-text version of the last-edited details, without HTML, for a
     * PictureCardStyleDialog. The date part is null when dateEdited is null, and empty if
     * dateEdited is not numeric.
     */
    private fun showLastEditedByDialog() {
        val pictureStyleModel = PictureStyleModel()
        val lastEditedOnMsg = try {
            getActivity()?.getString(
                R.string.last_edited_on,
                form.dateEdited?.toLong()?.let {
                    CommonUtils.convertMillisToDateTimeWithoutNow(
                        context,
                        it, true
                    )
                }
            ).toString()
        } catch (e: NumberFormatException) {
            ""
        }
        var lastEditedByMsg = getActivity()?.getString(
            R.string.edit_by_email,
            form.lastEditedBy
        ).toString()
        if (form.lastEditedBy.equals(
                UserRepository.getUserAccountEmail(context),
                ignoreCase = true
            )
        ) {
            lastEditedByMsg = getActivity()?.getString(
                R.string.edit_by_email,
                getActivity()?.getString(R.string.you).toString()
            ).toString()
        }
        pictureStyleModel.message = lastEditedOnMsg + lastEditedByMsg
        pictureStyleModel.title = getActivity()?.getString(R.string.last_edited).toString()
        pictureStyleModel.imageId = R.drawable.ic_time_edit
        pictureStyleModel.positiveButtonText =
            getActivity()?.getString(R.string.ok).toString()
        val pictureCardStyleDialog =
            context?.let { PictureCardStyleDialog(it, pictureStyleModel) }
        // The listener is set on the model instance already passed to the dialog, after the dialog
        // is built and before it is shown. Both buttons only dismiss it.
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog?.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog?.dismiss()
            }
        }
        pictureCardStyleDialog?.show()
    }

    // Show bottom sheet for the all forms type to get clicked
    private fun showQuestionsListDialog() {

        // Lets the user pick a question type from a bottom sheet, or go to the import screen with
        // the current form id.
        context?.let { CommonUtils.hideSoftKeyboard(binding.root, it) }
        val dialog = context?.let { BottomSheetDialog(it, R.style.TransparentBottomSheetDialog) }
        val bindingInflate = LayoutInflateTorraFenQuestionListFormsBinding
            .inflate(layoutInflater, null, false)
        dialog?.setContentView(bindingInflate.root)

        bindingInflate.cardViewImportFormQuestion.setOnClickListener {
            FirebaseUtils.logEvent(
                activity,
                "form_builder_clicked_import_question"
            )
            val intent = Intent(context, ImportQuestionFormList::class.java)
            intent.putExtra("form_id", formBuilderViewModel.formId)
            startActivity(intent)
            dialog?.dismiss()
        }

        // set grid view with 2 columns
        bindingInflate.listViewInflateFormItemsGrid.numColumns = 2
        // The view model's dividers go to the grid adapter together with the labels and icons.
        val adapter = activity?.let {
            QuestionTypesAdapter(
                it,
                formItemListNormalCase,
                formItemMenuIcons,
                formBuilderViewModel.dividers
            )
        }
        bindingInflate.listViewInflateFormItemsGrid.adapter = adapter
        bindingInflate.listViewInflateFormItemsGrid.setOnItemClickListener { _, _, position, _ ->
            // checking divider
            if (position == 15) return@setOnItemClickListener

            // file upload
            // check for premium
            if (position == 20) {
                // The check runs on an ArrayList copy of questionList. The first allowed file
                // upload adds a UserInfoForms with a name field to the form and sets
                // isFileUploadAdded, so later file uploads leave that setup as it is.
                if (FormUtils.canAddFUP(ExtensionUtils.toArrayList(formBuilderViewModel.questionList))) {
                    if (!formBuilderViewModel.isFileUploadAdded) {
                        val fup = UserInfoForms().apply {
                            setUserInfo1(getString(R.string.name))
                        }
                        form.setUserInfo(fup)
                        formBuilderViewModel.isFileUploadAdded = true
                    }
                    addNewFormItem(AppConstants.formItemList[position])
                } else {
                    // check if subscription is not of owner
                    if (formBuilderViewModel.actualSkuId != null) {
                        context?.let { CommonUtils.showOwnerNotPremiumDialog(it) }
                    } else {
                        activity?.let { CommonUtils.premiumBottomSheetDialog(it) }
                    }
                }
            } else if (position in 10..14) { // checking for premium questions
                // Example: position 12 adds its type only if canAddPremiumQT is true; otherwise no
                // question is added.
                if (SubscriptionUtils.canAddPremiumQT()) {
                    addNewFormItem(AppConstants.formItemList[position])
                } else {
                    if (formBuilderViewModel.actualSkuId != null) {
                        context?.let { CommonUtils.showOwnerNotPremiumDialog(it) }
                    } else {
                        activity?.let { CommonUtils.premiumBottomSheetDialog(it) }
                    }
                }
            } else {
                // all other format
                addNewFormItem(AppConstants.formItemList[position])
            }
            // The sheet closes after any non-divider tap, including a blocked premium one. A
            // divider tap returns early and leaves the sheet open.
            dialog?.dismiss()
        }
        dialog?.show()
    }

    /**
     * Null title or description becomes empty text. The drag helper is refreshed because a new
     * form may have a different logic flag.
     */
    private fun updateUI() {
        binding.edtFormComposeTitle.setText(form.welcomeScreen?.title ?: "")
        binding.edtFormComposeDescription.setText(form.welcomeScreen?.description ?: "")

        checkLogicEnabled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // formData must already hold data here, or this throws; the view model is expected to have
        // loaded it before this view is created.
        this.form = formBuilderViewModel.formData.value!!.data!!
        _binding = FragmentBuilderBinding.inflate(layoutInflater)

        // Pads the bottom by the system-bar inset so content stays clear of the navigation bar.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }

        // Observers are added last, so when formData's current value is delivered the launcher,
        // arrays, adapter and watchers already exist.
        initActivityLauncher()
        initData()
        initUI()
        addObserver()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected; the loading dialog is dismissed so it
        // does not outlive the view.
        _binding = null
        boxLoadingDialog?.dismiss()
    }

    override fun onItemClickListener(position: Int, parentView: View?, clickedViewId: Int) {
        // Example: clicks at 0 ms, 600 ms and 1400 ms. Only the first is handled, because each
        // click resets the timestamp and 1400 - 600 = 800 is under 1000.
        if (System.currentTimeMillis() - this.lastClickedTimeInMillis >= this.clickThresholdInMillis) {
            selectedQuestionCardIndex = position
            // Guards against a stale position that is no longer inside questionList; the index is
            // still recorded even when the editor does not open.
            if (formBuilderViewModel.questionList.size > position) {
                openQuestionCardEditor(parentView, clickedViewId)
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }
}
