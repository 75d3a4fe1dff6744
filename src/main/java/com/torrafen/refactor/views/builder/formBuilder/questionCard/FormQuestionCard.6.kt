/*
 * Activity screen that edits one form question. It reads a question index from the launching
 * intent and takes that `Questions` object straight from the shared `FormDataHolder.questionList`,
 * so changes made here go into the list's own object. `initializeQuestionElements` clears the
 * container and inflates the layout for the question's type. It then calls section or question
 * setup and feature discovery. `initChoiceQuestion` and `initShuffleFeature` use `layoutView` and
 * `itemBinding`, so they can only run after that inflation, and `questionObject` must first be set
 * by `initIntentData`.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardEditorKotlinBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.utilsModels.FormDataHolder
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FormQuestionCard : Hilt_FormQuestionCard(), DeleteImageInterface {
    /**
     * Stays -1 when the intent carries no `INTENT_SELECTED_QUESTION_INDEX` extra.
     */
    private var selectedQuestionIndex: Int = -1
    private var questionCardClickedViewID: Int = -1
    private var responseCount: Int = 0
    lateinit var binding: ActivityQuestionCardEditorKotlinBinding
    /**
     * Its concrete binding class depends on the question type, and it is replaced on every
     * inflation. `initChoiceQuestion` casts it to the options binding, so that method only suits
     * types that inflate that layout.
     */
    private lateinit var itemBinding: ViewBinding
    private lateinit var layoutView: View

    internal lateinit var questionObject: Questions
    /**
     * May be null. The shuffle click handler reads its child count to decide whether any options
     * exist.
     */
    private var optionContainer: LinearLayoutReorder? = null
    private lateinit var optionAutoCompleteAdapter: ArrayAdapter<String>
    /**
     * When set to a value other than -1, a newly added option goes right after this position
     * instead of at the end.
     */
    private var insertQuestionIndex: Int? = null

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
            createNewOptionV2(newChoicesItem, optionIcon, true)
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
                createNewOptionV2(choices[i], optionIcon)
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
            val isInvalidCls =
                questionType in listOf(
                    "PICTURE_QUESTION",
                    "RANKING_CHOICE",
                    "MULTIPLE_CHOICE",
                    "DROPDOWN_CHOICE",
                    "CHECKBOX_CHOICE"
                )
            if (isInvalidCls) {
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
                    getOptionDataStorage().optionKeyWords
                )
                setQuestionUIElements()
                initFeatureDiscovery()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
