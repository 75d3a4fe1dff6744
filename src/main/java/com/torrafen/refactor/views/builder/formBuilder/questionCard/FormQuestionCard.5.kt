/*
 * Manages the attachment area and question-type button of a form builder question card, reading
 * and writing the attachment on questionObject. handleAttachmentEvents looks up the attachment
 * views in layoutView and wires a link field, attach, close and open clicks, and shows a preview
 * chosen by the stored attachment's fileType. A link typed into the field is checked for length,
 * URL form and connectivity before cardViewModel.getOGData runs. handleImageUpload turns a picked
 * image or video into a form-data body and passes it to userAssetsViewModel.uploadAsset.
 * layoutView, questionObject and, for section cards, itemBinding must be set before
 * handleAttachmentEvents runs, because each is read without a check.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenFormItemSectionBinding
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.customViews.TorraFenEditTextView
import com.torrafen.refactor.views.customViews.TorraFenTextView
import com.torrafen.refactor.views.dialogs.TorraFenImagesDialog
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class FormQuestionCard : AppCompatActivity(), DeleteImageInterface {

    lateinit var questionObject: Questions
    private lateinit var layoutView: View
    /**
     * Coroutine scope on the main dispatcher, passed to CommonUtils.loadVideoThumbnail for
     * uploaded-video previews.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Cleared to null whenever the question-change dialog is opened from
     * handleQuestionChangeEvent.
     */
    private var insertQuestionIndex: Int? = null

    //Attachment related variables
    private var imageSelectionDialog: TorraFenImagesDialog? = null
    /**
     * These three views stay null until handleAttachmentEvents looks them up, so every use goes
     * through a safe call.
     */
    private var attachmentImage: ImageView? = null
    private var attachmentLink: TorraFenEditTextView? = null
    private var attachmentErrorText: TorraFenTextView? = null

    /**
     * Cast to the section binding only when handleAttachmentEvents is called with
     * isSectionAttachment set to true.
     */
    private lateinit var itemBinding: ViewBinding

    /**
     * The TextWatcher is added on every call, so calling this twice on the same card runs the link
     * checks twice for each edit.
     */
    private fun handleAttachmentEvents(isSectionAttachment: Boolean) {
        attachmentImage = layoutView.findViewById(R.id.img_form_item_attachment_link)
        attachmentLink = layoutView.findViewById(R.id.edt_form_item_attachment_link)
        attachmentErrorText = layoutView.findViewById(R.id.txt_attachment_error_text)
        attachmentLink?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only afterTextChanged does any work: it runs once per edit and sees the whole
            // current text.
            override fun afterTextChanged(s: Editable?) {
                val minUrlLength = 4
                // Text of four characters or fewer counts as an invalid link; for example "a.co"
                // (length 4) clears the stored URL and shows the invalid-link error.
                if (s.toString().length > minUrlLength) {
                    if (CommonUtils.isValidURL(s.toString())) {
                        // When the URL is valid but the device is offline, only the error text
                        // changes; the stored attachment URL is left as it was.
                        if (CommonUtils.isDeviceOnline(this@FormQuestionCard)) {
                            try {
                                // An exception from getOGData is only printed, and the error text
                                // is still hidden afterwards.
                                cardViewModel.getOGData(s.toString())
                            } catch (exc: Exception) {
                                exc.printStackTrace()
                            }
                            attachmentErrorText?.visibility = View.GONE
                        } else {
                            attachmentErrorText?.visibility = View.VISIBLE
                            attachmentErrorText?.text = getString(R.string.no_connection)
                        }
                    } else {
                        // An invalid link clears just the URL on an existing attachment and hides
                        // the preview container; the attachment object itself stays.
                        questionObject.attachment?.url = null
                        attachmentErrorText?.visibility = View.VISIBLE
                        attachmentErrorText?.text = getString(R.string.invalid_link)
                        layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                            View.GONE
                    }
                } else {
                    questionObject.attachment?.url = null
                    attachmentErrorText?.visibility = View.VISIBLE
                    attachmentErrorText?.text = getString(R.string.invalid_link)
                    layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                        View.GONE
                }
            }
        })
        // The existing preview is drawn once here, when the views are set up; a fileType outside
        // these four values shows nothing.
        if (questionObject.attachment != null) {
            when (questionObject.attachment?.fileType) {
                "IMAGE" -> {
                    // Picasso shows the loading placeholder first; the Callback then shows the
                    // image view on success or hides it on error.
                    if (questionObject.attachment?.imageUrl.isNullOrEmpty().not()) {
                        Picasso.get()
                            .load(questionObject.attachment?.imageUrl)
                            .placeholder(R.drawable.loading)
                            .into(attachmentImage, object : Callback {
                                override fun onSuccess() {
                                    attachmentImage?.visibility = View.VISIBLE
                                }

                                override fun onError(e: Exception) {
                                    attachmentImage?.visibility = View.GONE
                                }
                            })
                    }
                }
                "VIDEO" -> {
                    setAttachmentUIElements()
                }
                "VIDEO_UPLOAD" -> {
                    // The non-null assertion below holds because the URL was just checked to be
                    // non-empty.
                    if (questionObject.attachment?.url.isNullOrEmpty().not()) {
                        attachmentImage?.let { image ->
                            CommonUtils.loadVideoThumbnail(
                                scope,
                                questionObject.attachment?.url!!,
                                image
                            )
                        }
                    }
                }
                "WEBSITE" -> {
                    setAttachmentUIElements()
                }
            }
        }
        // Section cards open the attach flow from the text input layout's end icon, and other
        // cards from their own attach button.
        if (isSectionAttachment) {
            (itemBinding as LayoutInflateTorraFenFormItemSectionBinding).textInputLayout.setEndIconOnClickListener {
                handleClickListenerForAttachButton()
            }
        } else {
            layoutView.findViewById<View>(R.id.btn_attachment_form_item).setOnClickListener {
                handleClickListenerForAttachButton()
            }
        }

        // Closing removes the whole attachment from the question, not just its URL, and hides both
        // the link field and the preview.
        layoutView.findViewById<View>(R.id.img_form_item_attachment_close).setOnClickListener {
            questionObject.attachment = null
            attachmentLink?.visibility = View.GONE
            layoutView.findViewById<View>(R.id.linear_layout_attachment_container).visibility =
                View.GONE
        }

        layoutView.findViewById<View>(R.id.linear_layout_attachment_container)
            .setOnClickListener {
                // A tap opens the URL in an outside viewer through ACTION_VIEW; uploaded videos
                // are skipped, and a failure to parse or launch shows the exception message as a
                // toast.
                if (questionObject.attachment?.url != null) {
                    if (questionObject.attachment?.fileType != "VIDEO_UPLOAD") {
                        try {
                            val uri = Uri.parse(questionObject.attachment?.url)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: Exception) {
                            ExtensionUtils.showShortToast(this, e.message.toString())
                        }
                    }
                }
            }
        // Runs only after every listener above has been set.
        prepareAttachmentViews()
    }

    /**
     * Logs the event and sets the preference flag before checking connectivity, so both happen
     * even when the device is offline.
     */
    private fun handleClickListenerForAttachButton() {
        FirebaseUtils.logEvent(this, "clicked_attachment")
        PreferenceStorage.setPreferenceBoolean(this, "ATTACHMENT_FEATURE_KEY", true)
        if (CommonUtils.isDeviceOnline(this)) {
            showItemAttachmentAddOption()
        } else {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * option "IMAGE_CHOOSER_DIALOG" marks an image pick; any other value is treated as a video. A
     * null URI does nothing, and any Exception is printed and not shown to the user.
     */
    private fun handleImageUpload(filePathURI: Uri?, option: String?) {
        try {
            if (filePathURI != null) {
                // The image dialog is dismissed before upload starts, if it is showing.
                if (imageSelectionDialog != null && imageSelectionDialog!!.isShowing) imageSelectionDialog!!.dismiss()
                if (option == "IMAGE_CHOOSER_DIALOG") {
                    // The image is compressed to JPEG with the arguments 512 and -1, and the
                    // resulting file name is sent under the "image_attachment" key.
                    val filename = CommonUtils.compressImage(
                        this@FormQuestionCard, filePathURI,
                        512, -1, Bitmap.CompressFormat.JPEG
                    )
                    val uploadUserAssetBody =
                        CommonUtils.createFormDataRequest(File(filename), "image_attachment")
                    userAssetsViewModel.uploadAsset(uploadUserAssetBody)
                } else {
                    // The video path is read directly from the URI's path, and its size in
                    // megabytes is measured from that path string.
                    val file = filePathURI.path?.let { File(it) }
                    val fileSizeInMb =
                        CommonUtils.getFileSizeInMb(this@FormQuestionCard, file.toString())
                    // Two limits apply in turn: total storage used must not exceed the allowed
                    // storage, then the file must be at most 100 MB; for example a 120 MB video
                    // fails the second check and shows the upload-limit toast.
                    if (SubscriptionUtils.totalStorageUsed <= SubscriptionUtils.allowedStorage) {
                        if (fileSizeInMb <= 100) {
                            // Building the body reads the file and can run out of memory, so
                            // OutOfMemoryError is caught here; it is an Error, which the outer
                            // Exception handler would not catch.
                            val uploadUserAssetBody = try {
                                file?.let { CommonUtils.createFormDataRequest(it, "video_attachment") }
                            } catch (e: OutOfMemoryError) {
                                ExtensionUtils.showShortToast(this, "File too large to upload.")
                                null
                            }
                            // Upload only starts when a body was built; it is null after an
                            // out-of-memory failure or when the file could not be made from the
                            // URI.
                            if (uploadUserAssetBody != null) {
                                userAssetsViewModel.uploadAsset(uploadUserAssetBody)
                            }
                        } else ExtensionUtils.showShortToast(
                            this@FormQuestionCard,
                            this@FormQuestionCard.getString(R.string.video_upload_limit)
                        )
                    } else ExtensionUtils.showShortToast(
                        this@FormQuestionCard,
                        this@FormQuestionCard.getString(R.string.storage_full)
                    )
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    private fun handleQuestionChangeEvent() {
        layoutView.findViewById<View>(R.id.button_builder_question_change).setOnClickListener {
            // The change dialog opens only when getQuestionCategory returns zero or more for the
            // question's type; a null type is passed as an empty string.
            if (CommonUtils.getQuestionCategory(questionObject.type.orEmpty()) >= 0) {
                insertQuestionIndex = null
                FirebaseUtils.logEvent(this, "changed_q_type")
                showQuestionChangeDialog()
            }
        }
    }
}
