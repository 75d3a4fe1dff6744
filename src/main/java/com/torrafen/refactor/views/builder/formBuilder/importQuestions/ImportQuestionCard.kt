/*
 * Shows one question, passed in as JSON, as a read-only card and reports back whether the user
 * ticked it. onCreate parses the question and reads the incoming index and checked state, then
 * setUI builds the card. setUI picks a layout branch by question type and hands the grid types to
 * setGridQuestions. Every way out, whether the back gesture or a tap on the outer container, runs
 * the single back-press callback. That callback returns the checkbox's current state and the index
 * exactly as received, with RESULT_OK.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.torrafen.R
import com.torrafen.databinding.GridQuestionImportInflateBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.databinding.QuestionImportCardInflateBinding
import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ImportQuestionCard : Hilt_ImportQuestionCard() {
    private lateinit var binding: QuestionImportCardInflateBinding
    /**
     * Only the starting state taken from the intent. setUI copies it onto the checkbox, and the
     * result is read from the checkbox, not from this field.
     */
    var isChecked = false
    /**
     * Stays -1 when the caller sends no index, in which case the title is numbered "0. ".
     */
    private var selectedQuestionIndex: Int = -1
    lateinit var questionObject: Questions
    val gson = CommonUtils.getGsonForConversion()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionImportCardInflateBinding.inflate(layoutInflater)
        // This must run before setUI, which reads the lateinit questionObject throughout, so the
        // "questions" extra has to hold the question's JSON.
        questionObject = gson.fromJson(intent.getStringExtra("questions"), Questions::class.java)
        setContentView(binding.root)
        backPressDispatcher()
        // Must come before setUI, because setUI uses selectedQuestionIndex for the title number
        // and isChecked for the checkbox.
        getIntentData()
        setUI()
    }

    private fun backPressDispatcher() {
        // The callback is tied to this activity's lifecycle and enabled from the start, so it
        // replaces the default back behaviour for as long as the screen exists.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent()
                // Reads the live checkbox, so any toggle the user made on the card is what the
                // caller receives.
                intent.putExtra(
                    "IS_CHECKED",
                    binding.layoutCard.selectedCheckBox.isChecked
                )
                // The index goes back unchanged from what getIntentData read, or -1 if none was
                // sent.
                intent.putExtra(
                    "INTENT_SELECTED_QUESTION_INDEX",
                    selectedQuestionIndex
                )
                setResult(Activity.RESULT_OK, intent)
                finishAfterTransition()
            }
        })
    }

    private fun getIntentData() {
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        isChecked = intent.getBooleanExtra("IS_CHECKED", false)
    }

    private fun setGridQuestions() {
        // Any grid type other than the two matched below keeps the checkbox icon.
        var rowImage = R.drawable.ic_check_box
        when (questionObject.type) {
            "CHECKBOX_GRID" -> {
                rowImage = R.drawable.ic_check_box
            }
            "MULTIPLE_CHOICE_GRID" -> {
                rowImage = R.drawable.ic_radio_button
            }
        }

        val gridBinder = GridQuestionImportInflateBinding.inflate(
            layoutInflater, binding.layoutCard.gridContainer, false
        )
        binding.layoutCard.gridContainer.addView(gridBinder.root)


        // Numbers the rows in display order. For example, three rows are labelled "1.", "2." and
        // "3.".
        var rowCount = 1
        if (!questionObject.rows.isNullOrEmpty()) {
            questionObject.rows?.forEach { rows ->
                val rowBinder = LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(
                    layoutInflater, gridBinder.containerRowOption, false
                )
                // Rows show a number instead of an icon, while columns below show the type icon,
                // so the two lists look different.
                rowBinder.imgFormItemMultipleChoiceOptionIcon.visibility = View.GONE
                rowBinder.optionNumber.text = "${rowCount++}."
                rowBinder.optionNumber.visibility = View.VISIBLE
                rowBinder.edtFormItemMultipleChoiceOption.setText(rows.label)
                rowBinder.imgFormItemMultipleChoiceOptionDelete.visibility = View.GONE
                rowBinder.edtFormItemMultipleChoiceOption.isSelected = false
                // Turning off focus and selection keeps the option text from being edited or
                // highlighted, so the card stays read-only.
                rowBinder.edtFormItemMultipleChoiceOption.isFocusable = false
                gridBinder.containerRowOption.addView(rowBinder.root)
            }
        }

        if (!questionObject.columns.isNullOrEmpty()) {
            // The loop runs only after the null-or-empty check, so an absent column list adds
            // nothing.
            for (column in questionObject.columns) {
                val columnBinder = LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(
                    layoutInflater, gridBinder.containerColumnOption, false
                )
                columnBinder.imgFormItemMultipleChoiceOptionIcon.setImageResource(rowImage)
                columnBinder.edtFormItemMultipleChoiceOption.setText(column.label)
                columnBinder.imgFormItemMultipleChoiceOptionDelete.visibility = View.GONE
                columnBinder.edtFormItemMultipleChoiceOption.isSelected = false
                columnBinder.edtFormItemMultipleChoiceOption.isFocusable = false
                gridBinder.containerColumnOption.addView(columnBinder.root)
            }
        }
    }

    private fun setUI() {
        // A tap on the outer container goes through the same back-press callback, so it also
        // returns the result.
        binding.linearLayoutQuestionCardContainerParent.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Lets long question titles wrap fully instead of being cut off.
        binding.layoutCard.edtFormItemQuestionTitle.maxLines = Int.MAX_VALUE
        // The title number is one-based. For example, index 4 with title "Age" shows "5. Age".
        binding.layoutCard.edtFormItemQuestionTitle.text =
            (selectedQuestionIndex + 1).toString() + ". " + questionObject.title.toString()
        binding.layoutCard.imgFormItemIcon.setImageResource(
            CommonUtils.getQuestionIcon(
                questionObject.type
            )
        )
        binding.layoutCard.edtFormItemHint.hint = CommonUtils.getItemName(
            this, questionObject.type
        )
        binding.layoutCard.btnFormItemShowOption.visibility = View.GONE
        // Clears any existing options so this card shows only the options added below.
        binding.layoutCard.optionContainer.removeAllViews()
        when (questionObject.type) {
            "MULTIPLE_CHOICE", "AGREEMENT", "DROPDOWN_CHOICE", "CHECKBOX_CHOICE", "LINEAR_SCALE", "SMILEY", "STAR_RATING_SCALE", "RANKING_CHOICE" -> {
                if (!questionObject.choices.isNullOrEmpty()) {
                    // MULTIPLE_CHOICE, LINEAR_SCALE, SMILEY and RANKING_CHOICE keep this radio
                    // icon, and the four types below swap it.
                    var radioButtonType = R.mipmap.ic_action_radio_button_checked
                    when (questionObject.type) {
                        "STAR_RATING_SCALE" -> {
                            radioButtonType = R.drawable.ic_star
                        }
                        "AGREEMENT" -> {
                            radioButtonType = R.drawable.ic_check_circle_fill
                        }
                        "DROPDOWN_CHOICE" -> {
                            radioButtonType = R.mipmap.ic_action_arrow_drop_down_circle
                        }
                        "CHECKBOX_CHOICE" -> {
                            radioButtonType = R.mipmap.ic_action_check_box
                        }
                    }
                    for (option in questionObject.choices) {
                        val optionBinder = LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(
                            layoutInflater, binding.layoutCard.optionContainer, false
                        )
                        optionBinder.imgFormItemMultipleChoiceOptionIcon.setBackgroundResource(
                            radioButtonType
                        )
                        optionBinder.imgFormItemMultipleChoiceOptionDelete.visibility = View.GONE
                        optionBinder.edtFormItemMultipleChoiceOption.setText(option.label.toString())
                        optionBinder.edtFormItemMultipleChoiceOption.isSelected = false
                        optionBinder.edtFormItemMultipleChoiceOption.isFocusable = false
                        // This comparison ignores case. RANKING_CHOICE options show no icon at
                        // all, so the icon chosen above is hidden.
                        if (questionObject.type.equals("RANKING_CHOICE", true)) {
                            optionBinder.imgFormItemMultipleChoiceOptionIcon.visibility = View.GONE
                        }
                        binding.layoutCard.optionContainer.addView(optionBinder.root)
                    }
                }
            }
            "PICTURE_QUESTION" -> {
                // Picture questions use a RecyclerView adapter instead of inflating option rows.
                val adapter =
                    PictureChoiceAdapter(
                        questionObject.choices,
                        DeletePictureInterface(),
                        true
                    )
                binding.layoutCard.recyclerView.visibility = View.VISIBLE
                // Lays out picture choices two per row.
                binding.layoutCard.recyclerView.layoutManager =
                    GridLayoutManager(this, 2)
                binding.layoutCard.recyclerView.adapter = adapter
            }
            "MULTIPLE_CHOICE_GRID", "CHECKBOX_GRID" -> {
                setGridQuestions()
            }
        }
        // Applies the incoming checked state, which is what the back-press callback reads if the
        // user doesn't change it.
        binding.layoutCard.selectedCheckBox.isChecked = isChecked
        // The form title row appears only when formTitle is non-null and non-empty; otherwise it
        // is hidden.
        if (!questionObject.formTitle.isNullOrEmpty() && questionObject.formTitle?.length!! > 0) {
            binding.layoutCard.txtFormTitle.text = questionObject.formTitle.toString()
            binding.layoutCard.txtFormTitle.visibility = View.VISIBLE
        } else {
            binding.layoutCard.txtFormTitle.visibility = View.GONE
        }
    }
}
