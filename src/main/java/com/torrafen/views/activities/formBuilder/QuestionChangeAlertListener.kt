package com.torrafen.views.activities.formBuilder

import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

/**
 * Listener for a question-change alert in which both buttons only dismiss the dialog, so neither
 * choice alters any question data.
 */
internal class QuestionChangeAlertListener(
    private val pictureCardStyleDialog: PictureCardStyleDialog
) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        pictureCardStyleDialog.dismiss()
    }

    override fun triggerNegativeButtonAction() {
        pictureCardStyleDialog.dismiss()
    }
}
