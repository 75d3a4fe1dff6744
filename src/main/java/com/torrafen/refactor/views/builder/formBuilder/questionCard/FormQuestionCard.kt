/*
 * Hosts the editor for one form question: grid questions get a row list and a column list, linear
 * scales get dot and label cells, and attachments can come from pickers or the camera. Row and
 * column views are built one per ChoicesItem, and each edit writes straight into the matching item
 * in questionObject, so the model and the views stay in step. Picked or captured images go through
 * launchUCrop and come back through mGetContent before they reach handleImageUpload. Videos are
 * first copied into a cache file and then passed on. Both questionObject and itemBinding must be
 * set before any add view method runs, because they are lateinit and are read right away.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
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
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardEditorKotlinBinding
import com.torrafen.databinding.LayoutBottomSheetDialogForImageAttachmentBinding
import com.torrafen.databinding.LayoutInflateLinearDotsBinding
import com.torrafen.databinding.LayoutInflateLinearTextBinding
import com.torrafen.databinding.LayoutInflateShGridOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormAttachmentChooserBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemLinearScaleBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSliderBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenQuestionsCardEditorBinding
import com.torrafen.databinding.LayoutVideoOptionDialogBinding
import com.torrafen.modules.OptionDataStorage
import com.torrafen.refactor.adapters.ImageLoader
import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.adapters.QuestionChangeListAdapter
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Attachment
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.builder.formBuilder.LogicJumpActivity
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
// The item layouts inflate both generations of the TorraFen text views, so views looked up by
// id are typed by their Android base classes.
import android.widget.AutoCompleteTextView as TorraFenAutoCompleteEditTextView
import android.widget.EditText as TorraFenEditTextView
import android.widget.TextView as TorraFenTextView
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.torrafen.refactor.views.interfaces.PictureQuestionInterface
import com.torrafen.utils.AppConstants.RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Hilt injection backs the view models declared below, and the DeleteImageInterface callbacks let
 * attachment dialogs report removals back to this screen.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {
    lateinit var binding: ActivityQuestionCardEditorKotlinBinding
    private var questionAutoCompleteAdapter: ArrayAdapter<String>? = null
    private lateinit var optionAutoCompleteAdapter: ArrayAdapter<String>
    private var insertQuestionIndex: Int? = null
    private var questionCardClickedViewID: Int = -1
    private var selectedQuestionIndex: Int = -1
    /**
     * Stays 0 when the question has no responses; only when it is above zero are saved options
     * (non-null id) deleted through a confirmation dialog instead of right away.
     */
    private var responseCount: Int = 0
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    private var imageInterface: ImageSelectionInterface? = null
    /**
     * Camera targets: the capture contracts write into these URIs and return only a success flag,
     * so the callbacks read the file location back from here.
     */
    private var videoUri: Uri? = null
    private var imageUri: Uri? = null
    internal lateinit var questionObject: Questions
    private lateinit var itemBinding: ViewBinding
    private lateinit var layoutView: View
    private var optionContainer: LinearLayoutReorder? = null
    private var attachmentImage: ImageView? = null
    private var attachmentLink: TorraFenEditTextView? = null
    private var attachmentErrorText: TorraFenTextView? = null

    private val optionDataStorage: OptionDataStorage by lazy {
        OptionDataStorage()
    }
    /**
     * Created lazily because it needs the activity as its context, and the activity is only usable
     * after construction.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }
    private val gson: Gson by lazy {
        Gson()
    }

    private val cardViewModel: CardViewModel by viewModels()
    private val userAssetsViewModel: UserAssetsViewModel by viewModels()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and
     * Dispatchers.Main lets them touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val mimeTypes = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp", "image/heic")
    private val mimeTypesForVideo = arrayOf("video/mp4", "video/quicktime", "video/x-msvideo", "video/x-ms-wmv", "video/webm")

    /**
     * Enabled from the start, so every back press is routed to customHandleOnBackPressed instead
     * of the default finish.
     */
    private var backPressedDispatcher = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            customHandleOnBackPressed()
        }
    }

    // Picked image goes to the cropper first
    private val imageResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A picker can return RESULT_OK with no URI, and in that case nothing is cropped.
                if (result.data?.data != null) {
                    launchUCrop(result.data?.data!!)
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                ExtensionUtils.showShortToast(this, getString(R.string.cancel))
            }
        }

    /**
     * Ignores the result code, so returning from logic jump editing reloads the intent data and
     * rebuilds the question even after a cancel; the reload must come first because the rebuild
     * reads the data it sets.
     */
    private val logicJumpResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            initIntentData()
            initializeQuestionElements()
        }

    // Receives the cropped image from UCrop
    private val mGetContent: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only reached on RESULT_OK, the case where UCrop puts its output URI into the
                // returned intent.
                handleImageUpload(UCrop.getOutput(result.data!!), "IMAGE_CHOOSER_DIALOG")
            }
        }

    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Crops the file the camera wrote into imageUri; if imageUri is null, nothing
                // happens.
                imageUri?.let { launchUCrop(it) }
            } else {
                ExtensionUtils.showShortToast(this, "PHOTO CAPTURE FAILED")
            }
        }

    private val captureVideoLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.CaptureVideo()) { success ->
            if (success) {
                // Copied to a local so the null check holds for the rest of the block, which a
                // mutable property would not allow.
                val capturedUri = videoUri
                if (capturedUri != null) {
                    // The upload gets a plain file URI, not the camera's content URI; a null file
                    // means the copy failed, and the user is told.
                    val file: File? = CommonUtils.copyContentUriToCache(this, capturedUri, "video.mp4")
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

    private val videoResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val pickedUri = result.data?.data
                if (pickedUri != null) {
                    // Same copy as for captured videos, so a picked video and a captured one reach
                    // handleImageUpload in the same form.
                    val file: File? = CommonUtils.copyContentUriToCache(this, pickedUri, "video.mp4")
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
     * Builds one editable column view for a grid question and ties it to option. Pressing Go on
     * the keyboard adds a blank column after this one, and the delete button either removes the
     * column at once or asks first, depending on responses.
     */
    private fun addGridColumnView(option: ChoicesItem, requireFocus: Boolean = false) {
        // Only CHECKBOX_GRID shows check boxes; any other question type shows radio buttons.
        val labelIcon = if (questionObject.type == "CHECKBOX_GRID") {
            R.drawable.ic_check_box
        } else {
            R.drawable.ic_radio_button
        }
        var layoutOptionsBinding = (itemBinding as LayoutInflateTorraFenFormItemGridBinding)
        val currentOptionBinding = LayoutInflateShGridOptionsBinding.inflate(layoutInflater)
        currentOptionBinding.imgFormItemMultipleChoiceOptionIcon.setImageResource(labelIcon)
        // Tags the view with its creation time in milliseconds as its dynamic option id.
        currentOptionBinding.root.setTag(
            R.id.DYNAMIC_OPTION_ID,
            "${System.currentTimeMillis()}"
        )
        // The text is set before the listener is attached, so loading the saved label does not
        // write it back into the model.
        currentOptionBinding.edtFormItemMultipleChoiceOption.setText(option.label)

        // Writes every edit into the same ChoicesItem held in questionObject.columns, so no
        // separate save step is needed.
        currentOptionBinding.edtFormItemMultipleChoiceOption.addTextChangedListener(
            afterTextChanged = { option.label = it.toString() }
        )
        if (requireFocus) {
            currentOptionBinding.edtFormItemMultipleChoiceOption.requestFocus()
        }
        currentOptionBinding.edtFormItemMultipleChoiceOption.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Caps columns at 20 using the model list. For example, at 19 columns Go adds a
                // 20th, and the next Go shows the limit dialog and returns false.
                if (questionObject.columns.size >= 20) {
                    showOptionsLimitDialog()
                    return@setOnEditorActionListener false
                }
                val emptyOption =
                    ChoicesItem()
                questionObject.columns.add(emptyOption)
                // Calls itself with requireFocus set, so the cursor jumps to the new blank column.
                addGridColumnView(emptyOption, true)
                return@setOnEditorActionListener true
            }
            false
        }
        // Also checks the container, so no more than 20 column views are ever added.
        if (layoutOptionsBinding.containerColumnOption.childCount >= 20) {
            showOptionsLimitDialog()
        } else {
            layoutOptionsBinding.containerColumnOption.addView(currentOptionBinding.root)
        }
        // This choice is made once, when the view is built; if responseCount or option.id change
        // later, the listener already attached stays the same.
        if (option.id != null && responseCount > 0) {
            currentOptionBinding.imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
                val pictureCardModel = PictureStyleModel()
                pictureCardModel.title = getString(R.string.delete)
                pictureCardModel.message = getString(
                    R.string.delete_option_alert
                )
                pictureCardModel.positiveButtonText = getString(R.string.yes)
                pictureCardModel.negativeButtonText = getString(R.string.no)
                pictureCardModel.imageId = R.drawable.ic_delete_vector
                val dialog = PictureCardStyleDialog(this, pictureCardModel)
                // The listener captures dialog so that either button can close it.
                pictureCardModel.pictureCardClickListener = object : PictureClickListener {
                    override fun positiveButtonClicked() {
                        dialog.dismiss()
                        // On this path the list and the container are left to
                        // collectColumnChoicesItem; this method removes nothing itself.
                        cardViewModel.collectColumnChoicesItem(
                            this@FormQuestionCard,
                            questionObject,
                            0,
                            binding.root,
                            responseCount,
                            option,
                            layoutOptionsBinding,
                            currentOptionBinding
                        )
                    }

                    override fun negativeButtonClicked() {
                        dialog.dismiss()
                    }

                }
                dialog.show()
            }
        } else {
            // Options that are new or unanswered are dropped from both the model and the container
            // right away.
            currentOptionBinding.imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
                questionObject.columns.remove(option)
                layoutOptionsBinding.containerColumnOption.removeView(currentOptionBinding.root)
            }
        }
    }


    /**
     * Row counterpart of addGridColumnView: rows show a number instead of a choice icon, and the
     * delete button checks for responses when it is clicked.
     */
    private fun addGridRowView(option: ChoicesItem, requireFocus: Boolean = false) {
        // The number comes from the row's position in the model list, so the third row shows "3.";
        // it is fixed when the view is built.
        val optionNumber = questionObject.rows.indexOf(option) + 1
        var layoutOptionsBinding = (itemBinding as LayoutInflateTorraFenFormItemGridBinding)
        val currentOptionBinding = LayoutInflateShGridOptionsBinding.inflate(layoutInflater)
        currentOptionBinding.imgFormItemMultipleChoiceOptionIcon.visibility = View.GONE
        currentOptionBinding.optionNumber.text = "${optionNumber}."
        currentOptionBinding.optionNumber.visibility = View.VISIBLE
        currentOptionBinding.root.setTag(
            R.id.DYNAMIC_OPTION_ID,
            "${System.currentTimeMillis()}"
        )
        currentOptionBinding.edtFormItemMultipleChoiceOption.setText(option.label)

        currentOptionBinding.edtFormItemMultipleChoiceOption.addTextChangedListener(
            afterTextChanged = { option.label = it.toString() }
        )
        if (requireFocus) {
            currentOptionBinding.edtFormItemMultipleChoiceOption.requestFocus()
        }
        // Same Go behaviour as for columns: the 20-row cap is checked on questionObject.rows
        // before a blank row is added and focused.
        currentOptionBinding.edtFormItemMultipleChoiceOption.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (questionObject.rows.size >= 20) {
                    showOptionsLimitDialog()
                    return@setOnEditorActionListener false
                }
                val emptyOption =
                    ChoicesItem()
                questionObject.rows.add(emptyOption)
                addGridRowView(emptyOption, true)
                return@setOnEditorActionListener true
            }
            false
        }
        if (layoutOptionsBinding.containerRowOption.childCount >= 20) {
            showOptionsLimitDialog()
        } else {
            layoutOptionsBinding.containerRowOption.addView(currentOptionBinding.root)
        }

        currentOptionBinding.imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
            // Checked on each click, so the current option.id and responseCount decide whether
            // confirmation is needed.
            if (option.id != null && responseCount > 0) {
                val pictureCardModel = PictureStyleModel()
                pictureCardModel.title = getString(R.string.delete)
                pictureCardModel.message = getString(
                    R.string.delete_option_alert
                )
                pictureCardModel.positiveButtonText = getString(R.string.yes)
                pictureCardModel.negativeButtonText = getString(R.string.no)
                pictureCardModel.imageId = R.drawable.ic_delete_vector
                val dialog = PictureCardStyleDialog(this, pictureCardModel)
                pictureCardModel.pictureCardClickListener = object : PictureClickListener {
                    override fun positiveButtonClicked() {
                        dialog.dismiss()
                        // Removal is left to collectRowChoicesItem, which receives the option
                        // together with both bindings.
                        cardViewModel.collectRowChoicesItem(
                            this@FormQuestionCard,
                            questionObject,
                            0,
                            binding.root,
                            responseCount,
                            option,
                            layoutOptionsBinding,
                            currentOptionBinding
                        )
                    }

                    override fun negativeButtonClicked() {
                        dialog.dismiss()
                    }

                }
                dialog.show()
            } else {
                // Removes the model entry and its view together, so the list and the container
                // keep matching.
                questionObject.rows.remove(option)
                layoutOptionsBinding.containerRowOption.removeView(currentOptionBinding.root)
            }
        }
    }


    /**
     * Adds one dot cell and one label cell for a linear scale option. Both cells use width 0 and
     * weight 1, so all cells share the row evenly, and five options each take a fifth.
     */
    private fun addInLinearView(option: ChoicesItem, position : Int?) {
        // Either container may be missing from layoutView, and then that half is skipped without
        // an error.
        val linearDotsLayout: LinearLayout? = layoutView.findViewById(R.id.linear_dots)
        val linearTextLayout: LinearLayout? = layoutView.findViewById(R.id.linear_text)

        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        val linearDotsBinding = LayoutInflateLinearDotsBinding.inflate(layoutInflater)
        linearDotsBinding.root.layoutParams = layoutParams
        linearDotsBinding.root.gravity = android.view.Gravity.CENTER
        linearDotsLayout?.addView(linearDotsBinding.root)

        val linearTextBinding = LayoutInflateLinearTextBinding.inflate(layoutInflater)
        // A string template turns a null label into the text "null".
        linearTextBinding.linearLabel.text = "${option.label}"
        linearTextBinding.root.layoutParams = layoutParams
        linearTextBinding.root.gravity = android.view.Gravity.CENTER
        // Only the label can go at a given index; the dot cell is always added at the end.
        if (position != null) {
            linearTextLayout?.addView(linearTextBinding.root, position)
        } else {
            linearTextLayout?.addView(linearTextBinding.root)
        }
    }

    private fun addToList(
        pos: Int,
        choicesItem: ChoicesItem
    ) {
        // Inserts before the current occupant and shifts later choices down; pos must be in
        // 0..size, for example 0..3 for three choices.
        questionObject.choices.add(pos, choicesItem)
        // Inserting can change which choice is first or last, so the move buttons are refreshed
        // after every insert.
        setUpDownButtonsUI()

    }

    private fun addObserver() {

        cardViewModel.ogDataResponse.observe(this) {
            when (it) {
                is Resource.Error -> ExtensionUtils.showShortToast(this, getString(R.string.preview_not_available))
                is Resource.Loading -> { }
                is Resource.Success -> ogSuccess(it.data)
            }
        }


        // The loading dialog opens on Loading and is dismissed on both Success and Error, so it
        // does not stay open once a result arrives.
        userAssetsViewModel.uploadAssetLiveData.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // fileLink may be null through ?. and is passed on unchanged.
                    val image = it.data?.fileLink
                    imageInterface?.onImageSelection(image)
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    Log.d("test", "Error in uploading....." + it.message)
                }
            }
        }
    }

    private fun assignNameIfLabelEmpty() {
        // Nothing to label before the question has been set
        if (::questionObject.isInitialized) {
            // Comparisons ignore case; these are the types whose options live in the choices list.
            if (questionObject.type.equals("MULTIPLE_CHOICE", true)
                || questionObject.type.equals("CHECKBOX_CHOICE", true)
                || questionObject.type.equals("DROPDOWN_CHOICE", true)
                || questionObject.type.equals("RANKING_CHOICE", true)
                || questionObject.type.equals("AGREEMENT", true)) {

                questionObject.choices.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        // Only null or empty labels are replaced, and numbering follows list
                        // position, so a blank first choice becomes the option string plus " 1".
                        choicesItem.label = getString(R.string.option) + " " + (index + 1)
                    }
                }
            }

            // Rows and columns are numbered independently, so both can have a label ending in "
            // 1".
            if (questionObject.type.equals("CHECKBOX_GRID", true)
                || questionObject.type.equals("MULTIPLE_CHOICE_GRID", true)) {

                questionObject.rows.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        choicesItem.label = getString(R.string.row) + " " + (index + 1)
                    }
                }

                questionObject.columns.forEachIndexed { index, choicesItem ->
                    if (choicesItem.label.isNullOrEmpty()) {
                        choicesItem.label = getString(R.string.column) + " " + (index + 1)
                    }
                }
            }
        }
    }

    private fun changeLogicJumpUI() {
        // Compared with true so a null flag is treated as disabled.
        if (questionObject.isLogicEnabled == true) {
            layoutView.findViewById<ImageView>(R.id.image_logic)?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            layoutView.findViewById<TorraFenTextView>(R.id.text_logic)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        } else {
            layoutView.findViewById<ImageView>(R.id.image_logic)
                ?.setColorFilter(Color.parseColor("#8E8E8E"))
            layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                ?.setTextColor(Color.parseColor("#4D4D4D"))
        }
    }

    internal fun changeShuffleOptionUI() {
        if (questionObject.isOptionsShuffled == true) {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
        } else {
            layoutView.findViewById<ImageView>(R.id.image_shuffle)
                ?.setColorFilter(Color.parseColor("#8E8E8E"))
            layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                ?.setTextColor(Color.parseColor("#4D4D4D"))
        }
        // Unlike the label checks, this comparison is case-sensitive. Picture questions test the
        // choices list, while other types test how many option views are shown.
        if(questionObject.type.equals("PICTURE_QUESTION")) {
            if (questionObject.choices.isEmpty()) {
                // With no options, shuffle is forced off and both shuffle and logic are greyed.
                // The return keeps those colours from being overwritten by the later logic reset.
                questionObject.isOptionsShuffled = false
                layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(Color.parseColor("#BDBDBD"))

                layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<ImageView>(R.id.image_logic)
                    ?.setColorFilter(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                return
            }
        } else {
            if(optionContainer?.childCount == 0) {
                questionObject.isOptionsShuffled = false
                layoutView.findViewById<ImageView>(R.id.image_shuffle)?.setColorFilter(Color.parseColor("#BDBDBD"))

                layoutView.findViewById<TorraFenTextView>(R.id.text_shuffle)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<ImageView>(R.id.image_logic)
                    ?.setColorFilter(Color.parseColor("#BDBDBD"))
                layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
                    ?.setTextColor(Color.parseColor("#BDBDBD"))
                return
            }
        }

        // When logic is enabled its tint is left as is; otherwise the reset below restores the
        // normal grey after an earlier disabled state.
        if (questionObject.isLogicEnabled == true) return

        layoutView.findViewById<ImageView>(R.id.image_logic)
            ?.setColorFilter(Color.parseColor("#8E8E8E"))
        layoutView.findViewById<TorraFenTextView>(R.id.text_logic)
            ?.setTextColor(Color.parseColor("#4D4D4D"))
    }

    private fun createColumnGridOptions() {
        (itemBinding as LayoutInflateTorraFenFormItemGridBinding).btnFormItemAddColumn.setOnClickListener {
            // Caps columns at 20: with 19 columns a click adds the 20th, and with 20 it shows the
            // limit dialog instead.
            if(questionObject.columns.size >= 20) {
                showOptionsLimitDialog()
                return@setOnClickListener
            }
            val columnItem = ChoicesItem()
            // The column is added to the model before its view, so the view order follows the list
            // order; true is passed only for columns added by a click.
            questionObject.columns.add(columnItem)
            addGridColumnView(columnItem, true)
        }

        // Existing columns are rendered in list order with the default flag.
        if(questionObject.columns.isNotEmpty()) {
            questionObject.columns.forEach {
                addGridColumnView(it)
            }
        }
    }

    /**
     * Builds one option row of a choice question and wires up its drag handle, image attachment,
     * text and focus handling, editor and smart-option actions, icon and delete button.
     */
    private fun createNewOption(
        option: ChoicesItem,
        optionIcon: Int,
        showKeyBoard: Boolean = false
    ){
        (itemBinding as LayoutInflateTorraFenFormItemOptionsBinding).apply itemOptions@{
            // Runs on every call, so the container is always given the current
            // scrollViewFormBuilder before a row is added.
            containerMultipleChoiceOption.setContainerScrollView(scrollViewFormBuilder)
            LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(layoutInflater, null, false).apply {
                root.setTag(R.id.DYNAMIC_OPTION_ID, System.currentTimeMillis().toString())

                // Only types other than SMILEY, STAR_RATING_SCALE and AGREEMENT, compared ignoring
                // case, get a visible drag handle and a draggable row; those three keep a fixed
                // order and use a plain addView at the end.
                if (!questionObject.type.equals("SMILEY", true)) {
                    if (!questionObject.type.equals("STAR_RATING_SCALE", true)) {
                        if (!questionObject.type.equals("AGREEMENT", true)) {
                            dragHandleIcon.isVisible = true
                            // With an insert index of 2 the new row goes to container position 3,
                            // just after the row at 2; a null index or -1 appends instead.
                            insertQuestionIndex?.let { ind ->
                                if (ind != -1) {
                                    try {
                                        containerMultipleChoiceOption.addDragViewAtIndex(
                                            root,
                                            ind + 1,
                                            dragHandle
                                        )
                                    } catch (exp: Exception) {
                                    }
                                } else {
                                    containerMultipleChoiceOption.addDragView(root, dragHandle)
                                }
                            } ?: run {
                                containerMultipleChoiceOption.addDragView(root, dragHandle)
                            }
                        } else {
                            containerMultipleChoiceOption.addView(root)
                            dragHandleIcon.isVisible = false
                        }
                    } else {
                        containerMultipleChoiceOption.addView(root)
                        dragHandleIcon.isVisible = false
                    }
                } else {
                    containerMultipleChoiceOption.addView(root)
                    dragHandleIcon.isVisible = false
                }

                // Set for rows created from the Go action or a smart-option pick, so the new field
                // takes focus and the soft keyboard opens on it.
                if (showKeyBoard) {
                    edtFormItemMultipleChoiceOption.requestFocus()
                    CommonUtils.showSoftKeyboard(edtFormItemMultipleChoiceOption, this@FormQuestionCard)
                }

                // Called once the row is already in the container, and again whenever an option
                // field gains focus.
                setInsertQuestionIndex()

                // These checks compare case-sensitively, unlike the drag checks above.
                // STAR_RATING_SCALE, SMILEY, RANKING_CHOICE and AGREEMENT get neither the image
                // button nor the focus listener. DROPDOWN_CHOICE skips the image button but still
                // gets the focus listener, which then skips its image toggling.
                if (questionObject.type != "STAR_RATING_SCALE") {
                    if (questionObject.type != "SMILEY") {
                        if (questionObject.type != "RANKING_CHOICE") {
                            if (questionObject.type != "AGREEMENT") {
                                if (questionObject.type != "DROPDOWN_CHOICE") {
                                    attachedImageContainer.isVisible = false
                                    imageAttachment.isVisible = true

                                    // An option that already has an image shows it in both the
                                    // large preview, with corner radius 14, and the small button,
                                    // with radius 8, with a loading drawable while Picasso fetches
                                    // it.
                                    if (!option.imageAttachment.isNullOrEmpty()) {
                                        ImageLoader.load(
                                            Picasso.get()
                                                .load(option.imageAttachment)
                                                .transform(
                                                    RoundedCornersTransformation(
                                                        14
                                                    )
                                                ), R.drawable.loading
                                        ).into(attachedImage)
                                        ImageLoader.load(
                                            Picasso.get().load(option.imageAttachment)
                                                .transform(
                                                    RoundedCornersTransformation(
                                                        8
                                                    )
                                                ), R.drawable.loading
                                        ).into(imageAttachment)
                                    } else {
                                        // Without an image the button shows the generic image
                                        // icon.
                                        imageAttachment.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@FormQuestionCard,
                                                R.drawable.ic_action_image
                                            )
                                        )
                                    }

                                    // Removing the attachment resets the button icon, hides the
                                    // preview and clears option.imageAttachment, so the option no
                                    // longer carries an image.
                                    imgRemoveAttachment.setOnClickListener {
                                        imageAttachment.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@FormQuestionCard,
                                                R.drawable.ic_action_image
                                            )
                                        )
                                        attachedImageContainer.isVisible = false
                                        imageAttachment.isVisible = true
                                        option.imageAttachment = null
                                    }

                                    // Chooser callback: loads the selected image into the small
                                    // button and stores its URL as the option's attachment.
                                    val imageSelectionInterface =
                                        object : ImageSelectionInterface {
                                            override fun onImageSelection(selectedImage: String?) {
                                                if (selectedImage != null) {
                                                    Picasso.get()
                                                        .load(selectedImage)
                                                        .transform(
                                                            RoundedCornersTransformation(8)
                                                        )
                                                        .into(imageAttachment)
                                                    option.imageAttachment = selectedImage
                                                }
                                            }
                                        }
                                    // Tapping the image button first focuses this row's text
                                    // field, so the focus listener runs for this row, and then
                                    // opens the chooser under the tag IMAGE_CHOOSER_DIALOG.
                                    imageAttachment.setOnClickListener {
                                        edtFormItemMultipleChoiceOption.requestFocus()
                                        showImageSelectionDialog(
                                            imageSelectionInterface,
                                            "IMAGE_CHOOSER_DIALOG"
                                        )
                                    }
                                }
                                // While focused, a row with an image shows the large preview
                                // instead of the button. On losing focus the button returns and is
                                // reloaded with the image, or reset to the icon when there is
                                // none.
                                edtFormItemMultipleChoiceOption.setOnFocusChangeListener { _, hasFocus ->
                                    if (hasFocus) {
                                        setInsertQuestionIndex()
                                    }
                                    if (questionObject.type != "DROPDOWN_CHOICE") {
                                        if (hasFocus) {
                                            if (option.imageAttachment != null) {
                                                attachedImageContainer.isVisible = true
                                                imageAttachment.isVisible = false
                                            } else {
                                                attachedImageContainer.isVisible = false
                                                imageAttachment.isVisible = true
                                            }
                                        } else {
                                            attachedImageContainer.isVisible = false
                                            imageAttachment.isVisible = true
                                            option.imageAttachment?.let {
                                                ImageLoader.load(
                                                    Picasso.get()
                                                        .load(option.imageAttachment)
                                                        .transform(
                                                            RoundedCornersTransformation(
                                                                8
                                                            )
                                                        ), R.drawable.loading
                                                ).into(imageAttachment)
                                            } ?: run {
                                                imageAttachment.setImageDrawable(
                                                    ContextCompat.getDrawable(
                                                        this@FormQuestionCard,
                                                        R.drawable.ic_action_image
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // These types show the attachment as plain text instead of an image
                if (questionObject.type == "STAR_RATING_SCALE" || questionObject.type == "SMILEY" ||
                    questionObject.type == "RANKING_CHOICE" || questionObject.type == "AGREEMENT"
                ) {
                    // Filled only when the attachment is non-null and non-empty, so an empty value
                    // leaves the text field as inflated.
                    if (!(option.imageAttachment == null || option.imageAttachment.isNullOrEmpty())) {
                        textImageAttachment.setText(option.imageAttachment)
                    }
                }

                // Target question id and label are set before the text watcher is attached, so
                // this initial setText does not write back into option.label.
                logicQuestionId.setText(option.targetQuestionId)
                edtFormItemMultipleChoiceOption.setText(option.label)

                // Every edit stores the full text in option.label, so the model stays current
                // without a separate save step.
                edtFormItemMultipleChoiceOption.addTextChangedListener {
                    option.label = it.toString()
                }

                // Go consumes the action and returns true for every type; any other action returns
                // false and is left to the default handling. For types other than
                // STAR_RATING_SCALE, SMILEY and AGREEMENT, Go also adds a blank option, but only
                // while rankingQTLimitReached() returns false.
                edtFormItemMultipleChoiceOption.setOnEditorActionListener { _, actionId, _ ->
                    return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_GO) {
                        if (questionObject.type != "STAR_RATING_SCALE") {
                            if (questionObject.type != "SMILEY") {
                                if (questionObject.type != "AGREEMENT") {
                                    if (!rankingQTLimitReached()) {
                                        // If this option is at index 1, the new one goes to index
                                        // 2 and later options shift down; indexOf returns the
                                        // first element equal to option, and if none is found it
                                        // returns -1, giving index 0.
                                        val insertIndex =
                                            questionObject.choices.indexOf(option) + 1
                                        val newOption = ChoicesItem()
                                        questionObject.choices.add(insertIndex, newOption)
                                        createNewOption(
                                            newOption,
                                            optionIcon,
                                            true
                                        )
                                    }
                                }
                            }
                        }
                        true
                    } else false
                }

                // Fixed-scale types STAR_RATING_SCALE, SMILEY and AGREEMENT get no delete button
                // and no suggestion adapter.
                if (questionObject.type != "STAR_RATING_SCALE") {
                    if (questionObject.type != "SMILEY") {
                        if (questionObject.type != "AGREEMENT") {
                            edtFormItemMultipleChoiceOption.setAdapter(
                                optionAutoCompleteAdapter
                            )
                        } else {
                            imgFormItemMultipleChoiceOptionDelete.isVisible = false
                        }
                    } else {
                        imgFormItemMultipleChoiceOptionDelete.isVisible = false
                    }
                } else {
                    imgFormItemMultipleChoiceOptionDelete.isVisible = false
                }

                // Picking a suggestion looks up the word list for that keyword and replaces this
                // option with one new option per word, in order, followed by removal of the
                // original row and ChoicesItem.
                edtFormItemMultipleChoiceOption.onItemClickListener =
                    AdapterView.OnItemClickListener { _, view, _, _ ->
                        val words =
                            optionDataStorage.optionWordList[CommonUtils.getSelectedOptionKeywordPosition(
                                (view as TextView).text.toString()
                            )]
                        // Worked example: with this option at index 0 and the words A, B and C,
                        // the new options go to indices 1, 2 and 3; removing the original then
                        // leaves A, B and C at indices 0, 1 and 2.
                        var index = questionObject.choices.indexOf(option) + 1
                        // The event is logged as soon as a suggestion is picked, even when the
                        // limit stops every word from being added.
                        FirebaseUtils.logEvent(this@FormQuestionCard, "used_smart_option")
                        for (word in words) {
                            // Once rankingQTLimitReached() returns true the listener returns at
                            // once, so the original option and its row stay and the keyboard is
                            // not hidden.
                            if (rankingQTLimitReached()) return@OnItemClickListener
                            val newOption = ChoicesItem().apply {
                                label = word
                            }
                            questionObject.choices.add(index, newOption)
                            createNewOption(
                                newOption,
                                optionIcon,
                                true
                            )
                            index++
                        }
                        // Removal comes after the loop, so the running index computed from the
                        // original's position stays valid while the words are inserted.
                        containerMultipleChoiceOption.removeView(root)
                        questionObject.choices.remove(option)
                        CommonUtils.hideSoftKeyboard(view, this@FormQuestionCard)
                        setInsertQuestionIndex()
                    }

                // Icons for stars and smileys are chosen by the option's current position in
                // choices; for example, the option at index 2 gets getStarOptionIcon(2) or
                // getEmojiOptionIcon(2).
                val ind =
                    questionObject.choices.indexOf(option)
                if (questionObject.type == "STAR_RATING_SCALE") {
                    imgFormItemMultipleChoiceOptionIcon.apply {
                        // Star icons drop the background and take their own width, and
                        // requestLayout applies the changed width.
                        setBackgroundResource(R.color.transparent)
                        setImageResource(CommonUtils.getStarOptionIcon(ind))
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }
                } else if (questionObject.type.equals("SMILEY", true)) {
                    imgFormItemMultipleChoiceOptionIcon.setImageResource(CommonUtils.getEmojiOptionIcon(ind))
                } else if (questionObject.type.equals("RANKING_CHOICE", true)) {
                    // Ranking rows show no icon at all.
                    imgFormItemMultipleChoiceOptionIcon.isVisible = false
                } else if (questionObject.type.equals("AGREEMENT", true)) {
                    imgFormItemMultipleChoiceOptionIcon
                        .setBackgroundResource(R.drawable.ic_check_circle_fill)
                } else {
                    // All other types use the icon passed in by the caller, set as the background.
                    imgFormItemMultipleChoiceOptionIcon
                        .setBackgroundResource(optionIcon)
                }

                // Both calls run again for every new row, using the whole current choices list.
                dragAndDropFeature(questionObject.choices)
                changeShuffleOptionUI()

                imgFormItemMultipleChoiceOptionDelete.setOnClickListener {
                    // An option with an id, while responses exist, goes through a confirmation
                    // dialog before deleteOption; options without an id, or forms with no
                    // responses, are deleted at once. Both paths pass the option, the outer item
                    // binding and this row's binding.
                    if (option.id != null && responseCount > 0) {
                        showDeleteOptionDialog(deleteClicked = {
                            deleteOption(
                                option,
                                this@itemOptions,
                                this
                            )
                        })
                    } else {
                        deleteOption(
                            option,
                            this@itemOptions,
                            this
                        )
                    }
                }
            }
        }
    }

    /**
     * The option is removed from the model before its view, and the logic jump, shuffle, keyboard
     * and insert index calls then run in that order.
     */
    private fun deleteOption(
        optionToDelete: ChoicesItem,
        optionsItemBinding: LayoutInflateTorraFenFormItemOptionsBinding,
        subOptionBinding: LayoutInflateTorraFenFormSubItemOptionsBinding
    ) {
        // Remove the provided option from the question's options list.
        questionObject.choices.remove(optionToDelete)

        // Only the view of this one sub-option is removed, and the other option views stay in
        // place.
        optionsItemBinding.containerMultipleChoiceOption.removeView(subOptionBinding.root)
        removeLogicJump()
        changeLogicJumpUI()
        changeShuffleOptionUI()
        CommonUtils.hideSoftKeyboard(binding.root, this)
        setInsertQuestionIndex()
    }

    /**
     * The list passed in is indexed by the view positions the reorder layout reports on each swap.
     */
    private fun dragAndDropFeature(questionOptionBinding: List<ChoicesItem>) {
        optionContainer?.setOnViewSwapListener(object : LinearLayoutReorder.OnViewSwapListener {
            override fun onSwap(firstView: View, firstPosition: Int, secondView: View, secondPosition: Int) {
                // Mirror the swapped views in the question's option list
                val option1 = questionOptionBinding[firstPosition]
                val option2 = questionOptionBinding[secondPosition]
                // For example, swapping positions 1 and 3 puts the item from position 3 at index 1
                // and the item from position 1 at index 3, so the model matches the new view
                // order.
                questionObject.choices[firstPosition] = option2
                questionObject.choices[secondPosition] = option1
            }
        })
    }

    /**
     * Any drag direction is allowed so tiles can move across the picture grid, and swiping is
     * turned off by passing 0 as the swipe flags.
     */
    private fun dragAndDropForPictureQT() {
        val itemTouchHelperCallback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or
                        ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition

                // A holder that is not bound to an adapter position reports NO_POSITION, and the
                // model is left untouched in that case.
                if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                    // Remove then insert shifts the items in between. With choices [A,B,C,D] and a
                    // move from 0 to 2, removeAt gives [B,C,D] and add(2, A) gives [B,C,A,D].
                    val item = questionObject.choices.removeAt(fromPosition)
                    questionObject.choices.add(toPosition, item)
                    recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
                }
                // Returning true tells ItemTouchHelper that the move was accepted.
                return true
            }

            // This is never reached for a swipe, because getMovementFlags gives no swipe
            // directions.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // No-op
            }
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView((itemBinding as LayoutInflateTorraFenFormItemOptionsBinding).recyclerViewPicture)

    }

    private fun createQuestionAttachment(view: View) {
        questionObject.attachment?.let {
            if (questionObject.attachment?.fileType.equals("IMAGE")) {
                val url = questionObject.attachment?.imageUrl
                questionObject.attachment?.imageUrl = url
            }
        }
        // The clicked view's id picks the attachment type. Image and video upload open a chooser
        // dialog, and video URL or website replace the attachment with a fresh one of that
        // fileType.
        when (view.id) {
            R.id.btn_attachment_form_item_image -> {
                setUpImageSelectionDialog("IMAGE", "IMAGE_CHOOSER_DIALOG")
            }
            R.id.video_upload_option -> {
                setUpImageSelectionDialog("VIDEO_UPLOAD", "VIDEO_CHOOSER_DIALOG")
            }
            R.id.video_url_option -> {
                questionObject.attachment = Attachment().apply { fileType = "VIDEO" }
                attachmentImage?.isVisible = false
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).isVisible = false
                attachmentLink?.isVisible = true
                attachmentLink?.setText("")
                attachmentLink?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    CommonUtils.showSoftKeyboard(this, this@FormQuestionCard)
                }
            }
            R.id.btn_attachment_form_item_website -> {
                questionObject.attachment = Attachment().apply { fileType = "WEBSITE" }
                attachmentImage?.isVisible = false
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).isVisible = false
                attachmentLink?.isVisible = true
                attachmentLink?.setText("")
                attachmentLink?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    CommonUtils.showSoftKeyboard(this, this@FormQuestionCard)
                }
            }
        }
    }

    /**
     * Adds Grid row view options to the view.
     */
    private fun createRowGridOptions() {
        (itemBinding as LayoutInflateTorraFenFormItemGridBinding).btnFormItemAddRow
            .setOnClickListener {
                // The check runs before the add, so at most 20 rows can exist, and a tap at 20
                // rows shows the limit dialog.
                if (questionObject.rows.size >= 20) {
                    showOptionsLimitDialog()
                    return@setOnClickListener
                }
                val addNewRowItem = ChoicesItem()

                // The row is added to the model before its view, and the true flag marks it as
                // newly added, unlike the rows rendered below.
                questionObject.rows.add(addNewRowItem)
                addGridRowView(addNewRowItem, true)
            }

        // Rows that already exist are rendered in list order without the new-row flag.
        val rows = questionObject.rows
        if (!rows.isNullOrEmpty()) {
            rows.forEach { question ->
                addGridRowView(question)
            }
        } else {
            R.id.btn_form_item_show_option
        }
    }

    /**
     * On back pressed function, close the activity after setting the result.
     * @param isQuestionDeleted Boolean flag for deleting the question.
     */
    private fun customHandleOnBackPressed(isQuestionDeleted: Boolean = false) {
        if (isQuestionDeleted) {
            // The caller receives 4008 when the question was deleted, and the attachment check and
            // label fallback are skipped.
            setResult(RESULT_CODE_QUESTION_CARD_DELETE_SUCCESS)
        } else {
            // The attachment check and label fallback run before RESULT_OK, so the caller gets the
            // question after both have run.
            validateAttachment()
            assignNameIfLabelEmpty()
            setResult(Activity.RESULT_OK)
        }
        finishAfterTransition()
    }

    /**
     * Counts the section start indices below the selected question. With sectionIndexList [3, 7,
     * 12] and selectedQuestionIndex 8, the result is 2.
     */
    private fun getSectionCount(): Int {
        var count = 0
        FormUtils.getSectionIndexList().forEachIndexed { index, value ->
            if(selectedQuestionIndex > value) {
                count++
            }
        }
        return count
    }

    private fun featureDiscovery(
        featureView: View,
        featureKey: String,
        title: String,
        description: String,
        radius: Int = 0
    ) {
        // The key is stored as true before the prompt is shown, so the flag is set even if the
        // user dismisses the tap target.
        PreferenceStorage.setPreferenceBoolean(this,
            featureKey, true)
        TapTargetView.showFor(this,
            TapTarget.forView(featureView, title, description)
                .outerCircleColor(R.color.colorPrimary)
                .descriptionTextColor(android.R.color.white)
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(radius),
            object : TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                override fun onTargetClick(view: TapTargetView) {
                    // After the default handling, the tap is forwarded to the highlighted view, so
                    // tapping the target acts like tapping the real control.
                    super.onTargetClick(view)
                    // Forward the tap to the highlighted view
                    featureView.performClick()
                }
            })
    }

    /**
     * The TextWatcher is added on every call, so calling this twice on the same card runs the link
     * checks twice for each edit.
     */
    private fun handleAttachmentEvents(isSectionAttachment: Boolean) {
        attachmentImage = layoutView.findViewById(R.id.img_form_item_attachment_link)
        attachmentLink = layoutView.findViewById(R.id.edt_form_item_attachment_link)
        attachmentErrorText = layoutView.findViewById(R.id.txt_attachment_error_text)
        attachmentLink?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only afterTextChanged does any work: it runs once per edit and sees the whole
            // current text.
            override fun afterTextChanged(s: Editable?) {
                val minUrlLength = 4
                // Text of four characters or fewer counts as an invalid link; for example "a.co"
                // (length 4) clears the stored URL and shows the invalid-link error.
                if (s.toString().length > minUrlLength) {
                    if (CommonUtils.isValidURL(s.toString())) {
                        // When the URL is valid but the device is offline, only the error text
                        // changes; the stored attachment URL is left as it was.
                        if (CommonUtils.isDeviceOnline(this@FormQuestionCard)) {
                            try {
                                // An exception from getOGData is only printed, and the error text
                                // is still hidden afterwards.
                                cardViewModel.getOGData(s.toString())
                            } catch (exc: Exception) {
                                exc.printStackTrace()
                            }
                            attachmentErrorText?.visibility = View.GONE
                        } else {
                            attachmentErrorText?.visibility = View.VISIBLE
                            attachmentErrorText?.text = getString(R.string.no_connection)
                        }
                    } else {
                        // An invalid link clears just the URL on an existing attachment and hides
                        // the preview container; the attachment object itself stays.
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
        // The existing preview is drawn once here, when the views are set up; a fileType outside
        // these four values shows nothing.
        if (questionObject.attachment != null) {
            when (questionObject.attachment?.fileType) {
                "IMAGE" -> {
                    // Picasso shows the loading placeholder first; the Callback then shows the
                    // image view on success or hides it on error.
                    if (questionObject.attachment?.imageUrl.isNullOrEmpty().not()) {
                        Picasso.get()
                            .load(questionObject.attachment?.imageUrl)
                            .placeholder(R.drawable.loading)
                            .into(attachmentImage, object : Callback {
                                override fun onSuccess() {
                                    attachmentImage?.visibility = View.VISIBLE
                                }

                                override fun onError(e: Exception) {
                                    attachmentImage?.visibility = View.GONE
                                }
                            })
                    }
                }
                "VIDEO" -> {
                    setAttachmentUIElements()
                }
                "VIDEO_UPLOAD" -> {
                    // The non-null assertion below holds because the URL was just checked to be
                    // non-empty.
                    if (questionObject.attachment?.url.isNullOrEmpty().not()) {
                        attachmentImage?.let { image ->
                            CommonUtils.loadVideoThumbnail(
                                scope,
                                questionObject.attachment?.url!!,
                                image
                            )
                        }
                    }
                }
                "WEBSITE" -> {
                    setAttachmentUIElements()
                }
            }
        }
        // Section cards open the attach flow from the text input layout's end icon, and other
        // cards from their own attach button.
        if (isSectionAttachment) {
            (itemBinding as LayoutInflateTorraFenFormItemSectionBinding).textInputLayout.setEndIconOnClickListener {
                handleClickListenerForAttachButton()
            }
        } else {
            layoutView.findViewById<View>(R.id.btn_attachment_form_item).setOnClickListener {
                handleClickListenerForAttachButton()
            }
        }

        // Closing removes the whole attachment from the question, not just its URL, and hides both
        // the link field and the preview.
        layoutView.findViewById<View>(R.id.img_form_item_attachment_close).setOnClickListener {
            questionObject.attachment = null
            attachmentLink?.visibility = View.GONE
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE
        }

        layoutView.findViewById<View>(R.id.linear_layout_attachment_container)
            .setOnClickListener {
                // A tap opens the URL in an outside viewer through ACTION_VIEW; uploaded videos
                // are skipped, and a failure to parse or launch shows the exception message as a
                // toast.
                if (questionObject.attachment?.url != null) {
                    if (questionObject.attachment?.fileType != "VIDEO_UPLOAD") {
                        try {
                            val uri = Uri.parse(questionObject.attachment?.url)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: Exception) {
                            ExtensionUtils.showShortToast(this, e.message.toString())
                        }
                    }
                }
            }
        // Runs only after every listener above has been set.
        prepareAttachmentViews()
    }

    /**
     * Logs the event and sets the preference flag before checking connectivity, so both happen
     * even when the device is offline.
     */
    private fun handleClickListenerForAttachButton() {
        FirebaseUtils.logEvent(this, "clicked_attachment")
        PreferenceStorage.setPreferenceBoolean(this, "ATTACHMENT_FEATURE_KEY", true)
        if (CommonUtils.isDeviceOnline(this)) {
            showItemAttachmentAddOption()
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * option "IMAGE_CHOOSER_DIALOG" marks an image pick; any other value is treated as a video. A
     * null URI does nothing, and any Exception is printed and not shown to the user.
     */
    private fun handleImageUpload(filePathURI: Uri?, option: String?) {
        try {
            if (filePathURI != null) {
                // The image dialog is dismissed before upload starts, if it is showing.
                if (imageSelectionDialog != null && imageSelectionDialog!!.isShowing) imageSelectionDialog!!.dismiss()
                if (option == "IMAGE_CHOOSER_DIALOG") {
                    // The image is compressed to JPEG with the arguments 512 and -1, and the
                    // resulting file name is sent under the "image_attachment" key.
                    val filename = CommonUtils.compressImage(
                        this@FormQuestionCard, filePathURI,
                        512, -1, Bitmap.CompressFormat.JPEG
                    )
                    val uploadUserAssetBody =
                        CommonUtils.createFormDataRequest(File(filename), "image_attachment")
                    userAssetsViewModel.uploadAsset(uploadUserAssetBody)
                } else {
                    // The video path is read directly from the URI's path, and its size in
                    // megabytes is measured from that path string.
                    val file = filePathURI.path?.let { File(it) }
                    val fileSizeInMb =
                        CommonUtils.getFileSizeInMb(this@FormQuestionCard, file.toString())
                    // Two limits apply in turn: total storage used must not exceed the allowed
                    // storage, then the file must be at most 100 MB; for example a 120 MB video
                    // fails the second check and shows the upload-limit toast.
                    if (SubscriptionUtils.totalStorageUsed <= SubscriptionUtils.allowedStorage) {
                        if (fileSizeInMb <= 100) {
                            // Building the body reads the file and can run out of memory, so
                            // OutOfMemoryError is caught here; it is an Error, which the outer
                            // Exception handler would not catch.
                            val uploadUserAssetBody = try {
                                file?.let { CommonUtils.createFormDataRequest(it, "video_attachment") }
                            } catch (e: OutOfMemoryError) {
                                ExtensionUtils.showShortToast(this, "File too large to upload.")
                                null
                            }
                            // Upload only starts when a body was built; it is null after an
                            // out-of-memory failure or when the file could not be made from the
                            // URI.
                            if (uploadUserAssetBody != null) {
                                userAssetsViewModel.uploadAsset(uploadUserAssetBody)
                            }
                        } else ExtensionUtils.showShortToast(
                            this@FormQuestionCard,
                            this@FormQuestionCard.getString(R.string.video_upload_limit)
                        )
                    } else ExtensionUtils.showShortToast(
                        this@FormQuestionCard,
                        this@FormQuestionCard.getString(R.string.storage_full)
                    )
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    private fun handleQuestionChangeEvent() {
        layoutView.findViewById<View>(R.id.button_builder_question_change).setOnClickListener {
            // The change dialog opens only when getQuestionCategory returns zero or more for the
            // question's type; a null type is passed as an empty string.
            if (CommonUtils.getQuestionCategory(questionObject.type.orEmpty()) >= 0) {
                insertQuestionIndex = null
                FirebaseUtils.logEvent(this, "changed_q_type")
                showQuestionChangeDialog()
            }
        }
    }

    /**
     * Add Choice question options and related changes according to the option type (i.e MCQ, CHECKBOX etc)
     */
    private fun initChoiceQuestion() {
        val editText = layoutView.findViewById<TorraFenTextView>(R.id.edt_form_item_hint)
        val itemBinding = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding
        // Default icon. `RANKING_CHOICE` sets no icon of its own and keeps this one, as does any
        // type not matched below, which also keeps its current hint.
        var optionIcon = R.mipmap.ic_action_radio_button_checked

        when (questionObject.type) {
            "MULTIPLE_CHOICE" -> {
                editText.hint = getString(R.string.multiple_choice)
                optionIcon = R.mipmap.ic_action_radio_button_checked
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.VISIBLE
            }
            "DROPDOWN_CHOICE" -> {
                editText.hint = getString(R.string.drop_down)
                optionIcon = R.mipmap.ic_action_arrow_drop_down_circle
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.GONE
            }
            "CHECKBOX_CHOICE" -> {
                editText.hint = getString(R.string.check_box)
                optionIcon = R.mipmap.ic_action_check_box
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.VISIBLE
            }
            "RANKING_CHOICE" -> {
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.GONE
                editText.hint = getString(R.string.ranking)
            }
            "STAR_RATING_SCALE" -> {
                // Rating-style types have a fixed option set, so the add-option button is hidden
                // for them.
                itemBinding.btnFormItemAddOption.visibility = View.GONE
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.GONE
                editText.hint = getString(R.string.star_rating)
                optionIcon = R.drawable.ic_star
            }
            "SMILEY" -> {
                itemBinding.btnFormItemAddOption.visibility = View.GONE
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.GONE
                editText.hint = getString(R.string.smile)
                optionIcon = R.drawable.ic_emoji_question_icon
            }
            "AGREEMENT" -> {
                itemBinding.btnFormItemAddOption.visibility = View.GONE
                itemBinding.linearLayoutSwitchFormOtherOptionContainer.visibility = View.GONE
                editText.hint = getString(R.string.agreement)
                optionIcon = R.drawable.ic_agreement
                itemBinding.agreementContainerParent.visibility = View.VISIBLE
                itemBinding.termsAndConditionsText.setText(questionObject.termsAndConditions)
                // Copies every edit of the agreement text back into the question object, so no
                // separate save step is needed for it.
                itemBinding.termsAndConditionsText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        questionObject.termsAndConditions = s.toString()
                    }
                })
                itemBinding.switchFormItem.isChecked = true
            }
        }

        itemBinding.btnFormItemAddOption.setOnClickListener(View.OnClickListener {
            // Ranking questions may refuse further options. The check runs before anything is
            // added to the choices list.
            if (rankingQTLimitReached()) {
                return@OnClickListener
            }
            val newChoicesItem = ChoicesItem()
            // Inserts after the given position: with `insertQuestionIndex` 2 the new item lands at
            // index 3 of `choices`.
            if (insertQuestionIndex != null && insertQuestionIndex != -1) {
                try {
                    questionObject.choices.add(insertQuestionIndex!! + 1, newChoicesItem)

                } catch (e: Exception) {
                }
            } else {
                questionObject.choices.add(newChoicesItem)
            }
            // `true` is passed only for an option the user has just added. Existing options
            // rendered below take the default.
            createNewOption(newChoicesItem, optionIcon, true)
        })

        // Turns a missing flag into false, so the switch below and later reads see a definite
        // value.
        if (questionObject.isOthersAllowed == null) {
            questionObject.isOthersAllowed = false
        }

        itemBinding.linearLayoutCorrectAnswerSelectionContainer.visibility = View.GONE
        itemBinding.switchFormAddOtherOption.visibility = View.VISIBLE
        itemBinding.switchFormAddOtherOption.isChecked = questionObject.isOthersAllowed == true
        // If logic is enabled on the question, the "other" option cannot be turned on. Turning it
        // on flips the switch back off, which fires this listener again with `isChecked` false and
        // changes nothing further. Turning it off while logic is enabled leaves the stored flag as
        // it was.
        itemBinding.switchFormAddOtherOption.setOnCheckedChangeListener { buttonView, isChecked ->
            if (questionObject.isLogicEnabled == true) {
                if (isChecked) {
                    itemBinding.switchFormAddOtherOption.isChecked = false
                    Toast.makeText(this, getString(R.string.not_allowed), Toast.LENGTH_SHORT).show()
                    questionObject.isOthersAllowed = false

                }
            } else {
                questionObject.isOthersAllowed = isChecked
            }

        }

        // Builds one option view per stored choice, in list order.
        if (questionObject.choices.isNotEmpty()) {
            val choices = questionObject.choices
            for (i in choices.indices) {
                createNewOption(choices[i], optionIcon)
            }
        }
    }

    /**
     * Shows at most one hint per call, and only once the question has a title. The question-type
     * hint comes first. If it is shown, the method returns, so the attachment hint waits for a
     * later call.
     */
    private fun initFeatureDiscovery() {
        if (!PreferenceStorage.getPreferenceBoolean(
                this,
                "QUESTION_TYPE_FEATURE_KEY",
                false
            )
        ) {
            if (!questionObject.title.isNullOrEmpty()) {
                featureDiscovery(
                    layoutView.findViewById(R.id.button_builder_question_change),
                    "QUESTION_TYPE_FEATURE_KEY",
                    getString(R.string.question_type),
                    getString(R.string.change_question_type_alert),
                    50
                )
                return
            }
        }
        if (!PreferenceStorage.getPreferenceBoolean(
                this,
                "ATTACHMENT_FEATURE_KEY",
                false
            )
        ) {
            if (!questionObject.title.isNullOrEmpty()) {
                featureDiscovery(
                    layoutView.findViewById(R.id.btn_attachment_form_item),
                    "ATTACHMENT_FEATURE_KEY",
                    getString(R.string.attachment),
                    getString(R.string.attachment_add_alert),
                    50
                )
            }
        }
    }

    /**
     * To initialize selectedQuestionIndex and questionObject
     */
    private fun initIntentData() {
        selectedQuestionIndex =
            this@FormQuestionCard.intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        responseCount = this@FormQuestionCard.intent.getIntExtra("INTENT_FORM_RESPONSE_COUNT", 0)
        // `questionObject` is assigned only when the list holds more entries than the index.
        // Otherwise it stays uninitialized, and any later read of it throws.
        if (FormDataHolder.questionList.size > 0 && FormDataHolder.questionList.size > selectedQuestionIndex) {
            this@FormQuestionCard.questionObject =
                FormDataHolder.questionList[selectedQuestionIndex]
        }
        questionCardClickedViewID =
            this@FormQuestionCard.intent.getIntExtra("INTENT_QUESTION_CARD_CLICKED_VIEW_ID", -1)
    }

    private fun initShuffleFeature() {
        // Draws the shuffle control from the stored flag before any click.
        changeShuffleOptionUI()
        val type = questionObject.type
        // These types get no shuffle control. `DROPDOWN_CHOICE` also appears in the toggle list
        // below, but its control is hidden here.
        if (("SMILEY".equals(type, ignoreCase = true)) ||
            ("STAR_RATING_SCALE".equals(type, ignoreCase = true) ||
                    ("DROPDOWN_CHOICE".equals(type, ignoreCase = true)) ||
                    ("AGREEMENT".equals(type, ignoreCase = true)))
        ) {
            layoutView.findViewById<View>(R.id.shuffle_container)?.visibility = View.GONE
        }
        // Held by the click listener across clicks, so the previous toast is cancelled before a
        // new one shows and rapid taps don't queue messages.
        var toast: Toast? = null
        layoutView.findViewById<View>(R.id.shuffle_container)?.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_shuffle_option")
            val questionType = questionObject.type
            // Only these types can toggle. For any other type a click is logged and nothing else
            // happens.
            val isShuffleType =
                questionType in listOf(
                    "PICTURE_QUESTION",
                    "RANKING_CHOICE",
                    "MULTIPLE_CHOICE",
                    "DROPDOWN_CHOICE",
                    "CHECKBOX_CHOICE"
                )
            if (isShuffleType) {
                // Picture questions are checked through their `choices` list, others through the
                // option views. If `optionContainer` is null, `null == 0` is false, so the toggle
                // goes ahead.
                if (questionObject.type.equals("PICTURE_QUESTION", true)) {
                    if (questionObject.choices.isEmpty()) {
                        Toast.makeText(this, R.string.add_option_enable_feature, Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickListener
                    }
                } else if (optionContainer?.childCount == 0) {
                    Toast.makeText(this, R.string.add_option_enable_feature, Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                toast?.cancel()
                // Null or false becomes true, and true becomes false.
                questionObject.isOptionsShuffled = (questionObject.isOptionsShuffled != true)
                toast = if (questionObject.isOptionsShuffled == true) {
                    Toast.makeText(this, getString(R.string.shuffle_enabled), Toast.LENGTH_SHORT)
                } else {
                    Toast.makeText(this, getString(R.string.shuffle_disabled), Toast.LENGTH_SHORT)
                }
                toast?.show()
                changeShuffleOptionUI()
            }
        }
    }

    private fun initializeQuestionElements() {
        try {
            // Emptying the container first lets this method run again and replace the old card
            // instead of stacking a second one.
            if (binding.linearLayoutQuestionCardContainer.childCount > 0) {
                binding.linearLayoutQuestionCardContainer.removeAllViews()
            }
            // Sections get their own layout and setup and skip both the autocomplete adapter and
            // feature discovery.
            if (questionObject.type == "SECTION") {
                itemBinding = LayoutInflateTorraFenFormItemSectionBinding.inflate(
                    this@FormQuestionCard.layoutInflater, null, false
                )
                layoutView = itemBinding.root
                binding.linearLayoutQuestionCardContainer.addView(itemBinding.root)
                setSectionUIElements()
            } else {
                itemBinding =
                    CommonUtils.getItemViewBinding(questionObject.type, this@FormQuestionCard)
                layoutView = itemBinding.root
                binding.linearLayoutQuestionCardContainer.addView(itemBinding.root)
                // Supplies stored option keywords as autocomplete suggestions for option text
                // fields.
                optionAutoCompleteAdapter = ArrayAdapter<String>(
                    this, R.layout.layout_inflate_survey_heart_search_text,
                    optionDataStorage.optionKeyWords
                )
                setQuestionUIElements()
                initFeatureDiscovery()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the current logic state at once, then installs the click handler, which applies its
     * checks in order: the question's position, the subscription, and then the options for choice
     * types.
     */
    private fun logicJump() {
        changeLogicJumpUI()
        layoutView.findViewById<View>(R.id.logic_container)?.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_logic_jump")
            // Blocks the last question: with 5 questions, index 4 equals size - 1 and only the
            // toast is shown.
            if (selectedQuestionIndex == FormDataHolder.questionList.size - 1) {
                Toast.makeText(
                    this,
                    getString(R.string.cannot_add_logic),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (!SubscriptionUtils.isLogicJumpAllowed()) {
                    CommonUtils.premiumBottomSheetDialog(this)
                } else {
                    val questionType = questionObject.type
                    // Only choice based question types need options before logic can be set
                    if (questionType == null || questionType !in listOf(
                            "STAR_RATING_SCALE",
                            "SMILEY",
                            "MULTIPLE_CHOICE",
                            "DROPDOWN_CHOICE",
                            "CHECKBOX_CHOICE"
                        )
                    ) {
                        val intent = Intent(this, LogicJumpActivity::class.java)
                        intent.putExtra(
                            "INTENT_SELECTED_QUESTION_INDEX",
                            selectedQuestionIndex
                        )
                        logicJumpResultLauncher.launch(intent)
                        return@setOnClickListener
                    }
                    // A null optionContainer makes this test false, because null == 0 is false, so
                    // the else branch still launches the screen.
                    if (optionContainer?.childCount == 0) {
                        Toast.makeText(
                            this,
                            R.string.add_option_enable_feature,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val intent = Intent(this, LogicJumpActivity::class.java)
                        intent.putExtra(
                            "INTENT_SELECTED_QUESTION_INDEX",
                            selectedQuestionIndex
                        )
                        logicJumpResultLauncher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Setting inJustDecodeBounds reads only the image size without decoding pixels, and the height
     * and width feed the crop options.
     */
    private fun launchUCrop(uri: Uri) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(uri.path?.let { File(it).absolutePath }, options)
        val height = options.outHeight
        val width = options.outWidth

        // The output always goes to the same cache file name, so each crop overwrites the one
        // before it.
        val intent = UCrop.of(uri, Uri.fromFile(File(cacheDir, "photo.jpg")))
            .withOptions(CommonUtils.getCropOptions(height, width, this))
            .getIntent(this)

        mGetContent.launch(intent)
    }

    /**
     * Parses the link preview response; a null or unparseable body returns early, and nothing
     * happens when the question no longer has an attachment.
     */
    private fun ogSuccess(data: ResponseBody?) {
        val gson = this.gson
        val jsonObject =
            gson.fromJson(data?.string(), JsonObject::class.java) ?: return
        if (questionObject.attachment != null) {
            if (ExtensionUtils.getBooleanOrNull(jsonObject, "success") == true && jsonObject.get("data") != null) {
                val dataObject = jsonObject.getAsJsonObject("data")
                // The stored url is whatever the link field shows now, or an empty string when the
                // field or its text is null.
                questionObject.attachment?.url = attachmentLink?.text?.toString() ?: ""
                questionObject.attachment?.title =
                    ExtensionUtils.getStringOrNull(dataObject, "ogTitle")
                questionObject.attachment?.description =
                    ExtensionUtils.getStringOrNull(dataObject, "ogDescription")
                questionObject.attachment?.imageUrl =
                    ExtensionUtils.getStringOrNull(dataObject, "ogImage")
                layoutView.findViewById<View>(R.id.txt_attachment_error_text).visibility =
                    View.GONE
                // Only a response without ogVideo forces the type to WEBSITE; otherwise the
                // fileType already set is kept.
                if (ExtensionUtils.getStringOrNull(dataObject, "ogVideo") == null) {
                    questionObject.attachment?.fileType = "WEBSITE"
                }
            } else if (ExtensionUtils.getBooleanOrNull(jsonObject, "success") == false) {
                questionObject.attachment = null
                attachmentErrorText?.visibility = View.VISIBLE
                attachmentErrorText?.text = getString(R.string.invalid_link)
                layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                    View.GONE
            }
            prepareAttachmentViews()
            setAttachmentUIElements()
        }
    }

    /**
     * Shows or hides the attachment sub-views from fileType; a null attachment or type hides the
     * whole container.
     */
    private fun prepareAttachmentViews() {
        val type = questionObject.attachment?.fileType
        if (type != null) {
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.VISIBLE
            // An unknown type leaves the container visible but the child views in whatever state
            // they had before.
            when (type) {
                "IMAGE" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    // Only the IMAGE branch hides the link field; the other branches leave it as
                    // it was.
                    attachmentLink?.visibility = View.GONE
                }
                "VIDEO" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
                "VIDEO_UPLOAD" -> {
                    attachmentImage?.visibility = View.VISIBLE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility =
                        View.VISIBLE
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_web_container).visibility =
                        View.GONE
                    layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview).visibility =
                        View.GONE
                }
                "WEBSITE" -> {
                    attachmentImage?.visibility = View.GONE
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
     * Returns true and shows the limit dialog when a RANKING_CHOICE question, matched without
     * regard to case, already has 20 or more choices, for example 20 gives true. A null type never
     * matches.
     */
    private fun rankingQTLimitReached(): Boolean {
        val limitReached =
            questionObject.type.equals("RANKING_CHOICE", ignoreCase = true) && questionObject.choices.size >= 20
        if (limitReached) {
            showOptionsLimitDialog()
        }
        return limitReached
    }

    /**
     * Copies the choices into a new list, removes the item at pos and assigns the whole list back,
     * so the question gets a new list object instead of being changed in place. pos must be a
     * valid index or removeAt throws.
     */
    private fun removeFromList(pos: Int) {
        val updatedChoices = realmListOf<ChoicesItem>()
        updatedChoices.addAll(questionObject.choices)
        updatedChoices.removeAt(pos)
        questionObject.choices = updatedChoices
        setUpDownButtonsUI()
    }

    /**
     * Turns logic off only after the last option row is gone, since a choice question with no
     * options cannot keep logic.
     */
    private fun removeLogicJump() {
        if (optionContainer?.childCount == 0) {
            questionObject.isLogicEnabled = false
            changeLogicJumpUI()
        }
    }

    /**
     * Removes the same index from the dots column and the text column so their rows stay lined up.
     */
    private fun removerFromView(pos: Int) {
        layoutView.findViewById<LinearLayout>(R.id.linear_dots)?.removeViewAt(pos)
        layoutView.findViewById<LinearLayout>(R.id.linear_text)?.removeViewAt(pos)
    }

    private fun requiredUI() {
        val required = layoutView.findViewById<SwitchCompat>(R.id.switch_form_item)
        // A click recorded on the switch flips isRequired, except that with logic on it is forced
        // to true. Any other click just shows the stored value.
        if (questionCardClickedViewID == R.id.switch_form_item) {
            if (questionObject.isLogicEnabled == true) {
                questionObject.isRequired = true
                required.isChecked = true
            } else {
                questionObject.isRequired = !questionObject.isRequired!!
                required.isChecked = questionObject.isRequired == true
            }

        } else {
            required.isChecked = questionObject.isRequired == true
        }
        required.setOnCheckedChangeListener { _, b ->
            // Questions with logic jump must stay required
            if (questionObject.isLogicEnabled == true) {
                if (!b) {
                    Toast.makeText(
                        this,
                        this.getString(R.string.required),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Checking the switch again calls this listener with b true, which does
                    // nothing in the logic branch, so there is no loop.
                    required.isChecked = true
                }
            } else {
                // Without logic, the switch writes straight through to the question.
                questionObject.isRequired = b
            }
        }
    }

    /**
     * Clears the step and min/max error texts and returns the slider input borders to their grey,
     * non-error look.
     */
    private fun resetStepsError() {
        val binding = (itemBinding as LayoutInflateTorraFenFormItemSliderBinding)
        binding.sliderStepsErrorText.visibility = View.GONE
        binding.sliderStepsErrorText.text = ""
        val editText = binding.sliderSteps
        editText.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
        binding.sliderErrorText.text = ""
        // The first state matches any non-focused view and the empty array matches everything
        // else; both map to grey, so the stroke stays grey whether or not the field has focus.
        val states = arrayOf(intArrayOf(-android.R.attr.state_focused), intArrayOf())
        val colors = intArrayOf(
            ContextCompat.getColor(this,R.color.colorGrey),
            ContextCompat.getColor(this,R.color.colorGrey)
        )

        val colorStateList = ColorStateList(states, colors)
        binding
            .sliderTextStyleMin
            .setBoxStrokeColorStateList(colorStateList)
        binding
            .sliderTextStyleMax
            .setBoxStrokeColorStateList(colorStateList)
        binding.sliderErrorText.visibility = View.GONE
    }

    /**
     * This function is used to set the data on the attachment icon and hide
     * unnecessary other icons
     */
    private fun setAttachmentUIElements() {
        val questionAttachment = questionObject.attachment
        var imageView = attachmentImage
        // The container is only ever shown here; a null attachment leaves its visibility
        // unchanged.
        if(questionAttachment!=null){
            layoutView
                .findViewById<View>(R.id.linear_layout_attachment_container)
                .visibility = View.VISIBLE
        }

        // For a WEBSITE link, the plain image and both icons are hidden and the preview is shown.
        // The local imageView is switched to the preview so the image load below draws into it.
        if(questionAttachment?.fileType == "WEBSITE"){
            attachmentImage?.visibility = View.GONE

            layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon)
		        .visibility = View.GONE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_link)
                .visibility = View.GONE

            val linkImageView =
                layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
            linkImageView.visibility = View.VISIBLE
            // the web link preview becomes the image view for the attachment
            imageView = linkImageView
        }else if (questionObject.attachment?.fileType == "VIDEO"){
            // VIDEO shows the image and both icons and hides the preview; any other fileType
            // leaves these visibilities as they were.
            attachmentImage?.visibility = View.VISIBLE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon)
                .visibility = View.VISIBLE
            layoutView.findViewById<View>(R.id.img_form_item_attachment_link)
                .visibility = View.VISIBLE

            layoutView.findViewById<View>(R.id.img_form_item_attachment_web_link_preview)
                .visibility = View.GONE
        }


        // Priority order: an imageUrl always wins. Otherwise a VIDEO_UPLOAD with a url gets a
        // thumbnail loaded from that url. Anything else, including a null attachment, puts the
        // link icon on the preview.
        if(questionAttachment?.imageUrl.isNullOrEmpty().not()){
            Picasso.get()
                .load(questionAttachment?.imageUrl)
                .placeholder(R.drawable.loading)
                .fit()
                .centerCrop()
                .into(imageView)
        }else if (questionAttachment?.url.isNullOrEmpty().not()
            && questionAttachment?.fileType == "VIDEO_UPLOAD") {

            // The url was checked as non-empty just above, so the non-null assertion cannot fail
            // here.
            if (imageView != null) {
                CommonUtils.loadVideoThumbnail(
                    scope = scope,
                    url = questionAttachment?.url!!,
                    videoHolder = imageView)
            }

        }
        else{
            layoutView.findViewById<ImageView>(R.id.img_form_item_attachment_web_link_preview)
                .setImageResource(R.drawable.ic_insert_link)
        }

        // Title and description are passed on only when non-null, so a null value leaves those
        // text views untouched. The link text below is always passed, even when it is null.
        if(questionAttachment?.title != null){
            CommonUtils.hideTextIfDataEmpty(
                layoutView.findViewById(R.id.txt_attachment_web_title),
                questionAttachment?.title
            )
        }

        if(questionAttachment?.description != null){
            CommonUtils.hideTextIfDataEmpty(
                layoutView.findViewById(R.id.txt_attachment_web_description),
                questionAttachment?.description
            )
        }

        CommonUtils.hideTextIfDataEmpty(
            layoutView.findViewById(R.id.txt_attachment_web_link),
            questionAttachment?.url
        )

    }

    /*
    * will specify at which position view needs to be added or remove in container
    * which will used to place add view and delete view;
    *
    * */
    private fun setInsertQuestionIndex(){
        // focusedChild is the direct child that holds focus, or null if none does; indexOfChild
        // returns -1 for null or for a view that is not a child.
        val item = optionContainer?.focusedChild
        insertQuestionIndex = optionContainer?.indexOfChild(item)
    }

    @SuppressLint("SetTextI18n")
    private fun setLinearScaleView() {
        val choices = questionObject.choices
        (itemBinding as LayoutInflateTorraFenFormItemLinearScaleBinding).apply {
            // The labels are filled before the watchers are added, so this first fill does not
            // write back into questionObject.
            centerLabel.setText(questionObject.centerLabel)
            leftLabel.setText(questionObject.startLabel)
            rightLabel.setText(questionObject.endLabel)

            centerLabel.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun afterTextChanged(p0: Editable?) {
                    // Each edit copies the whole field text into the model, so the model always
                    // matches what is on screen.
                    questionObject.centerLabel = p0.toString()
                }

            })

            leftLabel.addTextChangedListener(object  : TextWatcher{
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit
                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit
                override fun afterTextChanged(p0: Editable?) {
                    questionObject.startLabel = p0.toString()
                }

            })
            rightLabel.addTextChangedListener(object  : TextWatcher{
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit
                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit
                override fun afterTextChanged(p0: Editable?) {
                    questionObject.endLabel = p0.toString()
                }

            })

            //adding the view here
            linearDots.weightSum = choices.size.toFloat()
            // Both rows use the choice count as their weight sum; for example, five choices give
            // 5.
            linearText.weightSum = choices.size.toFloat()
            // The initial fill passes a null position, whereas the zero toggle below passes 0 to
            // target the first slot.
            choices.forEach {
                addInLinearView(it, null)
            }


            // The scale counts as starting at zero if any choice is labelled "0". The switch is
            // checked before its listener is attached, so this setup does not add a duplicate zero
            // choice.
            val item = questionObject.choices
                .find {
                    it.label == 0.toString()
                }
            switchStartZero.isChecked = item != null
            switchStartZero.setOnCheckedChangeListener { _, b ->
                if(b){
                    // Turning the switch on inserts a "0" choice at index 0 in the model first.
                    // The weight sums are then recomputed from the updated list (five choices
                    // become 6), and only after that is the view added at position 0.
                    val choicesItem = ChoicesItem()
                    choicesItem.label = 0.toString()
                    addToList(0,choicesItem)
                    linearDots.weightSum = questionObject.choices.size.toFloat()
                    linearText.weightSum = questionObject.choices.size.toFloat()
                    addInLinearView(choicesItem,0)
                }else{
                    // Turning it off removes index 0 from both the model and the view, which
                    // relies on the zero choice being first.
                    removeFromList(0)
                    linearDots.weightSum = questionObject.choices.size.toFloat()
                    linearText.weightSum = questionObject.choices.size.toFloat()
                    removerFromView(0)
                }
                // Runs after every toggle, because the choice count has just changed.
                showHideCenterLabel()
            }

            setUpDownButtonsUI()
            showHideCenterLabel()
        }


    }

    /**
     * setting all the ui elements of the question
     */
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun setQuestionUIElements() {
        // Must be assigned before setInsertQuestionIndex can find a focused option.
        optionContainer = layoutView
            .findViewById(R.id.container_multiple_choice_option)
        layoutView.findViewById<View>(R.id.btn_delete_form_item)
            .setOnClickListener {
                FirebaseUtils.logEvent(
                    this,
                    "form_clicked_delete_question"
                )
                // Confirmation is required only for a saved question (non-empty id) that already
                // has responses. New questions, or questions without responses, are deleted at
                // once.
                if(responseCount>0 && questionObject.id.isNullOrEmpty().not()){
                    FormUtils.showItemDeleteAlert(this) {
                        customHandleOnBackPressed(true)
                    }
                }else{
                    customHandleOnBackPressed(true)
                }
            }
        setTitleAndDescription()
        requiredUI()

        val imageView = layoutView
            .findViewById<ImageView>(R.id.img_form_item_icon)
        // The icon is chosen from the question type string.
        imageView?.setImageResource(
            CommonUtils.getQuestionIcon(questionObject.type))
        val inputEditText = layoutView
            .findViewById<TorraFenTextView>(R.id.edt_form_item_hint)
        // Choice-style types all share initChoiceQuestion. Text-like types only set a hint. A type
        // that matches no branch gets only the common setup that follows.
        when (questionObject.type) {
            "MULTIPLE_CHOICE" -> {
                initChoiceQuestion()

            }
            "DROPDOWN_CHOICE" -> {
                initChoiceQuestion()

            }
            "CHECKBOX_CHOICE" -> {
                initChoiceQuestion()

            }
            "PICTURE_QUESTION" -> {
                inputEditText.hint = getString(R.string.picture_choice)
                setUpPictureQT()
            }
            "AGREEMENT" -> {
                initChoiceQuestion()

            }
            "STAR_RATING_SCALE" -> {
                initChoiceQuestion()

            }
            "SMILEY" -> {
                initChoiceQuestion()

            }
            "RANKING_CHOICE" -> {
                initChoiceQuestion()

            }
            "MULTIPLE_CHOICE_GRID", "CHECKBOX_GRID" -> {
                // The hint depends on the exact grid type; rows are then built before columns.
                if(questionObject.type == "CHECKBOX_GRID"){
                    inputEditText.hint = getString(R.string.checkbox_grid)
                }else if(questionObject.type == "MULTIPLE_CHOICE_GRID"){
                    inputEditText.hint = getString(R.string.multiple_choice_grid)
                }
                //row options
                createRowGridOptions()
                //column options
                createColumnGridOptions()
            }
            "NUMBER" -> {
                //hint
                inputEditText.hint = getString(R.string.number)
            }
            "FILE_UPLOAD" -> {
                inputEditText.hint = getString(R.string.file_upload)
            }

            "EMAIL" -> {
                inputEditText.hint = getString(R.string.email)
            }
            "LONG_TEXT" -> {
                inputEditText.hint = getString(R.string.long_answer)
            }
            "SHORT_TEXT" -> {
                inputEditText.hint = getString(R.string.short_answer)
            }
            "DATE" -> {
                inputEditText.hint = getString(R.string.date_text)
            }
            "TIME" -> {
                inputEditText.hint = getString(R.string.time_text)
            }
            "LINEAR_SCALE" -> {
                inputEditText.hint = getString(R.string.linear_scale)
                // Requires itemBinding to be the linear scale binding.
                setLinearScaleView()
            }
            "SIGNATURE_QUESTION" -> {
                inputEditText.hint = getString(R.string.signature)
            }
            "SLIDER" -> {
                // Unlike most other types, no hint is set here for SLIDER.
                setUpSliderQT()
            }

        }
        // These steps run for every type, after the type-specific setup, in this order.
        handleAttachmentEvents(false)
        initShuffleFeature()
        handleQuestionChangeEvent()
        logicJump()

    }

    /**
     * The cast fails with ClassCastException unless itemBinding was inflated from the section
     * layout.
     */
    private fun setSectionUIElements() {

        val sectionLayoutBinding = itemBinding as LayoutInflateTorraFenFormItemSectionBinding

        sectionLayoutBinding.edtFormItemSectionTitle.setText(questionObject.title)
        // This puts the cursor after the existing title, and falls back to position 0 when the
        // text is null.
        sectionLayoutBinding.edtFormItemSectionTitle.setSelection(sectionLayoutBinding.edtFormItemSectionTitle.text?.length ?: 0)
        sectionLayoutBinding.edtFormItemSectionTitle.isFocusable = true
        sectionLayoutBinding.edtFormItemSectionTitle.isFocusableInTouchMode = true

        // On every edit the whole current text replaces questionObject.title, so the object always
        // mirrors the field. The other two callbacks are intentionally empty.
        sectionLayoutBinding.edtFormItemSectionTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                questionObject.title = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }
        })

        sectionLayoutBinding.edtFormItemSectionDescription.setText(questionObject.description)
        // Only the title is meant to hold focus, since it is the field the delayed keyboard
        // targets.
        sectionLayoutBinding.edtFormItemSectionDescription.clearFocus()

        sectionLayoutBinding.edtFormItemSectionDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                questionObject.description = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }
        })

        // show the keyboard on the section title after a short delay

        Handler(Looper.getMainLooper()).postDelayed({
            // Because the call is posted to the main looper, it runs on the UI thread after a
            // fixed 500 ms, not during this setup call.
            CommonUtils.showSoftKeyboard(
                sectionLayoutBinding.edtFormItemSectionTitle, this@FormQuestionCard
            )
        }, 500)

        // set click listener for delete button
        sectionLayoutBinding.btnDeleteFormSection.setOnClickListener {
            // Of the three branches, only the one with responses and a non-empty id shows the
            // alert first. Every other case closes at once through
            // customHandleOnBackPressed(true).
            if (responseCount > 0) {
                if (!questionObject.id.isNullOrEmpty()) {
                    // ask for confirmation before deleting
                    FormUtils.showItemDeleteAlert(this) {
                        customHandleOnBackPressed(true)
                    }
                } else {
                    customHandleOnBackPressed(true)
                }
            } else {
                customHandleOnBackPressed(true)
            }
        }
        handleAttachmentEvents(true)
    }

    /**
     * Views are looked up by id inside layoutView, so any question layout that contains these ids
     * can use this method.
     */
    private fun setTitleAndDescription() {
        val title = layoutView.findViewById<TorraFenAutoCompleteEditTextView>(R.id.edt_form_item_question_title)
        val descriptionButtonObject = layoutView.findViewById<LinearLayout>(R.id.question_description_button)
        val descriptionEditText = layoutView.findViewById<TorraFenEditTextView>(R.id.question_description_edit_test)
        val descriptionTextView = layoutView.findViewById<TorraFenTextView>(R.id.question_description_text_view)
        val descriptionTitle = layoutView.findViewById<TorraFenTextView>(R.id.question_description)

        // This applies only when the card was opened by tapping the title. In every other case the
        // title is left without programmatic focus.
        if (questionCardClickedViewID == R.id.edt_form_item_question_title) {
            title.isFocusable = true
            title.isFocusableInTouchMode = true
            title.requestFocus()
            CommonUtils.showSoftKeyboard(title, this)
        }

        // This watcher is attached before the title is filled in below. Filling it therefore fires
        // afterTextChanged, which writes the same text back into questionObject.title.
        title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                questionObject.title = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }
        })

        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                questionObject.description = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

            }
        })

        // set index and text
        val index = layoutView.findViewById<TextView>(R.id.txt_form_item_index)
        // For example, with selectedQuestionIndex 4 and two sections before or around it, the
        // label reads "3.".
        index.text = "${(selectedQuestionIndex + 1) - getSectionCount()}."

        // The cursor is moved to the end so typing continues after the loaded title.
        title.setText("${questionObject.title}")
        title.setSelection(title.text.length)

        // load the auto complete suggestions in the background

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                questionAutoCompleteAdapter = ArrayAdapter(
                    this@FormQuestionCard,
                    R.layout.layout_inflate_survey_heart_search_text,
                    AutoCompleteQuestionProvider().getAutoCompleteQuestions(this@FormQuestionCard)
                )
                withContext(Dispatchers.Main) {
                    title.setAdapter(questionAutoCompleteAdapter)
                }
            } catch (e: Exception) {
            }
        }

        // The description field and its read-only text view are pre-filled and shown only when a
        // non-empty description exists. Otherwise they keep their layout defaults.
        if (!questionObject.description.isNullOrEmpty()) {
            descriptionEditText.setText(questionObject.description)
            descriptionTextView.visibility = View.VISIBLE
            descriptionTitle.text = getString(R.string.description) + " :"
            descriptionTextView.setText(questionObject.description)
        }
        // Tapping the description button hands the three views to setupQuestionDescriptionUI. It
        // then clears title focus so the title keyboard does not stay attached to it.
        descriptionButtonObject.setOnClickListener {
            setupQuestionDescriptionUI(
                questionDescriptionTextView = descriptionTextView,
                questionDescriptionEdittext = descriptionEditText,
                descriptionTitle = descriptionTitle
            )
            title.clearFocus()
        }
        // Leaving the description field runs the same setup as the button. Both routes therefore
        // end with the description UI in the same state.
        descriptionEditText.setOnFocusChangeListener { _, hasFocus ->

            if (!hasFocus) {
                setupQuestionDescriptionUI(
                    questionDescriptionTextView = descriptionTextView,
                    questionDescriptionEdittext = descriptionEditText,
                    descriptionTitle = descriptionTitle
                )
            }
        }
    }

    /**
     * The cast requires the linear-scale binding. Both buttons are first tinted to show whether
     * they are available, then given click listeners that recheck the choices on every tap.
     */
    private fun setUpDownButtonsUI() {
        val linearScale =
            (itemBinding as LayoutInflateTorraFenFormItemLinearScaleBinding)

        // the up button is active until the scale has a "10" label
        val tenLabelChoice = questionObject.choices.firstOrNull { it.label == "10" }
        if (tenLabelChoice == null) {
            linearScale.constraintUp.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.colorPrimary)
            linearScale.textScaleUp.setTextColor(ContextCompat.getColor(this, R.color.white))
            linearScale.imageUp.imageTintList = ContextCompat.getColorStateList(this, R.color.white)
        } else {
            linearScale.constraintUp.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#EEEEEE"))
            linearScale.textScaleUp.setTextColor(Color.parseColor("#424242"))
            linearScale.imageUp.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#424242"))
        }

        // The minimum size is 2 without a "0" label and 3 with one. Down is active only while the
        // size exceeds it. For example, labels 1 to 5 (size 5 > 2) are active, while labels 0, 1,
        // 2 (size 3, not > 3) are inactive.
        val zeroLabelChoice = questionObject.choices.firstOrNull { it.label == "0" }
        val minimumChoiceCount = if (zeroLabelChoice == null) {
            2
        } else {
            3
        }
        if (questionObject.choices.size > minimumChoiceCount) {
            linearScale.constraintDown.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.colorPrimary)
            linearScale.textScaleDown.setTextColor(ContextCompat.getColor(this, R.color.white))
            linearScale.imageDown.imageTintList = ContextCompat.getColorStateList(this, R.color.white)
        } else {
            linearScale.constraintDown.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#EEEEEE"))
            linearScale.textScaleDown.setTextColor(Color.parseColor("#424242"))
            linearScale.imageDown.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#424242"))
        }

        linearScale.constraintUp.setOnClickListener {
            // The choices are rechecked on each click because earlier taps may have added or
            // removed them.
            val tenLabelChoice = questionObject.choices.firstOrNull { it.label == "10" }
            if (tenLabelChoice == null) {
                // The new label is the last choice's label plus one. For example, a last label of
                // "5" gives "6".
                val lastChoice = questionObject.choices.get(questionObject.choices.size - 1)
                // create a new choice label object and add it
                val choiceLabelObject = ChoicesItem()
                choiceLabelObject.label = "${
                    (lastChoice.label?.let { it.toInt() + 1 })
                }"
                // The choice is appended at the end. Then both rows get weightSum equal to the new
                // count so every dot and label takes an equal share, and only after that is the
                // view added.
                addToList(pos = questionObject.choices.size, choiceLabelObject)
                linearScale.linearDots.weightSum =
                    questionObject.choices.size.toFloat()
                linearScale.linearText.weightSum =
                    questionObject.choices.size.toFloat()
                addInLinearView(choiceLabelObject, null)
            }
            // check whether to set the centre label or not
            showHideCenterLabel()
        }
        linearScale.constraintDown.setOnClickListener {
            val zeroLabelChoice = questionObject.choices.firstOrNull { it.label == "0" }
            val minimumChoiceCount = if (zeroLabelChoice == null) {
                2
            } else {
                3
            }
            if (questionObject.choices.size > minimumChoiceCount) {
                // The list shrinks first, so the size passed to removerFromView equals the removed
                // item's old index. For example, size 5 removes list index 4, the size becomes 4,
                // and view 4 is removed.
                removeFromList(questionObject.choices.size - 1)
                linearScale.linearDots.weightSum =
                    questionObject.choices.size.toFloat()
                linearScale.linearText.weightSum =
                    questionObject.choices.size.toFloat()
                removerFromView(questionObject.choices.size)
            }
            // check whether to set the centre label or not
            showHideCenterLabel()
        }
    }

    private fun setUpImageSelectionDialog(
        fileType: String,
        dialogType: String
    ) {
        // This local object shadows the imageInterface field and is handed to
        // showImageSelectionDialog. fileType and dialogType are captured, so each dialog writes
        // its own kind of attachment.
        val imageInterface = object :
            ImageSelectionInterface {
            override fun onImageSelection(selectedImage: String?) {
                selectedImage?.let {
                    // A fresh Attachment replaces any existing one, so picking a second file
                    // discards the first one's URLs instead of merging them.
                    questionObject.attachment = Attachment()
                    questionObject.attachment?.fileType = fileType
                    // The image chooser stores the value in imageUrl; any other dialog type stores
                    // it in url.
                    if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                        questionObject.attachment?.imageUrl = it
                    } else {
                        questionObject.attachment?.url = it
                    }
                    // The model is updated first, so the views are redrawn from the new
                    // attachment.
                    setAttachmentUIElements()
                    prepareAttachmentViews()
                }
            }
        }

        showImageSelectionDialog(imageInterface, dialogType)
        // The error text and link field are hidden as soon as a file dialog opens, so a stale link
        // error does not stay on screen.
        attachmentErrorText?.visibility = View.GONE
        attachmentLink?.visibility = View.GONE
    }

    private fun setUpPictureQT() {
        val choiceViewBinding = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding

        val pictureQuestionInterface = object : PictureQuestionInterface {
            // Removes the choice from the question and then notifies the adapter at the same
            // index, so list and grid stay aligned; the shuffle option UI is then refreshed
            // because the number of choices has changed.
            override fun onDeleteClicked(position: Int) {
                questionObject.choices.removeAt(position)
                choiceViewBinding.recyclerViewPicture.adapter?.notifyItemRemoved(position)
                changeShuffleOptionUI()
            }

            // Selecting a picture has no meaning while building the form, so the click is ignored.
            override fun onSelectClicked(position: Int) {
                return
            }
        }

        val adapter = PictureChoiceAdapter(
            questionObject.choices,
            pictureQuestionInterface,
            false
        )

        choiceViewBinding.recyclerViewPicture.visibility = View.VISIBLE
        // Picture choices are laid out two per row.
        choiceViewBinding.recyclerViewPicture.layoutManager = GridLayoutManager(this, 2)
        choiceViewBinding.recyclerViewPicture.adapter = adapter

        // Called after the adapter is attached, so the drag-and-drop setup works on the grid that
        // is in place.
        dragAndDropForPictureQT()

        choiceViewBinding.btnFormItemAddOption.text = getString(R.string.add_picture)

        choiceViewBinding.btnFormItemAddOption.setOnClickListener {
            // Limits a question to 50 picture choices: at size 50 the button only shows a toast,
            // so a 51st choice is never added here.
            if (questionObject.choices.size >= 50) {
                Toast.makeText(
                    this,
                    getString(R.string.limit_reached_number_of_options),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val selectionInterface = ImageSelectionListener(
                    this@FormQuestionCard,
                    adapter
                )

                val imageInterface = AddNewImageListener(
                    this@FormQuestionCard
                )

                // this is passed twice, once as the context and once as the DeleteImageInterface
                // this class implements.
                imageSelectionDialog = TorraFenImagesDialog(
                    this,
                    "IMAGE_CHOOSER_DIALOG",
                    selectionInterface,
                    imageInterface,
                    this,
                    userAssetsViewModel
                )
                imageSelectionDialog?.show()
                // Set after the dialog opens so that a later camera or gallery result, arriving
                // through the launchers, goes to this choice listener instead of any attachment
                // listener set earlier.
                this.imageInterface = selectionInterface
            }
        }
    }

    private fun setUpSliderQT() {
        val binding = itemBinding as LayoutInflateTorraFenFormItemSliderBinding

        // Only minimum and maximum get this filter; the steps field keeps its default input
        // handling.
        val filter = CommonUtils.negativeNumbersInputFilter

        binding.sliderMinimum.filters = arrayOf(filter)
        binding.sliderMaximum.filters = arrayOf(filter)

        // The fields are filled before any watcher is attached, so loading the saved values does
        // not write them back into the model or call sliderDataValidate.
        binding.sliderMinimum.setText(ExtensionUtils.run { questionObject.sliderMinimumValue.getNonNull() }.toString())
        binding.sliderMaximum.setText(ExtensionUtils.run { questionObject.sliderMaximumValue.getNonNull() }.toString())
        binding.sliderSteps.setText(ExtensionUtils.run { questionObject.sliderStepsValue.getNonNull() }.toString())
        binding.centerLabel.setText(questionObject.centerLabel)
        binding.rightLabel.setText(questionObject.endLabel)
        binding.leftLabel.setText(questionObject.startLabel)

        binding.centerLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                questionObject.centerLabel = s.toString()
            }
        })

        binding.rightLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                questionObject.endLabel = s.toString()
            }
        })

        binding.leftLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                questionObject.startLabel = s.toString()
            }
        })

        binding.sliderMinimum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Text that does not parse falls back to 1, for example an empty field or a number
                // too large for Int such as 99999999999. Each edit is then checked by
                // sliderDataValidate.
                questionObject.sliderMinimumValue = s.toString().toIntOrNull() ?: 1
                sliderDataValidate()
            }
        })

        binding.sliderMaximum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // A value that does not parse falls back to 100. Clearing the field makes the
                // model 100 while the field still looks empty, until focus leaves and the text is
                // set to match.
                questionObject.sliderMaximumValue = s.toString().toIntOrNull() ?: 100
                sliderDataValidate()
            }
        })

        binding.sliderSteps.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // While the field reads "0", the model holds 0, because toIntOrNull succeeds; only
                // the focus listener below turns it into 1.
                questionObject.sliderStepsValue = s.toString().toIntOrNull() ?: 1
                sliderDataValidate()
            }
        })

        // Empty or zero step values fall back to 1
        binding.sliderSteps.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.sliderSteps.text.isNullOrEmpty()) {
                // Replacing the text fires the steps watcher, so the model receives 1 as well.
                binding.sliderSteps.setText(
                    "1"
                )
            } else if (binding.sliderSteps.text.toString() == "0") {
                // This branch does not check hasFocus, so a "0" is replaced when the field gains
                // focus as well as when it loses it.
                binding.sliderSteps.setText(
                    "1"
                )
            }
        }

        binding.sliderMinimum.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.sliderMinimum.text.isNullOrEmpty()) {
                // The visible fallback is 0, but the watcher used 1 while the field was empty. For
                // example, clearing the minimum sets the model to 1, and leaving the field then
                // writes "0", which sets it to 0.
                binding.sliderMinimum.setText(
                    "0"
                )
            }
        }

        binding.sliderMaximum.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.sliderMaximum.text.isNullOrEmpty()) {
                binding.sliderMaximum.setText(
                    "100"
                )
            }
        }

        // Runs once with the loaded values, so an invalid saved range is flagged before the user
        // edits anything.
        sliderDataValidate()
    }

    /**
     * Toggles the description between an editor and a read-only label. Each call flips the state,
     * so the same click opens the editor and then closes it.
     */
    private fun setupQuestionDescriptionUI(
        questionDescriptionTextView: TorraFenTextView,
        questionDescriptionEdittext: TorraFenEditTextView,
        descriptionTitle: TorraFenTextView
    ) {
        // Opening: the editor is filled from the model, the cursor goes to the end of the text,
        // and the keyboard is shown.
        if (questionDescriptionEdittext.visibility == View.GONE) {
            questionDescriptionEdittext.visibility = View.VISIBLE
            questionDescriptionEdittext.setText(questionObject.description)
            questionDescriptionEdittext.text?.let {
                questionDescriptionEdittext.setSelection(it.length)
            }
            questionDescriptionEdittext.requestFocus()
            CommonUtils.showSoftKeyboard(questionDescriptionEdittext, this)
            questionDescriptionTextView.visibility = View.GONE
            descriptionTitle.text = getString(R.string.description)
        } else {
            // Closing with empty text hides both views and leaves the model's description as it
            // is, so nothing is written back.
            if (questionDescriptionEdittext.text?.length == 0) {
                questionDescriptionTextView.text = questionObject.description
                CommonUtils.hideSoftKeyboard(questionDescriptionEdittext, this)
                questionDescriptionEdittext.clearFocus()
                questionDescriptionTextView.visibility = View.GONE
                questionDescriptionEdittext.visibility = View.GONE
                descriptionTitle.text = getString(R.string.description)
            } else {
                // Closing with text saves it to the model and shows it in the label. The title
                // gets a trailing " :" only in this state.
                questionObject.description = questionDescriptionEdittext.text.toString()
                questionDescriptionTextView.text = questionObject.description
                CommonUtils.hideSoftKeyboard(questionDescriptionEdittext, this)
                questionDescriptionEdittext.clearFocus()
                questionDescriptionTextView.visibility = View.VISIBLE
                questionDescriptionEdittext.visibility = View.GONE
                descriptionTitle.text = getString(R.string.description) + " :"
            }
        }
    }

    /**
     * Offers camera or gallery for either images or video. dialogType chooses the launcher pair:
     * "IMAGE_CHOOSER_DIALOG" means images, and any other value means video.
     */
    fun showBottomSheetImageDialog(dialogType: String) {
        val dialog = BottomSheetDialog(this, R.style.TransparentBottomSheetDialog)
        val binding = LayoutBottomSheetDialogForImageAttachmentBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        binding.btnAttachmentCamera.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_attachment_camera")
            if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                // The destination URI is created and stored in the field before the camera opens,
                // so the TakePicture callback can report it when the capture succeeds.
                imageUri = CommonUtils.saveImageToStorage(this, dialogType)
                CommonUtils.openCamera(this, takePictureLauncher, imageUri)
            } else {
                videoUri = CommonUtils.saveImageToStorage(this, dialogType)
                CommonUtils.openCamera(this, captureVideoLauncher, videoUri)
            }
            dialog.dismiss()
        }

        binding.btnAttachmentItemImage.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_attachment_image")
            if (dialogType == "IMAGE_CHOOSER_DIALOG") {
                CommonUtils.callImageChooserIntent(
                    this,
                    imageResultLauncher,
                    "image/*",
                    mimeTypes
                )
            } else {
                CommonUtils.callImageChooserIntent(
                    this,
                    videoResultLauncher,
                    "video/*",
                    mimeTypesForVideo
                )
            }
            // The sheet is dismissed at once, without waiting for the chooser result, which
            // arrives later through the launcher.
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showDeleteOptionDialog(deleteClicked: () -> Unit) {
        // Builds the content of the delete confirmation dialog with a title, message, yes and no
        // buttons and an icon.
        val pictureCardStyleModel = PictureStyleModel().apply {
            title = getString(R.string.delete)
            message = getString(R.string.delete_option_alert)
            positiveButtonText = getString(R.string.yes)
            negativeButtonText = getString(R.string.no)
            imageId = R.drawable.ic_delete_vector
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(
            this@FormQuestionCard,
            pictureCardStyleModel
        )
        // The click listener needs the dialog so it can close it, so it is built after the dialog
        // and attached to the same model object the dialog was given.
        pictureCardStyleModel.pictureCardClickListener = DeleteOptionClickListener(
            pictureCardStyleDialog,
            deleteClicked
        )
        pictureCardStyleDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws behind the status and navigation bars, which is why the insets
        // listener below adds padding.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        binding = ActivityQuestionCardEditorKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val root = binding.linearLayoutQuestionCardContainerParent
        // Pad the container so it stays clear of the system bars and the keyboard
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // The larger of the two insets wins: with a 48px navigation bar and a 300px keyboard
            // the bottom padding is 300, and when the keyboard closes its inset drops to 0,
            // leaving 48.
            val bottomPadding = maxOf(inset.bottom, imeInsets.bottom)
            v.setPadding(0, inset.top, 0, bottomPadding)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // A tap on the container's background runs the same handling as the back button.
        binding.linearLayoutQuestionCardContainerParent.setOnClickListener {
            customHandleOnBackPressed()
        }

        // Order matters: the question data must be loaded before its editor views are built, and
        // both happen before the back callback is registered.
        initIntentData()
        initializeQuestionElements()
        onBackPressedDispatcher.addCallback(this, backPressedDispatcher)
        addObserver()
    }

    private fun showHideCenterLabel() {
        val centerLabel = layoutView.findViewById<TorraFenEditTextView>(R.id.centerLabel)
        // More than four choices shows the centre label, so five choices show it and four hide it;
        // the safe call covers a layout without that view.
        if (questionObject.choices.size > 4) {
            centerLabel?.visibility = View.VISIBLE
        } else
            centerLabel?.visibility = View.GONE
    }

    private fun showImageSelectionDialog(
        imageInterface: ImageSelectionInterface,
        dialogType: String
    ) {
        this.imageInterface = imageInterface
        val addNewImageInterface = object : AddNewImageInterface {
            override fun addNewImageClicked() {
                // Adding a new image opens the upload bottom sheet with the same dialog type this
                // picker was opened with.
                showBottomSheetImageDialog(dialogType)
            }
        }
        imageSelectionDialog = TorraFenImagesDialog(
            this,
            dialogType,
            imageInterface,
            addNewImageInterface,
            this,
            userAssetsViewModel
        )
        imageSelectionDialog?.show()
    }

    private fun showItemAttachmentAddOption() {
        val root = binding.root
        // The keyboard is closed before the sheet opens.
        CommonUtils.hideSoftKeyboard(root, this)
        val bottomSheetDialog = BottomSheetDialog(this)
        // This local binding shadows the activity's binding field, whose root was read just above.
        val binding = LayoutInflateTorraFenFormAttachmentChooserBinding.inflate(layoutInflater)

        binding.btnAttachmentFormItemImage.setOnClickListener { view ->
            FirebaseUtils.logEvent(this, "form_clicked_attachment_image")
            // The clicked view is passed along, so one call serves both the image and the website
            // buttons.
            createQuestionAttachment(view)
            bottomSheetDialog.dismiss()
        }

        binding.btnAttachmentFormItemVideo.setOnClickListener {
            FirebaseUtils.logEvent(this, "form_clicked_attachment_video")
            showVideoOptionDialog()
            bottomSheetDialog.dismiss()
        }

        binding.btnAttachmentFormItemWebsite.setOnClickListener { view ->
            FirebaseUtils.logEvent(this, "form_clicked_attachment_website")
            createQuestionAttachment(view)
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.setContentView(binding.root)
        bottomSheetDialog.show()
    }

    private fun showOptionsLimitDialog() {
        val pictureStyleModel = PictureStyleModel()
        // The dialog gets the model while it is still empty; its fields are filled in below before
        // show is called.
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.title = getString(R.string.options_limit_reached)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = getString(R.string.limit_reached_number_of_options)
        pictureStyleModel.negativeButtonText = getString(R.string.ok)
        pictureStyleModel.pictureCardClickListener = OptionsLimitClickListener(pictureCardStyleDialog)
        pictureCardStyleDialog.show()
    }

    private fun showQuestionChangeDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val binding = LayoutInflateTorraFenQuestionsCardEditorBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        val dialog = builder.create()
        binding.listViewInflateQuestionCardItems.dividerHeight = 0
        // A null type is looked up as the empty string.
        val category = CommonUtils.getQuestionCategory(questionObject.type ?: "")
        // Category 0 offers text types, 1 choice types and 2 grid types; any other category
        // returns without showing the dialog.
        val questionChangeListAdapter: QuestionChangeListAdapter = when (category) {
            0 -> {
                QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("text", this),
                    CommonUtils.getAllowedQuestionIcon("text"),
                    CommonUtils.getAllowedQuestionDivider("text")
                )
            }

            1 -> {
                QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("choices", this),
                    CommonUtils.getAllowedQuestionIcon("choices"),
                    CommonUtils.getAllowedQuestionDivider("choices")
                )
            }

            2 -> {
                QuestionChangeListAdapter(
                    this,
                    CommonUtils.getAllowedQuestionTypes("GRID", this),
                    CommonUtils.getAllowedQuestionIcon("GRID"),
                    CommonUtils.getAllowedQuestionDivider("GRID")
                )
            }

            else -> {
                return
            }
        }
        binding.listViewInflateQuestionCardItems.adapter = questionChangeListAdapter

        var activity = this
        binding.listViewInflateQuestionCardItems.setOnItemClickListener { parent, view, position, id ->
            var value = questionObject.type
            when (category) {
                1 -> {
                    // A choice question that already has responses keeps its type; an alert
                    // explains this and the list dialog closes without any change.
                    if (responseCount > 0) {
                        FirebaseUtils.logEvent(this, "not_allow_q_type_change")
                        val sorryStr = getString(R.string.not_allowed)
                        val message = getString(R.string.choice_question_change_alert)
                        val okStr = getString(R.string.ok)
                        CommonUtils.showQuestionChangeAlert(sorryStr, message, okStr, activity)
                        dialog.dismiss()
                        return@setOnItemClickListener
                    }
                    // The tapped position indexes this constant list directly, so the adapter's
                    // list must have the same order and length.
                    value = AppConstants.FORM_CHOICE_TEXT_LIST[position]
                    if (value == "STAR_RATING_SCALE") {
                        // Switching to a star rating replaces the existing choices with the
                        // standard star labels.
                        questionObject.choices = CommonUtils.getStarRatingOptionLabels(activity).toRealmList()
                    }
                }

                2 -> {
                    if (responseCount > 0) {
                        FirebaseUtils.logEvent(this, "not_allow_q_type_change")
                        val sorryStr = getString(R.string.not_allowed)
                        val message = getString(R.string.choice_question_change_alert)
                        val okStr = getString(R.string.ok)
                        CommonUtils.showQuestionChangeAlert(sorryStr, message, okStr, activity)
                        dialog.dismiss()
                        return@setOnItemClickListener
                    }
                    value = AppConstants.FORM_GRID_LIST[position]
                }

                else -> {
                    // The text branch also sets the length limit: SHORT_TEXT gets 100, LONG_TEXT
                    // gets 10000 and every other text type gets null.
                    value = AppConstants.FORM_ITEM_TEXT_LIST[position]
                    if (value == "SHORT_TEXT") {
                        questionObject.maxValue = 100
                    }
                    else if (value == "LONG_TEXT") {
                        questionObject.maxValue = 10000
                    }
                    else {
                        questionObject.maxValue = null
                    }
                }
            }
            // The logged event name ends with the chosen type, so every type gets its own event.
            FirebaseUtils.logEvent(this, "sh_form_change_question_$value")
            questionObject.type = value
            // The editor is rebuilt so its views match the new type.
            initializeQuestionElements()

            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showVideoOptionDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val binding = LayoutVideoOptionDialogBinding.inflate(layoutInflater)
        builder.setView(binding.root)
        val dialog = builder.create()

        binding.videoUploadOption.setOnClickListener { view ->
            createQuestionAttachment(view)
            dialog.dismiss()
        }

        binding.videoUrlOption.setOnClickListener { view ->
            createQuestionAttachment(view)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Conditions are checked in order and only the first failing one is reported. For example,
     * with min 0, max 10 and step 20, startValue plus the step is 20, above 10, so the step error
     * fires before the later stepsValue check is reached.
     */
    private fun sliderDataValidate() {
        val binding = itemBinding as LayoutInflateTorraFenFormItemSliderBinding
        val startValue = ExtensionUtils.getNonNull(questionObject.sliderMinimumValue)
        val endValue = ExtensionUtils.getNonNull(questionObject.sliderMaximumValue)
        val stepsValue = ExtensionUtils.getNonNull(questionObject.sliderStepsValue)
        // The first value after the minimum must still fit within the maximum.
        val firstStepValue = startValue + stepsValue
        when {
            startValue < -10000 -> {
                val message = getString(R.string.slider_minimum_acceptable_value)
                sliderError(message, "MIN")
            }

            // Equal bounds, such as min 5 and max 5, are rejected before the greater-than check.
            startValue == endValue -> {
                val message = getString(R.string.slider_minimum_equals_maximum)
                sliderError(message, "MIN")
            }

            startValue > endValue -> {
                val message = getString(R.string.slider_minimum_more_than_maximum)
                sliderError(message, "MIN")
            }

            firstStepValue > endValue -> {
                val message = getString(R.string.steps_above_the_acceptable_level)
                sliderError(message, "STEP")
            }

            endValue > 10000 -> {
                val message = getString(R.string.maximum_more_than_acceptable)
                sliderError(message, "MAX")
            }

            stepsValue > endValue -> {
                val message = getString(R.string.stepes_more_than_maximum)
                sliderError(message, "STEP")
            }

            stepsValue < 1 -> {
                // The maximum is appended to the message, for instance " 10." when the maximum is
                // 10.
                val message = getString(R.string.stepes_less_than_one) + " $endValue."
                sliderError(message, "STEP")
            }

            else -> {
                // All checks passed: the error text is hidden and the maximum field's stroke is
                // set back to grey.
                binding.sliderErrorText.visibility = View.GONE
                binding.sliderTextStyleMax.setBoxStrokeColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorGrey
                    )
                )
                resetStepsError()
            }
        }
    }

    private fun sliderError(errorTxt: String, errorField: String) {
        val binding = itemBinding as LayoutInflateTorraFenFormItemSliderBinding
        // The steps field is reset to grey first; only the STEP case turns it red again.
        binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
        binding.sliderErrorText.text = errorTxt
        binding.sliderErrorText.visibility = View.VISIBLE
        // Two states: not focused, and the empty set that matches every other state, including
        // focused. Both get the same colour, so the stroke keeps it whether or not the field is
        // focused.
        val colorsStates = arrayOf(
            intArrayOf(-android.R.attr.state_focused),
            IntArray(0)
        )
        val errorColorList = ColorStateList(
            colorsStates,
            intArrayOf(
                ContextCompat.getColor(this, R.color.colorWrongRed),
                ContextCompat.getColor(this, R.color.colorWrongRed)
            )
        )
        val normalColorList = ColorStateList(
            colorsStates,
            intArrayOf(
                ContextCompat.getColor(this, R.color.colorGrey),
                ContextCompat.getColor(this, R.color.colorGrey)
            )
        )
        // Any errorField other than MIN, MAX or STEP shows the message but leaves the field
        // colours as they were.
        when (errorField) {
            "MIN" -> {
                binding.sliderTextStyleMin.setBoxStrokeColorStateList(errorColorList)
                binding.sliderTextStyleMax.setBoxStrokeColorStateList(normalColorList)
                binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
            }

            "MAX" -> {
                binding.sliderTextStyleMax.setBoxStrokeColorStateList(errorColorList)
                binding.sliderTextStyleMin.setBoxStrokeColorStateList(normalColorList)
                binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
            }

            "STEP" -> {
                binding.sliderTextStyleMin.setBoxStrokeColorStateList(normalColorList)
                binding.sliderTextStyleMax.setBoxStrokeColorStateList(normalColorList)
                binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_red)
            }
        }
    }

    // Drops a video or website attachment that never got a URL
    private fun validateAttachment() {
        // This check lets the method run even before the question has been loaded.
        if (::questionObject.isInitialized) {
            questionObject.let { formQuestion ->
                if (formQuestion.attachment != null &&
                    (formQuestion.attachment?.url == null) &&
                    ((formQuestion.attachment?.fileType == "VIDEO") || (formQuestion.attachment?.fileType == "WEBSITE"))
                ) {
                    // Only video and website attachments with a null URL are removed; image
                    // attachments are left as they are.
                    formQuestion.attachment = null
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once cancelled, this scope cannot start new coroutines, so nothing tied to it outlives
        // the screen.
        scope.cancel()
    }

    override fun onImageDeleted(selectedImage: String?, position: Int) {
        // Any exception in this block, such as a failed binding cast, ends the method with no
        // further updates.
        try {
            var indexPositionItem: Int

            // Check if the deleted image is the question attachment image
            if (questionObject.attachment?.imageUrl.equals(selectedImage, true)) {
                questionObject.attachment = null
                handleAttachmentEvents(false)
            }

            // If the first check already cleared the attachment, url is null here, so this matches
            // again only when selectedImage is also null.
            if (questionObject.attachment?.url.equals(selectedImage, true)) {
                questionObject.attachment = null
                handleAttachmentEvents(false)
            }

            // Remove the deleted image and notify the adapter so that image is removed.
            if (questionObject.type.equals("PICTURE_QUESTION", true)) {
                val bindingOption = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding
                val iterator = questionObject.choices.iterator()
                while (iterator.hasNext()) {
                    val choicesItem = iterator.next()
                    if (choicesItem.imageUrl?.equals(selectedImage, true) == true) {
                        // The index is read before removal, so the adapter receives the original
                        // position. For example, with choices [a, b, c], deleting b notifies
                        // position 1.
                        indexPositionItem = questionObject.choices.indexOf(choicesItem)
                        // Removing through the iterator lets the list shrink while it is being
                        // walked.
                        iterator.remove()
                        bindingOption.recyclerViewPicture.adapter?.notifyItemRemoved(indexPositionItem)
                    }
                }
                // Runs once, after every matching picture choice has been removed.
                changeShuffleOptionUI()
            }

            // Reset the image of any option that used the deleted image
            for ((index, item) in questionObject.choices.withIndex()) {
                if (item.imageAttachment.equals(selectedImage, true)) {
                    val bindingOption = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding

                    item.imageAttachment = null // Break the reference between Object & View
                    val imageContainer = bindingOption.containerMultipleChoiceOption.getChildAt(index)
                    val textImage =
                        imageContainer.findViewById<ImageView>(R.id.image_attachment)
                    textImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_action_image
                        )
                    )
                }
            }
            // Runs for every deletion, even when nothing in this question matched.
            FormUtils.deleteImagesFromOtherQuestions(selectedImage)
        } catch (e: Exception) {
        }
    }

    /**
     * Receives the callback from the system when the camera or image permission
     * has been granted or denied.
     *
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // These codes must be the same ones used when the permissions were requested.
        when(requestCode){
            101 -> {
                // Check if the only required permission has been granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.openCamera(this, takePictureLauncher, imageUri)
                } else {
                    // Final denial
                    val shouldShowRationale = permissions.any { permission ->
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    }

                    // A denial with no rationale to show means further requests will not prompt,
                    // so the alert appears only then.
                    if (!shouldShowRationale) {
                        //When don't ask again is selected
                        CommonUtils.cameraPermissionDeniedAlert(this)
                    }
                }
            }
            1111 -> {
                // Check if permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.callImageChooserIntent(this, imageResultLauncher, "image/*", mimeTypes)
                } else {
                    // Any denial shows this toast, with no separate handling for a permanent
                    // denial.
                    Toast.makeText(
                        this,
                        getString(R.string.permission_required),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }
}
