/*
 * Callback that passes the Dialog together with the selected image as a string.
 */
package com.torrafen.views.interfaces

import android.app.Dialog

interface ImageSelectionListener
{
    fun onImageSelection(dialog: Dialog, selectedImage:String)
}
