/*
 * Listener for the offline alert dialog. The positive button dismisses the dialog, and the
 * negative button does nothing, leaving the dialog open.
 */
package com.torrafen.views.activities.quizBuilder

import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

class QuizBuilderOfflineAlertListener(private val pictureCardStyleDialog: PictureCardStyleDialog) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        pictureCardStyleDialog.dismiss()
    }

    override fun triggerNegativeButtonAction() {

    }
}
