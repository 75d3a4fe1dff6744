/*
 * Builds the editing screen for one form item, which is either a section or a question. The stored
 * fields of questionObject are copied into the views, and TextWatchers write every edit straight
 * back into that same object. Sections go through setSectionUIElements. Questions go through
 * setTitleAndDescription, which loads autocomplete suggestions on an IO coroutine and attaches
 * them on the main thread. For linear-scale questions, setUpDownButtonsUI adds or removes choices
 * through the up and down buttons. These methods all read the lateinit fields questionObject,
 * itemBinding and layoutView, so those must be assigned before any of the methods runs.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemLinearScaleBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.AutoCompleteQuestionProvider
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.customViews.TorraFenAutoCompleteEditTextView
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects this activity through the generated base class. The activity itself is the Context
 * passed to showSoftKeyboard, ArrayAdapter, ContextCompat and FormUtils.showItemDeleteAlert.
 */
@AndroidEntryPoint
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {

    /**
     * This is the item being edited, and every text watcher below mutates it in place. Being
     * lateinit, it must be set before any setup method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionObject: Questions
    /**
     * The section delete button reads this value. A delete confirmation is shown only when it is
     * above zero and the item already has an id.
     */
    private var responseCount: Int = 0
    /**
     * The default of -1 matches no view. Only when it equals the question title's id does the
     * title get focus and the soft keyboard on setup.
     */
    private var questionCardClickedViewID: Int = -1

    /**
     * This is a zero-based position among all items, sections included. The visible number
     * subtracts the section count from it.
     */
    private var selectedQuestionIndex: Int = -1

    /**
     * view binding of the card
     * can be either question card or section
     */

    private lateinit var itemBinding: ViewBinding

    /**
     * This is the root view that setTitleAndDescription searches by id. It must contain every id
     * looked up there, or findViewById returns null and the non-null access fails.
     */
    private lateinit var layoutView: View

    private lateinit var scope: CoroutineScope

    // auto complete adapter
    lateinit var questionAutoCompleteAdapter: ArrayAdapter<String>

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
        val showLabels4 = questionObject.choices.firstOrNull { it.label == "10" }
        if (showLabels4 == null) {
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
        val showCenterLabelHoldingCount = questionObject.choices.firstOrNull { it.label == "0" }
        val showCenterLabelHoldingCount2 = if (showCenterLabelHoldingCount == null) {
            2
        } else {
            3
        }
        if (questionObject.choices.size > showCenterLabelHoldingCount2) {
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
            val showLabels3 = questionObject.choices.firstOrNull { it.label == "10" }
            if (showLabels3 == null) {
                // The new label is the last choice's label plus one. For example, a last label of
                // "5" gives "6".
                val choiceItemPosition = questionObject.choices.get(questionObject.choices.size - 1)
                // create a new choice label object and add it
                val choiceLabelObject = ChoicesItem()
                choiceLabelObject.label = "${
                    (choiceItemPosition.label?.let { it.toInt() + 1 })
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
            val showCenterLabelHoldingCount = questionObject.choices.firstOrNull { it.label == "0" }
            val showCenterLabelHoldingCount2 = if (showCenterLabelHoldingCount == null) {
                2
            } else {
                3
            }
            if (questionObject.choices.size > showCenterLabelHoldingCount2) {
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

}
