/*
 * Picasso callback for an attachment preview load. On success it records the loaded URL on the
 * editor activity's attachment and shows the image view. On failure it shows a padded link icon
 * instead, first hiding the thumbnail and the video icon view when the attachment type is VIDEO.
 */
package com.torrafen.views.activities.formBuilder

import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Callback
import com.torrafen.R
import com.torrafen.modules.Attachment

import org.json.JSONException

class AttachmentLoadCallback(
    private val activity: QuestionCardEditorActivityKotlin,
    private val attachedImageURL: String,
    private val finalAttachmentImageView: ImageView,
    private val attachmentType: String,
    private val webImagePreview: ImageView
) : Callback {
    override fun onSuccess() {
        try {
            if (activity.attachmentObject != null) {
                // The URL is stored only after the preview has loaded; if loading fails, the
                // attachment object is left unchanged.
                activity.attachmentObject?.imageUrl = attachedImageURL
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        finalAttachmentImageView.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
        // Preview failed to load: fall back to a generic link icon
        if (attachmentType == "VIDEO") {
            finalAttachmentImageView.visibility = View.GONE
            // layoutView must be set by this point, or the !! throws.
            activity.layoutView!!.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.GONE
        }
        webImagePreview.visibility = View.VISIBLE
        // Padding is given in pixels, so this inset does not scale with screen density.
        webImagePreview.setPadding(30, 30, 30, 30)
        webImagePreview.setImageResource(R.drawable.ic_insert_link)
    }
}
