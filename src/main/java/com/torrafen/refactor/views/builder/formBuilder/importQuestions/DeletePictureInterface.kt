/*
 * The picture listener of the read-only import preview: nothing there can be deleted or selected.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import com.torrafen.refactor.views.interfaces.PictureQuestionInterface

class DeletePictureInterface : PictureQuestionInterface {
    override fun onDeleteClicked(position: Int) {}

    override fun onSelectClicked(position: Int) {}
}
