/*
 * Picasso callback for an attachment preview. On success it records the URL on the editor's
 * attachment object and shows the image. On error it hides the image and video icon for VIDEO
 * attachments and shows a link icon in the web preview.
 */
package com.torrafen.views.activities.quizBuilder

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.torrafen.R

class SetAttachmentElementsCallback(private val simpleChoiceQuestionCardEditor: QuestionCardQuizEditor, private val attachedImageUrl: String, private val finalAttachmentImageView: ImageView, private val attachmentType: String, private val webImagePreview: ImageView) : Callback {
    override fun onSuccess() {
        // The URL is stored only when an attachment object exists and the image actually loaded.
        if(simpleChoiceQuestionCardEditor.attachmentObject!=null) {
            simpleChoiceQuestionCardEditor.attachmentObject?.imageUrl = attachedImageUrl
        }
        finalAttachmentImageView.visibility=View.VISIBLE
    }

    override fun onError(e: Exception) {
        // This is an exact string match. For other types, the image view's visibility stays as it
        // was.
        if(attachmentType=="VIDEO") {
            finalAttachmentImageView.visibility = View.GONE
            simpleChoiceQuestionCardEditor.layoutView.findViewById<View>(R.id.img_form_item_attachment_video_icon).visibility = View.GONE
        }
        webImagePreview.visibility=View.VISIBLE
        // Padding is in pixels: 30 on each side insets the link icon.
        webImagePreview.setPadding(30,30,30,30)
        webImagePreview.setImageResource(R.drawable.ic_insert_link)
    }
}
