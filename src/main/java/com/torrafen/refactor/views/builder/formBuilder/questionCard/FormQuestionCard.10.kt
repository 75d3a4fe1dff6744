/*
 * Edits a single form question. Each editor, listener and dialog here writes straight into the
 * shared questionObject, so the model stays current while the user types. itemBinding holds the
 * inflated layout for the question's type, and each setup method casts it to the binding it
 * expects. Media follows one path: showBottomSheetImageDialog starts a camera or gallery launcher,
 * and its result goes through the imageInterface field to whichever listener was stored there
 * last. That listener writes the result into the question, as an attachment or a picture choice.
 * questionObject and itemBinding must both be assigned before any setup method runs, or the
 * lateinit access throws.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.LayoutBottomSheetDialogForImageAttachmentBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSliderBinding
import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.models.dbmodels.Attachment
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import com.torrafen.refactor.views.interfaces.PictureQuestionInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FormQuestionCard : Base(), DeleteImageInterface {
    /**
     * The question being edited. Every text watcher and selection listener below writes into this
     * object instead of keeping a copy of its own.
     */
    private lateinit var questionObject: Questions
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * Typed only as ViewBinding because its layout depends on the question type; setUpPictureQT
     * and setUpSliderQT each cast it and throw ClassCastException if the wrong layout was
     * inflated.
     */
    private lateinit var itemBinding: ViewBinding
    private var attachmentErrorText: TorraFenTextView? = null
    private var attachmentLink: TorraFenEditTextView? = null
    /**
     * Receiver for all four launcher results. It must be set before a launcher fires, or the
     * result is dropped silently through the safe call.
     */
    private var imageInterface: ImageSelectionInterface? = null
    /**
     * Destination URIs for the camera. They are stored here because TakePicture and CaptureVideo
     * report only a Boolean, so the callbacks must read back the URI they were given.
     */
    private var imageUri: Uri? = null
    private var videoUri: Uri? = null

    /**
     * Passed as the allowed types to the gallery chooser in showBottomSheetImageDialog;
     * mimeTypesForVideo does the same for video.
     */
    private val mimeTypes = arrayOf("image/jpeg", "image/png", "image/jpg", "image/gif")
    private val mimeTypesForVideo = arrayOf("video/quicktime", "video/mp4")

    /**
     * All launchers are registered as field initializers, which run while the activity is being
     * constructed; AndroidX requires registration before the activity reaches STARTED.
     */
    private val imageResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // For a chooser result, the picked content URI is in the returned intent's data.
                // If it is absent, null is forwarded, and the listener in
                // setUpImageSelectionDialog ignores null.
                imageInterface?.onImageSelection(result?.data?.data?.toString())
                showErrorSnackBar(getString(R.string.photo_upload_success))
            } else {
                showErrorSnackBar(getString(R.string.photo_upload_failed))
            }
        }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            imageInterface?.onImageSelection(imageUri?.toString())
            showErrorSnackBar(getString(R.string.photo_upload_success))
        } else {
            showErrorSnackBar(getString(R.string.photo_upload_failed))
        }
    }

    private val captureVideoLauncher = registerForActivityResult(
        ActivityResultContracts.CaptureVideo()
    ) { success ->
        if (success) {
            imageInterface?.onImageSelection(videoUri?.toString())
            showErrorSnackBar(getString(R.string.video_upload_success))
        } else {
            showErrorSnackBar(getString(R.string.video_upload_failed))
        }
    }

    private val videoResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                imageInterface?.onImageSelection(result?.data?.data?.toString())
                showErrorSnackBar(getString(R.string.video_upload_success))
            } else {
                showErrorSnackBar(getString(R.string.video_upload_failed))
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
                    getUserAssetsViewModel()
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

}
