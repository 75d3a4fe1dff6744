/*
 * Builds the editing screen for one form question: it lays out controls for the question's type
 * and writes the user's edits back into questionObject. setQuestionUIElements is the entry point.
 * It looks up the shared views inside layoutView, sets the delete behaviour and the icon, then
 * picks a type-specific setup by questionObject.type. questionObject and layoutView are lateinit
 * and must be set before any of these methods run. itemBinding must already be the binding for the
 * current type, because resetStepsError and setLinearScaleView cast it to one specific binding
 * class.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemLinearScaleBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSliderBinding
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@AndroidEntryPoint
class FormQuestionCard : AppCompatActivity(),
    DeleteImageInterface {


    /**
     * Holds the binding for the current question type; resetStepsError casts it to the slider
     * binding and setLinearScaleView to the linear scale binding, so calling either with the other
     * binding in place throws ClassCastException.
     */
    private lateinit var itemBinding: ViewBinding
    lateinit var questionObject: Questions
    /**
     * Stays null until setInsertQuestionIndex runs, and also stays null if optionContainer is null
     * at that moment.
     */
    private var insertQuestionIndex: Int? = null
    private lateinit var layoutView : View
    /**
     * Null until setQuestionUIElements assigns it from layoutView.
     */
    private var optionContainer : LinearLayoutReorder? = null
    /**
     * Default target for attachment thumbnails; for a WEBSITE attachment the web link preview is
     * used in its place.
     */
    private var attachmentImage: ImageView? = null
    /**
     * When greater than zero for a question that has an id, deleting asks for confirmation first.
     */
    private var responseCount = 0
    /**
     * IO dispatcher with a SupervisorJob, so one failed thumbnail load does not cancel other work
     * in this scope; passed to loadVideoThumbnail.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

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
            .boxStrokeColorStateList = colorStateList
        binding
            .sliderTextStyleMax
            .boxStrokeColorStateList = colorStateList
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
                    storage_id = questionAttachment?.url!!,
                    imageView = imageView)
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
}
