package com.elrorix.forms.models

import com.elrorix.forms.R
import com.elrorix.forms.interfaces.IPictureCardClickListener

/** What a PictureCardStyleDialog shows: image, title, message, buttons and their listener. */
class PictureStyleModel {

    @JvmField
    var pictureCardClickListener: IPictureCardClickListener? = null

    /**
     * This drawable resource id stays the done icon unless a caller replaces it.
     */
    @JvmField
    var imageId = R.drawable.ic_action_done

    /**
     * Text fields default to empty strings, not null.
     */
    @JvmField
    var title = ""
    @JvmField
    var message = ""

    @JvmField
    var positiveButtonText = ""
    @JvmField
    var negativeButtonText = ""
}
