/*
 * Listeners that FormQuestionCard hands to its picture-card dialogs and to the image chooser.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import com.torrafen.refactor.adapters.PictureChoiceAdapter
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.AddNewImageInterface
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.ImageSelectionInterface

/**
 * Button callbacks of a picture-card dialog under the names the question card uses; it is an
 * IPictureCardClickListener, so the dialog calls it like the other screens' listeners.
 */
interface PictureClickListener : IPictureCardClickListener {
    fun positiveButtonClicked()
    fun negativeButtonClicked()

    override fun triggerPositiveButtonAction() = positiveButtonClicked()
    override fun triggerNegativeButtonAction() = negativeButtonClicked()
}

/** Adds the chosen picture as a new choice of the picture question. */
class ImageSelectionListener(
    private val activity: FormQuestionCard,
    private val adapter: PictureChoiceAdapter
) : ImageSelectionInterface {
    override fun onImageSelection(selectedImage: String?) {
        if (selectedImage != null) {
            val choice = ChoicesItem()
            choice.imageUrl = selectedImage
            activity.questionObject.choices.add(choice)
            adapter.notifyItemInserted(activity.questionObject.choices.size - 1)
            activity.changeShuffleOptionUI()
        }
    }
}

/** "Add new image" in the chooser opens the image source sheet. */
class AddNewImageListener(private val activity: FormQuestionCard) : AddNewImageInterface {
    override fun addNewImageClicked() {
        activity.showBottomSheetImageDialog("IMAGE_CHOOSER_DIALOG")
    }
}

/** Yes deletes the option and closes the dialog; No only closes it. */
class DeleteOptionClickListener(
    private val dialog: PictureCardStyleDialog,
    private val deleteClicked: () -> Unit
) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        dialog.dismiss()
        deleteClicked()
    }

    override fun triggerNegativeButtonAction() {
        dialog.dismiss()
    }
}

/** The options-limit notice only closes. */
class OptionsLimitClickListener(private val dialog: PictureCardStyleDialog) : IPictureCardClickListener {
    override fun triggerPositiveButtonAction() {
        dialog.dismiss()
    }

    override fun triggerNegativeButtonAction() {
        dialog.dismiss()
    }
}
