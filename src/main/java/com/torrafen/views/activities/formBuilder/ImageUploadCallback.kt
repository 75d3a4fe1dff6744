/*
 * Picasso callback that shows the activity's attachment image when loading succeeds and hides it
 * when loading fails; a null image view is skipped.
 */
package com.torrafen.views.activities.formBuilder

import android.view.View

import com.squareup.picasso.Callback

class ImageUploadCallback(private val activity: QuestionCardEditorActivityKotlin) : Callback {
    override fun onSuccess() {
        activity.attachmentImage?.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
        activity.attachmentImage?.visibility = View.GONE
    }
}
