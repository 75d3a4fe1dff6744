/*
 * An activity that edits one form question held in questionObject and presents its editor inside a
 * layout padded against the system bars and keyboard. onCreate inflates the screen, loads the
 * intent data, builds the question's editor views and then registers the back-press callback, so
 * the lateinit fields those steps fill must be set before anything reads them. Bottom sheets and
 * dialogs let the user add an image, video or website attachment, pick images, see an
 * options-limit warning, or switch the question to another type within its category. A type switch
 * rewrites questionObject and rebuilds the editor through initializeQuestionElements. Slider
 * bounds are checked against fixed limits, with the failing field marked in red.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardEditorKotlinBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormAttachmentChooserBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSliderBinding
import com.torrafen.databinding.LayoutInflateTorraFenQuestionsCardEditorBinding
import com.torrafen.databinding.LayoutVideoOptionDialogBinding
import com.torrafen.refactor.adapters.QuestionChangeListAdapter
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.ext.toRealmList

@AndroidEntryPoint
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {

    /**
     * Holds the image dialog most recently opened by showImageSelectionDialog; each call replaces
     * it.
     */
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * Cast to the slider binding by sliderDataValidate and sliderError, so those two may only run
     * while the current item is a slider, or the cast throws ClassCastException.
     */
    private lateinit var itemBinding: ViewBinding
    /**
     * Root of the current question item; showHideCenterLabel looks up the centre label inside it.
     */
    private lateinit var layoutView: View
    /**
     * Readable from outside but assignable only inside this class.
     */
    var optionContainer: LinearLayoutReorder? = null
        private set
    /**
     * Callback passed to the most recent image-selection dialog, kept so it outlives that call.
     */
    private var imageInterface: ImageSelectionInterface? = null
    /**
     * When above zero, switching a choice or grid question to another type is refused.
     */
    private var responseCount = 0
    /**
     * Lateinit: it is handed to the dispatcher in onCreate, so it must be assigned by then or
     * reading it throws.
     */
    private lateinit var backPressedDispatcher: OnBackPressedCallback

    /**
     * Lateinit and shared by every editor method; validateAttachment checks isInitialized before
     * touching it.
     */
    internal lateinit var questionObject: Questions
    lateinit var binding: ActivityQuestionCardEditorKotlinBinding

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
            getUserAssetsViewModel()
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
        val startingSteesValue = startValue + stepsValue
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

            startingSteesValue > endValue -> {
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
                binding.sliderTextStyleMin.boxStrokeColorStateList = errorColorList
                binding.sliderTextStyleMax.boxStrokeColorStateList = normalColorList
                binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
            }

            "MAX" -> {
                binding.sliderTextStyleMax.boxStrokeColorStateList = errorColorList
                binding.sliderTextStyleMin.boxStrokeColorStateList = normalColorList
                binding.sliderSteps.setBackgroundResource(R.drawable.round_corner_background_ghost_5dp_grey)
            }

            "STEP" -> {
                binding.sliderTextStyleMin.boxStrokeColorStateList = normalColorList
                binding.sliderTextStyleMax.boxStrokeColorStateList = normalColorList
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
}
