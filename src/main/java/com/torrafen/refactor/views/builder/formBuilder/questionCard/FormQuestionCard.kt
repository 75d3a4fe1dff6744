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

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.addTextChangedListener
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardEditorKotlinBinding
import com.torrafen.databinding.LayoutInflateLinearDotsBinding
import com.torrafen.databinding.LayoutInflateLinearTextBinding
import com.torrafen.databinding.LayoutInflateShGridOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.OptionDataStorage
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Hilt injection backs the view models declared below, and the DeleteImageInterface callbacks let
 * attachment dialogs report removals back to this screen.
 */
@AndroidEntryPoint
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {
    lateinit var binding: ActivityQuestionCardEditorKotlinBinding
    private var questionAutoCompleteAdapter: ArrayAdapter<String>? = null
    private var optionAutoCompleteAdapter: ArrayAdapter<String>? = null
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
    private lateinit var questionObject: Questions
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

    private val mimeTypes = arrayOf("images/jpeg", "images/png", "images/gif", "images/webp", "images/heic")
    private val mimeTypesForVideo = arrayOf("videos/mp4", "videos/mov", "videos/avi", "videos/wmv", "videos/webm")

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
        currentOptionBinding.edtFormItemMultipleChoiceOption.text = option.label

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
        currentOptionBinding.edtFormItemMultipleChoiceOption.text = option.label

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
        val linearDessBinding = LayoutInflateLinearDotsBinding.inflate(layoutInflater)
        linearDessBinding.root.layoutParams = layoutParams
        linearDessBinding.root.gravity = android.view.Gravity.CENTER
        linearDotsLayout?.addView(linearDessBinding.root)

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


}
