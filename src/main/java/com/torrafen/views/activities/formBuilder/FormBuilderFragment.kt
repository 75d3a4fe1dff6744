/*
 * Hosts the editing screen for one form: the title and description fields, a reorderable list of
 * question cards and a theme preview. The question list lives in
 * NewFormBuilderActivity.questionsList, and the adapter, buildForm, addNewFormItem and the editor
 * result all read or replace that shared list. Settings, title and load flags are kept in an
 * activity-scoped view model, so they outlive this fragment's view. A tapped card opens
 * QuestionCardEditorActivityKotlin through a launcher registered in onCreateView. Its result then
 * updates or removes the card at selectedQuestionCardIndex. New items arrive through the view
 * model's buttonClick event, which opens a menu dialog and appends a blank QuestionsItem.
 */
package com.torrafen.views.activities.formBuilder

import android.annotation.SuppressLint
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
import android.widget.Toast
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
import com.torrafen.adapters.TorraFenQuestionAdapterKotlin
import com.torrafen.databinding.FragmentFormBuilderBinding
import com.torrafen.modules.Form
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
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
import java.io.Serializable
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FormBuilderFragment : Fragment(), IRecyclerQuestionListenerKotlin {

    /**
     * Null until onCreateView inflates the layout; the binding getter below throws a
     * NullPointerException if it is read while this is still null.
     */
    private var _binding: FragmentFormBuilderBinding? = null
    /**
     * Built over the same list object as NewFormBuilderActivity.questionsList; when buildForm
     * swaps in a new list it must pass that list through updateAllData.
     */
    private var torraFenQuestionAdapter: TorraFenQuestionAdapterKotlin? = null
    private val binding get() = _binding!!

    private var formLoadingProgress: BoxLoadingDialog? = null
    /**
     * Debounce state for card taps. It is updated on every tap, including ignored ones, so steady
     * rapid tapping keeps being ignored. With taps at 0, 600, 1500 and 2600 ms, only the taps at 0
     * and 2600 open the editor.
     */
    var lastClickedTimeInMillis: Long = 0
    val clickThresholdInMillis = 1000L
    /**
     * -1 means no card chosen yet. It is set by onItemClickListener and addNewFormItem and read by
     * the editor result callback.
     */
    private var selectedQuestionCardIndex = -1

    /**
     * Scoped to the host activity, so the activity and its other fragments see the same instance
     * and its values survive this view being recreated.
     */
    private val newFormBuilderViewModel: NewFormBuilderViewModel by activityViewModels()
    var questionCardResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Inserted between AppConstants.IMAGE_PATH_URL and a bare theme name when building the preview
     * image URL.
     */
    val IMAGES_MOBILE_PATH = "/mobile/"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment hands the root back to
        // its manager.
        _binding = FragmentFormBuilderBinding.inflate(inflater, container, false)
        // This fragment is passed as the question listener, so the adapter can route card taps
        // into onItemClickListener.
        torraFenQuestionAdapter = TorraFenQuestionAdapterKotlin(
            requireActivity(),
            newFormBuilderViewModel.responseCount,
            this,
            NewFormBuilderActivity.questionsList
        )
        // Section indices are taken from the adapter's own list once here. They are not recomputed
        // by this fragment when the list changes.
        torraFenQuestionAdapter!!.sectionCountList = torraFenQuestionAdapter!!.getSectionIndexList()
        binding.recyclerViewFormQuestions.setAdapter(torraFenQuestionAdapter)


        // ItemTouchHelper gets its gesture rules from RecyclerViewTouchHelper, which works against
        // the same adapter instance.
        val callback: ItemTouchHelper.Callback = RecyclerViewTouchHelper(torraFenQuestionAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerViewFormQuestions)

        // Watchers are added before initializeUIElements and setFormSettingData call setText, so
        // text set in those methods is also written back into the view model.
        addTitleAndDescTextChangeListener()
        initializeUIElements()
        // Registering here, during view creation, happens before the fragment reaches STARTED,
        // which registerForActivityResult requires.
        activityResults()

        newFormBuilderViewModel.buttonClick.observe(viewLifecycleOwner){
            if (it != null){
                showAddFormItemDialog(it)
                // Resetting the event to null keeps LiveData from redelivering the last click, and
                // reopening the dialog, when a new view attaches an observer.
                newFormBuilderViewModel._buttonClick.value = null

            }
        }
        newFormBuilderViewModel.showInvalidQuestion.observe(viewLifecycleOwner){
            if (it == true){
                showInvalidQuestion()
            }
        }

        return binding.root
    }

    /**
     * Collapses the app bar, then scrolls to the first incomplete question. After 100 ms it clicks
     * that card's item view, giving the scroll time to lay the card out. If the holder is still
     * not bound, findViewHolderForAdapterPosition returns null and nothing is clicked.
     */
    private fun showInvalidQuestion() {
        if (newFormBuilderViewModel.getInCompleteQuestionIndexVM().isNotEmpty()){
            binding.toolBarContainer.setExpanded(false)
            binding.recyclerViewFormQuestions.scrollToPosition(newFormBuilderViewModel.getInCompleteQuestionIndexVM()[0])

            Handler(Looper.getMainLooper()).postDelayed({

                var holder = binding.recyclerViewFormQuestions.findViewHolderForAdapterPosition(newFormBuilderViewModel.getInCompleteQuestionIndexVM()[0])
                holder?.itemView?.performClick()

            },100)
        }
    }

    private fun activityResults(){
        questionCardResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            newFormBuilderViewModel.isOfflineSaveEnabled = true
            // A successful edit refreshes only the card recorded when the editor was launched.
            if (selectedQuestionCardIndex > -1) {
                if (result.resultCode == Activity.RESULT_OK) {
                    torraFenQuestionAdapter?.updateQuestionCard(selectedQuestionCardIndex)
                    binding.recyclerViewFormQuestions.scrollToPosition(torraFenQuestionAdapter!!.getItemCount())
                }
            }
            // Result code sent when the question card was deleted in the editor
            if (result.resultCode == AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS) {
                // Removes the card at the index recorded when the editor was opened.
                torraFenQuestionAdapter!!.removeQuestionCard(selectedQuestionCardIndex)
            }
            // The flag is stored before the guide is shown, so the guide appears once per stored
            // preferences. For example, a result arriving with three questions shows it, and later
            // results skip it.
            if (NewFormBuilderActivity.questionsList.size > 2 && !PreferenceStorage.getPreferenceBoolean(
                    requireContext(), "LONG_PRESS_FEATURE_KEY", false
                )
            ) {
                PreferenceStorage.setPreferenceBoolean(requireContext(), "LONG_PRESS_FEATURE_KEY", true)
                (activity as NewFormBuilderActivity).displayLongPressGuide()
            }
        }
    }

    /**
     * Only afterTextChanged does work: each edit stores the whole current text in the view model,
     * which is later read back when the view is rebuilt.
     */
    private fun addTitleAndDescTextChangeListener() {
        binding.edtFormComposeDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                newFormBuilderViewModel.formDescription = s.toString()
            }

        })
        binding.edtFormComposeTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                newFormBuilderViewModel.formTitle = s.toString()
            }

        })
    }

    /**
     * The cast to NewFormBuilderActivity throws ClassCastException if this fragment is hosted by
     * any other activity.
     */
    private fun initializeUIElements() {
        (activity as NewFormBuilderActivity).featureDiscoveryAddQuestion()
        // Made non-cancelable so the user cannot dismiss it while questions load.
        // getQuestionsFromServer stops it on both response and failure.
        formLoadingProgress = BoxLoadingDialog(requireActivity())
        formLoadingProgress!!.setCancelable(false)
        formLoadingProgress!!.setCanceledOnTouchOutside(false)


        // Restoring from the view model brings back text typed before the view was recreated.
        binding.edtFormComposeTitle.setText(newFormBuilderViewModel.formTitle)
        binding.edtFormComposeTitle.isFocusable = true
        binding.edtFormComposeDescription.setText(newFormBuilderViewModel.formDescription)

        // Loading runs once per view model. Edit forms fetch from the server, while drafts and
        // templates build from the local formData. After that, loadedQuestions stays true, so a
        // recreated view only refreshes the last-edited banner.
        if (newFormBuilderViewModel.formData != null) {
            if (!newFormBuilderViewModel.loadedQuestions) {
                if (NewFormBuilderActivity.isEditForm) {
                    setFormSettingData(newFormBuilderViewModel.formData!!)
                    val loadingText = getString(R.string.loading)
                    newFormBuilderViewModel.startFormLoadingAnimation(loadingText,formLoadingProgress)
                    getQuestionsFromServer(newFormBuilderViewModel.formData!!.id)
                } else if (requireActivity().intent.getBooleanExtra("INTENT_DRAFT_FORM",false) || requireActivity().intent.getBooleanExtra("INTENT_TEMPLATE_FORM",false) ) {

                    // Templates get the welcome screen and question numbers switched on before the
                    // settings are copied into the view model.
                    if(requireActivity().intent.getBooleanExtra("INTENT_TEMPLATE_FORM",false)){
                        newFormBuilderViewModel.formData?.welcomeScreen?.showScreen = true;
                        newFormBuilderViewModel.formData?.setting?.showQuestionNumber = true
                    }

                    setFormSettingData(newFormBuilderViewModel.formData!!)
                    if(requireActivity().intent.getBooleanExtra("INTENT_DRAFT_FORM",false)){
                        // A draft whose non-empty id is found by getFormById is switched into edit
                        // mode.
                        if (!newFormBuilderViewModel.formData!!.id.isNullOrEmpty() && isDraftPresentInFormList(
                                newFormBuilderViewModel.formData?.id!!)
                        ) {
                            NewFormBuilderActivity.isEditForm = true
                        }
                    }


                    // showLastEdited reads tempFormData, so the local form is exposed there just
                    // as a server-loaded one would be.
                    newFormBuilderViewModel.tempFormData = newFormBuilderViewModel.formData
                    try {
                        // Expects the first page to hold the question list; only JSONException is
                        // caught here.
                        buildForm((newFormBuilderViewModel.formData!!.pages?.get(0)?.questions as ArrayList<QuestionsItem>?)!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (newFormBuilderViewModel.formData!!.theme != null) {
                        NewFormBuilderActivity.themeImage = newFormBuilderViewModel.formData!!.theme!!
                    }
                }
                newFormBuilderViewModel.loadedQuestions = true
            } else {
                showLastEdited()
            }
        }

        // The theme value is either a full http URL, one of two named built-in themes, or a bare
        // name resolved on the image server. For example, a bare value "a.jpg" loads
        // IMAGE_PATH_URL + "/mobile/a.jpg".
        if (NewFormBuilderActivity.themeImage.startsWith("http")) {
            Picasso.get().load(NewFormBuilderActivity.themeImage)
                .placeholder(R.drawable.rectangle_corner_background_white).fit().centerCrop()
                .into(binding.imgBuilderSettingThemePreview)
        } else if (NewFormBuilderActivity.themeImage == "dark_theme") {
            binding.imgBuilderSettingThemePreview.setImageResource(R.drawable.round_corner_background_fill_black)
        } else if (NewFormBuilderActivity.themeImage == "classic_theme") {
            binding.imgBuilderSettingThemePreview.setImageResource(R.drawable.rectangle_corner_background_white)
        } else {
            Picasso.get().load(AppConstants.IMAGE_PATH_URL + IMAGES_MOBILE_PATH + NewFormBuilderActivity.themeImage)
                .placeholder(R.drawable.rectangle_corner_background_white).fit().centerCrop()
                .into(binding.imgBuilderSettingThemePreview)
        }
    }

    /**
     * isPresent becomes true only if the LiveData delivers a non-null form before this method
     * returns. A later delivery still sets isEditForm directly from the observer.
     */
    private fun isDraftPresentInFormList(formId: String): Boolean {
        var isPresent = false
        newFormBuilderViewModel.getFormById(formId).observe(viewLifecycleOwner) {
            if (it != null) {
                isPresent = true
                NewFormBuilderActivity.isEditForm = true
            }
        }
        return isPresent
    }

    private fun getQuestionsFromServer(formId: String?) {
        // Sent as "Bearer " followed by the stored token. formId!! throws if the form has no id.
        val headerToken = "Bearer " + UserRepository.getFormUserAPIToken(requireContext())
        newFormBuilderViewModel.getSpecificForm(formId!!, headerToken)
            ?.enqueue(object : Callback<Form?> {
                override fun onResponse(call: Call<Form?>, response: Response<Form?>) {
                    if (response.isSuccessful) {
                        // A supported form becomes tempFormData, gets both sources marked
                        // "android", and is rendered. An unsupported form is stored through
                        // insertForm and the user is alerted. A non-successful response changes
                        // nothing except stopping the loader.
                        if (HelperKotlin().isFormSupported(response.body())) {
                            newFormBuilderViewModel.tempFormData = response.body()
                            newFormBuilderViewModel.tempFormData?.updationSource = "android"
                            newFormBuilderViewModel.tempFormData?.creationSource = "android"
                            showLastEdited()
                            buildForm((newFormBuilderViewModel.tempFormData?.pages?.get(0)?.questions as ArrayList<QuestionsItem>?)!!)
                        } else {
                            if (response.body() != null) {
                                newFormBuilderViewModel.insertForm(response.body()!!)
                                context?.let { HelperKotlin().showFormNotSupportedAlert(it) }
                            }
                        }
                    }
                    // Runs on every response path, so the non-cancelable loader is always
                    // dismissed.
                    newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)

                }

                override fun onFailure(call: Call<Form?>, t: Throwable) {
                    try {
                        // On a network failure the loader is stopped, a toast is shown and the
                        // host activity is closed. An IllegalStateException raised during these
                        // steps is caught and ignored.
                        newFormBuilderViewModel.stopFormLoadingAnimation(formLoadingProgress)
                        Toast.makeText(
                            context,
                            context?.getString(R.string.connection_failed).toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                        activity?.finish()
                    } catch (exception: IllegalStateException) {
                    }
                }
            })
    }

    /**
     * Shown only when tempFormData names a last editor. dateEdited is parsed as epoch
     * milliseconds. A value such as "abc" throws NumberFormatException, which is caught and leaves
     * the date line untouched.
     */
    private fun showLastEdited() {
        if (newFormBuilderViewModel.tempFormData?.lastEditedBy != null) {
            binding.rootLastEdit.visibility = View.VISIBLE
            var strLast = ""
            var str = ""
            if (newFormBuilderViewModel.tempFormData?.dateEdited != null) {
                try {
                    val time = (newFormBuilderViewModel.tempFormData?.dateEdited)?.toLong()
                    strLast = context?.getString(R.string.last_edited_on,
                        "<b><font color='#FFFFFF'>" + time?.let {
                            Helper.convertMillisToDateTimeWithoutNow(
                                context, it, true
                            )
                        } + "</font></b>"
                    ).toString()
                    binding.torraFenTextView8.text =
                        HtmlCompat.fromHtml(strLast, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } catch (ex: NumberFormatException) {
                }
            }
            str = getString(
                R.string.edit_by_email,
                "<b><font color='#FFFFFF'>" + newFormBuilderViewModel.tempFormData?.lastEditedBy + "</font></b>"
            )
            // When the editor is the signed-in account (compared ignoring case), "you" replaces
            // the email. The separate label is then hidden and the date and name are combined into
            // one line.
            if (newFormBuilderViewModel.tempFormData?.lastEditedBy.equals(
                    UserRepository.getUserAccountEmail(
                        context
                    ), ignoreCase = true
                )
            ) {
                str = getString(
                    R.string.edit_by_email,
                    "<b><font color='#FFFFFF'>" + getString(R.string.you) + "</font></b>"
                )
                binding.lastEditedBy.visibility = View.GONE
                binding.torraFenTextView8.text =
                    HtmlCompat.fromHtml(strLast + str, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
            binding.lastEditedBy.text = HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // The tap dialog rebuilds its text from the same data. It uses toLongOrNull, so an
            // unparsable date gives an empty date part instead of an exception, and the message is
            // plain text rather than HTML.
            binding.rootLastEdit.setOnClickListener {
                val pictureStyleModel = PictureStyleModel()
                var body = ""
                val time =
                    newFormBuilderViewModel.tempFormData?.dateEdited?.toLongOrNull()
                body = if (time == null) "" else
                    getString(
                        R.string.last_edited_on,
                        time?.let { Helper.convertMillisToDateTimeWithoutNow(context, it, true) }
                    )
                var secondaryText =
                    getString(R.string.edit_by_email, newFormBuilderViewModel.tempFormData?.lastEditedBy)
                if (newFormBuilderViewModel.tempFormData?.lastEditedBy.equals(
                        UserRepository.getUserAccountEmail(
                            context
                        ), ignoreCase = true
                    )
                ) {
                    secondaryText = getString(R.string.edit_by_email, getString(R.string.you))
                }
                body += secondaryText
                pictureStyleModel.message = body
                pictureStyleModel.title = getString(R.string.last_edited)
                pictureStyleModel.imageId = R.drawable.ic_time_edit
                pictureStyleModel.positiveButtonText = getString(R.string.ok)
                // The listener is attached after the dialog is built, and it captures that dialog
                // so the positive button can dismiss it.
                val dialog = context?.let { PictureCardStyleDialog(it, pictureStyleModel) }
                pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
                    override fun triggerPositiveButtonAction() {
                        dialog?.dismiss()
                    }

                    override fun triggerNegativeButtonAction() {}
                }
                dialog?.show()
            }
        }
    }

    /**
     * Copies the form's welcome-screen and settings values into the view model. Each comparison
     * with == true turns a null setting into false. The theme is overwritten only when the form
     * has one.
     */
    private fun setFormSettingData(formModel: Form) {
        // Duplicates get the localized copy word appended, so a title "Survey" becomes "Survey ("
        // + copy string + ")".
        if (NewFormBuilderActivity.isDuplicateForm) {
            binding.edtFormComposeTitle.setText(
                formModel.welcomeScreen?.title +
                        " (" + getString(R.string.copy) + ")"
            )
        } else {
            binding.edtFormComposeTitle.setText(formModel.welcomeScreen?.title)
        }
        binding.edtFormComposeDescription.setText(formModel.welcomeScreen?.description)
        newFormBuilderViewModel.isEmailCollectionEnabled = formModel.setting?.isEmail == true
        newFormBuilderViewModel.allowMultipleResponses = formModel.setting?.allowMultipleSubmit == true
        newFormBuilderViewModel.isShowWelcomeScreen = formModel.welcomeScreen?.showScreen == true
        newFormBuilderViewModel.startButtonText = formModel.welcomeScreen?.buttonText
        newFormBuilderViewModel.isQuestionShuffleEnabled = formModel.setting?.isShuffled == true
        newFormBuilderViewModel.isSummaryViewEnabled = formModel.setting?.allowSummaryView == true
        newFormBuilderViewModel.isQuestionNumberEnabled =  formModel.setting?.showQuestionNumber == true
        newFormBuilderViewModel.isShowCorrectAnswerEnabled =
            formModel.setting?.isShowCorrectAnswer == true
        newFormBuilderViewModel.isShowLogo = formModel.setting?.isShowLogo == true
        formModel.theme?.let { NewFormBuilderActivity.themeImage = it }
    }

    /**
     * Replaces the shared question list with a new one holding each item's copy(). The adapter is
     * then given that new list, since it would otherwise keep showing the old instance.
     */
    private fun buildForm(formQuestions: ArrayList<QuestionsItem>) {
        try {
            NewFormBuilderActivity.questionsList = ArrayList()

            val listSize = formQuestions.size
            for (i in 0 until listSize) {
                val questionsItem = formQuestions[i]
                val questionsItemDeepCopy = questionsItem.copy()
                NewFormBuilderActivity.questionsList.add(questionsItemDeepCopy)
            }

            torraFenQuestionAdapter?.updateAllData(NewFormBuilderActivity.questionsList)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onItemClickListener(position: Int, parentView: View, clickedViewId: Int) {
        // A tap under clickThresholdInMillis after the previous one is ignored. A position past
        // the end of the list records the index but opens nothing.
        if (System.currentTimeMillis() - lastClickedTimeInMillis >= clickThresholdInMillis) {
            selectedQuestionCardIndex = position
            if (NewFormBuilderActivity.questionsList.size > position) {
                val questionsItem = NewFormBuilderActivity.questionsList[position]
                openQuestionCardEditor(questionsItem, parentView, clickedViewId)
            }
        }
        lastClickedTimeInMillis = System.currentTimeMillis()
    }

    /**
     * Passes the tapped view id, edit mode, form type, response counts and selected index to the
     * editor. The response count in the activity intent defaults to 0. Offline saving is turned
     * off until the result callback turns it back on.
     */
    private fun openQuestionCardEditor(
        questionsItem: QuestionsItem,
        parentView: View?,
        clickedViewId: Int,
    ) {
        val intent = Intent(context, QuestionCardEditorActivityKotlin::class.java)
        intent.putExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", clickedViewId)
        intent.putExtra("INTENT_EDIT_FORM", NewFormBuilderActivity.isEditForm)
        intent.putExtra("FORM_TYPE", NewFormBuilderActivity.formType)
        intent.putExtra(
            "INTENT_FORM_RESPONSE_COUNT",
            activity?.intent?.getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0) as Serializable?
        )
        intent.putExtra("response_count", newFormBuilderViewModel.responseCount)
        intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", selectedQuestionCardIndex)
        newFormBuilderViewModel.isOfflineSaveEnabled = false
        // With a card view, the launch uses a shared-element transition keyed by the card
        // transition name. Without one, it starts plainly.
        if (parentView != null) {
            val options = activity?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    Pair.create(
                        parentView, getString(R.string.constant_question_card_transition_name)
                    )
                )
            }
            questionCardResultLauncher?.launch(intent, options)
        } else {
            questionCardResultLauncher?.launch(intent)
        }
    }

    /**
     * Hides the keyboard and shows a list of item types. The list's adapter is built only when
     * dividers is non-null and an activity is attached; otherwise the list has no adapter. The
     * tapped position indexes formItems directly.
     */
    private fun showAddFormItemDialog(v: View) {
        activity?.let { HelperKotlin().hideSoftKeyboard(it) }
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        @SuppressLint("InflateParams") val inflateFormItems: View =
            inflater.inflate(R.layout.layout_inflate_survey_heart_form_items, null)
        builder.setView(inflateFormItems)
        val dialog = builder.create()
        val listView: ListView = inflateFormItems.findViewById(R.id.listView_inflate_form_items)
        listView.dividerHeight = 0
        val formItemMenusAdapter: FormItemMenusAdapter? =
            newFormBuilderViewModel.dividers?.let { dividers ->
                activity?.let { fragmentActivity ->
                    FormItemMenusAdapter(
                        fragmentActivity,
                        newFormBuilderViewModel.formItemListNormalCase,
                        newFormBuilderViewModel.formItemMenuIcons,
                        dividers
                    )
                }
            }
        listView.adapter = formItemMenusAdapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                Helper.sendFirebaseEvent(context, "SH_question_$i")
                // Position 4 is added only when canAddFUP accepts the current list; otherwise
                // fupAlert is shown. Every other position is added without a check.
                if (i == 4) {
                    if (HelperKotlin().canAddFUP(NewFormBuilderActivity.questionsList)) {
                        addNewFormItem(newFormBuilderViewModel.formItems[i])
                    } else {
                        HelperKotlin().fupAlert("GENERAL", requireContext())
                    }
                } else {
                    addNewFormItem(newFormBuilderViewModel.formItems[i])
                }
                dialog.dismiss()
            }
        dialog.show()
    }


    /**
     * Builds a blank question of the chosen type and appends it at the end. It becomes the
     * selected card, and the list scrolls to it after 200 ms so the insert can lay out first.
     */
    private fun addNewFormItem(itemType: String) {
        val questionsItem = QuestionsItem()
        try {
            questionsItem.type = itemType
            questionsItem.title = ""
            questionsItem.description = ""
            // Short text is capped at 100 and long text at 10000. Star rating gets its default
            // labels. Other types keep the QuestionsItem defaults.
            when (itemType) {
                "SHORT_TEXT" -> {
                    questionsItem.maxValue = 100
                }
                "LONG_TEXT" -> {
                    questionsItem.maxValue = 10000
                }
                "STAR_RATING_SCALE" -> {
                    questionsItem.choices = HelperKotlin().getStarRatingOptionLabels(requireContext())
                }
            }
            // Sections keep whatever isRequired default QuestionsItem has; every other type starts
            // as not required.
            if (itemType != "SECTION") {
                questionsItem.isRequired = false
            }
            NewFormBuilderActivity.questionsList.add(questionsItem)
            selectedQuestionCardIndex = NewFormBuilderActivity.questionsList.size - 1
            torraFenQuestionAdapter?.insertQuestionCard(selectedQuestionCardIndex)
            // Once there are more than five questions, the app bar is collapsed to leave room for
            // the list.
            if (NewFormBuilderActivity.questionsList.size > 5) {
                binding.toolBarContainer.setExpanded(false)
            }
            Handler(Looper.getMainLooper()).postDelayed({
                binding.recyclerViewFormQuestions.smoothScrollToPosition(
                    selectedQuestionCardIndex
                )
            }, 200)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


}
