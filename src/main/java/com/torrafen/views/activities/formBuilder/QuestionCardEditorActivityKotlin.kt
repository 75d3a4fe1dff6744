/*
 * Edits one question or section card from the shared NewFormBuilderActivity.questionsList, picked
 * by the index passed in the intent. onCreate loads that item into questionObject and inflates
 * either a section layout or a type-specific question layout into questionContainer;
 * setQuestionUIElements then wires the title, the required switch, choice option rows, the quiz
 * correct-answer display and the attachment controls. Image attachments pass through a pick, crop,
 * compress and S3 upload chain (uCropImage, launchUCrop, mGetContent, handleImageUpload), while
 * video and website links fetch preview data through FormRepositoryKotlin.getOGData. Back press
 * runs saveQuestionData, which copies the views into questionObject, writes it back at the same
 * index and sets RESULT_OK, unless a delete already set the delete result code.
 */
package com.torrafen.views.activities.formBuilder

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.adapters.FormItemMenusAdapter
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Attachment
import com.torrafen.modules.ChoicesItem
import com.torrafen.modules.Data
import com.torrafen.modules.GetOGData
import com.torrafen.modules.OptionDataStorage
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.QuestionsItem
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
import com.torrafen.views.customViews.TorraFenMaterialEditText
import com.torrafen.views.customViews.TorraFenTextView
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.dialogs.TorraFenImagesDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.ImageSelectionListener
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.ArrayList

import org.json.JSONException

import retrofit2.Call
import retrofit2.Response

class QuestionCardEditorActivityKotlin : AppCompatActivity() {
    /**
     * The inflated card currently shown in questionContainer. Every findViewById in this class
     * goes through it, and initializeQuestionElements replaces it on each rebuild, so it must be
     * set before any setup or save method runs.
     */
    var layoutView: View? = null
    private var formType: String? = null
    /**
     * Read from the "response_count" extra. When it is above zero, deleting a question that has an
     * id, or an option that has an id, asks for confirmation first.
     */
    private var responseCount = 0
    /**
     * Position in NewFormBuilderActivity.questionsList, used both to read the item in
     * initIntentData and to write it back in saveQuestionData. It defaults to -1 when the extra is
     * absent.
     */
    private var selectedQuestionIndex = 0
    private var questionAutoCompleteAdapter: ArrayAdapter<String>? = null
    private var optionAutoCompleteAdapter: ArrayAdapter<String>? = null
    /**
     * Parallel to OptionDataStorage().optionKeyWords: entry k holds the option labels that replace
     * a row when the keyword at position k is picked from the suggestions.
     */
    private var optionWordList: Array<Array<String>>? = null
    /**
     * Display labels for the text-type menu, index-aligned with formItemTextList and
     * formItemTextMenuIcons, so a menu position maps straight to a type code.
     */
    private var formItemTextListNormalCase: Array<String>? = null
    private var quizItemTextListNormalCase: Array<String>? = null
    /**
     * Type codes written into questionObject.type when a text-type menu entry is picked; the order
     * must match formItemTextListNormalCase.
     */
    var formItemTextList: Array<String>? = null
    var quizItemTextList: Array<String>? = null
    /**
     * Display labels for the choice menu, index-aligned with formChoiceTextList and
     * formItemChoiceMenuIcons.
     */
    private var formItemChoiceListNormalCase: Array<String>? = null
    private var quizItemChoiceListNormalCase: Array<String>? = null
    private var questionContainer: LinearLayout? = null
    var optionContainer: LinearLayout? = null
    /**
     * Set only by the delete paths, just before onBackPressed, so that the save in onBackPressed
     * is skipped.
     */
    private var isQuestionDeleted = false
    /**
     * Id of the view tapped on the list card that opened this editor. It decides whether the title
     * gets focus, whether isRequired is toggled on entry, or whether an empty option row is
     * created.
     */
    private var questionCardClickedViewID = 0
    /**
     * This is the element object taken from the shared list, so switch listeners that write into
     * it change the list entry even before saveQuestionData writes it back.
     */
    var questionObject: QuestionsItem? = null
    /**
     * Working attachment being built or edited. saveQuestionData copies it onto questionObject
     * only when it is complete for its fileType.
     */
    var attachmentObject: Attachment? = null
    private var formImageSelectionDialog: TorraFenImagesDialog? = null
    private var attachmentLink: EditText? = null
    var attachmentImage: ImageView? = null
    private var attachmentProgressLoader: ProgressBar? = null
    private var attachmentErrorText: TorraFenTextView? = null
    private var awsHelper: AWSHelper? = null
    /**
     * Crop destination. uCropImage points it at photo.jpg in the cache directory before each crop,
     * so every crop overwrites the same file.
     */
    var resultUri : Uri = Uri.EMPTY
    /**
     * Preference flag set to true when the question-type button is tapped; while it is false, the
     * delayed feature hint is scheduled.
     */
    private val QUESTION_TYPE_FEATURE_KEY = "QUESTION_TYPE_FEATURE_KEY"
    private val ATTACHMENT_FEATURE_KEY = "ATTACHMENT_FEATURE_KEY"
    /**
     * Records whether the chooser's Video or Website button was tapped last. setAttachmentElements
     * reads it to decide whether a page that has video data is kept as VIDEO. The Image button
     * leaves it unchanged.
     */
    private var videoOrWebsiteClicked = ""
    /**
     * Icons for the form text-type menu, one per entry of formItemTextListNormalCase in the same
     * order.
     */
    private val formItemTextMenuIcons = intArrayOf(
        R.drawable.ic_short_text, R.drawable.ic_long_text, R.drawable.ic_email,
        R.drawable.ic_number, R.drawable.ic_date, R.drawable.ic_time
    )
    private val quizItemTextMenuIcons = intArrayOf(R.drawable.ic_short_text, R.drawable.ic_long_text)
    /**
     * Passed to FormItemMenusAdapter only for the full form text menu; the quiz and choice menus
     * pass an empty array.
     */
    private val textDividers = arrayOf("1", "3")
    private val formItemChoiceMenuIcons = intArrayOf(
        R.drawable.ic_radio_button, R.drawable.ic_check_box,
        R.drawable.ic_arrow_round_drop_down
    )
    private val quizItemChoiceMenuIcons = intArrayOf(R.drawable.ic_radio_button, R.drawable.ic_arrow_round_drop_down)
    /**
     * Choice type codes by menu position; quizChoiceTextList leaves out CHECKBOX_CHOICE, matching
     * the two quiz labels and icons.
     */
    private val formChoiceTextList = arrayOf("MULTIPLE_CHOICE", "CHECKBOX_CHOICE", "DROPDOWN_CHOICE")
    private val quizChoiceTextList = arrayOf("MULTIPLE_CHOICE", "DROPDOWN_CHOICE")

    /**
     * First step of the image chain. It receives the picker result from callImageChooserIntent or
     * from TorraFenImagesDialog, resets resultUri to the cache file and hands the picked Uri to
     * launchUCrop. Any result other than RESULT_OK is ignored.
     */
    private val uCropImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                resultUri = Uri.fromFile(File(cacheDir, "photo.jpg"))
                val uri: Uri = it.data?.data!!
                if (it.data?.data != null) {
                    launchUCrop(uri)
                }
            }
        }

    /**
     * Receives the UCrop result. UCrop.getOutput yields the cropped image at resultUri, which is
     * then compressed and uploaded.
     */
    val mGetContent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val uri = UCrop.getOutput(it.data!!)
            handleImageUpload(uri)
        }
    }

    /**
     * Last step of the image chain. It closes the image dialog if it is open, shows the image
     * section, compresses the cropped file and uploads it to S3 through awsHelper. When the result
     * is null, nothing happens.
     */
    private fun handleImageUpload(result: Uri?) {
        if (result != null) {
            try {
                if (formImageSelectionDialog != null && formImageSelectionDialog!!.isShowing) {
                    formImageSelectionDialog!!.dismiss()
                }
                prepareAttachmentViews("IMAGE")

                // Helper.compressImage returns a path to a new JPEG, and its file name becomes the
                // last part of the stored image URL after the upload.
                val compressedImageFile : File = File(Helper.compressImage(this@QuestionCardEditorActivityKotlin, result, 512, -1, Bitmap.CompressFormat.JPEG))
                awsHelper?.uploadImageToS3(compressedImageFile, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        // Only the COMPLETED state is handled. Progress and every other state
                        // change are ignored, and the loader stays visible until completion or
                        // onError.
                        if (TransferState.COMPLETED == state) {
                            attachmentProgressLoader!!.visibility = View.GONE
                            try {
                                // The URL is a fixed prefix plus the compressed file's name. It is
                                // set even when the shared image JSON below is missing, but in
                                // that case no preview is loaded and no event is logged.
                                if (attachmentObject != null) {
                                    attachmentObject?.imageUrl = "https://media-storage.example/images/" + compressedImageFile.name
                                }
                                // The new URL is also appended to the user's form_images list and
                                // that JSON is re-uploaded, so the image later shows up in
                                // TorraFenImagesDialog for reuse.
                                if (NewFormBuilderActivity.userImageJSONServerData != null && NewFormBuilderActivity.userImageJSONServerData!!.has("form_images")) {
                                    NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images")
                                        .put("https://media-storage.example/images/" + compressedImageFile.name)
                                    awsHelper?.uploadUserImageJSONData(NewFormBuilderActivity.userImageJSONServerData!!)

                                    Picasso.get().load(attachmentObject?.imageUrl).placeholder(R.drawable.loading).fit().centerCrop()
                                        .into(attachmentImage, object : Callback {
                                            override fun onSuccess() {
                                                attachmentImage?.visibility = View.VISIBLE
                                            }

                                            override fun onError(e: Exception?) {
                                                attachmentImage?.visibility = View.GONE
                                            }
                                        })

                                    Helper.sendFirebaseEvent(this@QuestionCardEditorActivityKotlin, "image_uploaded_success")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    }

                    override fun onError(id: Int, ex: Exception) {
                        println("error")
                        println(ex)
                        attachmentProgressLoader!!.visibility = View.GONE
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                attachmentProgressLoader?.visibility = View.GONE
                if (attachmentObject?.imageUrl == null) attachmentImage?.visibility = View.GONE
                Toast.makeText(this@QuestionCardEditorActivityKotlin, "Image upload failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Decodes the picked Uri into a Bitmap to show right away, then compresses and uploads it the
     * same way as handleImageUpload, except that no Picasso reload of the preview follows. Any
     * exception is only printed.
     */
    private fun handleActivityResult(it: Intent?) {
        val uri: Uri? = it?.data
        if (uri != null) {
            try {
                val bitmap: Bitmap
                if (formImageSelectionDialog != null && formImageSelectionDialog!!.isShowing) {
                    formImageSelectionDialog!!.dismiss()
                }
                // ImageDecoder exists from API 28; older versions fall back to
                // MediaStore.Images.Media.getBitmap.
                if (Build.VERSION.SDK_INT < 28) {
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)

                } else {
                    val source: ImageDecoder.Source =
                        ImageDecoder.createSource(this.contentResolver, uri)
                    bitmap = ImageDecoder.decodeBitmap(source)

                }
                prepareAttachmentViews("IMAGE")
                (attachmentImage as ImageView).setImageBitmap(bitmap)
                val compressedImageFile : File = File(Helper.compressImage(this@QuestionCardEditorActivityKotlin, uri, 512, -1, Bitmap.CompressFormat.JPEG))
                awsHelper?.uploadImageToS3(compressedImageFile, object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        if (TransferState.COMPLETED == state) {
                            attachmentProgressLoader!!.visibility = View.GONE
                            try {
                                if (attachmentObject != null) {
                                    attachmentObject?.imageUrl = "https://media-storage.example/images/" + compressedImageFile.name
                                }
                                if (NewFormBuilderActivity.userImageJSONServerData != null && NewFormBuilderActivity.userImageJSONServerData!!.has("form_images")) {
                                    NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray("form_images")
                                        .put("https://media-storage.example/images/" + compressedImageFile.name)
                                    awsHelper?.uploadUserImageJSONData(NewFormBuilderActivity.userImageJSONServerData!!)
                                    Helper.sendFirebaseEvent(this@QuestionCardEditorActivityKotlin, "image_uploaded_success")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    }

                    override fun onError(id: Int, ex: Exception) {
                        println("error")
                        println(ex)
                        attachmentProgressLoader!!.visibility = View.GONE
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The order matters: awsHelper and the label arrays must exist before
     * initializeQuestionElements, and initIntentData must load questionObject first, or no card is
     * inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_card_editor_kotlin)
        questionContainer = findViewById(R.id.linear_layout_question_card_container)
        // Tapping the area outside the card acts like back, so it saves the edits and closes the
        // editor.
        findViewById<View>(R.id.linear_layout_question_card_container_parent).setOnClickListener { onBackPressed() }
        awsHelper = AWSHelper(this@QuestionCardEditorActivityKotlin)
        initializeStrings()
        initIntentData()
        initializeQuestionElements()
    }

    /**
     * Reads the question index, form type ("QUIZ" or another value) and response count from the
     * intent, then loads the question at that index.
     */
    private fun initIntentData() {
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        formType = intent.getStringExtra("FORM_TYPE")
        responseCount = intent.getIntExtra("response_count", 0)
        // When the list is empty or the index is past its end, questionObject stays null and
        // initializeQuestionElements leaves the container empty.
        if (NewFormBuilderActivity.questionsList.size > 0 && NewFormBuilderActivity.questionsList.size > selectedQuestionIndex) {
            questionObject = NewFormBuilderActivity.questionsList[selectedQuestionIndex]
        }
        questionCardClickedViewID =
            intent.getIntExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", -1)
    }

    /**
     * Fills the localized menu labels, which are only available once the Activity has a context.
     * Each label list must keep the same order as its type code list and icon array.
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
        quizItemTextList = arrayOf(
            "SHORT_TEXT",
            "LONG_TEXT"
        )
        formItemChoiceListNormalCase = arrayOf(
            getString(R.string.multiple_choice),
            getString(R.string.check_box),
            getString(R.string.drop_down)
        )
        quizItemChoiceListNormalCase = arrayOf(
            getString(R.string.multiple_choice),
            getString(R.string.drop_down)
        )
    }

    /**
     * Fills the section title and description from questionObject, puts the cursor at the end of
     * the title and opens the keyboard there.
     */
    private fun setSectionUIElements() {
        val edtSectionTitle =
            layoutView!!.findViewById<View>(R.id.edt_form_item_section_title) as TorraFenMaterialEditText
        edtSectionTitle.setText(questionObject?.title)
        edtSectionTitle.setSelection(edtSectionTitle.text!!.length)
        edtSectionTitle.isFocusable = true
        edtSectionTitle.isFocusableInTouchMode = true
        edtSectionTitle.requestFocus()
        HelperKotlin().showSoftKeyboard(this@QuestionCardEditorActivityKotlin)
        val edtSectionDescription =
            layoutView!!.findViewById<View>(R.id.edt_form_item_section_description) as TorraFenMaterialEditText
        edtSectionDescription.setText(questionObject?.description)
        layoutView!!.findViewById<View>(R.id.btn_delete_form_section).setOnClickListener {
            // A delete needs confirmation only when responses exist and the section is already
            // saved, that is, it has a non-empty id. Otherwise it is removed at once.
            if (responseCount > 0 && questionObject?.id != null && questionObject?.id.toString().isNotEmpty()) {
                showItemDeleteAlert()
            } else {
                // isQuestionDeleted must be set before onBackPressed, or the save in onBackPressed
                // would run for a deleted item. The RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS result
                // code is what the caller receives for a delete.
                setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                isQuestionDeleted = true
                onBackPressed()
            }
        }
    }

    /**
     * Confirmation dialog for deleting a question or section. The message depends on the
     * INTENT_EDIT_FORM extra. Confirming sets the delete result and the deleted flag before
     * onBackPressed, so the item is not saved and the editor closes.
     */
    private fun showItemDeleteAlert() {
        val pictureCardStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = getString(R.string.delete_question)
        if (intent.getBooleanExtra("INTENT_EDIT_FORM", false)) {
            pictureCardStyleModel.message = getString(R.string.delete_response_collected_question_alert)
        } else {
            pictureCardStyleModel.message = getString(R.string.delete_question_alert)
        }
        pictureCardStyleModel.positiveButtonText = getString(R.string.yes)
        pictureCardStyleModel.negativeButtonText = getString(R.string.no)
        pictureCardStyleModel.imageId = R.drawable.ic_delete_vector
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureCardStyleModel)
        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                isQuestionDeleted = true
                onBackPressed()
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Builds the card for questionObject and is called again after each type change, so it first
     * clears the old views. SECTION gets its own layout; every other type gets the layout chosen
     * by Helper.getItemView.
     */
    private fun initializeQuestionElements() {
        try {
            if (questionContainer!!.childCount > 0) {
                questionContainer!!.removeAllViews()
            }
            if (questionObject != null) {
                if (questionObject!!.type == "SECTION") {
                    layoutView = layoutInflater.inflate(
                        R.layout.layout_inflate_survey_heart_form_item_section,
                        null
                    )
                    questionContainer!!.addView(layoutView)
                    setSectionUIElements()
                } else {
                    layoutView = layoutInflater.inflate(
                        Helper.getItemView(
                            questionObject!!.type
                        ), null
                    )
                    questionContainer!!.addView(layoutView)
                    // The question suggestions and the option suggestion adapter are created only
                    // for questions, since sections have no autocomplete fields.
                    initializeAutoCompleteQuestionAdapter()
                    // Option suggestions come from OptionDataStorage().optionKeyWords; the
                    // matching word lists in optionWordList are read by position when a suggestion
                    // is picked.
                    optionAutoCompleteAdapter = ArrayAdapter(
                        this,
                        R.layout.layout_inflate_survey_heart_search_text,
                        OptionDataStorage().optionKeyWords
                    )
                    optionWordList = OptionDataStorage().optionWordList
                    setQuestionUIElements()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun initializeAutoCompleteQuestionAdapter() {
        questionAutoCompleteAdapter = ArrayAdapter(
            this,
            R.layout.layout_inflate_survey_heart_search_text,
            AutoCompleteQuestionProvider().getAutoCompleteQuestions(this)
        )
    }

    /**
     * Indices of every SECTION item in the shared list, recomputed on each access. For example,
     * [Q, SECTION, Q, SECTION, Q] gives [1, 3].
     */
    private val sectionIndexList: ArrayList<Int>
        private get() {
            val index = ArrayList<Int>()
            try {
                for (i in 0 until NewFormBuilderActivity.questionsList.size) {
                    if (NewFormBuilderActivity.questionsList[i].type
                            .equals("SECTION")
                    ) {
                        index.add(i)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return index
        }
    /**
     * Number of sections before the selected item, used to number questions without counting
     * sections. In the list [Q, SECTION, Q, SECTION, Q] with index 4, both sections (1 and 3) are
     * below 4, so the count is 2 and the card shows "4 + 1 - 2" = "3.".
     */
    private val sectionCount: Int
        private get() {
            var count = 0
            for (i in sectionIndexList.indices) {
                if (selectedQuestionIndex > sectionIndexList[i]) {
                    count++
                }
            }
            return count
        }

    /**
     * Wires every view of a question card from questionObject: title, number, required switch,
     * type icon, hint text, answer limits, option rows, the quiz answer display, delete,
     * attachments and the type-change button. Most edits stay in the views until saveQuestionData;
     * the two switches write into questionObject at once.
     */
    private fun setQuestionUIElements() {
        val edtQuestionTitle =
            layoutView!!.findViewById<View>(R.id.edt_form_item_question_title) as TorraFenAutoCompleteEditTextView
        val swtRequiredItem: SwitchCompat =
            layoutView!!.findViewById<SwitchCompat>(R.id.switch_form_item)
        val txtHint = (layoutView!!.findViewById<View>(R.id.edt_form_item_hint)) as TorraFenTextView
        // The choice option container is absent from non-choice layouts, so it is nullable here
        // and the option code guards on it.
        optionContainer =
            layoutView!!.findViewById<View>(R.id.container_multiple_choice_option) as LinearLayout?
        val itemType = questionObject?.type.toString()
        (layoutView!!.findViewById<View>(R.id.txt_form_item_index) as TextView).setText(
            ((selectedQuestionIndex + 1 - sectionCount).toString() + ".")
        )
        edtQuestionTitle.setText("${questionObject?.title}")
        // Puts the cursor after the existing title text.
        edtQuestionTitle.setSelection(edtQuestionTitle.text.length)
        edtQuestionTitle.setAdapter(questionAutoCompleteAdapter)
        // Only when the editor was opened from the title does it get focus and the keyboard.
        if (questionCardClickedViewID == R.id.edt_form_item_question_title) {
            edtQuestionTitle.isFocusable = true
            edtQuestionTitle.isFocusableInTouchMode = true
            edtQuestionTitle.requestFocus()
            HelperKotlin().showSoftKeyboard(this@QuestionCardEditorActivityKotlin)
        }
        // When the editor was opened by tapping the required switch on the list card, that tap
        // counts as a toggle, so isRequired is flipped here before the switch shows it.
        if (questionCardClickedViewID == R.id.switch_form_item) {
            questionObject?.isRequired = !(questionObject?.isRequired)!!
            swtRequiredItem.isChecked = questionObject != null && questionObject?.isRequired == true
        } else {
            swtRequiredItem.isChecked = questionObject != null && questionObject?.isRequired == true
        }
        // The listener is set after the initial isChecked assignment, so setting the switch on
        // load does not write back into questionObject.
        swtRequiredItem.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            try {
                if (questionObject != null) {
                    questionObject?.isRequired = b
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (layoutView != null) {
            val imgQuestionIcon = layoutView!!.findViewById<View>(R.id.img_form_item_icon) as ImageView?
            if (imgQuestionIcon != null) {
                imgQuestionIcon.setImageResource(
                    Helper.getQuestionIcon(itemType)
                )
            }
        }
        // Non-null cast: every non-section item layout must contain edt_correct_answer_text, or
        // this line throws.
        var correctAnswerView : TextInputEditText = layoutView!!.findViewById<View>(R.id.edt_correct_answer_text) as TextInputEditText
        // The typed correct-answer box is shown only for quiz short and long text questions,
        // pre-filled with any stored answer.
        if (formType == "QUIZ") {
            if (itemType == "SHORT_TEXT" || itemType == "LONG_TEXT") {
                layoutView!!.findViewById<View>(R.id.linear_layout_answer_info_container).visibility =
                    View.VISIBLE
                if (questionObject?.correct_answer != null) {
                    correctAnswerView.setText(questionObject?.correct_answer)
                }
            }
        }
        // Sets the hint text and, for text types, the answer length limits. SHORT_TEXT caps the
        // answer at 100 characters in any form type, while LONG_TEXT gets its 10000 limit and
        // counter only in quizzes.
        when (itemType) {
            "SHORT_TEXT" -> {
                val short_filterlist: MutableList<InputFilter> = ArrayList()
                short_filterlist.add(InputFilter.LengthFilter(100))
                correctAnswerView.setFilters(short_filterlist.toTypedArray())
            }
            "LONG_TEXT" -> {
                txtHint.hint = getString(R.string.long_answer)
                if (formType == "QUIZ") {
                    (layoutView!!.findViewById<View>(R.id.edt_correct_answer_text_container) as TextInputLayout).setCounterMaxLength(
                        10000
                    )
                    val filterlist: MutableList<InputFilter> = ArrayList()
                    filterlist.add(InputFilter.LengthFilter(10000))
                    correctAnswerView.filters = filterlist.toTypedArray()
                }
            }
            "NUMBER" -> txtHint.hint = getString(R.string.number)
            "EMAIL" -> txtHint.hint = getString(R.string.email)
            "DATE" -> txtHint.hint = getString(R.string.date_text)
            "TIME" -> txtHint.hint = getString(R.string.time_text)
            "FILE_UPLOAD" -> txtHint.hint = getString(R.string.file_upload)
            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE", "STAR_RATING_SCALE" -> {
                // The default option icon is the radio button; checkbox, dropdown and star rating
                // override it below.
                var optionIcon =
                    R.mipmap.ic_action_radio_button_checked
                // Quizzes hide the allow-other switch. Forms hide the correct-answer display and
                // treat a null isOthersAllowed as false before showing the switch.
                if (formType == "QUIZ") {
                    layoutView!!.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                        View.GONE
                } else {
                    layoutView!!.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                        View.GONE
                    if(questionObject != null && questionObject?.isOthersAllowed == null)
                    questionObject?.isOthersAllowed = false
                    layoutView!!.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                        View.VISIBLE
                    val switchAllowOtherOption: SwitchCompat =
                        (layoutView!!.findViewById<View>(R.id.switch_form_add_other_option) as SwitchCompat)
                    switchAllowOtherOption.visibility = View.VISIBLE

                   switchAllowOtherOption.isChecked =  questionObject?.isOthersAllowed == true
                    switchAllowOtherOption.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
                        try {
                            if (questionObject != null) {
                                questionObject?.isOthersAllowed = b
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Dropdown and star rating also hide the allow-other switch that the form branch
                // above made visible.
                if (itemType.equals("CHECKBOX_CHOICE")) {
                    txtHint.hint = getString(R.string.check_box)
                    optionIcon = R.mipmap.ic_action_check_box
                } else if (itemType.equals("DROPDOWN_CHOICE")) {
                    txtHint.hint = getString(R.string.drop_down)
                    optionIcon = R.mipmap.ic_action_arrow_drop_down_circle
                    layoutView!!.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                        View.GONE
                } else if (itemType.equals("STAR_RATING_SCALE")) {
                    txtHint.hint = getString(R.string.star_rating)
                    optionIcon = R.drawable.ic_star
                    layoutView!!.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                        View.GONE
                }
                val formChoiceMonitor = layoutView!!.findViewById<View>(R.id.container_multiple_choice_option_parent)
                // Restores one row per stored choice. A blank first row is added only when choices
                // is a non-null but empty list and the editor was opened from the show-option
                // button; when choices is null, no row is made.
                if (questionObject?.choices != null) {
                    val choices = questionObject?.choices
                    if (choices != null && choices.isNotEmpty()) {
                        val finalOptionIcon = optionIcon
                        for (i in 0 until choices.size) {
                            val optionView =
                                layoutInflater.inflate(R.layout.layout_inflate_survey_heart_form_sub_item_options, null)
                            // The keyed tag is a fresh random id matched against the quiz answer
                            // display's tag. The plain tag below is separate, so both can be set
                            // on the same row.
                            optionView.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString())
                            // A saved option's row carries its id, read back on save.
                            optionView.tag = choices[i]?.id
                            val srtOption = optionView.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as TorraFenAutoCompleteEditTextView
                            val optionIconView =
                                optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_icon) as ImageView
                            srtOption.setText(choices[i]?.label)
                            // Pressing the keyboard's Go action on any option adds a new blank row
                            // at the end.
                            srtOption.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                                if (actionId == EditorInfo.IME_ACTION_GO) {
                                    createNewOption("", finalOptionIcon)
                                    return@setOnEditorActionListener true
                                } else {
                                    return@setOnEditorActionListener false
                                }
                            }
                            // Star rating rows have no delete button, so their number stays as set
                            // by the type change.
                            if (itemType.equals("STAR_RATING_SCALE")) {
                                optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).visibility =
                                    View.GONE
                            } else {
                                optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).visibility =
                                    View.VISIBLE
                            }
                            // In quizzes the icon keeps the layout's default look; in forms it
                            // shows the type icon chosen above.
                            if (formType != "QUIZ") {
                                optionIconView.setBackgroundResource(optionIcon)
                            }
                            optionContainer?.addView(optionView)
                            val imgOptionDelete =
                                optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView
                            // A stored option (it has an id) on a form with responses needs
                            // confirmation. On confirm, the row leaves both the views and
                            // questionObject.choices at once, and any quiz answer tied to it is
                            // reset.
                            if (choices[i]?.id != null && responseCount > 0) {
                                val choiceId = choices[i]?.id
                                imgOptionDelete.setOnClickListener {
                                    val deleteOptionModel = PictureStyleModel()
                                    deleteOptionModel.title = getString(R.string.delete)
                                    deleteOptionModel.message = getString(R.string.delete_option_alert)
                                    deleteOptionModel.positiveButtonText = getString(R.string.yes)
                                    deleteOptionModel.negativeButtonText = getString(R.string.no)
                                    deleteOptionModel.imageId = R.drawable.ic_delete_vector
                                    val deleteOptionDialog = PictureCardStyleDialog(this, deleteOptionModel)
                                    deleteOptionModel.pictureCardClickListener = object : IPictureCardClickListener {
                                        override fun triggerPositiveButtonAction() {
                                            handleCorrectAnswerOptionOnDelete(optionView)
                                            optionContainer?.removeView(optionView)
                                            // Keep the stored choices aligned with the remaining option views
                                            questionObject?.choices = questionObject?.choices?.filter { it?.id != choiceId }
                                            deleteOptionDialog.dismiss()
                                        }

                                        override fun triggerNegativeButtonAction() {
                                            deleteOptionDialog.dismiss()
                                        }
                                    }
                                    deleteOptionDialog.show()
                                }
                            } else {
                                // An unsaved option, or any option when there are no responses, is
                                // removed at once; choices are rebuilt from the remaining rows on
                                // save.
                                imgOptionDelete.setOnClickListener {
                                    handleCorrectAnswerOptionOnDelete(optionView)
                                    optionContainer?.removeView(optionView)
                                }

                            }
                        }
                    } else if (questionCardClickedViewID == R.id.btn_form_item_show_option) {
                        createNewOption("", optionIcon)
                    }
                }
                // On each build, the quiz answer display starts as "not specified" in the
                // wrong-answer color, with no option id set by this call.
                if (formType == "QUIZ") {
                    setQuizAnswerText(getString(R.string.not_specified), false, "")
                }
                val addOption = layoutView!!.findViewById<View>(R.id.btn_form_item_add_option) as TextView
                if (itemType.equals("STAR_RATING_SCALE")) {
                    addOption.visibility = View.GONE
                } else {
                    val noteOptionIcon = optionIcon
                    // Adding an option first reveals the option area if it is hidden, then appends
                    // a blank row with the current type's icon.
                    addOption.setOnClickListener { button: View? ->
                        if (formChoiceMonitor.visibility == View.GONE) {
                            formChoiceMonitor.visibility = View.VISIBLE
                        }
                        createNewOption("", noteOptionIcon)
                    }
                }
            }
        }
        // The same delete rules as for sections apply: confirmation only when responses exist and
        // the question has an id.
        layoutView!!.findViewById<View>(R.id.btn_delete_form_item)
            .setOnClickListener {
                if (responseCount > 0 && questionObject?.id != null && questionObject?.id.toString().isNotEmpty()) {
                    showItemDeleteAlert()
                } else {
                    setResult(AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
                    isQuestionDeleted = true
                    onBackPressed()
                }
            }
        handleAttachmentEvents()
        handleQuestionChangeEvent(layoutView!!.findViewById(R.id.button_builder_question_change))
        // A hint is scheduled 1500 ms later on the main thread when the type-change hint has not
        // been used yet, or when the attachment hint has not been used and the title is not empty.
        if (!PreferenceStorage.getPreferenceBoolean(
                this,
                QUESTION_TYPE_FEATURE_KEY,
                false
            ) || (!PreferenceStorage.getPreferenceBoolean(this, ATTACHMENT_FEATURE_KEY, false) && questionObject?.title?.isNotEmpty() == true)
        ) {
            Handler(Looper.getMainLooper()).postDelayed({ setQuestionUIElementsFeatureDiscovery() }, 1500)
        }
    }

    /**
     * The question-type hint is requested only once the attachment flag is set; the attachment
     * hint is requested on every call. Whether a hint is actually shown for a key is up to
     * HelperKotlin.featureDiscovery.
     */
    private fun setQuestionUIElementsFeatureDiscovery() {
        if (PreferenceStorage.getPreferenceBoolean(this, ATTACHMENT_FEATURE_KEY, false)) {
            HelperKotlin().featureDiscovery(
                QUESTION_TYPE_FEATURE_KEY,
                getString(R.string.question_type),
                getString(R.string.change_question_type_alert),
                (layoutView!!.findViewById(R.id.button_builder_question_change) as View),
                0,
                this
            )
        }
        HelperKotlin().featureDiscovery(
            ATTACHMENT_FEATURE_KEY,
            getString(R.string.attachment),
            getString(R.string.attachment_add_alert),
            (layoutView!!.findViewById(R.id.btn_attachment_form_item) as View),
            20,
            this
        )
    }

    /**
     * Renders an already stored video or website attachment: its picture if there is an imageUrl,
     * or the link icon otherwise. The title and description are shown only when non-null, while
     * the link is always passed through, even when null.
     */
    private fun setAttachmentUIElements() {
        if (!attachmentObject?.imageUrl.isNullOrEmpty()) {
            Picasso.get().load(attachmentObject?.imageUrl)
                .placeholder(R.drawable.ic_insert_link).fit().centerCrop().into(attachmentImage)
        } else {
            (layoutView!!.findViewById<View>(R.id.img_form_item_attachment_web_link_preview) as ImageView).setImageResource(
                R.drawable.ic_insert_link
            )
        }
        if (attachmentObject?.title != null) {
            HelperKotlin().showTextDataViewOnlyAvailable(
                (layoutView!!.findViewById<View>(R.id.txt_attachment_web_title) as TextView),
                attachmentObject?.title
            )
        }
        if (attachmentObject?.description != null) {
            HelperKotlin().showTextDataViewOnlyAvailable(
                (layoutView!!.findViewById<View>(R.id.txt_attachment_web_description) as TextView),
                attachmentObject?.description
            )
        }
        HelperKotlin().showTextDataViewOnlyAvailable(
            (layoutView!!.findViewById<View>(R.id.txt_attachment_web_link) as TextView),
            if (attachmentObject?.url != null) attachmentObject?.url else null
        )
    }

    /**
     * Binds the attachment views, restores an existing attachment from questionObject and wires
     * the attachment, close and open-link actions. It must run after layoutView is set, since all
     * the fields it assigns come from it.
     */
    private fun handleAttachmentEvents() {
        attachmentImage =
            layoutView!!.findViewById(R.id.img_form_item_attachment_link) as ImageView
        attachmentLink =
            (layoutView!!.findViewById<View>(R.id.edt_form_item_attachment_link) as EditText)
        attachmentProgressLoader =
            (layoutView!!.findViewById<View>(R.id.progress_circular_form_item_attachment) as ProgressBar)
        attachmentErrorText =
            (layoutView!!.findViewById<View>(R.id.txt_attachment_error_text) as TorraFenTextView)
        if (attachmentLink != null) {
            attachmentLink!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Text of 4 characters or fewer is ignored and leaves the previous error state
                    // as it is. A valid URL while online fetches a preview for the current
                    // fileType, and nothing is fetched for IMAGE or a null attachment. Each
                    // qualifying keystroke starts a new request.
                    if (s.toString().length > 4) {
                        if (HelperKotlin().isValidURL(s.toString())) {
                            if (Helper.isDeviceOnline(this@QuestionCardEditorActivityKotlin)) {
                                try {
                                    if (attachmentObject?.fileType == "VIDEO") {
                                        setAttachmentElements("VIDEO", s.toString())
                                    } else if (attachmentObject?.fileType == "WEBSITE") {
                                        setAttachmentElements("WEBSITE", s.toString())
                                    }
                                } catch (ex: JSONException) {
                                }
                                if (attachmentErrorText != null) {
                                    attachmentErrorText!!.visibility = View.GONE
                                }
                            } else {
                                if (attachmentErrorText != null) {
                                    attachmentErrorText!!.visibility = View.VISIBLE
                                    attachmentErrorText!!.text =
                                        getString(R.string.no_connection)
                                }
                            }
                        } else {
                            // An invalid URL shows the error and hides the preview container, but
                            // leaves attachmentObject as it is.
                            if (attachmentErrorText != null) {
                                attachmentErrorText!!.visibility = View.VISIBLE
                                attachmentErrorText!!.text = getString(R.string.invalid_link)
                            }
                            layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                                View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
        // attachmentObject now refers to the same Attachment as the question, so edits to it also
        // change questionObject.attachment. Video and website attachments render the stored data
        // first, then fetch a fresh preview.
        if (questionObject?.attachment != null) {
            attachmentObject = questionObject?.attachment
            val attachmentType: String? = attachmentObject?.fileType
            when (attachmentType) {
                "IMAGE" -> {

                    if (!attachmentObject?.imageUrl.isNullOrEmpty()) {
                        Picasso.get().load(attachmentObject?.imageUrl)
                            .placeholder(R.drawable.loading).fit().centerCrop().into(
                                attachmentImage, object : Callback {
                                    override fun onSuccess() {

                                        if (attachmentImage != null) {
                                            attachmentImage!!.visibility = View.VISIBLE
                                        }
                                    }

                                    override fun onError(e: Exception?) {
                                        if (attachmentImage != null) {
                                        attachmentImage?.visibility = View.GONE
                                        }
                                    }
                                })
                    }
                }
                "VIDEO", "WEBSITE" -> {
                    setAttachmentUIElements()
                    setAttachmentElements(attachmentType, attachmentObject?.url)
                }
            }
            prepareAttachmentViews(attachmentObject?.fileType)
        }
        // Tapping the attachment button marks the attachment hint as used, even when the device is
        // offline and the chooser does not open.
        layoutView!!.findViewById<View>(R.id.btn_attachment_form_item)
            .setOnClickListener {
                PreferenceStorage.setPreferenceBoolean(
                    this,
                    ATTACHMENT_FEATURE_KEY,
                    true
                )
                if (Helper.isDeviceOnline(this)) {
                    Helper.sendFirebaseEvent(this, "clicked_attachment")
                    showItemAttachmentAddOption()
                } else {
                    Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        layoutView!!.findViewById<View>(R.id.img_form_item_attachment_close)
            .setOnClickListener {
                // Closing drops both the working attachment and the one stored on the question, so
                // the next save stores no attachment.
                attachmentObject = null
                attachmentLink?.visibility = View.GONE
                layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
                if (questionObject?.attachment != null) {
                    questionObject?.attachment = null
                }
            }
        // Tapping the preview opens the stored URL with ACTION_VIEW. An image attachment has no
        // url, so the tap does nothing, and a failure such as a missing handler is only printed.
        layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).setOnClickListener {
            if (attachmentObject?.url != null) {
                try {
                    val openWebLink = Intent(Intent.ACTION_VIEW, Uri.parse(attachmentObject?.url))
                    startActivity(openWebLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Without storage permission, WRITE_EXTERNAL_STORAGE is requested with code
     * REQUEST_CODE_RUN_TIME_PERMISSION. onRequestPermissionsResult retries the picker when that
     * request is granted.
     */
    private fun callImageChooserIntent() {
        // When no app handles ACTION_PICK, the launch throws ActivityNotFoundException, which is
        // caught and ignored.
        try {
            if (Helper.isStorageReadPermitted(this)) {
                val photoPickerIntent = Intent()
                photoPickerIntent.type = "image/*"
                photoPickerIntent.action = Intent.ACTION_PICK
                uCropImage.launch(photoPickerIntent)
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION
                )
            }
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Only the first grant result is checked. A denial, or any other request code with results,
     * shows the permission-required toast. Empty results, as when the request is cancelled, do
     * nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (requestCode == AppConstants.REQUEST_CODE_RUN_TIME_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callImageChooserIntent()
            } else {
                Toast.makeText(
                    this@QuestionCardEditorActivityKotlin, getString(R.string.permission_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Opens the gallery of previously uploaded images. The dialog also gets uCropImage so it can
     * start a new pick. Choosing an existing image only sets imageUrl on the attachment, with no
     * upload.
     */
    private fun showImageSelectionDialog() {
        val imageSelectionListener = object : ImageSelectionListener {
            override fun onImageSelection(dialog: Dialog, selectedImage: String) {
                prepareAttachmentViews("IMAGE")
                Picasso.get().load(selectedImage)
                    .placeholder(R.drawable.loading).fit().centerCrop().into(attachmentImage)
                try {
                    if (attachmentObject != null)
                    attachmentObject?.imageUrl = selectedImage
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
        formImageSelectionDialog = TorraFenImagesDialog(this, "IMAGE_CHOOSER_DIALOG", uCropImage, imageSelectionListener)
        formImageSelectionDialog!!.show()
    }

    /**
     * inJustDecodeBounds makes the decode read only the image size into outWidth and outHeight,
     * without building a Bitmap. Those values pick the crop options, the crop writes to resultUri,
     * and the result arrives in mGetContent.
     */
    private fun launchUCrop(data: Uri) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            contentResolver.openInputStream(data)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cropOptions = HelperKotlin().getCropOptions(options.outHeight, options.outWidth, this)
        val uCrop = UCrop.of(data, resultUri).withOptions(cropOptions)
        val intent: Intent = uCrop.getIntent(this@QuestionCardEditorActivityKotlin)
        mGetContent.launch(intent)

    }

    /**
     * Each chooser tap replaces attachmentObject with a new Attachment, so an earlier url, title
     * or description is dropped. Only an earlier image URL is carried over, and only when the old
     * attachment was an IMAGE.
     */
    private fun createQuestionAttachment(attachmentClickView: View) {
        var imageUrl: String? = null
        if (attachmentObject != null && attachmentObject!!.fileType.equals("IMAGE", ignoreCase = false)) {
            imageUrl = attachmentObject?.imageUrl
        }
        attachmentObject = Attachment()
        attachmentObject?.imageUrl = imageUrl
        when (attachmentClickView.id) {
            R.id.btn_attachment_form_item_image -> {
                Helper.sendFirebaseEvent(this, "clicked_attachment_image")
                attachmentObject?.fileType = "IMAGE"
                // With an empty form_images list, the picker opens directly; with a non-empty
                // list, or when the key is missing, the gallery dialog opens. When the shared JSON
                // is null, nothing opens and only the fileType is set.
                if (NewFormBuilderActivity.userImageJSONServerData != null) {
                    if (NewFormBuilderActivity.userImageJSONServerData!!.has("form_images")) {
                        if (NewFormBuilderActivity.userImageJSONServerData!!.getJSONArray(
                                "form_images"
                            ).length() == 0
                        ) {
                            callImageChooserIntent()
                        } else {
                            showImageSelectionDialog()
                        }
                    } else {
                        showImageSelectionDialog()
                    }
                }
                attachmentErrorText!!.visibility = View.GONE
                attachmentLink!!.visibility = View.GONE
            }
            // Video and website only set up the attachment and show an empty, focused link field.
            // The preview is fetched later, when the typed text passes the checks in the text
            // watcher.
            R.id.btn_attachment_form_item_video -> {
                Helper.sendFirebaseEvent(this, "clicked_attachment_video")
                attachmentObject?.fileType = "VIDEO"
                attachmentImage!!.visibility = View.GONE
                layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
                attachmentLink!!.visibility = View.VISIBLE
                attachmentLink!!.setText("")
                attachmentLink!!.isFocusable = true
                attachmentLink!!.isFocusableInTouchMode = true
                attachmentLink!!.requestFocus()
                HelperKotlin().showSoftKeyboard(this@QuestionCardEditorActivityKotlin)
            }
            R.id.btn_attachment_form_item_website -> {
                Helper.sendFirebaseEvent(this, "clicked_attachment_website")
                attachmentObject?.fileType = "WEBSITE"
                attachmentImage!!.visibility = View.GONE
                layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
                attachmentLink!!.visibility = View.VISIBLE
                attachmentLink!!.setText("")
                attachmentLink!!.isFocusable = true
                attachmentLink!!.isFocusableInTouchMode = true
                attachmentLink!!.requestFocus()
                HelperKotlin().showSoftKeyboard(this@QuestionCardEditorActivityKotlin)
            }
        }
    }

    /**
     * Bottom sheet with the three attachment choices. The video and website buttons record which
     * one was tapped before building the attachment, and every button closes the sheet afterwards.
     */
    private fun showItemAttachmentAddOption() {
        hideSoftKeyboard()
        val bottomSheetAttachmentDialog = BottomSheetDialog(this)
        val itemView = layoutInflater.inflate(
            R.layout.layout_inflate_survey_heart_form_attachment_chooser,
            null
        )
        itemView.findViewById<View>(R.id.btn_attachment_form_item_image)
            .setOnClickListener { attachmentClickView: View ->
                createQuestionAttachment(
                    attachmentClickView
                )
                bottomSheetAttachmentDialog.dismiss()
            }
        itemView.findViewById<View>(R.id.btn_attachment_form_item_video)
            .setOnClickListener { attachmentClickView: View ->
                videoOrWebsiteClicked = "VIDEO"
                createQuestionAttachment(
                    attachmentClickView
                )
                bottomSheetAttachmentDialog.dismiss()
            }
        itemView.findViewById<View>(R.id.btn_attachment_form_item_website)
            .setOnClickListener { attachmentClickView: View ->
                videoOrWebsiteClicked = "WEBSITE"
                createQuestionAttachment(
                    attachmentClickView
                )
                bottomSheetAttachmentDialog.dismiss()
            }
        bottomSheetAttachmentDialog.setContentView(itemView)
        bottomSheetAttachmentDialog.show()
    }

    /**
     * Shows the attachment container and the parts for the given type: IMAGE shows only the
     * picture and hides the link field, WEBSITE shows the text block and link preview icon, and
     * VIDEO shows the picture as a thumbnail with the video icon and the text block. Null hides
     * the whole container; any other type shows the container and leaves its parts unchanged.
     */
    private fun prepareAttachmentViews(attachmentType: String?) {
        if (attachmentType != null) {
            layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.VISIBLE
            when (attachmentType) {
                "IMAGE" -> {
                    attachmentImage!!.visibility = View.VISIBLE
                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView!!.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    attachmentLink!!.visibility = View.GONE
                }
                "WEBSITE" -> {
                    attachmentImage!!.visibility = View.GONE
                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView!!.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.VISIBLE
                }
                "VIDEO" -> {
                    attachmentImage!!.visibility = View.VISIBLE
                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView!!.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
            }
        } else {
            layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE
        }
    }

    /**
     * Fetches page preview data for url through a new FormRepositoryKotlin, using the stored user
     * token as a bearer token. The callback fills attachmentObject and the preview views, and may
     * change fileType depending on what the page offers.
     */
    private fun setAttachmentElements(attachmentType: String?, url: String?) {
        val formRepositoryKotlin = FormRepositoryKotlin(
            TorraFenDatabase.getDatabase(application).formDAO, getApplication()
        )
        val authorizationToken = "Bearer " + UserRepository.getFormUserAPIToken(this)
        formRepositoryKotlin.getOGData(url.toString(), authorizationToken)
            ?.enqueue(object : retrofit2.Callback<GetOGData?> {
                override fun onResponse(call: Call<GetOGData?>, response: Response<GetOGData?>) {
                    // A non-2xx response or a network failure only shows the preview-not-available
                    // toast and leaves the attachment as it is.
                    if (response.isSuccessful) {
                        val response_body = response.body()!!
                        // When the attachment was closed before the response arrived, the response
                        // is ignored.
                        if (attachmentObject != null) {
                            prepareAttachmentViews(attachmentObject?.fileType)
                            // Only a body with success == true and data updates the attachment;
                            // success == false shows the invalid-link error, and a null success
                            // changes nothing.
                            if (response_body.success == true && response_body.data != null) {
                                attachmentObject?.url = url
                                val ogData: Data = response_body.data
                                // When there is no page title, the host name of the url is shown
                                // instead, but it is not stored as the attachment title.
                                if (ogData.ogTitle != null) {
                                    attachmentObject?.title = ogData.ogTitle
                                    layoutView!!.findViewById<View>(R.id.txt_attachment_web_title)
                                        .visibility = View.VISIBLE
                                    HelperKotlin().showTextDataViewOnlyAvailable(
                                        (layoutView!!.findViewById<View>(R.id.txt_attachment_web_title) as TextView),
                                        attachmentObject?.title
                                    )
                                } else {
                                    HelperKotlin().showTextDataViewOnlyAvailable(
                                        (layoutView!!.findViewById<View>(R.id.txt_attachment_web_title) as TextView),
                                        if (url != null) HelperKotlin().getHostName(
                                            url
                                        ) else null
                                    )
                                }
                                if (ogData.ogDescription != null) {
                                    attachmentObject?.description = ogData.ogDescription
                                    layoutView!!.findViewById<View>(R.id.txt_attachment_web_description)
                                        .visibility = View.VISIBLE
                                    HelperKotlin().showTextDataViewOnlyAvailable(
                                        (layoutView!!.findViewById<View>(R.id.txt_attachment_web_description) as TextView),
                                        attachmentObject?.description
                                    )
                                } else {
                                    layoutView!!.findViewById<View>(R.id.txt_attachment_web_description)
                                        .visibility = View.GONE
                                }
                                HelperKotlin().showTextDataViewOnlyAvailable(
                                    (layoutView!!.findViewById<View>(R.id.txt_attachment_web_link) as TextView),
                                    if (attachmentObject?.url != null) attachmentObject?.url else null
                                )
                                // The preview target is the link preview for websites and
                                // attachmentImage for videos, chosen from the requested
                                // attachmentType.
                                var imageViewToBeUsed =
                                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_web_link_preview) as ImageView
                                val webImagePreview = imageViewToBeUsed
                                imageViewToBeUsed.setPadding(0, 0, 0, 0)
                                if (attachmentType == "VIDEO") {
                                    imageViewToBeUsed =
                                        attachmentImage as ImageView
                                }
                                // Without page video data, the attachment becomes a WEBSITE. With
                                // video data, it becomes VIDEO only when the chooser's last tap
                                // was Video; otherwise fileType and target stay as they were. For
                                // example, a restored VIDEO attachment keeps VIDEO, because
                                // videoOrWebsiteClicked is still empty.
                                if (ogData.ogVideo == null) {
                                    attachmentObject?.fileType = "WEBSITE"
                                    attachmentImage!!.visibility = View.GONE
                                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                                        View.GONE
                                    webImagePreview.visibility = View.VISIBLE
                                    imageViewToBeUsed = webImagePreview
                                } else if (videoOrWebsiteClicked == "VIDEO") {
                                    attachmentObject?.fileType = "VIDEO"
                                    attachmentImage!!.visibility = View.VISIBLE
                                    layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                                        View.VISIBLE
                                    webImagePreview.visibility = View.GONE
                                    imageViewToBeUsed = attachmentImage as ImageView
                                }
                                try {
                                    // A non-empty image URL is loaded into the chosen target and
                                    // stored only when Picasso succeeds. An empty URL or a failed
                                    // load turns the attachment into a WEBSITE with an empty
                                    // imageUrl and the padded link icon.
                                    val imageUrl = HelperKotlin().getImageURL(ogData, url)
                                    if (imageUrl.length > 0) {
                                        Picasso.get().load(imageUrl)
                                            .placeholder(R.drawable.loading).fit().centerCrop()
                                            .into(
                                                imageViewToBeUsed,
                                                object : Callback {
                                                    override fun onSuccess() {
                                                        attachmentObject?.imageUrl = imageUrl
                                                        imageViewToBeUsed.visibility = View.VISIBLE
                                                        layoutView!!.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                                                            View.GONE
                                                    }

                                                    override fun onError(e: Exception) {
                                                        attachmentObject?.fileType = "WEBSITE"
                                                        attachmentObject?.imageUrl = ""
                                                        if (attachmentType == "VIDEO") {
                                                            imageViewToBeUsed.visibility = View.GONE
                                                        }
                                                        webImagePreview.visibility = View.VISIBLE
                                                        webImagePreview.setPadding(30, 30, 30, 30)
                                                        webImagePreview.setImageResource(R.drawable.ic_insert_link)
                                                        layoutView!!.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                                                            View.GONE
                                                    }
                                                })
                                    } else {
                                        attachmentObject?.fileType = "WEBSITE"
                                        attachmentObject?.imageUrl = ""
                                        webImagePreview.visibility = View.VISIBLE
                                        webImagePreview.setPadding(30, 30, 30, 30)
                                        webImagePreview.setImageResource(R.drawable.ic_insert_link)
                                    }
                                } catch (ex: Exception) {
                                    println(ex)
                                }
                                layoutView!!.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                                    View.GONE
                            } else if (response_body.success == false) {
                                attachmentErrorText!!.visibility = View.VISIBLE
                                attachmentErrorText!!.text = getString(R.string.invalid_link)
                                layoutView!!.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        Toast.makeText(
                            this@QuestionCardEditorActivityKotlin, getString(R.string.preview_not_available),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onFailure(call: Call<GetOGData?>, t: Throwable) {
                    Toast.makeText(
                        this@QuestionCardEditorActivityKotlin, getString(R.string.preview_not_available),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Wires the question-type change button on the card.
     */
    private fun handleQuestionChangeEvent(questionChangeButton: View) {
        questionChangeButton.setOnClickListener { handleQuestionChangeClick() }
    }

    /**
     * Marks the type-change hint as used. When the question has an id and the
     * INTENT_FORM_RESPONSE_COUNT extra is above zero, only text types may change, and any other
     * type gets the not-allowed alert; otherwise the type menu opens.
     */
    private fun handleQuestionChangeClick() {
        PreferenceStorage.setPreferenceBoolean(this, QUESTION_TYPE_FEATURE_KEY, true)
        try {
            if (questionObject?.id != null && intent.getIntExtra(
                    "INTENT_FORM_RESPONSE_COUNT",
                    0
                ) > 0
            ) {
                if (getQuestionCategory(questionObject?.type.toString()) == 0) {
                    showFormItemListDialog()
                    Helper.sendFirebaseEvent(this, "changed_q_type_exist")
                } else {
                    Helper.sendFirebaseEvent(this, "not_allow_q_type_change")
                    val alertMessage = getString(R.string.choice_question_change_alert)
                    showQuestionChangeAlert(
                        getString(R.string.not_allowed),
                        alertMessage, getString(R.string.ok)
                    )
                }
            } else {
                Helper.sendFirebaseEvent(this, "changed_q_type")
                showFormItemListDialog()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Single-button warning dialog; the negative action is left empty because no negative button
     * text is set.
     */
    private fun showQuestionChangeAlert(title: String, alertMessage: String, alertButton: String) {
        val pictureCardStyleModel = PictureStyleModel()
        pictureCardStyleModel.title = title
        pictureCardStyleModel.message = alertMessage
        pictureCardStyleModel.positiveButtonText = alertButton
        pictureCardStyleModel.imageId = R.drawable.ic_warning_white_vector
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureCardStyleModel)
        pictureCardStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerNegativeButtonAction() {}
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Saves the current views into questionObject first, because choosing a type rebuilds the card
     * from questionObject and would otherwise lose unsaved edits. The menu offers only types in
     * the same category: text to text, or choice to choice.
     */
    private fun showFormItemListDialog() {
        saveQuestionData()
        val formItemListDialog = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(
            R.layout.layout_inflate_survey_heart_form_items, null
        )
        formItemListDialog.setView(view)
        val mAlertDialog = formItemListDialog.create()
        val formItemListView =
            view.findViewById<View>(R.id.listView_inflate_form_items) as ListView
        formItemListView.dividerHeight = 0
        // For category -1 (section, file upload, star rating and any unknown type) no menu is
        // shown, but the save above has already run.
        val type = getQuestionCategory(questionObject?.type.toString())
        val menuAdapter: FormItemMenusAdapter
        when (type) {
            0 -> menuAdapter = if (formType == "QUIZ") {
                FormItemMenusAdapter(this, quizItemTextListNormalCase, quizItemTextMenuIcons, arrayOf())
            } else {
                FormItemMenusAdapter(this, formItemTextListNormalCase, formItemTextMenuIcons, textDividers)
            }
            1 -> menuAdapter = if (formType == "QUIZ") {
                FormItemMenusAdapter(this, quizItemChoiceListNormalCase, quizItemChoiceMenuIcons, arrayOf())
            } else {
                FormItemMenusAdapter(this, formItemChoiceListNormalCase, formItemChoiceMenuIcons, arrayOf())
            }
            else -> return
        }
        formItemListView.adapter = menuAdapter
        formItemListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
                try {
                    var selectedQuestion: String = ""
                    when (type) {
                        0 -> {
                            selectedQuestion = if (formType == "QUIZ") {
                                quizItemTextList!![position]
                            } else {
                                formItemTextList!![position]
                            }
                            // Text types set maxValue: SHORT_TEXT gets 100, LONG_TEXT 10000, and
                            // the other text types get null.
                            if (selectedQuestion.equals("SHORT_TEXT", ignoreCase = true)) {
                                questionObject?.maxValue = 100
                            } else if (selectedQuestion.equals("LONG_TEXT", ignoreCase = true)) {
                                questionObject?.maxValue = 10000
                            } else {
                                questionObject?.maxValue = null
                            }
                        }
                        1 -> {
                            selectedQuestion = if (formType == "QUIZ") {
                                quizChoiceTextList[position]
                            } else {
                                formChoiceTextList[position]
                            }
                            if (selectedQuestion.equals("STAR_RATING_SCALE", ignoreCase = true)) {
                                questionObject?.choices = HelperKotlin().getStarRatingOptionLabels(this)
                            } else if (selectedQuestion.equals(
                                    "MULTIPLE_CHOICE", ignoreCase = true
                                ) || selectedQuestion.equals(
                                    "DROPDOWN_CHOICE", ignoreCase = true
                                ) || selectedQuestion.equals("CHECKBOX_CHOICE", ignoreCase = true)
                            ) {
                              if(questionObject?.choices != null)
                                  questionObject?.choices = questionObject?.choices
                            }
                        }
                    }
                    // The type change is applied to questionObject, then the card is rebuilt, so
                    // choices saved a moment ago reappear as rows under the new type. The logged
                    // event name includes the menu position, for example "SH_change_question_1".
                    questionObject?.type = selectedQuestion
                    questionObject?.title = questionObject?.title
                    questionObject?.description = questionObject?.description
                    questionObject?.isRequired = questionObject?.isRequired
                    initializeQuestionElements()
                    Helper.sendFirebaseEvent(
                        this@QuestionCardEditorActivityKotlin,
                        "SH_change_question_$position"
                    )
                    mAlertDialog.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        mAlertDialog.show()
    }

    /**
     * Returns 0 for text types and 1 for the three plain choice types. Every other type, including
     * STAR_RATING_SCALE, FILE_UPLOAD and SECTION, gets -1, which blocks the type menu.
     */
    private fun getQuestionCategory(questionType: String): Int {
        when (questionType) {
            "NUMBER", "LONG_TEXT", "DATE", "TIME", "EMAIL", "SHORT_TEXT" -> return 0
            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> return 1
        }
        return -1
    }

    /**
     * saveQuestionData also sets RESULT_OK, so skipping it after a delete keeps the delete result
     * code that the caller receives.
     */
    override fun onBackPressed() {
        if (!isQuestionDeleted) {
            saveQuestionData()
        }
        hideSoftKeyboard()
        super.onBackPressed()
    }

    /**
     * Resets the quiz answer display to "not specified" when the removed row's random id matches
     * the id tagged on that display, compared without regard to case. Rows that are not the marked
     * answer leave it unchanged.
     */
    internal fun handleCorrectAnswerOptionOnDelete(optionView: View) {
        if (optionView.getTag(R.id.DYNAMIC_OPTION_ID).toString()
                .equals(layoutView!!.findViewById<View>(R.id.txt_quiz_correct_answer_selected).tag as String?, ignoreCase = true)
        ) {
                setQuizAnswerText(getString(R.string.not_specified), false, "")

        }
    }

    /**
     * New rows are appended at the end, styled for quiz or form, and given a unique id tag for
     * correct-answer matching. Picking a suggestion keyword appends one row per word in the
     * matching optionWordList entry, then removes the row holding the keyword.
     */
    private fun createNewOption(optionText: String, finalOptionIcon: Int) {
        val optionView: View = layoutInflater.inflate(
            R.layout.layout_inflate_survey_heart_form_sub_item_options,
            null
        )
        val srtOption: TorraFenAutoCompleteEditTextView = optionView.findViewById(R.id.edt_form_item_multiple_choice_option)
        val optionIconView = optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_icon) as ImageView
        val imgOptionDelete = optionView.findViewById<View>(R.id.img_form_item_multiple_choice_option_delete) as ImageView
        // Quiz rows start grey with a clear circle, which is the look of an option not yet marked
        // as the answer.
        if (formType == "QUIZ") {
            optionIconView.setBackgroundResource(R.drawable.circle_background_transparent_black)
            optionIconView.setImageResource(R.drawable.ic_tick_white)
            srtOption.setTextColor(getColor(R.color.colorGrey))
        } else {
            optionIconView.setBackgroundResource(finalOptionIcon)
        }
        // A random unique id becomes the row's id for answer matching.
        optionView.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString())
        optionContainer!!.addView(optionView)
        srtOption.requestFocus()
        HelperKotlin().showSoftKeyboard(this@QuestionCardEditorActivityKotlin)
        srtOption.setText(optionText)
        srtOption.setAdapter(optionAutoCompleteAdapter)
        // getSelectedOptionKeywordPosition maps the picked keyword to its entry in optionWordList.
        // Each word becomes a new row through this same method, so the last new row ends up
        // focused before the keyboard is hidden, and the row holding the keyword is then removed.
        srtOption.setOnItemClickListener { arg: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long ->
            val choices: Array<String>? = optionWordList!![HelperKotlin().getSelectedOptionKeywordPosition((arg1 as TextView).text.toString())]
            for (option in choices!!) {
                createNewOption(option, finalOptionIcon)
            }
            optionContainer!!.removeView(optionView)
            Helper.sendFirebaseEvent(this, "used_smart_option")
            hideSoftKeyboard()
        }
        if (formType == "QUIZ") {
            // The row's index is read when the icon is tapped, so it stays correct after other
            // rows are removed. Empty rows cannot be marked as the answer.
            optionIconView.setOnClickListener {
                if (srtOption.text.toString().length > 0) {
                    showCorrectAnswerSelectedOption(optionContainer!!.indexOfChild(optionView))
                } else {
                    Toast.makeText(this@QuestionCardEditorActivityKotlin, getString(R.string.no_answer), Toast.LENGTH_SHORT).show()
                }
            }
        }
        srtOption.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                createNewOption("", finalOptionIcon)
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
        imgOptionDelete.setOnClickListener {
            handleCorrectAnswerOptionOnDelete(optionView)
                optionContainer!!.removeView(optionView)
        }
    }

    /**
     * Marks the row at position as the quiz answer: it turns green and gets the "is_answer" icon
     * tag, while all other rows are reset to grey with no tag. Example with three rows and
     * position 1: row 1 turns green, rows 0 and 2 turn grey, and row 1's text and random id go to
     * the answer display. Every child of optionContainer must be a LinearLayout for the cast to
     * hold.
     */
    private fun showCorrectAnswerSelectedOption(position: Int) {
        if (optionContainer != null && optionContainer!!.childCount > 0) {
            var answerText = ""
            var optionID = ""
            for (i in 0 until optionContainer!!.childCount) {
                val optionView = optionContainer!!.getChildAt(i) as LinearLayout
                val optionIconView =
                    optionView.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)
                val srtOption =
                    optionView.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as TorraFenAutoCompleteEditTextView
                if (i == position) {
                    optionIconView.setBackgroundResource(R.drawable.circle_background_green)
                    optionIconView.setImageResource(R.drawable.ic_tick_white)
                    optionIconView.tag = "is_answer"
                    srtOption.setTextColor(getColor(android.R.color.black))
                    answerText = srtOption.text.toString()
                    optionID = optionView.getTag(R.id.DYNAMIC_OPTION_ID) as String
                } else {
                    optionIconView.setBackgroundResource(R.drawable.circle_background_transparent_black)
                    optionIconView.setImageResource(R.drawable.ic_tick_white)
                    srtOption.setTextColor(getColor(R.color.colorGrey))
                    optionIconView.tag = null
                }
            }
            setQuizAnswerText(answerText, true, optionID)
        }
    }

    /**
     * Empty text hides the answer section. Otherwise the text is shown in green when correctAnswer
     * is true and red when false. The tag changes only for a non-empty id, so a reset with ""
     * keeps the previous tag.
     */
    private fun setQuizAnswerText(
        answerText: String,
        correctAnswer: Boolean,
        optionId: String?
    ) {
        val correctAnswerView =
            layoutView!!.findViewById<View>(R.id.txt_quiz_correct_answer_selected) as TorraFenBoldTextView
        if (answerText.length > 0) {
            correctAnswerView.text = answerText
            layoutView!!.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.VISIBLE
            if (correctAnswer) {
                correctAnswerView.setTextColor(getColor(R.color.colorCorrectGreen))
            } else {
                correctAnswerView.setTextColor(getColor(R.color.colorWrongRed))
            }
            if (optionId != null && optionId.isNotEmpty()) {
                correctAnswerView.tag = optionId
            }
        } else {
            layoutView!!.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.GONE
        }
    }

    /**
     * Copies the views back into questionObject. Sections save their title and description;
     * questions save the title, the choices rebuilt from rows for choice types, a complete
     * attachment and the quiz text answer. The result goes back to the same index in the shared
     * list, and RESULT_OK is set even when the index is out of range.
     */
    private fun saveQuestionData() {
        if (questionObject != null) {
            try {
                if (questionObject!!.type == "SECTION") {
                    val sectionTitle =
                        layoutView?.findViewById<View>(R.id.edt_form_item_section_title) as TorraFenMaterialEditText
                    val sectionDescription =
                        layoutView?.findViewById<View>(R.id.edt_form_item_section_description) as TorraFenMaterialEditText
                    questionObject?.title = sectionTitle.text.toString()
                    questionObject?.description = sectionDescription.text.toString()
                } else {
                    // The section layout has no question title field, so this lookup runs only for
                    // question layouts.
                    if (questionObject != null) {
                        val questionTitle =
                            layoutView?.findViewById<View>(R.id.edt_form_item_question_title) as TorraFenAutoCompleteEditTextView
                        questionObject?.title = questionTitle.text.toString()
                    }
                    val itemType = questionObject?.type
                    if (itemType != null) {
                        when (itemType) {
                            "STAR_RATING_SCALE", "MULTIPLE_CHOICE", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE" -> {
                                if (optionContainer != null) {
                                    questionObject?.choices = optionObjectList
                                }
                            }
                        }
                    }
                    // An attachment is stored only when complete for its type: IMAGE needs
                    // imageUrl, while VIDEO and WEBSITE need url. For example, a WEBSITE
                    // attachment whose preview never succeeded has no url and leaves the
                    // question's stored attachment as it was.
                    if (attachmentObject != null && (attachmentObject!!.fileType == "IMAGE" && attachmentObject!!.imageUrl != null || attachmentObject!!.fileType == "VIDEO" && attachmentObject!!.url != null || attachmentObject!!.fileType == "WEBSITE" && attachmentObject!!.url != null)) {
                        questionObject?.attachment = attachmentObject
                    }
                    if (formType == "QUIZ" && (itemType == "SHORT_TEXT" || itemType == "LONG_TEXT")) {
                        // An empty quiz answer is stored as null rather than as an empty string.
                        val correctAnswerView = layoutView?.findViewById<View>(R.id.edt_correct_answer_text) as TextInputEditText?
                        questionObject?.correct_answer = correctAnswerView?.text?.toString()?.takeIf { it.isNotEmpty() }
                    }
                }
                if (NewFormBuilderActivity.questionsList.size > selectedQuestionIndex) {
                    NewFormBuilderActivity.questionsList.set(selectedQuestionIndex, questionObject!!)
                }
                setResult(Activity.RESULT_OK)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * This rebuilds the choices from the option rows in their on-screen order. An empty row gets
     * the default label "<option string> N", where N is its 1-based position: the third row, left
     * empty, becomes "… 3". Ids are read from the tag each saved row carries, and only in edit
     * mode.
     */
    private val optionObjectList: List<ChoicesItem?>
        private get() {
            val options: MutableList<ChoicesItem?> = ArrayList()
            try {
                if (optionContainer != null && optionContainer!!.childCount > 0) {
                    for (i in 0 until optionContainer!!.childCount) {
                        val choicesItem = ChoicesItem()
                        // Each row's root must be a LinearLayout, matching the option row layout
                        // used in setQuestionUIElements and createNewOption.
                        val optionView = optionContainer!!.getChildAt(i) as LinearLayout
                        val srtOption = optionView.findViewById<View>(R.id.edt_form_item_multiple_choice_option) as TorraFenAutoCompleteEditTextView
                        var option : String = getString(R.string.option) + " " + (i + 1)
                        if (srtOption.text.toString().length > 0) option = srtOption.text.toString()
                        // Only rows restored from stored choices carry a plain tag. Rows from
                        // createNewOption have only the keyed random tag, so they get no id here.
                        if (optionView.tag != null) {
                            val optionId = optionView.tag.toString()
                            if (NewFormBuilderActivity.isEditForm) {
                                choicesItem.id = optionId
                            }
                        }
                        choicesItem.label = option
                        options.add(choicesItem)
                    }
                }
            } catch (e: JSONException) {
            }
            return options
        }

    /**
     * Hides the keyboard using the focused view's window. When nothing has focus, it uses a new
     * View that is not attached to a window, whose token is null.
     */
    private fun hideSoftKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager!!.hideSoftInputFromWindow(
            currentFocus?.windowToken ?: View(this).windowToken, 0
        )
    }

    /**
     * Runs before onCreate and wraps the base context in the user's chosen language, so every
     * getString in this Activity returns text in that language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Helper.setLocaleLanguage(base,Helper.getSelectedLanguage(base)))
    }
}
