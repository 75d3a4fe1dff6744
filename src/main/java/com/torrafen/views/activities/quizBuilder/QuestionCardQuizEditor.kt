/*
 * Edits one quiz card, either a question or a section, taken from
 * QuizBuilderActivity.questionsList at the index passed in the intent. onCreate prepares the
 * type-name arrays and reads the intent. initializeQuestionElements then inflates a layout for the
 * question type and binds the title, required switch, marks, correct answer, option rows and
 * attachment controls to questionObject. Option rows and the working attachment live in views and
 * in attachmentObject until saveQuestionData gathers them into questionObject, writes it back into
 * the shared list and sets RESULT_OK; this runs on back press and before the type-change dialog
 * opens. The delete paths set a delete result code and isQuestionDeleted before calling
 * onBackPressed, so that save is skipped. An image attachment is picked, cropped with UCrop,
 * compressed and uploaded through AWSHelper, while video and website links are previewed from an
 * OG-data request made through FormRepositoryKotlin.
 */
package com.torrafen.views.activities.quizBuilder

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.torrafen.R
import com.torrafen.adapters.FormItemMenusAdapter
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Attachment
import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.modules.GetOGData
import com.torrafen.modules.OptionDataStorage
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.AppConstants
import com.torrafen.utils.AutoCompleteQuestionProvider
import com.torrafen.utils.Helper
import com.torrafen.utils.HelperKotlin
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.customViews.TorraFenAutoCompleteEditTextView
import com.torrafen.views.customViews.TorraFenBoldTextView
import com.torrafen.views.customViews.TorraFenEditTextView
import com.torrafen.views.customViews.TorraFenMaterialEditText
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.dialogs.TorraFenImagesDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.ImageSelectionListener
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

/**
 * Lifecycle: onCreate builds the card once, a type change rebuilds it through
 * initializeQuestionElements, and onBackPressed saves unless a delete was chosen. All view lookups
 * go through layoutView, so they always hit the card for the current type.
 */
class QuestionCardQuizEditor : AppCompatActivity() {

    /**
     * Position of the edited item in QuizBuilderActivity.questionsList. It is read from the
     * INTENT_SELECTED_QUESTION_INDEX extra, with -1 when the extra is absent, and it is used both
     * to load the question and to write it back in saveQuestionData.
     */
    private var selectedQuestionIndex: Int = 0
    /**
     * Root of the inflated card. initializeQuestionElements replaces it whenever the question type
     * changes, and every later findViewById call reads from the current one.
     */
    lateinit var layoutView: View
    lateinit var questionContainer: LinearLayout
    /**
     * Destination of the crop. uCropImage points it at photo.jpg in cacheDir before launchUCrop
     * hands it to UCrop as the output location.
     */
    private var resultUri: Uri = Uri.EMPTY
    /**
     * Count from the response_count extra. When it is above zero, deleting a saved question or a
     * saved option goes through a confirmation dialog instead of happening at once.
     */
    private var responseCount: Int = 0
    /**
     * Id of the view the user tapped on the card in the builder. It decides whether the title gets
     * focus, whether the required flag is flipped on open, and whether an empty first option row
     * is created.
     */
    private var questionCardClickedViewID: Int = 0
    /**
     * Once this is true, onBackPressed skips saveQuestionData, so a deleted question is not
     * written back and the delete result code survives.
     */
    private var isQuestionDeleted: Boolean = false

    /**
     * Holds one inflated row per option. For layouts without an option container, an empty
     * detached LinearLayout is assigned, so the loops over its children see zero rows and save no
     * choices.
     */
    lateinit var optionContainer: LinearLayout

    private var attachmentProgressLoader: ProgressBar? = null
    private var attachmentErrorText: TorraFenTextView? = null

    /**
     * Shows the attached image or the video thumbnail. It is also the Picasso target for uploads
     * and gallery picks, and its visibility reports whether a load succeeded.
     */
    @JvmField
    var attachmentImage: ImageView? = null
    /**
     * Text field where a video or website URL is typed. Its watcher starts the preview request
     * once the text is a valid URL.
     */
    private var attachmentLink: EditText? = null
    private var awsHelper: AWSHelper? = null
    /**
     * Last link kind chosen in the attachment sheet, either VIDEO or WEBSITE. The image button
     * leaves it unchanged. setAttachmentElements keeps a link typed as VIDEO only when this is
     * VIDEO and the preview reports a video.
     */
    private var videoOrWebsiteClicked = ""

    /**
     * Working attachment being edited. saveQuestionData copies it into questionObject only when it
     * has the URL its file type needs, and the close button sets both this field and the
     * question's attachment to null.
     */
    var attachmentObject: Attachment? = null
    /**
     * Kept so handleImageUpload can dismiss the gallery dialog once a cropped image comes back.
     */
    private var formImageSelectionDialog: TorraFenImagesDialog? = null

    /**
     * Preference keys that record whether the question-type and attachment feature hints were
     * seen. Tapping the matching buttons sets them to true.
     */
    private val QUESTION_TYPE_FEATURE_KEY = "QUESTION_TYPE_FEATURE_KEY"
    private val ATTACHMENT_FEATURE_KEY = "ATTACHMENT_FEATURE_KEY"

    /**
     * Quiz items and their icons
     */
    private val quizItemTextMenuIcons = intArrayOf(
        R.drawable.ic_short_text,
        R.drawable.ic_long_text
    )

    /**
     * Type codes for the choice-type dialog. A tapped position indexes this array,
     * quizItemChoiceListNormalCase and quizItemChoiceMenuIcons together, so all three must keep
     * the same order and length.
     */
    private val quizChoiceTextList = arrayOf(
        "MULTIPLE_CHOICE",
        "DROPDOWN_CHOICE"
    )

    /**
     * Kotlin arrays for data handling for dynamic widget generation
     */
    private var formItemTextList: Array<String>? = null
    /**
     * Display names matching formItemTextList position by position.
     */
    private var formItemTextListNormalCase: Array<String>? = null


    /**
     * Type codes for the text-type dialog. Position 0 is SHORT_TEXT and 1 is LONG_TEXT, which are
     * also the rows FormItemMenusAdapter shows from quizItemTextListNormalCase.
     */
    private var quizItemTextList: Array<String>? = null
    private var quizItemTextListNormalCase: Array<String>? = null

    /**
     * Text questions dividing line.
     */
    private val textDividers = arrayOf("1", "3")

    /**
     * Currently selected question object
     */
    var questionObject: QuestionsItemQuiz = QuestionsItemQuiz()

    /**
     * Choice items and their icons
     */
    private var formItemChoiceListNormalCase: Array<String>? = null

    private val formItemChoiceMenuIcons = intArrayOf(
        R.drawable.ic_radio_button,
        R.drawable.ic_check_box,
        R.drawable.ic_arrow_round_drop_down
    )
    private var quizItemChoiceListNormalCase: Array<String>? = null

    /**
     * Icons for the choice-type dialog: the radio icon for multiple choice and the arrow icon for
     * dropdown, matching quizChoiceTextList by position.
     */
    private val quizItemChoiceMenuIcons = intArrayOf(
        R.drawable.ic_radio_button,
        R.drawable.ic_arrow_round_drop_down
    )

    /**
     * The adapter suggests option keywords while an option row is edited. optionWordList holds one
     * group of labels per keyword, and picking a keyword expands it into that group of rows in
     * createNewOption.
     */
    private var optionAutoCompleteAdapter: ArrayAdapter<String>? = null
    private var optionWordList: Array<Array<String>>? = null

    /**
     * Suggestion list for the question title, built in initializeAutoCompleteQuestionAdapter and
     * attached to the title field.
     */
    private var questionAutoCompleteAdapter: ArrayAdapter<String>? = null


    fun getResultUri(): Uri {
        return resultUri
    }

    fun setResultUri(resultUri: Uri) {
        this.resultUri = resultUri
    }


    fun getFormItemTextList(): Array<String>? = formItemTextList

    fun setFormItemTextList(formItemTextList: Array<String>?) {
        this.formItemTextList = formItemTextList
    }

    fun getQuizItemTextList(): Array<String>? = quizItemTextList

    fun setQuizItemTextList(quizItemTextList: Array<String>?) {
        this.quizItemTextList = quizItemTextList
    }

    /**
     * Handler methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. initIntentData must run before initializeQuestionElements, because
        // questionObject and questionCardClickedViewID pick the layout and the first focus.
        // initializeStrings fills the arrays that the type-change dialog reads later.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_card_quiz_editor)

        questionContainer = findViewById(R.id.linear_layout_question_card_container)

        // Tapping the parent container closes the editor
        val parentQuestionBackPressView =
            findViewById<View>(R.id.linear_layout_question_card_container_parent)
        // A tap outside the card goes through onBackPressed, so it saves the question just as the
        // back key does.
        parentQuestionBackPressView.setOnClickListener {
            onBackPressed()
        }

        // Created before any card is built, so the upload paths in handleImageUpload always find a
        // helper to call.
        awsHelper = AWSHelper(this)

        initializeStrings()
        initIntentData()
        initializeQuestionElements()
    }

    private fun initIntentData() {
        // When the extra is missing, the index falls back to -1, and the read of questionsList
        // below uses that value as it stands.
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        responseCount = intent.getIntExtra("response_count", 0)

        // Without this guard, a missing list or an index past its end would make the list read
        // fail. When the guard fails, questionObject keeps the fresh default object. On success,
        // questionObject is the same object as the list element, so the required switch and type
        // changes edit the list entry directly even before saveQuestionData runs.
        if (QuizBuilderActivity.questionsList.size > 0 && QuizBuilderActivity.questionsList.size > selectedQuestionIndex) {
            questionObject = QuizBuilderActivity.questionsList[selectedQuestionIndex]
        }
        // Read last. Only setQuestionUIElements uses it, and that runs after this method returns.
        questionCardClickedViewID =
            intent.getIntExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", -1)
    }

    /**
     * Fills the display-name arrays with localized strings, which need a Context, and fills the
     * type-code arrays. Each display array lines up with its code array, so for example
     * quizItemTextListNormalCase[1] names quizItemTextList[1], LONG_TEXT.
     */
    private fun initializeStrings() {

        formItemTextListNormalCase = arrayOf(
            getString(R.string.short_answer),
            getString(R.string.long_answer),
            getString(R.string.email),
            getString(R.string.number),
            getString(R.string.date_text),
            getString(R.string.time_text)
        )

        quizItemTextListNormalCase = arrayOf(
            getString(R.string.short_answer),
            getString(R.string.long_answer)
        )

        formItemTextList = arrayOf(
            "SHORT_TEXT",
            "LONG_TEXT",
            "EMAIL",
            "NUMBER",
            "DATE",
            "TIME"
        )

        // Quiz Item Text Types
        quizItemTextList = arrayOf(
            "SHORT_TEXT",
            "LONG_TEXT"
        )

        formItemChoiceListNormalCase = arrayOf(
            getString(R.string.multiple_choice),
            getString(R.string.check_box),
            getString(R.string.drop_down)
        )

        // Quiz Item Choice Types
        quizItemChoiceListNormalCase = arrayOf(
            getString(R.string.multiple_choice),
            getString(R.string.drop_down)
        )
    }

    private fun initializeQuestionElements() {
        // A type change calls this method again, so the old card is removed first. Otherwise the
        // container would hold two cards while layoutView pointed only at the newest one.
        if (questionContainer.childCount > 0) {
            questionContainer.removeAllViews()
        }

        // SECTION cards have their own layout with just a title and a description. Every other
        // type gets the layout returned by Helper.getItemView for its type code.
        if (questionObject.type == "SECTION") {

            layoutView = layoutInflater.inflate(
                R.layout.layout_inflate_survey_heart_form_item_section,
                null,
                false
            )
            questionContainer.addView(layoutView)

            setSectionUIElements()
        } else {

            layoutView = layoutInflater.inflate(
                Helper.getItemView(questionObject.type),
                null,
                false
            )
            questionContainer.addView(layoutView)

            // The suggestion adapters are built before setQuestionUIElements, because the title
            // field and the option rows created there attach them.
            initializeAutoCompleteQuestionAdapter()

            val optionDataStorage = OptionDataStorage()
            // The keyword adapter and optionWordList both come from OptionDataStorage. A picked
            // keyword's position, worked out by getSelectedOptionKeywordPosition, selects its
            // group of labels in optionWordList.
            optionAutoCompleteAdapter = ArrayAdapter(
                this,
                R.layout.layout_inflate_survey_heart_search_text,
                OptionDataStorage().optionKeyWords
            )
            optionWordList = optionDataStorage.optionWordList

            setQuestionUIElements()
        }
    }

    /**
     * Builds the title suggestion adapter from the quiz question list that
     * AutoCompleteQuestionProvider returns for this context.
     */
    private fun initializeAutoCompleteQuestionAdapter() {
        val autoCompleteQuestionProvider = AutoCompleteQuestionProvider()
        questionAutoCompleteAdapter = ArrayAdapter(
            this,
            R.layout.layout_inflate_survey_heart_search_text,
            autoCompleteQuestionProvider.getAutoCompleteQuestionsQuiz(this)
        )
    }

    /**
     * Binds a section card. The title always gets focus and the keyboard, whatever was tapped, and
     * the description is filled from questionObject.
     */
    private fun setSectionUIElements() {
        val sectionTitleView =
            layoutView.findViewById<TorraFenMaterialEditText>(R.id.edt_form_item_section_title)
        sectionTitleView.setText(questionObject.title)
        // Puts the cursor after the existing title text so typing continues at the end.
        sectionTitleView.setSelection(sectionTitleView.text!!.length)
        sectionTitleView.isFocusable = true
        sectionTitleView.isFocusableInTouchMode = true
        sectionTitleView.requestFocus()

        val hepler = HelperKotlin()
        hepler.showSoftKeyboard(this@QuestionCardQuizEditor)

        val sectionDescriptionView =
            layoutView.findViewById<TorraFenMaterialEditText>(R.id.edt_form_item_section_description)
        sectionDescriptionView.setText(questionObject.description)

        layoutView.findViewById<View>(R.id.btn_delete_form_section)
            .setOnClickListener(View.OnClickListener {
                // The confirmation dialog appears only for a question that already has a non-empty
                // id and a form with responses. A new question or one with no responses is deleted
                // at once.
                if (responseCount > 0 && questionObject.id != null && questionObject.id!!.isNotEmpty()) {
                    showItemDeleteAlert()
                } else {
                    // Order matters here. isQuestionDeleted must be true before onBackPressed.
                    // Otherwise onBackPressed runs saveQuestionData, which writes the question
                    // back into the list and replaces result
                    // RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS with RESULT_OK.
                    this@QuestionCardQuizEditor.setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                    isQuestionDeleted = true
                    this@QuestionCardQuizEditor.onBackPressed()
                }
            })
    }

    /**
     * Confirmation dialog for deleting a saved question. When the INTENT_EDIT_FORM extra is true,
     * the message warns about collected responses; otherwise it uses the plain delete text.
     */
    private fun showItemDeleteAlert() {

        val pictureCardStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = getString(R.string.delete_question)

        if (intent.getBooleanExtra("INTENT_EDIT_FORM", false)) {
            pictureCardStyleModel.message =
                getString(R.string.delete_response_collected_question_alert)
        } else {
            pictureCardStyleModel.message = getString(R.string.delete_question_alert)
        }
        pictureCardStyleModel.positiveButtonText = getString(R.string.yes)
        pictureCardStyleModel.negativeButtonText = getString(R.string.no)
        pictureCardStyleModel.imageId = R.drawable.ic_delete_vector

        // The dialog is created before the listener, because the listener's callbacks capture the
        // dialog in order to dismiss it.
        val dialog = PictureCardStyleDialog(this, pictureCardStyleModel)

        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // Same order as the direct delete: the flag goes before onBackPressed so the save
                // step is skipped and result RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS is kept.
                this@QuestionCardQuizEditor.setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                isQuestionDeleted = true
                this@QuestionCardQuizEditor.onBackPressed()
                // Dismissed after onBackPressed has already set the result and started finishing
                // the activity.
                dialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog.dismiss()
            }

        }
        dialog.show()
    }

    /**
     * Binds a question card: its number, title, required switch, type icon, correct answer, marks,
     * type-specific fields, option rows, delete button, attachment controls, type-change button
     * and the delayed feature hints.
     */
    private fun setQuestionUIElements() {

        try {
            val titleView =
                layoutView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_question_title)
            val validationView = layoutView.findViewById<SwitchCompat>(R.id.switch_form_item)
            val hintView = layoutView.findViewById<TorraFenTextView>(R.id.edt_form_item_hint)

            // Layouts for text types have no option container. An empty LinearLayout lets
            // optionObjectList and the option loops run on every type.
            optionContainer = if (layoutView.findViewById<View?>(R.id.container_multiple_choice_option) != null) {
                layoutView.findViewById(R.id.container_multiple_choice_option)
            } else {
                LinearLayout(this)
            }

            // toString() turns a null type into the text "null", which matches no branch below, so
            // no type-specific setup runs.
            val itemType = questionObject.type.toString()

            val sectionIndexTitle = layoutView.findViewById<TorraFenTextView>(R.id.txt_form_item_index)

            // The question number leaves out the sections placed before this question.
            sectionIndexTitle.text = ((selectedQuestionIndex + 1) - getSectionCount()).toString() + "."

            titleView.setText("${questionObject.title}")
            titleView.setSelection(titleView.text.length)
            // The suggestion adapter is attached after setText and setSelection.
            titleView.setAdapter(questionAutoCompleteAdapter)

            // Focus and the keyboard go to the title only when the builder card was opened by
            // tapping its title.
            if (questionCardClickedViewID == R.id.edt_form_item_question_title) {
                titleView.isFocusable = true
                titleView.isFocusableInTouchMode = true
                titleView.requestFocus()

                val hepler = HelperKotlin()
                hepler.showSoftKeyboard(this@QuestionCardQuizEditor)
            }

            if (questionCardClickedViewID == R.id.switch_form_item) {
                // Opening the editor from a tap on the card's required switch counts as that
                // toggle, so the flag is flipped here before the switch shows it. The `!!` needs
                // isRequired to be non-null on this path.
                questionObject.isRequired = !questionObject.isRequired!!
                validationView.isChecked = questionObject.isRequired == true
            } else {
                validationView.isChecked = questionObject.isRequired == true
            }
            // The switch writes straight into questionObject, which is also the list entry, so the
            // flag is kept even when saveQuestionData later returns early.
            validationView.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                questionObject.isRequired = isChecked
            }

            val iconView = layoutView.findViewById<ImageView?>(R.id.img_form_item_icon)
            // The icon view is looked up as nullable, since not every layout has one.
            iconView?.setImageResource(Helper.getQuestionIcon(itemType))

            val correctAnswerEditText =
                layoutView.findViewById<TextInputEditText>(R.id.edt_correct_answer_text)

            // Only SHORT_TEXT, LONG_TEXT and FILE_UPLOAD show the answer info block. For
            // FILE_UPLOAD the answer input and its container are then hidden again, so only the
            // rest of the block stays visible.
            if (itemType == "SHORT_TEXT" || itemType == "LONG_TEXT" || itemType == "FILE_UPLOAD") {

                val correctAnswerLinearLayout =
                    layoutView.findViewById<View>(R.id.linear_layout_answer_info_container)
                correctAnswerLinearLayout.visibility = View.VISIBLE

                // A missing saved answer leaves the field empty instead of showing the text
                // "null".
                if (questionObject.correctAnswer != null) {
                    correctAnswerEditText.setText(questionObject.correctAnswer)
                }

                if (itemType == "FILE_UPLOAD") {
                    correctAnswerEditText.visibility = View.GONE
                    layoutView.findViewById<TextInputLayout>(R.id.edt_correct_answer_text_container).visibility =
                        View.GONE
                }
            }

            // The marks field is filled only when marks are set. saveQuestionData reads the field
            // back and accepts only positive whole numbers.
            if (questionObject.marks != null) {
                layoutView.findViewById<TorraFenEditTextView>(R.id.edt_custom_marks)
                    .setText(questionObject.marks.toString())
            }

            when (itemType) {
                "SHORT_TEXT" -> {
                    // These 100 and 10000 character limits match the maxValue that the type dialog
                    // assigns to SHORT_TEXT and LONG_TEXT.
                    correctAnswerEditText.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                }
                "LONG_TEXT" -> {
                    hintView.hint = getString(R.string.long_answer)
                    val correctAnswerView =
                        layoutView.findViewById<TextInputLayout>(R.id.edt_correct_answer_text_container)
                    // The counter maximum matches the 10000 character filter below, so the counter
                    // and the hard limit agree.
                    correctAnswerView.counterMaxLength = 10000
                    correctAnswerEditText.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(10000))
                }
                "NUMBER" -> hintView.hint = getString(R.string.number)
                "EMAIL" -> hintView.hint = getString(R.string.email)
                "DATE" -> hintView.hint = getString(R.string.date_text)
                "TIME" -> hintView.hint = getString(R.string.time_text)
                "FILE_UPLOAD" -> hintView.hint = getString(R.string.file_upload)
                "STAR_RATING_SCALE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> {

                    // Default icon for multiple choice. The inner when changes it for checkbox,
                    // dropdown and star rating, and the chosen value is handed to every
                    // createNewOption call from this card.
                    var optionCircleIcon = R.mipmap.ic_action_radio_button_checked

                    // The "other option" row is hidden for all four choice types here, so the
                    // repeats inside the inner branches change nothing further.
                    layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                        View.GONE

                    when (itemType) {
                        "CHECKBOX_CHOICE" -> {
                            hintView.hint = getString(R.string.check_box)
                            optionCircleIcon = R.mipmap.ic_action_check_box
                        }
                        "DROPDOWN_CHOICE" -> {
                            hintView.hint = getString(R.string.drop_down)
                            optionCircleIcon =
                                R.mipmap.ic_action_arrow_drop_down_circle
                            layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                                View.GONE
                        }
                        "STAR_RATING_SCALE" -> {
                            hintView.hint = getString(R.string.star_rating)
                            optionCircleIcon = R.drawable.ic_star
                            layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                                View.GONE
                        }
                    }

                    val optionContainerParent =
                        layoutView.findViewById<View>(R.id.container_multiple_choice_option_parent)

                    // Set when a saved choice is marked as the answer. If it stays false, the
                    // answer label shows "not specified" after the loop.
                    var isCorrectAnswerSpecified = false

                    if (questionObject.choices != null) {
                        val choices = questionObject.choices

                        if (choices != null && choices.isNotEmpty()) {
                            // One row per saved choice, in list order. The row order decides the
                            // order optionObjectList saves later.
                            for (loopPosition in choices.indices) {
                                val finalOptionIcon = optionCircleIcon

                                val optionView =
                                    layoutInflater.inflate(R.layout.layout_inflate_survey_heart_form_sub_item_options,
                                        null,
                                        false)
                                // The tag is a random unique per-view id. It links an option
                                // row to the correct-answer label, whose tag setQuizAnswerText
                                // sets to the same string.
                                // handleCorrectAnswerOptionOnDelete compares the two.
                                optionView!!.setTag(
                                    R.id.DYNAMIC_OPTION_ID,
                                    java.util.UUID.randomUUID().toString())
                                // A saved option's row carries its id, read back on save.
                                optionView.tag = choices[loopPosition]?.id
                                val optionEditText =
                                    optionView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option)
                                val optionIcon =
                                    optionView.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)

                                // A null label leaves the row empty. On save, an empty row gets
                                // the numbered default label.
                                optionEditText.setText(choices[loopPosition]?.label)
                                // The GO action key appends a new empty row at the end of the
                                // container, not next to the row being edited.
                                optionEditText!!.setOnEditorActionListener { _, actionId, _ ->
                                    if (actionId == EditorInfo.IME_ACTION_GO) {
                                        // Create a new option field when the keyboard action key is pressed.
                                        createNewOption("", finalOptionIcon)
                                        true
                                    } else false
                                }

                                // Star rating options can't be deleted
                                if (itemType == "STAR_RATING_SCALE") {
                                    optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).visibility =
                                        View.GONE
                                } else {
                                    optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).visibility =
                                        View.VISIBLE
                                }

                                // An answer row gets the "is_answer" icon tag, which
                                // optionObjectList reads back as isAnswer, plus the green
                                // highlight. If several saved choices are answers, each is
                                // highlighted and the label ends up showing the last one. The `!!`
                                // needs answer choices to have a label.
                                if (choices[loopPosition]?.isAnswer != null && choices[loopPosition]?.isAnswer == true) {
                                    optionIcon.tag = "is_answer"
                                    optionIcon.setBackgroundResource(R.drawable.circle_background_green)
                                    optionEditText.setTextColor(getColor(android.R.color.black))
                                    isCorrectAnswerSpecified = true
                                    // Passes this row's DYNAMIC_OPTION_ID, so deleting the row
                                    // later can tell that it holds the displayed answer.
                                    setQuizAnswerText(choices[loopPosition]?.label!!,
                                        isCorrectAnswerSpecified,
                                        optionView.getTag(R.id.DYNAMIC_OPTION_ID).toString())
                                } else {
                                    optionIcon.setBackgroundResource(R.drawable.circle_background_transparent_black)
                                    optionEditText.setTextColor(getColor(R.color.colorGrey))
                                }

                                optionIcon.setImageResource(R.drawable.ic_tick_white)

                                // A tap marks this row as the only correct answer. The index is
                                // looked up at tap time, so it stays correct after other rows were
                                // removed. A row with empty text cannot be chosen, and the user
                                // sees the no-answer toast instead.
                                optionIcon.setOnClickListener {
                                    if (optionEditText.text.toString().isNotEmpty()) {
                                        showCorrectAnswerSelectedOption(
                                            optionContainer.indexOfChild(optionView))
                                    } else {
                                        Toast.makeText(
                                            this,
                                            getString(R.string.no_answer),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                // The row is added to the container before its delete listener is
                                // set up.
                                optionContainer.addView(optionView)

                                val deleteOptionImageView =
                                    optionView!!.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_delete)

                                // Saved options of a question with responses need a confirmation before deletion
                                if (choices[loopPosition]?.id != null && responseCount > 0) {

                                    // Confirmation path for a saved option when responses exist.
                                    // Confirming clears the answer label if needed and removes the
                                    // row, so the choice is missing from the list saveQuestionData
                                    // builds.
                                    deleteOptionImageView.setOnClickListener {
                                        val pictureCardStyleModel = PictureStyleModel()
                                        pictureCardStyleModel.title = getString(R.string.delete)
                                        pictureCardStyleModel.message = getString(R.string.delete_option_alert)
                                        pictureCardStyleModel.positiveButtonText = getString(R.string.yes)
                                        pictureCardStyleModel.negativeButtonText = getString(R.string.no)
                                        pictureCardStyleModel.imageId = R.drawable.ic_delete_vector

                                        val dialog = PictureCardStyleDialog(this, pictureCardStyleModel)

                                        pictureCardStyleModel.pictureCardClickListener =
                                            object : IPictureCardClickListener {
                                                override fun triggerPositiveButtonAction() {
                                                    // Runs before removeView. It only compares tags, so
                                                    // the label is reset whenever this row was the
                                                    // displayed answer, and the row's is_answer tag
                                                    // leaves together with the row.
                                                    handleCorrectAnswerOptionOnDelete(optionView)
                                                    optionContainer.removeView(optionView)
                                                    dialog.dismiss()
                                                }

                                                override fun triggerNegativeButtonAction() {
                                                    dialog.dismiss()
                                                }
                                            }
                                        dialog.show()
                                    }
                                } else {

                                    // Unsaved options, or options with no responses yet, are
                                    // removed at once with the same answer-label reset.
                                    deleteOptionImageView.setOnClickListener {
                                        handleCorrectAnswerOptionOnDelete(optionView)
                                        optionContainer.removeView(optionView)
                                    }
                                }
                            }
                        } else {
                            // first time we are showing first dynamic option
                            if (questionCardClickedViewID == R.id.btn_form_item_show_option) {
                                // The branch runs only when choices is non-null but empty. With a
                                // null list, no first row is created, even from the show-option
                                // tap.
                                createNewOption("", optionCircleIcon)
                            }
                        }
                    }

                    // With no saved answer, the label shows the not-specified text in red. The
                    // empty id leaves the label's tag as it was.
                    if (!isCorrectAnswerSpecified) {
                        setQuizAnswerText(getString(R.string.not_specified), false, "")
                    }

                    val addOptionLayout = layoutView
                        .findViewById<TextView>(R.id.btn_form_item_add_option)

                    // Star rating options are a fixed set, so the add button is hidden. Their
                    // delete icons were also hidden in the loop above.
                    if (itemType == "STAR_RATING_SCALE") {
                        addOptionLayout.visibility = View.GONE
                    } else {
                        val finalOptionIcon = optionCircleIcon

                        addOptionLayout.setOnClickListener {
                            // The options area may start hidden for a new question, so the first
                            // added row reveals it.
                            if (optionContainerParent.visibility == View.GONE) {
                                optionContainerParent.visibility = View.VISIBLE
                            }
                            createNewOption("", finalOptionIcon)
                        }
                    }
                }
            }

            layoutView
                .findViewById<View?>(R.id.btn_delete_form_item)
                .setOnClickListener(View.OnClickListener {
                    // Same rule as the section delete: confirmation only for a saved question on a
                    // form with responses.
                    if (responseCount > 0 && questionObject.id != null && questionObject.id!!.isNotEmpty()) {
                        showItemDeleteAlert()
                    } else {
                        // isQuestionDeleted must be set before onBackPressed, or saveQuestionData
                        // runs and replaces result RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS with
                        // RESULT_OK.
                        this@QuestionCardQuizEditor.setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                        // isQuestionDeleted must be true before onBackPressed so that
                        // saveQuestionData is skipped and the delete result stands.
                        isQuestionDeleted = true
                        this@QuestionCardQuizEditor.onBackPressed()
                    }
                })

            // Attachment wiring runs after the type-specific setup, so a rebuilt card gets fresh
            // listeners bound to the new layoutView.
            handleAttachmentEvents()

            val questionChangeView =
                layoutView.findViewById<View>(R.id.button_builder_question_change)
            // Tapping the type-change button marks the question-type hint as seen and opens the
            // type dialog when the rules allow it.
            handleQuestionChangeEvent(questionChangeView)


            // The hints are scheduled when the question-type hint has not been marked as seen, or
            // when the attachment hint has not and the title is not empty. After 1500 ms the
            // question-type hint is shown only if the attachment flag is already set, while the
            // attachment hint call is made on every run.
            if (!PreferenceStorage.getPreferenceBoolean(this, QUESTION_TYPE_FEATURE_KEY, false) ||
                (!PreferenceStorage.getPreferenceBoolean(this, ATTACHMENT_FEATURE_KEY, false) && !questionObject.title.isNullOrEmpty())) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (PreferenceStorage.getPreferenceBoolean(this, ATTACHMENT_FEATURE_KEY, false)) {
                        HelperKotlin().featureDiscovery(QUESTION_TYPE_FEATURE_KEY, getString(R.string.question_type), getString(R.string.change_question_type_alert), layoutView.findViewById(R.id.button_builder_question_change), 0, this)
                    }
                    HelperKotlin().featureDiscovery(ATTACHMENT_FEATURE_KEY, getString(R.string.attachment), getString(R.string.attachment_add_alert), layoutView.findViewById(R.id.btn_attachment_form_item), 20, this)
                }, 1500)
            }

        } catch (ignored: NullPointerException) {
        }
    }


    /**
     * For a question that has an id on a form with responses (the INTENT_FORM_RESPONSE_COUNT
     * extra, not responseCount), only text-category types may change type. For example, a saved
     * MULTIPLE_CHOICE on a form with responses gets the not-allowed alert, while a saved
     * SHORT_TEXT gets the dialog.
     */
    private fun handleQuestionChangeEvent(questionChangeView: View) {
        questionChangeView.setOnClickListener {
            // The hint flag is set on every tap, even when the change is then refused.
            PreferenceStorage.setPreferenceBoolean(this@QuestionCardQuizEditor, QUESTION_TYPE_FEATURE_KEY, true)

            if (questionObject.id != null && intent.getIntExtra(
                    "INTENT_FORM_RESPONSE_COUNT",
                    0
                ) > 0
            ) {
                // Category 0 means a text type. Changing among short and long text is allowed
                // here.
                if (getQuestionCategory(questionObject.type.toString()) == 0) {
                    showFormItemListDialog()
                    Helper.sendFirebaseEvent(
                        this@QuestionCardQuizEditor,
                        "changed_q_type_exist"
                    )
                } else {
                    Helper.sendFirebaseEvent(
                        this@QuestionCardQuizEditor,
                        "not_allow_q_type_change"
                    )

                    val helperKotlin = HelperKotlin()
                    helperKotlin.showQuestionChangeAlert(
                        getString(R.string.not_allowed),
                        getString(R.string.choice_question_change_alert),
                        getString(R.string.ok),
                        this@QuestionCardQuizEditor
                    )
                }
            } else {

                // New questions, and forms without responses, can always open the dialog.
                Helper.sendFirebaseEvent(this@QuestionCardQuizEditor, "changed_q_type")
                showFormItemListDialog()
            }
        }
    }


    /**
     * Shows the types the current question can switch to. The rows come from FormItemMenusAdapter
     * with the category's display names and icons, and the tapped position is mapped back to a
     * type code.
     */
    private fun showFormItemListDialog() {
        // Saved first so the title, option rows and attachment typed so far are in questionObject
        // before initializeQuestionElements replaces the views. This happens even when the
        // category check below then returns without a dialog.
        saveQuestionData()

        val formTypeBuilder = AlertDialog.Builder(this)
        val formItemListView =
            layoutInflater.inflate(R.layout.layout_inflate_survey_heart_form_items, null)
        formTypeBuilder.setView(formItemListView)

        val menuItemDialog = formTypeBuilder.create() // Creating a Dialog
        val formTypeListView =
            formItemListView.findViewById<ListView>(R.id.listView_inflate_form_items)
        formTypeListView.dividerHeight = 0 // Hiding the divider

        // Decides which list is offered. Category -1, for types such as STAR_RATING_SCALE or
        // FILE_UPLOAD, leaves through the else branch below without showing anything.
        val questionCategory = getQuestionCategory(questionObject.type.toString())


        val formItemMenuListAdapter: FormItemMenusAdapter = when (questionCategory) {
            0 -> FormItemMenusAdapter(
                this,
                quizItemTextListNormalCase,
                quizItemTextMenuIcons,
                arrayOf<String>()
            )
            1 -> FormItemMenusAdapter(
                this,
                quizItemChoiceListNormalCase,
                quizItemChoiceMenuIcons,
                arrayOf<String>()
            )
            else -> return
        }

        formTypeListView.adapter = formItemMenuListAdapter

        formTypeListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->

                var itemType = ""
                // This is the same object as questionObject, not a copy, so every assignment below
                // changes the current question, and so the list entry, at once.
                val tempQuestionObject = questionObject

                when (questionCategory) {
                    0 -> {
                        // Position 0 or 1 maps to SHORT_TEXT or LONG_TEXT, which set maxValue to
                        // 100 or 10000 to match the input filters.
                        itemType = quizItemTextList!![position]

                        when (itemType) {
                            "SHORT_TEXT" -> tempQuestionObject.maxValue = 100
                            "LONG_TEXT" -> tempQuestionObject.maxValue = 10000
                            else -> tempQuestionObject.maxValue = null
                        }
                    }
                    1 -> {
                        // The position indexes quizChoiceTextList, so 0 gives MULTIPLE_CHOICE and
                        // 1 gives DROPDOWN_CHOICE. The choices just saved are kept, so the options
                        // carry over to the new type.
                        itemType = quizChoiceTextList[position]

                        when (itemType) {
                            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> {
                                if (questionObject.choices != null) {
                                    tempQuestionObject.choices = questionObject.choices
                                }
                            }
                            "STAR_RATING_SCALE" -> tempQuestionObject.choices =
                                HelperKotlin().getStarRatingOptionLabelsForQuiz(this)
                        }
                    }
                }

                // Only the type really changes. Title, description and required are assigned from
                // the same object and keep their values.
                tempQuestionObject.type = itemType
                tempQuestionObject.title = questionObject.title
                tempQuestionObject.description = questionObject.description
                tempQuestionObject.isRequired = questionObject.isRequired

                questionObject = tempQuestionObject

                // Rebuilds the card for the new type, re-creating the option rows from the choices
                // saved just before.
                initializeQuestionElements()

                // The event name carries the tapped position, for example SH_change_question_1 for
                // the second row.
                Helper.sendFirebaseEvent(this, "SH_change_question_${position}")

                menuItemDialog.dismiss()
            }

        menuItemDialog.show()
    }

    // Category -1 for no category matched.
    private fun getQuestionCategory(type: String): Int {

        // Groups types into 0 for text and 1 for choice. Everything else, including
        // STAR_RATING_SCALE, FILE_UPLOAD and SECTION, gives -1, which blocks the type dialog.
        // CHECKBOX_CHOICE counts as a choice type even though the dialog does not offer it as a
        // target.
        when (type) {
            "SHORT_TEXT", "LONG_TEXT", "EMAIL", "NUMBER", "DATE", "TIME" -> return 0
            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> return 1
        }
        return -1
    }

    /**
     * Resets the answer label when the given row is the one shown as the answer. It compares the
     * row's DYNAMIC_OPTION_ID tag with the label's tag, ignoring case. A label without a tag never
     * matches.
     */
    internal fun handleCorrectAnswerOptionOnDelete(optionView: View?) {
        if (optionView!!.getTag(R.id.DYNAMIC_OPTION_ID).toString().equals(
                layoutView
                    .findViewById<View>(R.id.txt_quiz_correct_answer_selected).tag as String?,
                ignoreCase = true
            )
        ) {
            setQuizAnswerText(getString(R.string.not_specified), false, "")
        }
    }

    /**
     * Single-select marking: each row at the given position becomes the answer, and all others
     * lose the green style and their is_answer tag. For example, with three rows and position 1,
     * rows 0 and 2 are cleared and the label shows row 1's text with its id. A position that
     * matches no row clears every row, and the empty text hides the label container.
     */
    private fun showCorrectAnswerSelectedOption(position: Int) {
        if (optionContainer.childCount > 0) {

            var finalAnswerText: String
            var finalAnswerOptionId: String
            var i = 0
            finalAnswerOptionId = ""
            finalAnswerText = ""
            while (i < optionContainer.childCount) {
                // Each child must be a LinearLayout row carrying a DYNAMIC_OPTION_ID string tag,
                // as both row builders set it.
                val optionItemView = optionContainer.getChildAt(i) as LinearLayout
                val optionIconImageView =
                    optionItemView.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)
                val optionTextView =
                    optionItemView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option)

                if (i == position) {
                    optionIconImageView.setBackgroundResource(R.drawable.circle_background_green)
                    optionIconImageView.setImageResource(R.drawable.ic_tick_white)
                    optionIconImageView.tag = "is_answer"
                    optionTextView.setTextColor(getColor(android.R.color.black))

                    finalAnswerText = optionTextView.text.toString()
                    finalAnswerOptionId = optionItemView.getTag(R.id.DYNAMIC_OPTION_ID) as String
                } else {
                    optionIconImageView.setBackgroundResource(R.drawable.circle_background_transparent_black)
                    optionIconImageView.setImageResource(R.drawable.ic_tick_white)
                    optionTextView.setTextColor(getColor(R.color.colorGrey))
                    optionIconImageView.tag = null
                }
                i++
            }
            setQuizAnswerText(finalAnswerText, true, finalAnswerOptionId)
        }
    }

    /**
     * Recomputed from the shared list on every read, so it reflects sections added or removed in
     * the builder. For example, types SECTION, SHORT_TEXT, SECTION give [0, 2].
     */
    private val sectionIndexList: ArrayList<Int>
        get() {
            val sectionIndices = ArrayList<Int>()

            for (i in QuizBuilderActivity.questionsList.indices) {
                val model =
                    QuizBuilderActivity.questionsList[i]
                if (model.type == "SECTION") {
                    sectionIndices.add(i)
                }
            }
            return sectionIndices
        }


    /**
     * Counts sections placed strictly before selectedQuestionIndex. For example, sections at 0 and
     * 2 with index 2 give 1, because the section at the index itself is not counted.
     */
    private fun getSectionCount(): Int {
        var loopPosition = 0
        for (sectionCount in sectionIndexList) {
            if (selectedQuestionIndex > sectionCount) {
                loopPosition++
            }
        }
        return loopPosition
    }

    /**
     * Appends an empty, or pre-filled, unsaved option row. It gets a fresh DYNAMIC_OPTION_ID but
     * no plain tag, so optionObjectList gives it no id, and its delete button removes it without
     * confirmation.
     */
    private fun createNewOption(optionText: String, finalOptionIcon: Int) {
        // Add new option item in options container
        val optionView =
            layoutInflater.inflate(R.layout.layout_inflate_survey_heart_form_sub_item_options,
                null,
                false)
        val optionEditText =
            optionView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option)
        val optionIcon =
            optionView.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)
        val optionDeleteItem =
            optionView.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_delete)

        optionIcon.setBackgroundResource(R.drawable.circle_background_transparent_black)
        optionIcon.setImageResource(R.drawable.ic_tick_white)

        optionEditText.setTextColor(getColor(R.color.colorGrey))
        optionView.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString())

        optionContainer.addView(optionView)

        // Focus and keyboard go to the new row before its text and adapter are set, so typing
        // starts in the newest row.
        optionEditText.requestFocus()
        val hepler = HelperKotlin()
        hepler.showSoftKeyboard(this@QuestionCardQuizEditor)

        optionEditText.setText(optionText)
        optionEditText.setAdapter(optionAutoCompleteAdapter)
        // Picking a keyword suggestion expands it into its group of labels: one new row per label,
        // then the row that was typed in is removed. For example, a keyword with three labels adds
        // three rows and takes one away, a net gain of two. Each new row gets the same icon and
        // its own listeners, so its own suggestions can expand too.
        optionEditText.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, _, _ ->
                val selectedOptionKeywords =
                    optionWordList!![HelperKotlin().getSelectedOptionKeywordPosition((view as TextView).text.toString())]
                for (option in selectedOptionKeywords) {
                    createNewOption(option, finalOptionIcon)
                }
                optionContainer.removeView(optionView)

                Helper.sendFirebaseEvent(this@QuestionCardQuizEditor, "used_smart_option")
                val hepler = HelperKotlin()
                hepler.hideSoftKeyboard(this@QuestionCardQuizEditor)
            }

        // Same correct-answer rule as for the saved rows: rows with empty text cannot be chosen.
        optionIcon.setOnClickListener {
            if (optionEditText.text.toString().isNotEmpty()) {
                showCorrectAnswerSelectedOption(optionContainer.indexOfChild(optionView))
            } else {

                Toast.makeText(this, getString(R.string.no_answer), Toast.LENGTH_SHORT).show()
            }
        }

        optionEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Create a new option field when the keyboard action key is pressed.
                createNewOption("", finalOptionIcon)
                true
            } else false
        }

        // The answer label is reset first if this row was the answer, then the row is removed.
        optionDeleteItem.setOnClickListener {
            handleCorrectAnswerOptionOnDelete(optionView)
            optionContainer.removeView(optionView)
        }
    }

    /**
     * Updates the correct-answer label. Empty text hides the whole container. Otherwise it shows
     * the text in green when an answer is specified and in red when not. The tag changes only for
     * a non-empty id, so a reset with "" keeps the old tag.
     */
    private fun setQuizAnswerText(
        optionText: String,
        isAnswerSpecified: Boolean,
        optionId: String?,
    ) {
        val answerView =
            layoutView.findViewById<TorraFenBoldTextView>(R.id.txt_quiz_correct_answer_selected)

        if (optionText.isNotEmpty()) {
            answerView.text = optionText

            layoutView.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.VISIBLE

            if (isAnswerSpecified) {
                answerView.setTextColor(getColor(R.color.colorCorrectGreen))
            } else {
                answerView.setTextColor(getColor(R.color.colorWrongRed))
            }

            if (optionId != null && optionId.isNotEmpty()) {
                answerView.tag = optionId
            }
        } else {
            layoutView.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.GONE
        }
    }

    /**
     * Binds the attachment views, restores a saved attachment from questionObject, and wires the
     * link field, the add button, the close button and the tap-to-open preview.
     */
    private fun handleAttachmentEvents() {
        attachmentImage = layoutView.findViewById(R.id.img_form_item_attachment_link)
        attachmentLink = layoutView.findViewById(R.id.edt_form_item_attachment_link)
        attachmentProgressLoader =
            layoutView.findViewById(R.id.progress_circular_form_item_attachment)
        attachmentErrorText = layoutView.findViewById(R.id.txt_attachment_error_text)

        attachmentLink?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text of five or more characters is checked as a URL. Each change after that
                // which is still valid and online sends a new preview request, but only when the
                // working attachment is a video or website.
                if (s.toString().length > 4) {
                    val helperKotlin = HelperKotlin()
                    if (helperKotlin.isValidURL(s.toString())) {
                        if (Helper.isDeviceOnline(this@QuestionCardQuizEditor)) {

                            if (attachmentObject?.fileType == "VIDEO") {

                                setAttachmentElements("VIDEO", s.toString())
                            } else if (attachmentObject?.fileType == "WEBSITE") {
                                setAttachmentElements("WEBSITE", s.toString())
                            }

                            attachmentErrorText?.visibility = View.GONE
                        } else {
                            attachmentErrorText?.visibility = View.VISIBLE
                            attachmentErrorText?.text = getString(R.string.no_connection)
                        }
                    } else {
                        // An invalid URL hides any previous preview, so a stale preview is not
                        // shown beside an error.
                        attachmentErrorText?.visibility = View.VISIBLE
                        attachmentErrorText?.text = getString(R.string.invalid_link)

                        layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                            View.GONE
                    }
                }
            }
        })


        // Restores a saved attachment into the working copy. Link types rebuild their preview and
        // refetch OG data. An image with a URL is loaded, and its view stays visible only if the
        // load succeeds.
        if (questionObject.attachment != null) {
            attachmentObject = questionObject.attachment

            if (attachmentObject!!.fileType != null) {
                when (attachmentObject!!.fileType) {
                    "WEBSITE" -> {

                        setAttachmentUIElements()
                        setAttachmentElements("WEBSITE", attachmentObject!!.url)
                    }
                    "VIDEO" -> {

                        setAttachmentUIElements()
                        setAttachmentElements("VIDEO", attachmentObject!!.url)
                    }
                    "IMAGE" -> if (attachmentObject!!.imageUrl != null && attachmentObject!!.imageUrl!!.isNotEmpty()) {
                        Picasso.get().load(attachmentObject!!.imageUrl)
                            .placeholder(R.drawable.loading).fit()
                            .centerCrop().into(attachmentImage,
                                object : Callback {
                                    override fun onSuccess() {
                                        attachmentImage?.visibility = View.VISIBLE
                                    }

                                    override fun onError(e: Exception) {
                                        attachmentImage?.visibility = View.GONE
                                    }
                                })
                    }
                }
            }

            // Sets the container and sub-view visibility for the restored type. A null fileType
            // hides the container.
            prepareAttachmentViews(attachmentObject?.fileType)
        }

        val attachmentButton = layoutView.findViewById<View>(R.id.btn_attachment_form_item)
        // Tapping the button marks the attachment hint as seen. The chooser opens only when the
        // device is online; otherwise a no-connection toast appears.
        attachmentButton.setOnClickListener {
            PreferenceStorage.setPreferenceBoolean(this@QuestionCardQuizEditor, ATTACHMENT_FEATURE_KEY, true)

            if (Helper.isDeviceOnline(this@QuestionCardQuizEditor)) {
                Helper.sendFirebaseEvent(this@QuestionCardQuizEditor, "clicked_attachment")
                showItemAttachmentAddOption()
            } else {
                Toast.makeText(this@QuestionCardQuizEditor, getString(R.string.no_connection),
                    Toast.LENGTH_SHORT).show()
            }
        }

        val attachmentCloseImageView =
            layoutView.findViewById<View>(R.id.img_form_item_attachment_close)
        // Clears both the working copy and the saved attachment, so saveQuestionData writes no
        // attachment back.
        attachmentCloseImageView.setOnClickListener {
            attachmentObject = null
            attachmentLink?.visibility = View.GONE
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE

            if (questionObject.attachment != null) {
                questionObject.attachment = null
            }
        }

        // A tap on the preview opens the link with ACTION_VIEW. An exception thrown by
        // startActivity is caught and printed, so a link no app can open leaves the editor
        // running.
        layoutView.findViewById<View>(R.id.linear_layout_attachment_container)
            .setOnClickListener {

                if (attachmentObject?.url != null) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse(attachmentObject?.url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }


    /**
     * Sets visibility for an attachment type. IMAGE shows only the image. VIDEO shows the
     * thumbnail, play icon and web details without the link icon. WEBSITE shows the web details
     * and link icon without the image. A null type hides the container.
     */
    private fun prepareAttachmentViews(attachmentType: String?) {
        if (attachmentType != null) {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.VISIBLE

            when (attachmentType) {
                "IMAGE" -> {
                    attachmentImage!!.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    attachmentLink!!.visibility = View.GONE
                }
                "VIDEO" -> {
                    attachmentImage!!.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
                "WEBSITE" -> {
                    attachmentImage!!.visibility = View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.VISIBLE
                }
            }
        } else {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE
        }
    }

    /**
     * Fills the preview of a saved link attachment with its stored thumbnail, or the link icon
     * when none is stored, plus its title, description and URL. It needs attachmentObject to be
     * non-null.
     */
    private fun setAttachmentUIElements() {
        if (attachmentObject!!.imageUrl != null && attachmentObject!!.imageUrl!!.isNotEmpty()) {
            Picasso.get().load(attachmentObject!!.imageUrl)
                .placeholder(R.drawable.ic_insert_link).fit().centerCrop().into(attachmentImage)
        } else {
            layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
                .setImageResource(R.drawable.ic_insert_link)
        }

        if (attachmentObject!!.title != null) {
            val helperKotlin = HelperKotlin()
            helperKotlin.showTextDataViewOnlyAvailable(
                layoutView.findViewById(R.id.txt_attachment_web_title),
                attachmentObject!!.title,
            )
        }

        if (attachmentObject!!.description != null) {
            val helperKotlin = HelperKotlin()
            helperKotlin.showTextDataViewOnlyAvailable(
                layoutView.findViewById(R.id.txt_attachment_web_description),
                attachmentObject!!.description,
            )
        }

        val helperKotlin = HelperKotlin()
        helperKotlin.showTextDataViewOnlyAvailable(
            layoutView.findViewById(R.id.txt_attachment_web_link),
            attachmentObject!!.url,
        )
    }

    /**
     * Bottom sheet with image, video and website buttons. Each button passes itself to
     * createQuestionAttachment, which branches on the view id, and then closes the sheet.
     */
    private fun showItemAttachmentAddOption() {
        val helper = HelperKotlin()
        // The keyboard is hidden before the bottom sheet opens.
        helper.hideSoftKeyboard(this)

        val bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView =
            layoutInflater.inflate(R.layout.layout_inflate_survey_heart_form_attachment_chooser,
                null,
                false)

        bottomSheetView.findViewById<View>(R.id.btn_attachment_form_item_image)
            .setOnClickListener(View.OnClickListener { view: View ->
                createQuestionAttachment(view)
                bottomSheetDialog.dismiss()
            })

        bottomSheetView.findViewById<View>(R.id.btn_attachment_form_item_video)
            .setOnClickListener(View.OnClickListener { view: View ->
                videoOrWebsiteClicked = "VIDEO"
                createQuestionAttachment(view)
                bottomSheetDialog.dismiss()
            })

        bottomSheetView.findViewById<View>(R.id.btn_attachment_form_item_website)
            .setOnClickListener(View.OnClickListener { view: View ->
                videoOrWebsiteClicked = "WEBSITE"
                createQuestionAttachment(view)
                bottomSheetDialog.dismiss()
            })

        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    /**
     * Starts a new working attachment of the chosen kind. The previous image URL is carried over
     * only when the previous attachment was an IMAGE; otherwise the new object starts without one.
     */
    private fun createQuestionAttachment(view: View) {
        var oldImageLink: String? = null

        if (attachmentObject != null && attachmentObject!!.fileType == "IMAGE") {
            oldImageLink = attachmentObject!!.imageUrl
        }

        attachmentObject = Attachment()
        attachmentObject!!.imageUrl = oldImageLink

        when (view.id) {
            R.id.btn_attachment_form_item_image -> {

                Helper.sendFirebaseEvent(this, "clicked_attachment_image")
                attachmentObject!!.fileType = "IMAGE"

                // For an image, a server list with an empty form_images array goes straight to the
                // picker, and any other list opens the gallery dialog. When
                // userImageJSONServerData is null, neither opens.
                if (QuizBuilderActivity.userImageJSONServerData != null) {
                    if (QuizBuilderActivity.userImageJSONServerData!!.has("form_images")) {
                        if (QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images").length() == 0) {
                            callImageChooserIntent()
                        } else showImageSelectionDialog()
                    } else {
                        showImageSelectionDialog()
                    }
                }

                attachmentErrorText!!.visibility = View.GONE
                attachmentLink!!.visibility = View.GONE
            }
            // Video and website both hide the current preview and clear the link field. Then they
            // wait for a typed URL, which the watcher turns into a preview request.
            R.id.btn_attachment_form_item_video -> {
                Helper.sendFirebaseEvent(this, "clicked_attachment_video")
                attachmentObject!!.fileType = "VIDEO"

                attachmentImage!!.visibility = View.GONE
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
                attachmentLink!!.visibility = View.VISIBLE
                attachmentLink!!.setText("")
                attachmentLink!!.isFocusable = true
                attachmentLink!!.isFocusableInTouchMode = true
                attachmentLink!!.requestFocus()

                val hepler = HelperKotlin()
                hepler.showSoftKeyboard(this@QuestionCardQuizEditor)
            }
            R.id.btn_attachment_form_item_website -> {
                Helper.sendFirebaseEvent(this, "clicked_attachment_website")
                attachmentObject!!.fileType = "WEBSITE"

                attachmentImage!!.visibility = View.GONE
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
                attachmentLink!!.visibility = View.VISIBLE
                attachmentLink!!.setText("")
                attachmentLink!!.isFocusable = true
                attachmentLink!!.isFocusableInTouchMode = true
                attachmentLink!!.requestFocus()

                val hepler = HelperKotlin()
                hepler.showSoftKeyboard(this@QuestionCardQuizEditor)
            }
        }
    }

    /**
     * Result of the gallery pick. On RESULT_OK, the crop destination is set to photo.jpg in
     * cacheDir and the picked URI goes to launchUCrop.
     */
    private val uCropImage = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
            resultUri = Uri.fromFile(File(cacheDir, "photo.jpg"))
            val uriImage = result.data?.data!!
            if (result.data?.data != null) {
                launchUCrop(uriImage)
            }
        }
    }

    /**
     * Reads only the picked image's dimensions and passes them to getCropOptions, then launches
     * UCrop with resultUri as the output and mGetContent receiving the result.
     */
    private fun launchUCrop(uri: Uri) {
        // Only the image bounds are decoded to size the crop options
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // The bounds are read through the content resolver. When decoding fails, BitmapFactory sets outWidth
        // and outHeight to -1, and those values are passed on to getCropOptions.
        try {
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val imageHeight = options.outHeight
        val imageWidth = options.outWidth

        // Each crop writes to the same cache file, replacing the previous crop.
        val uCrop = UCrop.of(uri, resultUri)
        uCrop.withOptions(HelperKotlin().getCropOptions(imageHeight, imageWidth, this))
        mGetContent.launch(uCrop.getIntent(this))
    }

    /**
     * Result of the crop. On RESULT_OK, the output URI UCrop reports is passed to
     * handleImageUpload.
     */
    val mGetContent =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data
                handleImageUpload(UCrop.getOutput(result.data!!))
            }
        }

    /**
     * Uploads a cropped image. It closes the gallery dialog, shows the image area, compresses the
     * crop to a JPEG sized by 512, and uploads it to S3. A failure before the upload starts hides
     * the loader and shows a toast.
     */
    private fun handleImageUpload(result: Uri?) {
        if (result != null) {
            try {
                if (formImageSelectionDialog != null && formImageSelectionDialog!!.isShowing) {
                    formImageSelectionDialog!!.dismiss()
                }

                prepareAttachmentViews("IMAGE")

                val file = File(Helper.compressImage(this, result, 512, -1, Bitmap.CompressFormat.JPEG))
                awsHelper?.uploadImageToS3(file, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState?) {
                        // Only the COMPLETED state is handled. The attachment gets a public URL
                        // built from the uploaded file name, which saveQuestionData needs before
                        // it keeps an IMAGE attachment.
                        if (TransferState.COMPLETED == state) {
                            attachmentProgressLoader!!.visibility = View.GONE

                            if (attachmentObject != null) {
                                attachmentObject?.imageUrl = "https://media.example/images/" + file.name
                            }

                            // The URL is added to the user's image list, and that list is uploaded
                            // again, only when form_images exists. The preview reload and the
                            // success event happen in the same branch.
                            if (QuizBuilderActivity.userImageJSONServerData != null) {
                                if (QuizBuilderActivity.userImageJSONServerData!!.has("form_images")) {
                                    QuizBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images")
                                        .put("https://media.example/images/" + file.name)
                                    awsHelper?.uploadUserImageJSONData(QuizBuilderActivity.userImageJSONServerData!!)

                                    Picasso.get().load(attachmentObject?.imageUrl)
                                        .placeholder(R.drawable.loading).fit().centerCrop()
                                        .into(attachmentImage, object : Callback {
                                            override fun onSuccess() {
                                                attachmentImage?.visibility = View.VISIBLE
                                            }

                                            override fun onError(e: Exception) {
                                                attachmentImage?.visibility = View.GONE
                                            }
                                        })

                                    Helper.sendFirebaseEvent(this@QuestionCardQuizEditor, "image_uploaded_success")
                                }
                            }
                        }
                    }

                    // A failed transfer only hides the loader, and attachmentObject keeps whatever
                    // imageUrl it had.
                    override fun onError(id: Int, ex: Exception?) {
                        println("error")
                        println(ex)
                        attachmentProgressLoader!!.visibility = View.GONE
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
                attachmentProgressLoader?.visibility = View.GONE
                // If no earlier image URL is present, the empty image view is hidden too.
                if (attachmentObject?.imageUrl == null) attachmentImage?.visibility = View.GONE
                Toast.makeText(this@QuestionCardQuizEditor, "Image upload failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Opens the system picker for images. Its result goes to uCropImage. Without storage
     * permission it only requests the permission and returns, so no picker opens on that call.
     */
    private fun callImageChooserIntent() {

        if (!Helper.isStorageReadPermitted(this)) {
            this.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
            )
            return
        }
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        uCropImage.launch(intent)
    }

    /**
     * Saves unless a delete was chosen, hides the keyboard, then lets the activity finish with
     * whatever result was set.
     */
    override fun onBackPressed() {
        if (!isQuestionDeleted) {
            saveQuestionData()
        }
        HelperKotlin().hideSoftKeyboard(this)
        super.onBackPressed()
    }

    /**
     * Builds choices from the option rows in view order. An empty row gets the option string plus
     * its 1-based row number; for example, the third row left empty becomes "Option 3". Saved ids
     * are read from the tag each saved row carries and are kept only in edit-form
     * mode.
     */
    private val optionObjectList: List<ChoicesItemQuiz>
        get() {
            val options: MutableList<ChoicesItemQuiz> = ArrayList()
            if (optionContainer.childCount > 0) {
                for (i in 0 until optionContainer.childCount) {
                    val option = ChoicesItemQuiz()

                    val optionLayout = optionContainer.getChildAt(i) as LinearLayout
                    val optionEditText =
                        optionLayout.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option)

                    var optionLabel = "${getString(R.string.option)} ${i + 1}"

                    if (optionEditText.text.toString().isNotEmpty()) {
                        optionLabel =
                            optionLayout.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option).text.toString()
                    }

                    // Only rows built from saved choices carry a plain tag. Their id is kept only
                    // when QuizBuilderActivity.isEditForm is true, so outside edit mode every
                    // choice is saved without an id.
                    if (optionLayout.tag != null) {
                        val optionId: String = optionLayout.tag.toString()
                        if (QuizBuilderActivity.isEditForm) {
                            option.id = optionId
                        }
                    }

                    option.label = optionLabel

                    val optionChoiceImageView =
                        optionLayout.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)

                    // The is_answer icon tag is the single source for isAnswer. Rows without it
                    // keep the default value of ChoicesItemQuiz.
                    if (optionChoiceImageView.tag != null && optionChoiceImageView.tag == "is_answer") {
                        option.isAnswer = true
                    }
                    options.add(option)
                }
            }
            return options
        }


    // Data handling
    private fun saveQuestionData() {

        try {
            if (questionObject.type == "SECTION") {
                val sectionTitleView =
                    layoutView.findViewById<TorraFenMaterialEditText>(R.id.edt_form_item_section_title)
                val sectionTitle = sectionTitleView.text.toString()
                val sectionDescriptionView =
                    layoutView.findViewById<TorraFenMaterialEditText>(R.id.edt_form_item_section_description)
                val sectionDescription = sectionDescriptionView.text.toString()

                questionObject.title = sectionTitle
                questionObject.description = sectionDescription
            } else {
                val questionTitle =
                    layoutView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_question_title)
                questionObject.title = questionTitle.text.toString()

                // Choices are rebuilt from the rows for choice types only. Text types keep their
                // existing choices field as it is.
                when (questionObject.type) {
                    "STAR_RATING_SCALE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> questionObject.choices = optionObjectList
                }

                if (attachmentObject != null) {
                    // An attachment is stored only when it holds the URL its type needs: imageUrl
                    // for IMAGE, url for VIDEO and WEBSITE. Otherwise questionObject keeps its
                    // previous attachment.
                    if (attachmentObject!!.fileType == "IMAGE" && attachmentObject!!.imageUrl != null) {
                        questionObject.attachment = attachmentObject
                    } else if (attachmentObject!!.fileType == "VIDEO" && attachmentObject!!.url != null) {
                        questionObject.attachment = attachmentObject
                    } else if (attachmentObject!!.fileType == "WEBSITE" && attachmentObject!!.url != null) {
                        questionObject.attachment = attachmentObject
                    }
                }

                try {
                    val customMarks =
                        layoutView.findViewById<TorraFenEditTextView>(R.id.edt_custom_marks).text.toString()
                    // For example, "5" sets marks to 5, while "0" or an empty field shows the
                    // toast and leaves marks unchanged. "abc" throws NumberFormatException, which
                    // is caught, so marks are also unchanged. Parsing fails only after the title,
                    // choices and attachment are already set.
                    if (customMarks.isNotEmpty() && customMarks.toInt() > 0) {
                        questionObject.marks = customMarks.toInt()
                    } else {
                        Toast.makeText(this, "Please enter valid marks", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: NumberFormatException) {
                }

                // Only SHORT_TEXT and LONG_TEXT store a correct answer. The text is trimmed before
                // it is checked.
                if (questionObject.type == "SHORT_TEXT" || questionObject.type == "LONG_TEXT") {
                    val correctAnswerEditText =
                        layoutView.findViewById<TextInputEditText>(R.id.edt_correct_answer_text)
                    val correctAnswer = correctAnswerEditText.text?.trim().toString()
                    if (correctAnswer.isNotEmpty()) {
                        questionObject.correctAnswer = correctAnswer
                    }
                }
            }

            // The guard skips the write when the index is past the list's end. Since
            // questionObject usually is the list element, most edits are already visible there.
            if (QuizBuilderActivity.questionsList.size > selectedQuestionIndex) {
                QuizBuilderActivity.questionsList[selectedQuestionIndex] = questionObject
            }

            // Both the save on back press and the save before the type dialog set RESULT_OK. A
            // delete path that runs later sets its own code.
            this@QuestionCardQuizEditor.setResult(RESULT_OK)
        } catch (npe: NullPointerException) {

        }
    }

    /**
     * Gallery of the user's uploaded images. Picking one shows it and sets imageUrl on the working
     * attachment. The dialog also gets the uCropImage launcher, so it can start a new pick.
     */
    private fun showImageSelectionDialog() {

        val imageSelectionListener = object : ImageSelectionListener {
            override fun onImageSelection(dialog: Dialog, selectedImage: String) {

                prepareAttachmentViews("IMAGE")
                Picasso.get().load(selectedImage).placeholder(R.drawable.loading).fit()
                    .centerCrop().into(attachmentImage)

                attachmentObject?.imageUrl = selectedImage

                dialog?.dismiss()
            }
        }

        formImageSelectionDialog = TorraFenImagesDialog(this,
            "IMAGE_CHOOSER_DIALOG",
            uCropImage,
            imageSelectionListener)
        formImageSelectionDialog!!.show()
    }


    /**
     * Fetches OG metadata for a link and fills the preview. Title falls back to the host name,
     * description is hidden when missing, and the thumbnail goes to either the video image or the
     * link icon. The response is handled asynchronously and reads attachmentObject again at that
     * time, so if the attachment was closed meanwhile nothing changes.
     */
    private fun setAttachmentElements(attachmentType: String, url: String?) {
        val application = application
        val formDAO = TorraFenDatabase.getDatabase(application).formDAO
        val repository = FormRepositoryKotlin(formDAO, application)
        // The repository call is authorized with the user's form API token as a Bearer header.
        val formAPIToken = "Bearer ${UserRepository.getFormUserAPIToken(this)}"

        val call = repository.getOGData(url.toString(), formAPIToken)
        call?.enqueue(object : retrofit2.Callback<GetOGData?> {
            override fun onResponse(call: Call<GetOGData?>, response: Response<GetOGData?>) {

                if (response.isSuccessful) {
                    // A successful response is assumed to have a body, because of the `!!`.
                    val getOGData = response.body()!!

                    val attachmentObject = attachmentObject

                    if (attachmentObject != null) {
                        prepareAttachmentViews(attachmentObject.fileType)

                        if (getOGData.success == true && getOGData.data != null) {
                            // The URL is stored only after the preview succeeds. An IMAGE
                            // attachment never reaches this method, so it is not given a url here.
                            attachmentObject.url = url

                            if (getOGData.data!!.ogTitle != null) {
                                attachmentObject.title = getOGData.data!!.ogTitle
                                layoutView.findViewById<View>(R.id.txt_attachment_web_title).visibility =
                                    View.VISIBLE
                                val helperKotlin = HelperKotlin()
                                helperKotlin.showTextDataViewOnlyAvailable(
                                    layoutView.findViewById(R.id.txt_attachment_web_title),
                                    attachmentObject.title,
                                )
                            } else {
                                val helperKotlin = HelperKotlin()
                                helperKotlin.showTextDataViewOnlyAvailable(
                                    layoutView.findViewById(R.id.txt_attachment_web_title),
                                    url?.let { HelperKotlin().getHostName(it) },
                                )
                            }

                            if (getOGData.data!!.ogDescription != null) {
                                attachmentObject.description = getOGData.data!!.ogDescription
                                layoutView.findViewById<View>(R.id.txt_attachment_web_description).visibility =
                                    View.VISIBLE
                                val helperKotlin = HelperKotlin()
                                helperKotlin.showTextDataViewOnlyAvailable(
                                    layoutView.findViewById(R.id.txt_attachment_web_description),
                                    attachmentObject.description,
                                )
                            } else {
                                layoutView.findViewById<View>(R.id.txt_attachment_web_description).visibility =
                                    View.GONE
                            }

                            val helperKotlin = HelperKotlin()
                            helperKotlin.showTextDataViewOnlyAvailable(
                                layoutView.findViewById(R.id.txt_attachment_web_link),
                                attachmentObject.url,
                            )

                            // set preview image as icon image on ImageView
                            val iconView =
                                layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
                            iconView.setPadding(0, 0, 0, 0)

                            // First choice of the thumbnail target by the requested type. The
                            // ogVideo check below can replace it.
                            var imageView: ImageView = if (attachmentType == "VIDEO") {
                                attachmentImage!!
                            } else {
                                iconView
                            }

                            // No video in the metadata turns the attachment into a WEBSITE even if
                            // the user chose video. A video is kept only when the user chose
                            // video. A website link that has video metadata keeps its type and the
                            // target chosen above.
                            if (getOGData.data!!.ogVideo == null) {

                                attachmentObject.fileType = "WEBSITE"

                                attachmentImage!!.visibility = View.GONE
                                layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                                    View.GONE
                                iconView.visibility = View.VISIBLE
                                imageView = iconView
                            } else if (videoOrWebsiteClicked == "VIDEO") {

                                attachmentObject.fileType = "VIDEO"
                                attachmentImage!!.visibility = View.VISIBLE
                                layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                                    View.VISIBLE
                                iconView.visibility = View.GONE
                                imageView = attachmentImage!!
                            }

                            // An empty image URL from getImageURL falls back to the padded link
                            // icon, and a link that had no image turns into a WEBSITE.
                            try {
                                val imageURL =
                                    HelperKotlin().getImageURL(getOGData.data!!, url)
                                if (imageURL.isNotEmpty()) {
                                    val requestCreator: RequestCreator =
                                        Picasso.get().load(imageURL).placeholder(R.drawable.loading)
                                            .fit().centerCrop()
                                    requestCreator.into(imageView,
                                        object : Callback {
                                            override fun onSuccess() {
                                                // imageUrl is stored only after Picasso loads the
                                                // image. A failed load stores "" and shows the
                                                // padded link icon instead.
                                                attachmentObject.imageUrl = imageURL
                                            }

                                            override fun onError(e: Exception) {
                                                attachmentObject.imageUrl = ""
                                                iconView.visibility = View.VISIBLE
                                                iconView.setPadding(30, 30, 30, 30)
                                                iconView.setImageResource(R.drawable.ic_insert_link)
                                            }
                                        })
                                } else {
                                    attachmentObject.fileType = "WEBSITE"
                                    attachmentObject.imageUrl = ""
                                    iconView.visibility = View.VISIBLE
                                    iconView.setPadding(30, 30, 30, 30)
                                    iconView.setImageResource(R.drawable.ic_insert_link)
                                }
                            } catch (e: Exception) {
                                println(e)
                            }

                            layoutView.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                                View.GONE
                        } else if (getOGData.success == false) {
                            attachmentErrorText!!.visibility = View.VISIBLE
                            attachmentErrorText!!.text = getString(R.string.invalid_link)

                            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                                View.GONE
                        }
                    }
                } else {
                    // A non-success HTTP response and a network failure both show the same
                    // preview-not-available toast and leave the attachment unchanged.
                    Toast.makeText(this@QuestionCardQuizEditor,
                        getString(R.string.preview_not_available),
                        Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<GetOGData?>, t: Throwable) {
                Toast.makeText(this@QuestionCardQuizEditor,
                    getString(R.string.preview_not_available),
                    Toast.LENGTH_LONG).show()
            }
        })
    }
}
