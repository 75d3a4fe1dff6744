/*
 * Handles the delete-option confirmation dialog. The positive button removes the matching choice
 * from the question data, lets the activity adjust its correct-answer handling, drops the option
 * view from the container and closes the dialog. The negative button only closes the dialog.
 */
package com.torrafen.views.activities.formBuilder

import android.view.View
import android.widget.LinearLayout

import com.torrafen.modules.ChoicesItem
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

import org.json.JSONException

internal class OptionDeleteListener(
    private val activity: QuestionCardEditorActivityKotlin,
    private val optionView: View,
    private val pictureCardStyleDialog: PictureCardStyleDialog,
    private val options: List<ChoicesItem?>,
    private val currentOptionId: String
) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        removeExistingOptionData()
        // Runs after the data removal and before the view leaves the container, so the activity
        // still sees the option view.
        activity.handleCorrectAnswerOptionOnDelete(optionView)
        activity.optionContainer?.removeView(optionView)
        pictureCardStyleDialog.dismiss()
    }

    override fun triggerNegativeButtonAction() {
        pictureCardStyleDialog.dismiss()
    }

    /**
     * This method removes the existing option data from the question object
     */
    private fun removeExistingOptionData() {
        try {
            // With empty options or no matching id, no choice is removed, but the view is still
            // removed afterwards.
            for (i in options.indices) {
                val choicesItem = options[i]
                if (choicesItem?.id == currentOptionId) {
                    (activity.questionObject?.choices as ArrayList<ChoicesItem>).removeAt(i)
                    break
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
