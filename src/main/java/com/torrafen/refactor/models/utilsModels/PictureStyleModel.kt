/*
 * What a picture-card dialog shows: the picture, the title, the message and the two button texts,
 * with the listener that its buttons call.
 */
package com.torrafen.refactor.models.utilsModels

import com.torrafen.R

class PictureStyleModel {

    /**
     * The screens hand over listeners of several interface types (IPictureCardClickListener,
     * PictureCardClickListener, PictureCardStyleDialog.Companion.PictureCardClickListener, …), so
     * the dialog calls the one it finds by type.
     */
    var pictureCardClickListener: Any? = null

    /**
     * This drawable resource id stays the done icon unless a caller replaces it.
     */
    var imageId = R.drawable.ic_action_done

    var title = ""
    var message = ""

    var positiveButtonText = ""
    var negativeButtonText = ""
}
