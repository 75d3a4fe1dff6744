/*
 * Builds and wires the editable rows for the choices of one choice-type question, keeping each
 * row's views and its ChoicesItem in questionObject.choices in step. createNewOptionV2 inflates a
 * row and places it in containerMultipleChoiceOption, either as a draggable view or a fixed one
 * depending on the question type. Its listeners write label and image changes straight back into
 * the ChoicesItem. The keyboard Go action and smart-option picks insert new ChoicesItem objects
 * into choices after the current one, and createNewOptionV2 is called again for each. itemBinding
 * must already hold a LayoutInflateTorraFenFormItemOptionsBinding, and questionObject must be
 * initialised before any row is built; optionAutoCompleteAdapter must also be initialised for most
 * types.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.graphics.Bitmap
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.viewbinding.ViewBinding
import com.google.firebase.storage.StorageReference
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.refactor.adapters.ImageLoader
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.RoundedCornersTransformation
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * Hilt entry point; the instance also serves as the Context for drawables, keyboard helpers and
 * analytics calls through this@FormQuestionCard.
 */
@AndroidEntryPoint
class FormQuestionCard : BaseSimpleFormQuestion(), DeleteImageInterface {

    /**
     * Question being edited; its type string selects how each row behaves, and its choices list is
     * changed in place as rows are added, split or deleted.
     */
    internal lateinit var questionObject: Questions
    /**
     * Suggestion source for the option text field; it is attached only for types other than
     * STAR_RATING_SCALE, SMILEY and AGREEMENT, so it must be initialised before building rows of
     * any other type.
     */
    private lateinit var optionAutoCompleteAdapter: ArrayAdapter<String>
    /**
     * Held as the general ViewBinding type and cast to
     * LayoutInflateTorraFenFormItemOptionsBinding on every row build, so any other binding here
     * makes createNewOptionV2 throw ClassCastException.
     */
    private lateinit var itemBinding: ViewBinding
    /**
     * Position after which the next draggable row is placed; null or -1 means the row is appended
     * at the end.
     */
    private var insertQuestionIndex: Int? = null
    /**
     * Checked before deleting an option that already has an id: above zero the user must confirm
     * first, otherwise deletion is immediate.
     */
    private var responseCount: Int = 0

    /**
     * Builds one option row of a choice question and wires up its drag handle, image attachment,
     * text and focus handling, editor and smart-option actions, icon and delete button.
     */
    private fun createNewOptionV2(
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

                                    // Chooser callback: on success it loads the image from its
                                    // storage reference into the small button and stores the
                                    // reference's string form as the option's attachment; on
                                    // failure it only logs the message.
                                    val imageSelectionInterface =
                                        object : ImageSelectionInterface {
                                            override fun onImageSelected(
                                                bitmap: Bitmap,
                                                imageReference: StorageReference,
                                                imagePath: String
                                            ) {
                                                Picasso.get()
                                                    .load(imageReference.toString())
                                                    .transform(
                                                        RoundedCornersTransformation(8)
                                                    )
                                                    .into(imageAttachment)
                                                option.imageAttachment =
                                                    imageReference.toString()
                                            }

                                            override fun onError(message: String) {
                                                Timber.tag("XYX_ERROR").e(message)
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
                                        createNewOptionV2(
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
                        val wordPos =
                            getOptionDataStorage().optionWordList[CommonUtils.getSelectedOptionKeywordPosition(
                                (view as TextView).text.toString()
                            )]
                        // Worked example: with this option at index 0 and the words A, B and C,
                        // the new options go to indices 1, 2 and 3; removing the original then
                        // leaves A, B and C at indices 0, 1 and 2.
                        var index = questionObject.choices.indexOf(option) + 1
                        // The event is logged as soon as a suggestion is picked, even when the
                        // limit stops every word from being added.
                        FirebaseUtils.logEvent(this@FormQuestionCard, "used_smart_option")
                        for (word in wordPos) {
                            // Once rankingQTLimitReached() returns true the listener returns at
                            // once, so the original option and its row stay and the keyboard is
                            // not hidden.
                            if (rankingQTLimitReached()) return@OnItemClickListener
                            val newOption = ChoicesItem().apply {
                                label = word
                            }
                            questionObject.choices.add(index, newOption)
                            createNewOptionV2(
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
}
