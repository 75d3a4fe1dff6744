/*
 * Edits one quiz question or section in place and hands control back to the screen that opened it.
 * initIntentData picks the question object out of the shared QuizDataHolder.questionList by index.
 * initializeQuestionElements inflates the layout for its type and attaches watchers that write
 * every edit straight into that object. Attachments follow two routes. A typed link is sent to
 * cardViewModel and comes back through ogSuccess. A picked or captured file goes through the crop
 * and upload launchers to userAssetsViewModel, whose result is passed to whichever
 * ImageSelectionInterface was stored last. responseCount decides whether destructive edits are
 * allowed. The card closes through customHandleOnBackPressed, which sets the result.
 */
package com.torrafen.refactor.views.builder.quizBuilder.questionCard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardQuizEditorBinding
import com.torrafen.databinding.LayoutBottomSheetDialogForImageAttachmentBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormAttachmentChooserBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenQuestionsCardEditorBinding
import com.torrafen.databinding.LayoutVideoOptionDialogBinding
import com.torrafen.modules.OptionDataStorage
import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.adapters.QuestionChangeListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Attachment
import com.torrafen.refactor.models.dbmodels.QuizChoices
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.utils.AppConstants.FORM_ITEM_TEXT_LIST
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.CommonUtils.callImageChooserIntent
import com.torrafen.refactor.utils.CommonUtils.cameraPermissionDeniedAlert
import com.torrafen.refactor.utils.CommonUtils.compressImage
import com.torrafen.refactor.utils.CommonUtils.copyContentUriToCache
import com.torrafen.refactor.utils.CommonUtils.createFormDataRequest
import com.torrafen.refactor.utils.CommonUtils.getCropOptions
import com.torrafen.refactor.utils.CommonUtils.getFileSizeInMb
import com.torrafen.refactor.utils.CommonUtils.getItemViewBinding
import com.torrafen.refactor.utils.CommonUtils.getQuestionCategory
import com.torrafen.refactor.utils.CommonUtils.hideSoftKeyboard
import com.torrafen.refactor.utils.CommonUtils.hideTextIfDataEmpty
import com.torrafen.refactor.utils.CommonUtils.isDeviceOnline
import com.torrafen.refactor.utils.CommonUtils.isValidURL
import com.torrafen.refactor.utils.CommonUtils.openCamera
import com.torrafen.refactor.utils.CommonUtils.saveImageToStorage
import com.torrafen.refactor.utils.CommonUtils.showSoftKeyboard
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.ExtensionUtils.getBooleanOrNull
import com.torrafen.refactor.utils.ExtensionUtils.getStringOrNull
import com.torrafen.refactor.utils.FirebaseUtils.logEvent
import com.torrafen.refactor.utils.MinMaxTextFilter
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.QuizUtils
import com.torrafen.refactor.utils.QuizUtils.showActionBlockedDialog
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
// The item layouts inflate both generations of the TorraFen text views, so views looked up by
// id are typed by their Android base classes.
import android.widget.AutoCompleteTextView as TorraFenAutoCompleteEditTextView
import android.widget.TextView as TorraFenBoldTextView
import android.widget.EditText as TorraFenEditTextView
import android.widget.TextView as TorraFenTextView
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.torrafen.refactor.views.interfaces.PictureQuestionInterface
import com.torrafen.utils.AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Hilt-injected activity that also implements DeleteImageInterface; it passes itself to every
 * TorraFenImagesDialog it builds, and onImageDeleted clears any reference to a removed image.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class QuizQuestionCard : Hilt_QuizQuestionCard(), DeleteImageInterface {

    /**
     * Outer activity layout; the per-type question view is added into its
     * linearLayoutQuestionCardContainer.
     */
    private lateinit var binding: ActivityQuestionCardQuizEditorBinding
    /**
     * Number of responses passed in by the caller. Any value above zero replaces delete, type
     * change and add-option actions with showActionBlockedDialog and greys their icons.
     */
    private var responseCount = 0
    /**
     * Index into QuizDataHolder.questionList; -1 when the extra is missing. It also feeds the
     * serial number shown in setTitleAndDescription and the section count.
     */
    private var selectedQuestionIndex: Int = -1
    /**
     * Root view of itemBinding. It is reassigned on every initializeQuestionElements call, so all
     * findViewById lookups target the layout of the current question type.
     */
    private lateinit var layoutView: View
    /**
     * Id of the view the user tapped on the list card. It decides whether the title gets focus,
     * whether the required flag is flipped, or whether a first blank option is created.
     */
    private var questionCardClickedViewID: Int = -1

    /**
     * Last image dialog shown; handleImageUpload dismisses it before starting an upload.
     */
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * Target uri for the camera photo. It must be set before takePictureLauncher is launched,
     * because the launcher callback reads it back to start cropping.
     */
    private var imageUri: Uri? = null
    /**
     * Target uri for camera video, set in showBottomSheetImageDialog and read back by
     * captureVideoLauncher.
     */
    private var videoUri: Uri? = null
    /**
     * Position of the focused option row inside the option container. Null or -1 means new options
     * are appended; any other value inserts them right after that row.
     */
    private var insertQuestionIndex: Int? = null
    /**
     * Attachment views stay null until handleAttachmentEvents looks them up from layoutView; every
     * access goes through the safe-call operator.
     */
    private var attachmentLink: TorraFenEditTextView? = null
    private var attachmentErrorText: TorraFenTextView? = null
    private var attachmentImage: ImageView? = null
    /**
     * The question being edited. Assigned the list element itself, so every watcher that writes
     * here changes the entry the caller reads back from QuizDataHolder. It stays a fresh
     * QuizQuestions when the index is out of range.
     */
    var questionObject: QuizQuestions = QuizQuestions()
    /**
     * Binding for the current type. Methods cast it to the section binding or the options binding,
     * so each one may only run for the question types that use that layout.
     */
    private lateinit var itemBinding: ViewBinding
    /**
     * Keyword suggestions for option fields. It is initialised in initializeQuestionElements
     * before setQuestionUIElements runs, because createNewOption reads it as a lateinit.
     */
    private lateinit var optionAutoCompleteAdapter: ArrayAdapter<String>
    /**
     * Question title suggestions. Built on a background dispatcher in setTitleAndDescription and
     * attached on the main thread.
     */
    lateinit var questionAutoCompleteAdapter: ArrayAdapter<String>

    /**
     * Receiver of the next image or video result. The upload observer passes the uploaded file
     * link here, so whoever opened a dialog last decides whether the link becomes an attachment, a
     * picture choice or an option image.
     */
    private var imageInterface: ImageSelectionInterface? = null

    /**
     * Supplies optionKeyWords for autocomplete and optionWordList, the expansion lists used when a
     * keyword is picked.
     */
    private val optionDataStorage by lazy { OptionDataStorage() }
    private val gson by lazy { Gson() }
    private val cardViewModel: QuizCardViewModel by viewModels()
    private val userAssetsViewModel: UserAssetsViewModel by viewModels()

    /**
     * Shown while an upload is in Resource.Loading and dismissed on success or error.
     */
    private val boxLoadingDialog by lazy { BoxLoadingDialog(this) }
    /**
     * Main-thread scope used for loading video thumbnails. The SupervisorJob keeps one failed
     * child from cancelling the others, and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Routes the system back action through customHandleOnBackPressed, so a result is always set
     * before the activity finishes.
     */
    private val backPressedDispatcher = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            customHandleOnBackPressed()
        }
    }


    /**
     * Intent data must be read before initializeQuestionElements, because every view is filled
     * from questionObject; observers are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionCardQuizEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A tap on the area around the card saves and closes, the same as back.
        binding.linearLayoutQuestionCardContainerParent.setOnClickListener {
            customHandleOnBackPressed()
        }

        onBackPressedDispatcher.addCallback(this, backPressedDispatcher)
        initIntentData()
        initializeQuestionElements()
        addObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any thumbnail loads still running in scope once the activity is gone.
        scope.cancel()
    }


    private fun initIntentData() {
        // The index and the response count come from the intent extras; the question object itself
        // comes from the shared holder, not the intent.
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        responseCount = intent.getIntExtra("response_count", 0)
        // The object is replaced only when the list is non-empty and its size is greater than the
        // index. For example, with size 5, index 4 loads the fifth question, while index 5 keeps
        // the default object.
        if (QuizDataHolder.questionList.size > 0 && QuizDataHolder.questionList.size > selectedQuestionIndex) {
            questionObject = QuizDataHolder.questionList[selectedQuestionIndex]
        }
        // Read after the question so that later setup can react to which part of the card was
        // tapped.
        questionCardClickedViewID =
            intent.getIntExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", -1)
    }

    private val mimeTypes = arrayOf<String>(
        "image/jpeg",
        "image/png",
        "image/gif",
        "image/webp",
        "image/heic"
    )
    private val mimeTypesForVideo =
        arrayOf<String>("video/mp4", "video/quicktime", "video/x-msvideo", "video/x-ms-wmv", "video/webm")

    /**
     * Gallery image pick. An OK result that carries a uri goes to launchUCrop for cropping; a
     * cancel shows a toast, and other result codes are ignored. Like every launcher here, it is
     * registered as a property initialiser because registerForActivityResult must be called before
     * the activity starts.
     */
    private val imageResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data?.data != null) {
                    launchUCrop(result.data?.data!!)
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                ExtensionUtils.showShortToast(this, getString(R.string.cancel))
            }
        }

    /**
     * A true result means the camera wrote the photo to imageUri, which is then cropped.
     */
    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result: Boolean ->
            if (result) {
                imageUri?.let { launchUCrop(it) }
            } else {
                ExtensionUtils.showShortToast(this, "PHOTO CAPTURE FAILED")
            }
        }

    /**
     * Camera video. The recording at videoUri is copied into the cache as video.mp4, and that file
     * uri goes to handleImageUpload with "VIDEO_CHOOSER_DIALOG" so the video branch is taken;
     * videos are never cropped.
     */
    private val captureVideoLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            ActivityResultContracts.CaptureVideo(),
        ) { result ->
            if (result) {
                videoUri?.let { uri ->
                    val file: File? = copyContentUriToCache(this, uri, "video.mp4")
                    if (file != null) {
                        handleImageUpload(Uri.fromFile(file), "VIDEO_CHOOSER_DIALOG")
                    } else {
                        ExtensionUtils.showShortToast(this, getString(R.string.failed_to_convert_video_file))
                    }

                }
            } else {
                ExtensionUtils.showShortToast(this, getString(R.string.video_capture_failed))
            }
        }


    /**
     * Gallery video pick, handled the same way as camera video. A null uri in an OK result is
     * ignored without a message.
     */
    private val videoResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selectedVideoUri: Uri? = result.data?.data  // Nullable result
                selectedVideoUri?.let { uri ->
                    val file: File? = copyContentUriToCache(this, uri, "video.mp4")

                    if (file != null) {
                        handleImageUpload(Uri.fromFile(file), "VIDEO_CHOOSER_DIALOG")
                    } else {
                        ExtensionUtils.showShortToast(this, getString(R.string.failed_to_convert_video_file))
                    }
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                ExtensionUtils.showShortToast(this, getString(R.string.cancel))
            }
        }



    /**
     * Attaches the two LiveData observers that finish asynchronous work started elsewhere: link
     * previews and file uploads.
     */
    private fun addObserver() {

        // Receives the link preview requested by the attachment link watcher. Loading is ignored
        // and errors only show a toast.
        cardViewModel.ogDataResponse.observe(this){
            when(it){
                is Resource.Error -> {
                    ExtensionUtils.showShortToast(this, getString(R.string.preview_not_available))
                }
                is Resource.Loading -> {}
                is Resource.Success -> {
                    ogSuccess(it.data)
                }
            }
        }

        // Upload results. On success, the file link is passed to the stored imageInterface. Errors
        // only dismiss the dialog and write a log line, so the caller gets no callback.
        userAssetsViewModel.uploadAssetLiveData.observe(this){
            when(it){
                is Resource.Loading -> boxLoadingDialog.show()
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    val imagePath = it.data?.fileLink
                    imageInterface?.onImageSelection(imagePath)
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Log.d("test", "Error in uploading ${it.message}")
                }
            }
        }
    }

    /**
     * Called once at start and again after each type change. Clearing the container first ensures
     * only one item view exists, and rebuilding reattaches every listener to the new views.
     */
    private fun initializeQuestionElements() {
        if (binding.linearLayoutQuestionCardContainer.childCount > 0)
            binding.linearLayoutQuestionCardContainer.removeAllViews()

        when (val questionType = questionObject.type) {
            // A question with no type cannot be rendered, so the card shows an error and closes
            // through the normal save path.
            null -> {
                Toast.makeText(this, getString(R.string.aws_error_alert), Toast.LENGTH_SHORT).show()
                customHandleOnBackPressed()
            }
            "SECTION" -> {
                itemBinding = LayoutInflateTorraFenFormItemSectionBinding.inflate(layoutInflater, null, false)
                layoutView = itemBinding.root
                binding.linearLayoutQuestionCardContainer.addView(itemBinding.root)
                setSectionUIElements()
            }
            else -> {
                // getItemViewBinding picks the layout for this type. The options adapter is
                // created next, before setQuestionUIElements, because option rows read it.
                itemBinding = getItemViewBinding(questionType, this)
                layoutView = itemBinding.root
                binding.linearLayoutQuestionCardContainer.addView(itemBinding.root)

                optionAutoCompleteAdapter =
                    ArrayAdapter(
                        this,
                        R.layout.layout_inflate_survey_heart_search_text,
                        optionDataStorage.optionKeyWords
                    )
                setQuestionUIElements()
                // Runs after the views exist, because the hints target views inside layoutView.
                initFeatureDiscovery()
            }
        }
    }


    /**
     * Binds the section title and description to questionObject. The delete and attach actions
     * work like a question's, but use the section binding's own views.
     */
    private fun setSectionUIElements() {
        with(itemBinding as LayoutInflateTorraFenFormItemSectionBinding) {
            edtFormItemSectionTitle.setText(questionObject.title)
            // Puts the cursor at the end of the title; a null text counts as length 0.
            edtFormItemSectionTitle.setSelection(edtFormItemSectionTitle.text?.length ?: 0)
            edtFormItemSectionTitle.isFocusable = true
            edtFormItemSectionTitle.isFocusableInTouchMode = true
            edtFormItemSectionTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Every title edit is written straight into questionObject; there is no separate
                // save step.
                override fun afterTextChanged(s: Editable) {
                    questionObject.title = s.toString()
                }
            })
            edtFormItemSectionDescription.setText(questionObject.description)
            edtFormItemSectionDescription.clearFocus()
            edtFormItemSectionDescription.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    questionObject.description = s.toString()
                }
            })

            // Shows the keyboard on the title 300 ms later, on the main thread, after onCreate has
            // returned.
            Handler(Looper.getMainLooper()).postDelayed({
                showSoftKeyboard(edtFormItemSectionTitle, this@QuizQuestionCard)
            }, 300)
            // Deleting is blocked once responses exist; otherwise the card closes with isDeleted
            // true, which sets the deletion result code.
            btnDeleteFormSection.setOnClickListener {
                if (responseCount > 0)
                    showActionBlockedDialog(this@QuizQuestionCard)
                else {
                    customHandleOnBackPressed(true)
                }
            }

            // this method is used for setting the attachment view
            handleAttachmentEvents(true)
        }
    }

    /**
     * Wires the common parts of a question card, then the parts specific to its type. The later
     * calls rely on the type-specific setup having already run: the shuffle repaint reads the
     * choices that the choice setup may have just added.
     */
    private fun setQuestionUIElements() {
        with(layoutView) {
            // The logic section is always hidden on this card.
            findViewById<View>(R.id.logic_container)?.visibility = View.GONE
            val btnDeleteFormItem: View = findViewById(R.id.btn_delete_form_item)
            val deleteIcon: ImageView? = findViewById(R.id.delete_imageview)
            // With responses, delete shows the blocked dialog and its icon is tinted grey; without
            // them, delete logs an event and closes with the deletion result.
            if (responseCount > 0) {
                btnDeleteFormItem.setOnClickListener {
                    showActionBlockedDialog(this@QuizQuestionCard)
                }
                deleteIcon?.setColorFilter(
                    ContextCompat.getColor(
                        this@QuizQuestionCard, android.R.color.darker_gray
                    ), PorterDuff.Mode.SRC_IN
                )
            } else {
                btnDeleteFormItem.setOnClickListener {
                    logEvent(this@QuizQuestionCard, "quiz_clicked_delete_question")
                    customHandleOnBackPressed(true)
                }
            }

            setTitleAndDescription()

            // Sets the required switch and may flip the flag, depending on which view opened the
            // card.
            requiredUI()
            this.findViewById<ImageView>(R.id.img_form_item_icon)
                ?.setImageResource(CommonUtils.getQuestionIcon(questionObject.type))

            val correctAnswerText: TextInputEditText? =
                findViewById(R.id.edt_correct_answer_text)
            val correctAnswerContainer: TextInputLayout =
                findViewById(R.id.edt_correct_answer_text_container)
            val quizCorrectAnswerContainer: LinearLayout? =
                findViewById(R.id.linear_layout_answer_info_container)
            // The type is never null here, because null types leave through the first branch of
            // initializeQuestionElements.
            val questionType = questionObject.type.toString()

            // The saved answer is filled in before the watcher is attached, so loading it does not
            // trigger a write back.
            if (questionObject.correctAnswer != null && correctAnswerText != null) {
                correctAnswerText.setText(questionObject.correctAnswer)
            }
            correctAnswerText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    questionObject.correctAnswer = s.toString()
                }
            })

            val editTextFormItemHint: TorraFenTextView =
                findViewById(R.id.edt_form_item_hint)
            // The correct-answer block is shown for every type first; FILE_UPLOAD hides its input
            // again below.
            quizCorrectAnswerContainer?.visibility = View.VISIBLE
            when (questionType) {
                "SHORT_TEXT" -> {
                    // Short answers are capped at 100 characters, matching the maxValue of 100
                    // that showQuestionChangeDialog sets for this type.
                    correctAnswerText?.filters =
                        arrayOf(InputFilter.LengthFilter(100))
                }

                "LONG_TEXT" -> {
                    editTextFormItemHint.setHint(getString(R.string.long_answer))
                    // Long answers allow up to 10000 characters, both in the counter and in the
                    // input filter.
                    correctAnswerContainer.counterMaxLength = 10000
                    correctAnswerText?.filters =
                        arrayOf(InputFilter.LengthFilter(10000))
                }

                "MULTIPLE_CHOICE" -> {
                    initChoiceQuestion()
                }

                "DROPDOWN_CHOICE" -> {
                    initChoiceQuestion()
                }

                "PICTURE_QUESTION" -> {
                    editTextFormItemHint.setHint(getString(R.string.picture_choice))
                    // Picture questions keep their choices in a RecyclerView instead of the option
                    // container that choice questions use.
                    initPictureChoiceQT()
                }

                "FILE_UPLOAD" -> {
                    // File uploads have no typed correct answer, so the whole answer input is
                    // hidden.
                    correctAnswerText?.visibility = View.GONE
                    editTextFormItemHint.setHint(getString(R.string.file_upload))
                    correctAnswerContainer.visibility = View.GONE
                }
            }
            // The shuffle click handler is attached first; changeShuffleOptionUI then paints the
            // current state, after the choices have been rendered.
            shuffleOption()

            dragAndDropFeature()
            changeShuffleOptionUI()
            setMarksUI()
            // this method is used for setting the attachment view
            handleAttachmentEvents(false)
            handleQuestionChange()

        }
    }

    /**
     * Attaches the type-change button. With responses it greys the type icon and blocks the
     * action; otherwise it opens the change dialog for types whose category is 0 or above.
     */
    private fun handleQuestionChange() {
        val buttonBuilderQuestionChange = layoutView.findViewById<View>(R.id.button_builder_question_change)
        if (responseCount > 0) {
            layoutView.findViewById<ImageView>(R.id.img_form_item_icon).setColorFilter(
                ContextCompat.getColor(this, android.R.color.darker_gray),
                PorterDuff.Mode.SRC_IN
            )

            buttonBuilderQuestionChange.setOnClickListener {
                showActionBlockedDialog(this@QuizQuestionCard)
            }
        } else {
            buttonBuilderQuestionChange.setOnClickListener {
                logEvent(this@QuizQuestionCard, "changed_q_type_quiz")

                val qType = questionObject.type
                if (getQuestionCategory(qType ?: "") >= 0) {
                    // Clears the insert position so the rebuilt layout starts by appending
                    // options.
                    insertQuestionIndex = null
                    showQuestionChangeDialog()
                }
            }
        }
    }


    /**
     * Finds the attachment views and attaches the link watcher. It then draws any saved
     * attachment, wires the attach, close and open actions, and finally applies the visibility
     * rules in prepareAttachmentViews. The isSectionAttachment flag only decides which view opens
     * the attach menu.
     */
    private fun handleAttachmentEvents(isSectionAttachment: Boolean) {

        // Variable defining
        attachmentImage = layoutView.findViewById(R.id.img_form_item_attachment_link)
        attachmentLink = layoutView.findViewById(R.id.edt_form_item_attachment_link)
        attachmentErrorText =
            layoutView.findViewById(R.id.txt_attachment_error_text)

        // Link change TextWatcher
        attachmentLink?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Texts of four characters or fewer count as invalid without a URL check; for
                // example "a.co" shows the invalid-link error.
                if (s.toString().length > 4) {
                    if (isValidURL(s.toString())) {
                        if (isDeviceOnline(this@QuizQuestionCard)) {
                            try {
                                // The preview is only requested for a valid URL while online; the
                                // response arrives later in ogSuccess through the ogDataResponse
                                // observer.
                                cardViewModel.getOGData(s.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            attachmentErrorText?.visibility = View.GONE
                        } else {
                            attachmentErrorText?.visibility = View.VISIBLE
                            attachmentErrorText?.text = getString(R.string.no_connection)
                        }
                    } else {
                        // An invalid link clears only the url and keeps the attachment object, so
                        // its fileType survives for the next valid link.
                        questionObject.attachment?.url = null
                        attachmentErrorText?.visibility = View.VISIBLE
                        attachmentErrorText?.text = getString(R.string.invalid_link)
                        layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                            View.GONE
                    }
                } else {
                    questionObject.attachment?.url = null
                    attachmentErrorText?.visibility = View.VISIBLE
                    attachmentErrorText?.text = getString(R.string.invalid_link)
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                        View.GONE
                }
            }
        })

        // When it opens for the first time
        val fileType = questionObject.attachment?.fileType
        // Draws the attachment saved with the question when the card opens, choosing the loader by
        // fileType.
        when (fileType) {
            "IMAGE" -> {
                val imageUrl = questionObject.attachment?.imageUrl
                if (!imageUrl.isNullOrEmpty()) {
                    // The image view becomes visible only after Picasso loads the image, and is
                    // hidden again if loading fails.
                    val requestCreator = Picasso.get().load(questionObject.attachment!!.imageUrl)
                        .placeholder(R.drawable.loading)
                    requestCreator.into(attachmentImage, object : Callback {
                        override fun onSuccess() {
                            attachmentImage?.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception?) {
                            attachmentImage?.visibility = View.GONE
                        }
                    })
                }
            }
            "VIDEO_UPLOAD" -> {
                val fileUrl = questionObject.attachment?.url
                if (!fileUrl.isNullOrEmpty()) {
                    // Uploaded videos show a thumbnail built from the file URL, loaded in scope.
                    attachmentImage?.let { CommonUtils.loadVideoThumbnail(scope, fileUrl, it) }
                }
            }
            "VIDEO", "WEBSITE" -> {
                setAttachmentUIElements()
            }
        }

        // On click listeners
        if(isSectionAttachment){
            (itemBinding as LayoutInflateTorraFenFormItemSectionBinding).textInputLayout.setEndIconOnClickListener {
                handleClickListenerForAttachButton()
            }
        }else{
            layoutView.findViewById<View>(R.id.btn_attachment_form_item).setOnClickListener {
                handleClickListenerForAttachButton()
            }
        }

        // Close button
        layoutView.findViewById<View>(R.id.img_form_item_attachment_close).setOnClickListener {
            // Removing the attachment clears it from the question and hides both the link field
            // and the preview.
            questionObject.attachment = null
            attachmentLink?.visibility = View.GONE
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.GONE
        }

        // Container
        layoutView.findViewById<View>(R.id.linear_layout_attachment_container).setOnClickListener {
            // Tapping the preview opens the link in an outside viewer, except for uploaded videos.
            // A failure, for example when no app can handle the link, shows the exception message
            // as a toast.
            if (questionObject.attachment?.url != null && questionObject.attachment?.fileType != "VIDEO_UPLOAD") {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(questionObject.attachment?.url)
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    ExtensionUtils.showShortToast(this, e.message.toString())
                }
            }
        }

        // Runs last so the final visibility reflects the attachment state after everything above.
        prepareAttachmentViews()

    }

    /**
     * Sets the attachment visibility per fileType. IMAGE shows only the image; VIDEO shows the
     * image, a play icon and the web block without its preview image; VIDEO_UPLOAD drops the web
     * block; WEBSITE shows only the web block with its preview. Without an attachment, everything
     * is hidden.
     */
    private fun prepareAttachmentViews() {
        val fileType = questionObject.attachment?.fileType
        if (fileType != null) {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.VISIBLE
            when (fileType) {
                "IMAGE" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility = View.GONE
                    attachmentLink?.visibility = View.GONE
                }
                "VIDEO" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility = View.GONE
                }
                "VIDEO_UPLOAD" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility = View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility = View.GONE
                }
                "WEBSITE" -> {
                    attachmentImage?.visibility = View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility = View.VISIBLE
                }
            }
        } else {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.GONE
        }
    }

    /**
     * The attachment menu needs a connection; offline, only a toast is shown.
     */
    private fun handleClickListenerForAttachButton(){
        logEvent(this, "clicked_attachment_quiz")
        if (isDeviceOnline(this)) {
            showItemAttachmentAddOption()
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Parses the preview response as JSON and returns early on an empty body. It only acts when an
     * attachment object exists, which is the case after the user chose a VIDEO or WEBSITE link.
     */
    private fun ogSuccess(data: ResponseBody?) {
        val ogResponse = gson.fromJson(data?.string(), JsonObject::class.java) ?: return
        if (questionObject.attachment != null) {
            if (ogResponse.getBooleanOrNull("success") == true && ogResponse.get("data") != null) {
                val ogData =
                    ogResponse.getAsJsonObject("data")
                // The url is taken from the text currently in the link field, not from the
                // response.
                questionObject.attachment?.url = attachmentLink?.text?.toString() ?: ""
                questionObject.attachment?.title = ogData.getStringOrNull("ogTitle")
                questionObject.attachment?.description = ogData.getStringOrNull("ogDescription")
                questionObject.attachment?.imageUrl = ogData.getStringOrNull("ogImage")
                layoutView.findViewById<TextView>(R.id.txt_attachment_error_text).visibility = View.GONE
                // A page without ogVideo becomes WEBSITE. With ogVideo, the chosen fileType is
                // kept; for example, a VIDEO attachment stays VIDEO only when the page reports a
                // video.
                if (ogData.getStringOrNull("ogVideo") == null) {
                    questionObject.attachment?.fileType = "WEBSITE"
                }
            } else if (ogResponse.getBooleanOrNull("success") == false) {
                questionObject.attachment = null
                attachmentErrorText?.visibility = View.VISIBLE
                attachmentErrorText?.text = getString(R.string.invalid_link)
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.GONE
            }
            prepareAttachmentViews()
            setAttachmentUIElements()
        }
    }

    /**
     * Draws the preview from the attachment. WEBSITE draws into the web preview image; other types
     * draw into attachmentImage. A stored imageUrl wins; an uploaded video without one gets a
     * thumbnail; otherwise the preview shows a link icon.
     */
    private fun setAttachmentUIElements() {
        val attachment = questionObject.attachment
        var linkPreviewImage: ImageView? = attachmentImage
        if (attachment != null) {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.VISIBLE
        }
        if (attachment?.fileType == "WEBSITE") {
            attachmentImage?.visibility = View.GONE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.GONE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_link).visibility = View.GONE
            linkPreviewImage = layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
            linkPreviewImage?.visibility = View.VISIBLE
        } else if (questionObject.attachment?.fileType == "VIDEO") {
            attachmentImage?.visibility = View.VISIBLE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.VISIBLE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_link).visibility = View.VISIBLE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility = View.GONE
        }
        if (!attachment?.imageUrl.isNullOrEmpty()) {
            Picasso.get().load(attachment?.imageUrl)
                .placeholder(R.drawable.loading)
                .fit()
                .centerCrop()
                .into(linkPreviewImage)
        } else if (!attachment?.url.isNullOrEmpty() && attachment?.fileType == "VIDEO_UPLOAD") {
            attachment?.url?.let {
                if (linkPreviewImage != null) {
                    CommonUtils.loadVideoThumbnail(scope, it, linkPreviewImage)
                }
            }
        } else {
            layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
                .setImageResource(R.drawable.ic_insert_link)
        }
        // The title and description views are updated only when those fields are non-null, while
        // the link text is always passed to hideTextIfDataEmpty.
        if (attachment?.title != null) {
            hideTextIfDataEmpty(
                layoutView.findViewById(R.id.txt_attachment_web_title), attachment.title
            )
        }
        if (attachment?.description != null) {
            hideTextIfDataEmpty(
                layoutView.findViewById(R.id.txt_attachment_web_description), attachment.description
            )
        }
        hideTextIfDataEmpty(
            layoutView.findViewById(R.id.txt_attachment_web_link), attachment?.url
        )
    }

    /**
     * Opens the image dialog for an attachment. A selection always replaces the existing
     * attachment with a new one of the given fileType. Image picks are stored in imageUrl, video
     * picks in url, which is the field VIDEO_UPLOAD previews read.
     */
    private fun setUpImageSelectionDialog(fileType: String, dialogType: String) {
        showImageSelectionDialog(object : ImageSelectionInterface {

            override fun onImageSelection(selectedImage: String?) {
                if (selectedImage != null) {
                    questionObject.attachment = Attachment()
                    questionObject.attachment?.fileType = fileType
                    if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                        questionObject.attachment?.imageUrl = selectedImage
                    } else {
                        questionObject.attachment?.url = selectedImage
                    }
                    setAttachmentUIElements()
                    prepareAttachmentViews()
                }
            }

        }, dialogType)

        // The link field and its error are hidden as soon as the dialog opens, since this route
        // does not use a typed link.
        attachmentErrorText?.visibility = View.GONE
        attachmentLink?.visibility = View.GONE
    }

    /**
     * Binds the title and description fields and sets the serial number. It starts loading title
     * suggestions, and wires the description toggle, which switches between a read-only text view
     * and an edit field.
     */
    private fun setTitleAndDescription() {
        val quizEditText: TorraFenAutoCompleteEditTextView =
            layoutView.findViewById(R.id.edt_form_item_question_title)
        val btnLinearLayoutForAddDescription: LinearLayout =
            layoutView.findViewById(R.id.question_description_button)
        val questionDescriptionEdittext: TorraFenEditTextView =
            layoutView.findViewById(R.id.question_description_edit_test)
        val questionDescriptionTextView: TorraFenTextView =
            layoutView.findViewById(R.id.question_description_text_view)
        val descriptionTitle: TorraFenTextView =
            layoutView.findViewById(R.id.question_description)


        // focus the question title when it was the clicked view
        if (questionCardClickedViewID == R.id.edt_form_item_question_title) {
            quizEditText.isFocusable = true
            quizEditText.isFocusableInTouchMode = true
            Handler(Looper.getMainLooper()).postDelayed({
                quizEditText.requestFocus()
                showSoftKeyboard(quizEditText, this@QuizQuestionCard)
            }, 300)
        }

        quizEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                questionObject.title = s.toString()
            }
        })
        questionDescriptionEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                questionObject.description = s.toString()
            }
        })

        val questionIndexTextView: TextView = layoutView.findViewById(R.id.txt_form_item_index)
        // The number skips sections before this item. For example, at index 5 with sections at 0
        // and 3, it shows (5 + 1) - 2, giving "4.".
        questionIndexTextView.text =
            "${(selectedQuestionIndex + 1) - getSectionCount()}."    // set serial number

        // setText runs after the title watcher is attached, so the loaded text is written back
        // into questionObject.title; the cursor is then moved to the end.
        quizEditText.setText(questionObject.title ?: "")
        quizEditText.setSelection(quizEditText.text.length)

        // The suggestion list is built on the IO dispatcher and attached on Main. Any exception is
        // swallowed, leaving the field without suggestions.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                questionAutoCompleteAdapter = ArrayAdapter(
                    this@QuizQuestionCard,
                    R.layout.layout_inflate_survey_heart_search_text,
                    AutoCompleteQuestionProvider().getAutoCompleteQuestionsQuiz(this@QuizQuestionCard)
                )
                withContext(Dispatchers.Main) {
                    quizEditText.setAdapter(questionAutoCompleteAdapter)
                }
            } catch (e: Exception) {
            }
        }

        // This div is written for question description part
        if (!questionObject.description.isNullOrEmpty()) {
            // setting edit text
            questionDescriptionEdittext.setText(questionObject.description)

            // setting up view
            questionDescriptionTextView.visibility = View.VISIBLE
            descriptionTitle.text = "${getString(R.string.description)} :"
            questionDescriptionTextView.text = questionObject.description
        }

        // The add-description button moves through the same states as losing focus, and takes
        // focus off the title.
        btnLinearLayoutForAddDescription.setOnClickListener {
            setupQuestionDescriptionUI(
                questionDescriptionTextView,
                questionDescriptionEdittext,
                descriptionTitle
            )
            quizEditText.clearFocus()
        }

        // Leaving the description field collapses it: an empty description is hidden, a non-empty
        // one is saved and shown as text.
        questionDescriptionEdittext.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    setupQuestionDescriptionUI(
                        questionDescriptionTextView,
                        questionDescriptionEdittext,
                        descriptionTitle
                    )
                }
            }

    }

    /**
     * Counts section positions strictly before the selected index; a section at the selected index
     * itself is not counted.
     */
    private fun getSectionCount(): Int {
        var count = 0
        for (index in QuizUtils.sectionIndexList.indices) {
            if (selectedQuestionIndex > QuizUtils.sectionIndexList[index]) {
                count++
            }
        }
        return count
    }

    /**
     * Has three states. A hidden editor is opened with the saved text and the keyboard. An open
     * but empty editor is closed with both views hidden. An open editor with text saves it, shows
     * it read-only and adds a colon to the label.
     */
    private fun setupQuestionDescriptionUI(
        questionDescriptionTextView: TorraFenTextView,
        questionDescriptionEdittext: TorraFenEditTextView,
        descriptionTitle: TorraFenTextView
    ) {
        if (questionDescriptionEdittext.visibility == View.GONE) {
            questionDescriptionEdittext.visibility = View.VISIBLE
            questionDescriptionEdittext.setText(questionObject.description)
            questionDescriptionEdittext.text?.let {
                questionDescriptionEdittext.setSelection(it.length)
            }
            questionDescriptionEdittext.requestFocus()
            showSoftKeyboard(questionDescriptionEdittext, this)

            questionDescriptionTextView.visibility = View.GONE
            descriptionTitle.text = getString(R.string.description)

        } else if (questionDescriptionEdittext.text?.length == 0) {

            // setting edit text
            questionDescriptionTextView.text = questionObject.description

            // setting up view
            hideSoftKeyboard(questionDescriptionEdittext, this)
            questionDescriptionEdittext.clearFocus()

            questionDescriptionTextView.visibility = View.GONE
            questionDescriptionEdittext.visibility = View.GONE
            descriptionTitle.text = getString(R.string.description)


        } else {

            // setting edit text
            questionObject.description = questionDescriptionEdittext.text.toString()
            questionDescriptionTextView.text = questionObject.description

            // setting up view
            hideSoftKeyboard(questionDescriptionEdittext, this)
            questionDescriptionEdittext.clearFocus()

            questionDescriptionTextView.visibility = View.VISIBLE
            questionDescriptionEdittext.visibility = View.GONE
            descriptionTitle.text = "${getString(R.string.description)} :"
        }
    }

    /**
     * If the card was opened by tapping the required switch, the stored flag is inverted first, so
     * that tap takes effect here; for example, false becomes true and the switch shows checked.
     * The inversion requires a non-null flag.
     */
    private fun requiredUI() {
        val requiredSwitch: SwitchCompat = layoutView.findViewById(R.id.switch_form_item)
        if (questionCardClickedViewID == R.id.switch_form_item) {
            questionObject.isRequired = !questionObject.isRequired!!
            if (questionObject.isRequired == true) {
                requiredSwitch.isChecked = true
            } else {
                requiredSwitch.isChecked = false
            }
        } else {
            if (questionObject.isRequired == true) {
                requiredSwitch.isChecked = true
            } else {
                requiredSwitch.isChecked = false
            }
        }

        // The listener is attached after the initial isChecked is set, so the setup itself does
        // not write back; later toggles do.
        requiredSwitch.setOnCheckedChangeListener { _, isChecked ->
            questionObject.isRequired = isChecked
        }
    }

    /**
     * Updates the correct-answer summary. Empty text hides it. Otherwise the text is shown in
     * green when an answer is set, red when not, and the row id is stored as the tag that
     * handleCorrectAnswerOptionOnDelete compares against.
     */
    private fun setQuizAnswerText(
        optionText: String, isAnswerSpecified: Boolean, optionId: String?
    ) {
        val quizTextView: TorraFenBoldTextView =
            layoutView.findViewById(R.id.txt_quiz_correct_answer_selected)
        if (optionText.isNotEmpty()) {
            quizTextView.text = optionText
            layoutView.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.VISIBLE
            if (isAnswerSpecified) {
                quizTextView.setTextColor(getColor(R.color.colorCorrectGreen))
            } else {
                quizTextView.setTextColor(getColor(R.color.colorWrongRed))
            }
            // A null or empty id leaves the previous tag unchanged.
            if (!optionId.isNullOrEmpty()) quizTextView.tag = optionId
        } else {
            layoutView.findViewById<View>(R.id.linear_layout_correct_answer_selection_container).visibility =
                View.GONE
        }
    }

    /**
     * Shows the image of the first choice marked as the answer; with no such choice, Picasso
     * receives a null path.
     */
    private fun pictureQuestionCorrectAnswer(choiceViewBinding: LayoutInflateTorraFenFormItemOptionsBinding) {
        choiceViewBinding.quizCorrectAnswerImage.visibility = View.VISIBLE
        choiceViewBinding.txtQuizCorrectAnswerSelected.visibility = View.GONE
        val selectedOption = questionObject.choices.find { it.isAnswer == true }
        Picasso.get()
            .load(selectedOption?.imageUrl)
            .transform(RoundedCornersTransformation(8))
            .fit().centerCrop()
            .placeholder(R.drawable.loading)
            .into(choiceViewBinding.quizCorrectAnswerImage)
    }

    private fun pictureQuestionAnswerNotSelected(choiceViewBinding: LayoutInflateTorraFenFormItemOptionsBinding) {
        choiceViewBinding.quizCorrectAnswerImage.visibility = View.GONE
        choiceViewBinding.txtQuizCorrectAnswerSelected.setTextColor(getColor(R.color.colorWrongRed))
        choiceViewBinding.txtQuizCorrectAnswerSelected.visibility = View.VISIBLE
        choiceViewBinding.txtQuizCorrectAnswerSelected.text = getString(R.string.not_specified)
    }

    /**
     * Picture choices use a two-column grid whose adapter holds questionObject.choices itself, so
     * list edits must be followed by matching notify calls. Correct-answer selection, deletion,
     * drag reordering and adding pictures all run against that one list.
     */
    private fun initPictureChoiceQT() {
        val choiceViewBinding = (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
        choiceViewBinding.linearLayoutCorrectAnswerSelectionContainer.visibility = View.VISIBLE

        val correctAnswerObject = questionObject.choices.find { it.isAnswer == true }
        if (correctAnswerObject == null) pictureQuestionAnswerNotSelected(choiceViewBinding)
        else pictureQuestionCorrectAnswer(choiceViewBinding)

        val pictureQuestionInterface = object : PictureQuestionInterface {
            override fun onDeleteClicked(position: Int) {
                // Resets the summary if the deleted picture was the answer, removes it, and
                // repaints the shuffle state, which depends on the list being non-empty.
                if (questionObject.choices[position].isAnswer == true) {
                    pictureQuestionAnswerNotSelected(choiceViewBinding)
                }
                questionObject.choices.removeAt(position)
                choiceViewBinding.recyclerViewPicture.adapter?.notifyItemRemoved(position)
                changeShuffleOptionUI()
            }

            override fun onSelectClicked(position: Int) {
                // Exactly one picture stays the answer: all flags are cleared to null before the
                // chosen one is set to true.
                questionObject.choices.forEach { selectedOption ->
                    selectedOption.isAnswer = null
                }
                questionObject.choices[position].isAnswer = true
                pictureQuestionCorrectAnswer(choiceViewBinding)
                // Every cell is redrawn so the old selection mark disappears.
                choiceViewBinding.recyclerViewPicture.adapter?.notifyDataSetChanged()
            }
        }
        // Passed to PictureChoiceAdapter as locked, and true whenever responses exist.
        val locked = responseCount > 0
        val adapter = PictureChoiceAdapter(
            questionObject.choices, pictureQuestionInterface, locked
        )
        choiceViewBinding.recyclerViewPicture.visibility = View.VISIBLE
        choiceViewBinding.recyclerViewPicture.layoutManager = GridLayoutManager(this, 2)
        choiceViewBinding.recyclerViewPicture.adapter = adapter
        dragAndDropForPictureQT()

        // With responses, the add button is greyed. The listener set here is replaced below, but
        // the new one checks responseCount again.
        if (responseCount > 0) {
            choiceViewBinding.btnFormItemAddOption.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.colorLightGrey
                )
            )
            choiceViewBinding.btnFormItemAddOption.setOnClickListener {
                showActionBlockedDialog(this)
            }
        }

        choiceViewBinding.btnFormItemAddOption.text = getString(R.string.add_picture)
        choiceViewBinding.btnFormItemAddOption.setOnClickListener {
            if (responseCount > 0) {
                showActionBlockedDialog(this)
                return@setOnClickListener
            }
            // At most 50 picture choices; beyond that, only a toast is shown.
            if (questionObject.choices.size >= 50) {
                Toast.makeText(
                    this,
                    getString(R.string.limit_reached_number_of_options),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // each selected picture becomes a new choice
                val imageSelectionInterface = object : ImageSelectionInterface {
                    override fun onImageSelection(selectedImage: String?) {
                        if (selectedImage != null) {
                            val choice = QuizChoices()
                            choice.imageUrl = selectedImage
                            questionObject.choices.add(choice)
                            adapter.notifyItemInserted(questionObject.choices.size - 1)
                            changeShuffleOptionUI()
                        }
                    }
                }
                val addNewImageInterface = object : AddNewImageInterface {
                    override fun addNewImageClicked() {
                        showBottomSheetImageDialog("IMAGE_CHOOSER_DIALOG")
                    }
                }
                // Built directly instead of through showImageSelectionDialog, so imageInterface is
                // assigned right after. Uploads started from the camera or gallery then reach the
                // same callback and add a choice.
                imageSelectionDialog = TorraFenImagesDialog(
                    this, "IMAGE_CHOOSER_DIALOG",
                    imageSelectionInterface, addNewImageInterface,
                    this, userAssetsViewModel
                )
                imageSelectionDialog?.show()
                imageInterface = imageSelectionInterface
            }
        }
    }

    /**
     * Wires the add-option button and the hint, then renders the saved choices or creates the
     * first blank one. With responses, adding options is blocked and the button is greyed.
     */
    private fun initChoiceQuestion() {
        val choiceViewBinding = (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
        if (responseCount == 0) {
            choiceViewBinding.btnFormItemAddOption.setOnClickListener {
                if (choiceViewBinding.containerMultipleChoiceOptionParent.visibility == View.GONE) {
                    choiceViewBinding.containerMultipleChoiceOptionParent.visibility = View.VISIBLE
                }
                val choice = QuizChoices()
                choice.label = ""
                // A new option goes right after the focused row. For example, with the focus on
                // row 1, it is inserted at index 2. Without a focus it is appended.
                val index = insertQuestionIndex
                if (index != null && index != -1) {
                    try {
                        questionObject.choices.add(index + 1, choice)
                    } catch (e: Exception) {
                    }
                } else {
                    questionObject.choices.add(choice)
                }
                createNewOption(choice, true)
            }
        } else {
            choiceViewBinding.btnFormItemAddOption.setOnClickListener {
                showActionBlockedDialog(this)
            }
            choiceViewBinding.btnFormItemAddOption.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.colorLightGrey
                )
            )
        }
        val questionType = questionObject.type
        // The Other-option switch is hidden for both choice types.
        layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
            View.GONE
        if (questionType == "DROPDOWN_CHOICE") {
            choiceViewBinding.edtFormItemHint.hint = getString(R.string.drop_down)
            layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                View.GONE
        } else if (questionType == "MULTIPLE_CHOICE") {
            choiceViewBinding.edtFormItemHint.hint = getString(R.string.multiple_choice)
            layoutView.findViewById<View>(R.id.linear_layout_switch_form_other_option_container).visibility =
                View.GONE
        }
        // Saved choices are drawn in list order without the keyboard. An empty list gets one blank
        // option only when the card was opened from the show-option button.
        if (questionObject.choices.isNotEmpty()) {
            for (index in questionObject.choices.indices) {
                createNewOption(questionObject.choices[index], false)
            }
        } else if (questionCardClickedViewID == R.id.btn_form_item_show_option) {
            val choice = QuizChoices()
            choice.label = ""
            questionObject.choices.add(choice)
            createNewOption(option = choice, showKeyBoard = true)
        }
    }

    /**
     * Builds one option row and keeps it in step with its QuizChoices entry. The row is inserted
     * into the reorder container at insertQuestionIndex + 1, or appended. It then gets optional
     * image attachment (not for dropdowns), keyword expansion, correct-answer marking and
     * deletion. Row positions must match list positions for onImageDeleted and the swap listener.
     */
    private fun createNewOption(option: QuizChoices, showKeyBoard: Boolean = false) {
        val choiceViewBinding = (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
        val currentQuestionType = questionObject.type
        val optionView = LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(layoutInflater, null, false)
        // A random unique id tags the row; the correct-answer summary stores this
        // tag to recognise the row when it is deleted.
        optionView.root.setTag(R.id.DYNAMIC_OPTION_ID, java.util.UUID.randomUUID().toString())
        optionView.dragHandleIcon.visibility = View.VISIBLE
        val dragAndDropContainer = choiceViewBinding.containerMultipleChoiceOption
        val scrollView = choiceViewBinding.scrollViewFormBuilder
        dragAndDropContainer.setContainerScrollView(scrollView)
        // Uses the same insert rule as the add button: append when there is no focused row,
        // otherwise place after it.
        if (insertQuestionIndex == null || insertQuestionIndex == -1) {
            choiceViewBinding.containerMultipleChoiceOption.addDragView(
                optionView.root, optionView.dragHandle
            )
        } else {
            try {
                dragAndDropContainer.addDragViewAtIndex(
                    optionView.root, (insertQuestionIndex as Int) + 1, optionView.dragHandle
                )
            } catch (e: Exception) {
            }
        }
        if (showKeyBoard) {
            optionView.edtFormItemMultipleChoiceOption.requestFocus()
            showSoftKeyboard(optionView.edtFormItemMultipleChoiceOption, this)
        }
        // Records the focused row after insertion, so that the next option follows it.
        setInsertQuestionIndex()

        //choose Image
        if (currentQuestionType != "DROPDOWN_CHOICE") {
            optionView.imageAttachment.visibility = View.VISIBLE
            optionView.attachedImageContainer.visibility = View.GONE
            // A saved image is loaded twice, into the large preview and into the small icon.
            if (!option.imageAttachment.isNullOrEmpty()) {
                optionView.textImageAttachment.text = option.imageAttachment
                Picasso.get().load(option.imageAttachment)
                    .transform(RoundedCornersTransformation(8))
                    .placeholder(R.drawable.loading)
                    .into(optionView.attachedImage)

                Picasso.get().load(option.imageAttachment)
                    .transform(RoundedCornersTransformation(8))
                    .placeholder(R.drawable.loading)
                    .into(optionView.imageAttachment)
            } else {
                optionView.imageAttachment.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_action_image)
                )
            }
            // Clearing the image restores the placeholder icon and sets the option's
            // imageAttachment to null.
            optionView.imgRemoveAttachment.setOnClickListener {
                optionView.imageAttachment.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_action_image)
                )
                optionView.textImageAttachment.text = ""
                optionView.attachedImageContainer.visibility = View.GONE
                optionView.imageAttachment.visibility = View.VISIBLE
                option.imageAttachment = null
            }

            // A chosen image is stored on this option and shown in both the preview and the icon.
            // The same callback also receives camera or gallery uploads, because
            // showImageSelectionDialog stores it as imageInterface.
            val imageSelectionInterface = object : ImageSelectionInterface {
                override fun onImageSelection(selectedImage: String?) {
                    if (selectedImage != null) {
                        option.imageAttachment = selectedImage
                        optionView.textImageAttachment.text = selectedImage
                        Picasso.get().load(selectedImage)
                            .transform(RoundedCornersTransformation(8))
                            .placeholder(R.drawable.loading)
                            .into(optionView.attachedImage)
                        Picasso.get().load(selectedImage)
                            .transform(RoundedCornersTransformation(8))
                            .placeholder(R.drawable.loading)
                            .into(optionView.imageAttachment)
                        optionView.attachedImageContainer.visibility = View.VISIBLE
                        optionView.imageAttachment.visibility = View.GONE
                    }
                }
            }
            // The option's field takes focus first, so the focus listener shows the right preview
            // state while the dialog is open.
            optionView.imageAttachment.setOnClickListener {
                optionView.edtFormItemMultipleChoiceOption.requestFocus()
                showImageSelectionDialog(
                    imageSelectionInterface, "IMAGE_CHOOSER_DIALOG"
                )
            }
        }


        // Focus also updates the insert position. For non-dropdown options, a focused row with an
        // image shows the large preview; an unfocused row shows the image or the placeholder in
        // the small icon.
        optionView.edtFormItemMultipleChoiceOption.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) setInsertQuestionIndex()
                if (questionObject.type != "DROPDOWN_CHOICE") {
                    if (hasFocus) {
                        if (option.imageAttachment != null && option.imageAttachment?.length!! > 0) {
                            optionView.attachedImageContainer.visibility = View.VISIBLE
                            optionView.imageAttachment.visibility = View.GONE
                        } else {
                            optionView.attachedImageContainer.visibility = View.GONE
                            optionView.imageAttachment.visibility = View.VISIBLE
                        }
                    } else {
                        optionView.attachedImageContainer.visibility = View.GONE
                        optionView.imageAttachment.visibility = View.VISIBLE
                        if (option.imageAttachment != null && option.imageAttachment?.length!! > 0) {
                            Picasso.get().load(option.imageAttachment)
                                .transform(RoundedCornersTransformation(8))
                                .placeholder(R.drawable.loading)
                                .into(optionView.imageAttachment)

                        } else {
                            optionView.imageAttachment.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this, R.drawable.ic_action_image
                                )
                            )
                        }
                    }
                }
            }
        // The label is set before the text watcher below is attached, so loading it does not count
        // as an edit.
        optionView.edtFormItemMultipleChoiceOption.setText(option.label)
        // The Go key adds a blank option right after this one in the list, at its index + 1. The
        // new row's view is placed after the focused row through insertQuestionIndex.
        optionView.edtFormItemMultipleChoiceOption.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                val optionIndex = questionObject.choices.indexOf(option) + 1
                val newOption = QuizChoices()
                newOption.label = ""
                questionObject.choices.add(optionIndex, newOption)
                createNewOption(newOption, true)
                return@setOnEditorActionListener true
            }
            false
        }

        // keep the option label in sync with the typed text
        optionView.edtFormItemMultipleChoiceOption.addTextChangedListener(
            afterTextChanged = { option.label = it.toString() }
        )
        optionView.edtFormItemMultipleChoiceOption.setAdapter(optionAutoCompleteAdapter)
        // Picking a suggested keyword replaces this option with the matching list of options. They
        // are inserted after it, then the original row and its choice are removed.
        optionView.edtFormItemMultipleChoiceOption.setOnItemClickListener { _, view, _, _ ->
            logEvent(
                this@QuizQuestionCard,
                "used_smart_option_quiz"
            )
            val smartOptionList = optionDataStorage.optionWordList
            val resultListIndex = CommonUtils.getSelectedOptionKeywordPosition(
                (view as TextView).text.toString()
            )
            val optionList = smartOptionList[resultListIndex]
            // For example, an option at index 0 with a three-item list inserts at 1, 2 and 3;
            // removing the original then shifts them to 0 to 2.
            var index = questionObject.choices.indexOf(option) + 1   // increase the index
            for (optionValue in optionList) {
                val newOption = QuizChoices()
                newOption.label = optionValue
                questionObject.choices.add(index, newOption)
                createNewOption(newOption, true)
                index++
            }
            choiceViewBinding.containerMultipleChoiceOption.removeView(optionView.root)
            questionObject.choices.remove(option)
            hideSoftKeyboard(optionView.edtFormItemMultipleChoiceOption, this)
            setInsertQuestionIndex()
        }

        // The initial icon reflects the stored isAnswer flag.
        if (option.isAnswer == true) {
            correctAnswerIconUI(optionView, option)
        } else {
            resetAnswerIconUI(optionView.imgFormItemMultipleChoiceOptionIcon, optionView.edtFormItemMultipleChoiceOption)
        }
        // Only an option with text can be marked correct. All flags are set to false, every row's
        // icon is reset by walking the container, and then this option and the summary are marked.
        optionView.imgFormItemMultipleChoiceOptionIcon.setOnClickListener {
            if (optionView.edtFormItemMultipleChoiceOption.text.toString().isNotEmpty()) {
                questionObject.choices.forEach { option ->
                    option.isAnswer = false
                }

                // Each container child is cast to LinearLayout, the root type the option rows use
                // here.
                for (index in 0 until choiceViewBinding.containerMultipleChoiceOption.childCount) {
                    val container = choiceViewBinding.containerMultipleChoiceOption.getChildAt(
                        index
                    ) as LinearLayout
                    val editText =
                        container.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_multiple_choice_option)
                    val icon = container.findViewById<ImageView>(R.id.img_form_item_multiple_choice_option_icon)
                    resetAnswerIconUI(icon, editText)
                }
                option.isAnswer = true
                correctAnswerIconUI(optionView, option)
            } else {
                val context: Context = this
                Toast.makeText(context, getString(R.string.no_answer), Toast.LENGTH_SHORT).show()
            }
        }

        // The shuffle look is refreshed because a choice may have just been added.
        changeShuffleOptionUI()

        // With responses, option deletion is blocked and the delete icon is greyed.
        if (responseCount > 0) {
            optionView.imgFormItemMultipleChoiceOptionDelete.setColorFilter(
                ContextCompat.getColor(
                    this, android.R.color.darker_gray
                ), PorterDuff.Mode.SRC_IN
            )

            optionView.imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
                showActionBlockedDialog(this)
            }
        } else {
            optionView.imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
                // The summary is checked before the row is removed, because the comparison reads
                // the row's tag.
                handleCorrectAnswerOptionOnDelete(optionView.root)
                questionObject.choices.remove(option)
                choiceViewBinding.containerMultipleChoiceOption.removeView(optionView.root)
                changeShuffleOptionUI()
                setInsertQuestionIndex()
            }
        }
    }


    /**
     * Compares the deleted row's tag with the summary's stored tag, ignoring case. On a match, the
     * summary shows Not specified in red, and the stored tag stays as it was.
     */
    private fun handleCorrectAnswerOptionOnDelete(optionView: View) {
        val deletingViewID =
            optionView.getTag(R.id.DYNAMIC_OPTION_ID).toString()
        val quizCorrectAnswerView: TorraFenBoldTextView =
            layoutView.findViewById(R.id.txt_quiz_correct_answer_selected)

        if (deletingViewID.equals(quizCorrectAnswerView.tag as String?, true)) {   // is correct
            setQuizAnswerText(getString(R.string.not_specified), false, "")
        }
    }

    /**
     * Restores the unmarked look. It is plain while editing is allowed and uses a grey-tinted tick
     * when responses exist; the icon tag is cleared either way.
     */
    private fun resetAnswerIconUI(imageView: ImageView, optionEditText: android.widget.EditText) {
        if (responseCount == 0) {
            imageView.setBackgroundResource(R.drawable.circle_background_transparent_black)
            imageView.setImageResource(R.drawable.ic_tick_white)
            optionEditText.setTextColor(getColor(R.color.colorGrey))
            imageView.tag = null
        } else {
            imageView.setBackgroundResource(R.drawable.circle_background_transparent_black_holo)
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_tick_white)
            drawable?.setTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorGrey)))
            imageView.setImageDrawable(drawable)
            imageView.tag = null
        }
    }

    /**
     * Marks the row as the answer. The icon tag becomes "is_answer", the background turns green,
     * the text turns black and the summary shows this label with the row's id.
     */
    private fun correctAnswerIconUI(optionViewBinding: LayoutInflateTorraFenFormSubItemOptionsBinding, option: QuizChoices) {
        optionViewBinding.imgFormItemMultipleChoiceOptionIcon.tag = "is_answer"
        optionViewBinding.imgFormItemMultipleChoiceOptionIcon.setBackgroundResource(R.drawable.circle_background_green)
        optionViewBinding.edtFormItemMultipleChoiceOption.setTextColor(getColor(android.R.color.black))
        setQuizAnswerText(
            option.label ?: "",
            isAnswerSpecified = true,
            optionViewBinding.root.getTag(R.id.DYNAMIC_OPTION_ID).toString()
        )
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_tick_white)
        drawable?.setTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)))
        optionViewBinding.imgFormItemMultipleChoiceOptionIcon.setImageDrawable(drawable)
    }

    /**
     * Paints the shuffle control from isOptionsShuffled. When there are no choices, the flag is
     * forced off and the control gets the disabled colour, overriding the colours set above.
     */
    private fun changeShuffleOptionUI() {
        if (questionObject.isOptionsShuffled == true) {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
            layoutView.findViewById<TextView>(R.id.text_shuffle)
                ?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        } else {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)
                ?.setColorFilter(Color.parseColor("#8E8E8E"))
            layoutView.findViewById<TextView>(R.id.text_shuffle)
                ?.setTextColor(Color.parseColor("#4D4D4D"))
        }
        if (questionObject.choices.isEmpty()) {
            questionObject.isOptionsShuffled = false
            layoutView.findViewById<ImageView>(R.id.image_shuffle)
                ?.setColorFilter(Color.parseColor("#BDBDBD"))
            layoutView.findViewById<TextView>(R.id.text_shuffle)
                ?.setTextColor(Color.parseColor("#BDBDBD"))
        }
    }

    /**
     * Attaches the shuffle toggle. Dropdowns hide the control, though the handler still accepts
     * them. lastToast lives in the listener's closure across clicks, so each tap cancels the
     * previous toast before showing its own.
     */
    private fun shuffleOption() {
        var lastToast: Toast? = null
        val isDropdownChoice = questionObject.type.equals("DROPDOWN_CHOICE", true)
        if (isDropdownChoice) {
            layoutView.findViewById<View>(R.id.shuffle_container)?.visibility = View.GONE
        }
        val container = layoutView.findViewById<LinearLayoutReorder>(R.id.container_multiple_choice_option)
        layoutView.findViewById<View>(R.id.shuffle_container)?.setOnClickListener {
            logEvent(this@QuizQuestionCard, "quiz_clicked_shuffle_option")
            if (questionObject.type == "PICTURE_QUESTION" || questionObject.type == "MULTIPLE_CHOICE" || questionObject.type == "DROPDOWN_CHOICE") {
                // Picture questions check the choices list; the other types check how many rows
                // the option container holds.
                val isEmpty = if (questionObject.type.equals("PICTURE_QUESTION", true)) {
                    questionObject.choices.isEmpty()
                } else {
                    container != null && container.childCount == 0
                }
                if (isEmpty) {
                    Toast.makeText(
                        this@QuizQuestionCard, R.string.add_option_enable_feature, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    lastToast?.cancel()
                    // Toggles the flag, treating null as off: null or false becomes true.
                    questionObject.isOptionsShuffled = questionObject.isOptionsShuffled != true
                    lastToast = if (questionObject.isOptionsShuffled == true) {
                        Toast.makeText(
                            this@QuizQuestionCard, getString(R.string.shuffle_enabled), Toast.LENGTH_SHORT
                        )
                    } else {
                        Toast.makeText(
                            this@QuizQuestionCard, getString(R.string.shuffle_disabled), Toast.LENGTH_SHORT
                        )
                    }
                    lastToast?.show()
                    changeShuffleOptionUI()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 101 opens the camera with imageUri on grant. On denial, it returns quietly
        // while any permission can still show a rationale, and otherwise shows
        // cameraPermissionDeniedAlert. Request code 1111 opens the image chooser on grant and
        // shows a toast on denial.
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(this, takePictureLauncher, imageUri)
                } else {
                    val deniedPermissions = permissions.filter {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, it)
                    }
                    if (deniedPermissions.isNotEmpty()) return
                    cameraPermissionDeniedAlert(this)
                }
            }

            1111 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callImageChooserIntent(this, imageResultLauncher, "image/*", mimeTypes)
                } else {
                    Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }


    /**
     * Stores the callback so upload results reach it, then opens the image dialog. Its add-new
     * action opens the camera or gallery sheet with the same dialogType.
     */
    private fun showImageSelectionDialog(
        imageInterface: ImageSelectionInterface,
        dialogType: String
    ) {
        this.imageInterface = imageInterface
        val addNewImageInterface = object : AddNewImageInterface {
            override fun addNewImageClicked() {
                showBottomSheetImageDialog(dialogType)
            }
        }
        imageSelectionDialog = TorraFenImagesDialog(
            this, dialogType, imageInterface, addNewImageInterface,
            this, userAssetsViewModel
        )
        imageSelectionDialog?.show()
    }


    /**
     * Ignores a null uri. Images are compressed with 512 and JPEG through compressImage and
     * uploaded as "image_attachment". Videos are first checked against the storage quota and a 100
     * MB limit, then uploaded as "video_attachment". Results arrive through the upload observer.
     */
    private fun handleImageUpload(filePathURI: Uri?, dialogType: String) {
        if(filePathURI == null) return

        try {
            if (imageSelectionDialog?.isShowing == true) {
                imageSelectionDialog?.dismiss()
            }

            if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                val imageSize = 512
                val file = File(compressImage(this, filePathURI, imageSize, -1, Bitmap.CompressFormat.JPEG))
                userAssetsViewModel.uploadAsset(createFormDataRequest(file, "image_attachment"))
            } else {
                // The size is read from the file path of the uri, which the video launchers always
                // create from a cache file.
                val videoSize = getFileSizeInMb(
                    this, filePathURI.path?.let { File(it) }.toString()
                )

                val videoLimit = 100.0
                // A full storage quota blocks the upload before the size check.
                if (SubscriptionUtils.totalStorageUsed > SubscriptionUtils.allowedStorage) {
                    ExtensionUtils.showShortToast(this,getString(R.string.storage_full))
                } else {
                    if (videoSize <= videoLimit) {
                        val file = filePathURI.path?.let { File(it) }

                        try {
                            if (file != null) {
                                // OutOfMemoryError is caught on its own because catch (e:
                                // Exception) does not cover errors.
                                createFormDataRequest(file, "video_attachment")?.let { userAssetsViewModel.uploadAsset(it) }
                            }
                        } catch (e: OutOfMemoryError) {
                            ExtensionUtils.showShortToast(this, "File too large to upload.")
                        }
                    } else {
                        ExtensionUtils.showShortToast(this, getString(R.string.video_upload_limit))
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure is only printed, so the user sees no message.
            e.printStackTrace()
        }
    }

    /**
     * Shows at most one hint per opening: the question-type hint first, then the attachment hint
     * on a later opening. Both need a non-empty title.
     */
    private fun initFeatureDiscovery() {
        val isQuestionTypeFeatureKey = PreferenceStorage.getPreferenceBoolean(
            this@QuizQuestionCard, "QUESTION_TYPE_FEATURE_KEY", false
        )
        if (!isQuestionTypeFeatureKey) {
            if (!questionObject.title.isNullOrEmpty()) {
                val view = layoutView.findViewById<View>(R.id.button_builder_question_change)
                featureDiscovery(
                    view,
                    "QUESTION_TYPE_FEATURE_KEY",
                    getString(R.string.question_type),
                    getString(R.string.change_question_type_alert),
                    50
                )
            }
        } else {
            val isAttachmentFeatureKey = PreferenceStorage.getPreferenceBoolean(
                this@QuizQuestionCard, "ATTACHMENT_FEATURE_KEY", false
            )
            if (!isAttachmentFeatureKey) {
                if (!questionObject.title.isNullOrEmpty()) {
                    val view = layoutView.findViewById<View>(R.id.btn_attachment_form_item)
                    featureDiscovery(
                        view,
                        "ATTACHMENT_FEATURE_KEY",
                        getString(R.string.attachment),
                        getString(R.string.attachment_add_alert),
                        50
                    )
                }
            }
        }
    }

    /**
     * The preference is stored before the hint is shown, so each hint appears only once, even if
     * it is dismissed without a tap.
     */
    private fun featureDiscovery(
        view: View,
        key: String,
        title: String,
        description: String,
        targetRadius: Int = 0
    ) {
        PreferenceStorage.setPreferenceBoolean(this, key, true)
        TapTargetView.showFor(
            this,
            TapTarget.forView(view, title, description).outerCircleColor(R.color.colorPrimary)
                .descriptionTextColor(android.R.color.white).transparentTarget(true)
                .targetRadius(targetRadius),
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView?) {
                    super.onTargetClick(view)
                    view?.dismiss(true)
                }
            })
    }

    /**
     * Stores the position of the focused option row. With no focused child, indexOfChild receives
     * null and returns -1, which the insert paths treat as append. It is only valid for option
     * layouts because of the cast.
     */
    private fun setInsertQuestionIndex() {
        val choiceViewBinding = (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
        val view = choiceViewBinding.containerMultipleChoiceOption.focusedChild
        insertQuestionIndex = choiceViewBinding.containerMultipleChoiceOption.indexOfChild(view)
    }

    /**
     * Hides the keyboard and offers image, video or website attachments; each choice closes the
     * sheet.
     */
    private fun showItemAttachmentAddOption() {
        hideSoftKeyboard(binding.root, this)
        val bottomSheet = BottomSheetDialog(this)
        val childView = LayoutInflateTorraFenFormAttachmentChooserBinding.inflate(layoutInflater)

        childView.btnAttachmentFormItemImage.setOnClickListener {
            logEvent(this, "quiz_clicked_attachment_image")
            createQuestionAttachment(it)
            bottomSheet.dismiss()
        }
        childView.btnAttachmentFormItemVideo.setOnClickListener {
            logEvent(this, "quiz_clicked_attachment_video")
            showVideoOptionDialog()
            bottomSheet.dismiss()
        }
        childView.btnAttachmentFormItemWebsite.setOnClickListener {
            logEvent(this, "quiz_clicked_attachment_website")
            createQuestionAttachment(it)
            bottomSheet.dismiss()
        }

        bottomSheet.apply {
            setContentView(childView.root)
            show()
        }
    }


    /**
     * Lets the user choose between uploading a video file and linking a video URL; both go to
     * createQuestionAttachment.
     */
    private fun showVideoOptionDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogBinding = LayoutVideoOptionDialogBinding.inflate(layoutInflater)

        dialogBuilder.setView(dialogBinding.root)
        val videoDialog = dialogBuilder.create()

        dialogBinding.videoUploadOption.setOnClickListener {
            createQuestionAttachment(it)
            videoDialog.dismiss()
        }

        dialogBinding.videoUrlOption.setOnClickListener {
            createQuestionAttachment(it)
            videoDialog.dismiss()
        }

        videoDialog.show()
    }


    private fun createQuestionAttachment(view: View) {
        when (questionObject.attachment?.fileType) {
            "IMAGE" -> {
                questionObject.attachment?.imageUrl = questionObject.attachment?.imageUrl
            }
            else -> { }
        }
        // Chooses by the tapped view. The image and video upload buttons open the image dialog.
        // The video and website link buttons create a new attachment and open an empty link field
        // with the keyboard.
        when (view.id) {
            R.id.btn_attachment_form_item_image -> setUpImageSelectionDialog("IMAGE", "IMAGE_CHOOSER_DIALOG")
            R.id.video_upload_option -> setUpImageSelectionDialog("VIDEO_UPLOAD", "VIDEO_CHOOSER_DIALOG")
            // The new VIDEO attachment has no url yet. The link watcher fills it through
            // ogSuccess, and validateAttachment drops it on exit if no url ever arrives.
            R.id.video_url_option -> {
                questionObject.attachment = Attachment()
                questionObject.attachment?.fileType = "VIDEO"
                attachmentImage?.visibility = View.GONE
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.GONE
                attachmentLink?.visibility = View.VISIBLE
                attachmentLink?.setText("")
                attachmentLink?.isFocusable = true
                attachmentLink?.isFocusableInTouchMode = true
                attachmentLink?.requestFocus()
                if (attachmentLink != null) {
                    showSoftKeyboard(attachmentLink!!, this@QuizQuestionCard)
                }
            }
            // Same as the video link, but typed WEBSITE; ogSuccess also sets WEBSITE when the page
            // reports no video.
            R.id.btn_attachment_form_item_website -> {
                questionObject.attachment = Attachment()
                questionObject.attachment?.fileType = "WEBSITE"
                attachmentImage?.visibility = View.GONE
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility = View.GONE
                attachmentLink?.visibility = View.VISIBLE
                attachmentLink?.setText("")
                attachmentLink?.isFocusable = true
                attachmentLink?.isFocusableInTouchMode = true
                attachmentLink?.requestFocus()
                if (attachmentLink != null) {
                    showSoftKeyboard(attachmentLink!!, this)
                }
            }
        }
    }


    /**
     * Lets picture choices be dragged in all four directions of the grid, with swiping turned off.
     * Each move updates questionObject.choices before notifying the adapter.
     */
    private fun dragAndDropForPictureQT() {
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {

                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
               val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition

                // Positions of -1, from a holder not bound to the adapter, leave the list
                // untouched, but the move is still reported as handled.
                if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                    val movedItem = questionObject.choices.removeAt(fromPosition)
                    questionObject.choices.add(toPosition, movedItem)
                    recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
                }

                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                return
            }
        })

        val pictureChoiceBinding = (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
        itemTouchHelper.attachToRecyclerView(pictureChoiceBinding.recyclerViewPicture)
    }

    /**
     * Offers the camera or the gallery for the given dialogType. Image types go through the photo
     * launchers and cropping; anything else goes through the video launchers.
     */
    fun showBottomSheetImageDialog(dialogType: String) {
        val dialog = BottomSheetDialog(this, R.style.TransparentBottomSheetDialog)
        val binding = LayoutBottomSheetDialogForImageAttachmentBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        binding.btnAttachmentCamera.setOnClickListener {
            logEvent(this, "clicked_attachment_camera_quiz")
            if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                // The capture target is kept in a field because the launcher callback only reports
                // success and needs this uri to find the file.
                imageUri = saveImageToStorage(this, dialogType)
                openCamera(this, takePictureLauncher, imageUri)
            } else {
                videoUri = saveImageToStorage(this, dialogType)
                openCamera(this, captureVideoLauncher, videoUri)
            }
            dialog.dismiss()
        }

        binding.btnAttachmentItemImage.setOnClickListener {
            logEvent(this, "clicked_attachment_image_quiz")
            if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                callImageChooserIntent(this, imageResultLauncher, "image/*", mimeTypes)
            } else {
                callImageChooserIntent(this, videoResultLauncher, "video/*", mimeTypesForVideo)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Lists the types allowed for the current category: 0 is text, 1 is choices, 2 is grid. Other
     * categories return without showing the dialog.
     */
    private fun showQuestionChangeDialog() {
        val alertDialog = AlertDialog.Builder(this)
        val inflateQuestionCardBinding =
            LayoutInflateTorraFenQuestionsCardEditorBinding.inflate(layoutInflater)

        alertDialog.setView(inflateQuestionCardBinding.root)
        val questionCardEditorDialog = alertDialog.create()
        inflateQuestionCardBinding.listViewInflateQuestionCardItems.dividerHeight = 0
        val qType = questionObject.type
        val qTypeCategory = getQuestionCategory(qType ?: "")
        val adapterPosition: QuestionChangeListAdapter
        when (qTypeCategory) {
            0 -> {
                adapterPosition = QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("text", this, true),
                    CommonUtils.getAllowedQuestionIcon("text"),
                    CommonUtils.getAllowedQuestionDivider("text")
                )
            }

            1 -> {
                adapterPosition = QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("choices", this, true),
                    CommonUtils.getAllowedQuestionIcon("choices"),
                    CommonUtils.getAllowedQuestionDivider("choices")
                )
            }

            2 -> {
                adapterPosition = QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("GRID", this, true),
                    CommonUtils.getAllowedQuestionIcon("GRID"),
                    CommonUtils.getAllowedQuestionDivider("GRID")
                )
            }

            else -> return
        }
        inflateQuestionCardBinding.listViewInflateQuestionCardItems.adapter = adapterPosition
        // The tapped type is written to questionObject and the whole card is rebuilt by
        // initializeQuestionElements; choices and answers carry over unchanged.
        inflateQuestionCardBinding.listViewInflateQuestionCardItems.setOnItemClickListener { _, _, position, _ ->
            var questionType = questionObject.type
            when (qTypeCategory) {
                0 -> {
                    questionType = FORM_ITEM_TEXT_LIST[position]
                    when (questionType) {
                        "SHORT_TEXT" -> {
                            // Switching to SHORT_TEXT cuts the stored answer to 100 characters;
                            // for example, a 150-character answer keeps its first 100.
                            questionObject.maxValue = 100
                            val correctAnswerText: String =
                                questionObject.correctAnswer.toString()
                            val textLength: Int = correctAnswerText.length
                            if (textLength > (questionObject.maxValue ?: 0)) {
                                val text: String = correctAnswerText.substring(
                                    0, questionObject.maxValue ?: 0
                                )
                                questionObject.correctAnswer = text
                            }
                        }

                        "LONG_TEXT" -> {
                            questionObject.maxValue = 10000
                        }

                        else -> {
                            // Other text types clear maxValue.
                            questionObject.maxValue = null
                        }
                    }
                }

                1 -> {
                    // Category 1 maps position 0 to MULTIPLE_CHOICE and any other position to
                    // DROPDOWN_CHOICE; category 2 keeps the current type.
                    questionType = if (position == 0) "MULTIPLE_CHOICE" else "DROPDOWN_CHOICE"
                }
            }
            logEvent(this@QuizQuestionCard, "sh_quiz_change_question_" + questionType.toString())
            questionObject.type = questionType
            initializeQuestionElements()
            questionCardEditorDialog.dismiss()
        }
        questionCardEditorDialog.show()
    }

    /**
     * Marks are limited to 1 through 999 by MinMaxTextFilter. An empty field stores 1, and only
     * positive numbers replace the stored marks.
     */
    private fun setMarksUI() {
        val marksEditText: TorraFenEditTextView = layoutView.findViewById(R.id.edt_custom_marks)
        marksEditText.filters = arrayOf<InputFilter>(
            MinMaxTextFilter(1, 999)
        )
        if (questionObject.marks != null) {
            marksEditText.setText(questionObject.marks.toString())
        }
        marksEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.length <= 0) {
                    questionObject.marks = 1
                } else if (s.toString().toInt() > 0) {
                    questionObject.marks = s.toString().toInt()
                }
            }
        })
    }

    /**
     * When two option rows swap places, the matching entries in questionObject.choices are swapped
     * too, keeping list order equal to row order. Layouts without the container get no listener.
     */
    private fun dragAndDropFeature() {
        val dragAndDropContainer =
            layoutView.findViewById<LinearLayoutReorder>(R.id.container_multiple_choice_option)
        val mList = questionObject.choices
        // keep the choices list in the order of the dragged option views
        dragAndDropContainer?.setOnViewSwapListener(object : LinearLayoutReorder.OnViewSwapListener {
            override fun onSwap(firstView: View, firstPosition: Int, secondView: View, secondPosition: Int) {
                val firstItem = mList[firstPosition]
                mList[firstPosition] = mList[secondPosition]
                mList[secondPosition] = firstItem
            }
        })
    }

    /**
     * Removes every use of a deleted image: the question attachment, matching picture choices,
     * matching option images, and, through QuizUtils, other questions. Any exception is swallowed.
     */
    override fun onImageDeleted(selectedImage: String?, position: Int) {
        try {
            val isMatch = questionObject.attachment?.imageUrl.equals(
                selectedImage, true
            )
            if (isMatch) {
                questionObject.attachment = null
                // Re-runs the attachment setup so the removed attachment disappears from the card.
                handleAttachmentEvents(false)
            }
            if (questionObject.type.equals("PICTURE_QUESTION", true)) {
                val choiceViewBinding =
                    (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
                // An iterator allows removal during the loop. The index is read before removal so
                // the adapter gets the right position.
                val iterator = questionObject.choices.iterator()
                while (iterator.hasNext()) {
                    val option = iterator.next()
                    val imageURL = option.imageUrl
                    if (imageURL != null && imageURL.equals(selectedImage, true)) {
                        val optionIndex =
                            questionObject.choices.indexOf(option)
                        iterator.remove()
                        choiceViewBinding.recyclerViewPicture.adapter?.notifyItemRemoved(
                            optionIndex
                        )
                    }
                }
                changeShuffleOptionUI()
            }
            // Iterates over a copy and relies on each option's position matching its row in the
            // option container, which the swap listener and the insert paths keep.
            val containerMultipleChoiceOption = ArrayList(questionObject.choices)
            for ((index, option) in containerMultipleChoiceOption.withIndex()) {
                if (option.imageAttachment.equals(
                        selectedImage, true
                    )
                ) {
                    val choiceViewBinding =
                        (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding)
                    option.imageAttachment = null
                    val deletingOptionContainer =
                        choiceViewBinding.containerMultipleChoiceOption.getChildAt(index)
                    deletingOptionContainer.findViewById<ImageView>(R.id.image_attachment)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                this, R.drawable.ic_action_image
                            )
                        )
                }
            }
            QuizUtils.deleteImagesFromOtherQuestions(selectedImage)
        } catch (e: Exception) {
        }
    }

    /**
     * Fills empty option labels with a numbered default; for example, an empty third option
     * becomes the option string followed by 3.
     */
    private fun assignNameIfLabelEmpty() {
        if (questionObject.type.equals("MULTIPLE_CHOICE", ignoreCase = true) ||
            questionObject.type.equals("DROPDOWN_CHOICE", ignoreCase = true)
        ) {
            questionObject.choices.forEachIndexed { index, option ->
                if (option.label.isNullOrEmpty()) {
                    option.label = "${getString(R.string.option)} ${index + 1}"
                }
            }
        }
    }

    /**
     * VIDEO or WEBSITE attachments without a url are removed before saving. IMAGE and VIDEO_UPLOAD
     * attachments are kept.
     */
    private fun validateAttachment() {
        if (questionObject.attachment != null) {
            if (questionObject.attachment?.url == null) {
                if (questionObject.attachment?.fileType == "VIDEO" || questionObject.attachment?.fileType == "WEBSITE") {
                    questionObject.attachment = null
                }
            }
        }
    }

    /**
     * Deletion returns result code 4008 without validation. A normal close first cleans the
     * attachment and labels, then returns RESULT_OK; both paths end with finishAfterTransition.
     */
    private fun customHandleOnBackPressed(isDeleted: Boolean = false) {
        if (isDeleted) {
            setResult(RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
        } else {
            validateAttachment()
            assignNameIfLabelEmpty()
            setResult(RESULT_OK)
        }
        finishAfterTransition()
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds) to pass its height and width to
     * getCropOptions. The cropped output always goes to photo.jpg in the cache, replacing the
     * previous crop.
     */
    private fun launchUCrop(uri: Uri) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(uri.path?.let { File(it).absolutePath }, options)
        val height = options.outHeight
        val width = options.outWidth

        val destinationUri = Uri.fromFile(File(cacheDir, "photo.jpg"))
        val uCrop = UCrop.of(uri, destinationUri)
        uCrop.withOptions(getCropOptions(height, width, this@QuizQuestionCard))
        val intent = uCrop.getIntent(this)
        mGetContent.launch(intent)
    }


    /**
     * The crop result is uploaded through the image branch of handleImageUpload; a cancelled crop
     * does nothing.
     */
    private val mGetContent =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val resultUri: Uri? = UCrop.getOutput(result.data!!)
                handleImageUpload(resultUri,"IMAGE_CHOOSER_DIALOG")
            }
        }


}
