/*
 * Listener for the option-delete dialog. The positive button removes the option's data, updates
 * correct-answer handling, removes its view and dismisses the dialog. The negative button only
 * dismisses.
 */
package com.torrafen.views.activities.quizBuilder

import android.view.View
import com.torrafen.modules.ChoicesItemQuiz
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

class QuestionOptionPictureCardListener(private val questionCardQuizEditor: QuestionCardQuizEditor, private val optionView: View, private val pictureCardStyleDialog: PictureCardStyleDialog, private val options: List<ChoicesItemQuiz?>, private val currentOptionId: String) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        // The correct-answer handler runs while the view is still inside optionContainer, before
        // the view is removed.
        removeExistingOptionData()
        questionCardQuizEditor.handleCorrectAnswerOptionOnDelete(optionView)
        questionCardQuizEditor.optionContainer.removeView(optionView)
        pictureCardStyleDialog.dismiss()
    }

    // This is used to remove option data for specific option from question object.
    private fun removeExistingOptionData() {
        // The index is found in options and then removed from questionObject.choices, so both
        // lists must share the same order. The break removes only the first matching id. If
        // nothing matches, nothing is removed.
        for (value in options.indices) {
            if (options[value]?.id == currentOptionId) {
                (questionCardQuizEditor.questionObject.choices as ArrayList<ChoicesItemQuiz>).removeAt(value)
                break
            }
        }
    }

    override fun triggerNegativeButtonAction() {
        pictureCardStyleDialog.dismiss()
    }
}
