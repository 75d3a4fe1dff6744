/*
 * Shows one quiz question, passed in as JSON ("questions"), as a read-only card and reports back
 * whether the user ticked it: the quiz twin of the form import card. Leaving the screen, by back
 * or by a tap outside the card, returns IS_CHECKED and INTENT_SELECTED_QUESTION_INDEX with
 * RESULT_OK.
 */
package com.torrafen.refactor.views.builder.quizBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormSubItemOptionsBinding
import com.torrafen.databinding.QuestionImportCardInflateBinding
import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.builder.formBuilder.importQuestions.DeletePictureInterface
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ImportQuestionCard : Hilt_ImportQuestionCard() {
    private lateinit var binding: QuestionImportCardInflateBinding
    /**
     * Starts as the IS_CHECKED extra and only sets the box's first state; the value returned is
     * read from the check box itself.
     */
    var isChecked = false
    private var selectedQuestionIndex: Int = -1
    lateinit var questionObject: QuizQuestions
    val gson = CommonUtils.getGsonForConversion()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionImportCardInflateBinding.inflate(layoutInflater)
        // questionObject must be parsed before setUI, which reads its type, choices and titles.
        questionObject = gson.fromJson(intent.getStringExtra("questions"), QuizQuestions::class.java)
        setContentView(binding.root)
        backPressDispatcher()
        selectedQuestionIndex = intent.getIntExtra("INTENT_SELECTED_QUESTION_INDEX", -1)
        isChecked = intent.getBooleanExtra("IS_CHECKED", false)
        setUI()
    }

    private fun backPressDispatcher() {
        // Enabled from the start and tied to this activity's lifecycle, it replaces the default
        // back handling, so every way out returns a result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent()
                // The box is read when the screen is left, so a tick made here is what goes back
                // to the caller.
                intent.putExtra("IS_CHECKED", binding.layoutCard.selectedCheckBox.isChecked)
                // The index is returned unchanged, so the caller knows which question the tick
                // belongs to.
                intent.putExtra("INTENT_SELECTED_QUESTION_INDEX", selectedQuestionIndex)
                setResult(Activity.RESULT_OK, intent)
                finishAfterTransition()
            }
        })
    }

    private fun setUI() {
        binding.linearLayoutQuestionCardContainerParent.setOnClickListener {
            // A tap on the outer container goes through the same back callback, so it returns the
            // same result as back.
            onBackPressedDispatcher.onBackPressed()
        }
        binding.layoutCard.edtFormItemQuestionTitle.maxLines = Int.MAX_VALUE
        binding.layoutCard.edtFormItemQuestionTitle.text =
            (selectedQuestionIndex + 1).toString() + ". " + questionObject.title.toString()
        binding.layoutCard.imgFormItemIcon.setImageResource(CommonUtils.getQuestionIcon(questionObject.type))
        binding.layoutCard.edtFormItemHint.hint = CommonUtils.getItemName(this, questionObject.type)
        binding.layoutCard.btnFormItemShowOption.visibility = View.GONE
        // Any option rows already in the container are removed before this question's rows are
        // added.
        binding.layoutCard.optionContainer.removeAllViews()
        // Only choice and dropdown questions draw option rows, and picture questions a grid; any
        // other type shows just the title and hint.
        when (questionObject.type) {
            "MULTIPLE_CHOICE", "DROPDOWN_CHOICE" -> {
                // A dropdown question shows the drop-down icon on each option; a multiple-choice
                // question shows the radio icon.
                val icon = if (questionObject.type == "DROPDOWN_CHOICE") {
                    R.mipmap.ic_action_arrow_drop_down_circle
                } else {
                    R.mipmap.ic_action_radio_button_checked
                }
                for (option in questionObject.choices) {
                    val optionBinder = LayoutInflateTorraFenFormSubItemOptionsBinding.inflate(
                        layoutInflater, binding.layoutCard.optionContainer, false
                    )
                    optionBinder.imgFormItemMultipleChoiceOptionIcon.setBackgroundResource(icon)
                    // With the delete icon hidden and the text not focusable, each option row is
                    // read-only.
                    optionBinder.imgFormItemMultipleChoiceOptionDelete.visibility = View.GONE
                    optionBinder.edtFormItemMultipleChoiceOption.setText(option.label.toString())
                    optionBinder.edtFormItemMultipleChoiceOption.isSelected = false
                    optionBinder.edtFormItemMultipleChoiceOption.isFocusable = false
                    // The correct answer carries the answer mark.
                    optionBinder.imgQuizCorrectAnswerSelected.visibility =
                        if (option.isAnswer == true) View.VISIBLE else View.GONE
                    binding.layoutCard.optionContainer.addView(optionBinder.root)
                }
            }
            "PICTURE_QUESTION" -> {
                // DeletePictureInterface does nothing on delete or select, so the picture grid,
                // two columns wide, is display-only.
                val adapter = PictureChoiceAdapter(questionObject.choices, DeletePictureInterface(), true)
                binding.layoutCard.recyclerView.visibility = View.VISIBLE
                binding.layoutCard.recyclerView.layoutManager = GridLayoutManager(this, 2)
                binding.layoutCard.recyclerView.adapter = adapter
            }
        }
        // Applied after the options are drawn, from the state passed in.
        binding.layoutCard.selectedCheckBox.isChecked = isChecked
        // The source form's title is shown only when there is one; otherwise its line is hidden.
        if (!questionObject.formTitle.isNullOrEmpty()) {
            binding.layoutCard.txtFormTitle.text = questionObject.formTitle.toString()
            binding.layoutCard.txtFormTitle.visibility = View.VISIBLE
        } else {
            binding.layoutCard.txtFormTitle.visibility = View.GONE
        }
    }
}
