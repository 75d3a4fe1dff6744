/*
 * Listener for the rights-removed dialog. The positive button dismisses it, and the negative
 * button does nothing, so the dialog stays shown.
 */
package com.torrafen.views.activities.quizBuilder

import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

class QuizBuilderRightsRemovedListener(private val rightsDialog: PictureCardStyleDialog) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        rightsDialog.dismiss()
    }

    override fun triggerNegativeButtonAction() {

    }

}
