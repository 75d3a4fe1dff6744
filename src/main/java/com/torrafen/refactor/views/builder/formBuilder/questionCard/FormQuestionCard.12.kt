/*
 * Handles image deletion and permission results for the question card editing screen. On a
 * deletion callback, it clears a matching question attachment, removes matching picture choices
 * from the picture list, and resets option images that used the deleted image. It then asks
 * FormUtils to remove the image from other questions. The deletion path relies on questionObject
 * and itemBinding being set beforehand. Permission results for the camera and the image chooser
 * are routed by request code.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.content.pm.PackageManager
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.torrafen.R
import com.torrafen.databinding.ActivityQuestionCardEditorKotlinBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemOptionsBinding
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import com.torrafen.refactor.views.interfaces.DeleteImageInterface
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

@AndroidEntryPoint
class FormQuestionCard: Hilt_FormQuestionCard(), DeleteImageInterface {

    lateinit var binding: ActivityQuestionCardEditorKotlinBinding

    lateinit var questionObject: Questions

    /**
     * Cast to the options layout binding whenever choices are touched, so it must hold that
     * binding type for those branches to run.
     */
    private lateinit var itemBinding: ViewBinding

    var optionContainer: LinearLayoutReorder? = null
    /**
     * Passed to the camera launcher once camera permission is granted.
     */
    private var imageUri: Uri? = null

    /**
     * Runs on the main dispatcher under one Job, so cancelling the scope stops every coroutine
     * launched from it.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())


    /**
     * Cancels the coroutine scope of this screen when it is destroyed.
     */

    override fun onDestroy() {
        super.onDestroy()
        // Once cancelled, this scope cannot start new coroutines, so nothing tied to it outlives
        // the screen.
        scope.cancel()
    }

    /**
     * This method is used to notify about the deletion of image.
     * @param selectedImage String The string containing the url of deleted image url.
     * @param position Int The position of deleted image url in the list of images.
     *
     */

    override fun onImageDeleted(selectedImage: String?, position: Int) {
        // Any exception in this block, such as a failed binding cast, ends the method with no
        // further updates.
        try {
            var indexPositionItem: Int

            // Check if the deleted image is the question attachment image
            if (questionObject.attachment?.imageUrl.equals(selectedImage, true)) {
                questionObject.attachment = null
                handleAttachmentEvents(false)
            }

            // If the first check already cleared the attachment, url is null here, so this matches
            // again only when selectedImage is also null.
            if (questionObject.attachment?.url.equals(selectedImage, true)) {
                questionObject.attachment = null
                handleAttachmentEvents(false)
            }

            // Remove the deleted image and notify the adapter so that image is removed.
            if (questionObject.type.equals("PICTURE_QUESTION", true)) {
                val bindingOption = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding
                val iterator = questionObject.choices.iterator()
                while (iterator.hasNext()) {
                    val choicesItem = iterator.next()
                    if (choicesItem.imageUrl?.equals(selectedImage, true) == true) {
                        // The index is read before removal, so the adapter receives the original
                        // position. For example, with choices [a, b, c], deleting b notifies
                        // position 1.
                        indexPositionItem = questionObject.choices.indexOf(choicesItem)
                        // Removing through the iterator lets the list shrink while it is being
                        // walked.
                        iterator.remove()
                        bindingOption.recyclerViewPicture.adapter?.notifyItemRemoved(indexPositionItem)
                    }
                }
                // Runs once, after every matching picture choice has been removed.
                changeShuffleOptionUI()
            }

            // Reset the image of any option that used the deleted image
            for ((index, item) in questionObject.choices.withIndex()) {
                if (item.imageAttachment.equals(selectedImage, true)) {
                    val bindingOption = itemBinding as LayoutInflateTorraFenFormItemOptionsBinding

                    item.imageAttachment = null // Break the reference between Object & View
                    val imageContainer = bindingOption.containerMultipleChoiceOption.getChildAt(index)
                    val textImage =
                        imageContainer.findViewById<ImageView>(R.id.image_attachment)
                    textImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_action_image
                        )
                    )
                }
            }
            // Runs for every deletion, even when nothing in this question matched.
            FormUtils.deleteImagesFromOtherQuestions(selectedImage)
        } catch (e: Exception) {
        }
    }

    /**
     * Receives the callback from the system when the camera or image permission
     * has been granted or denied.
     *
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // These codes must be the same ones used when the permissions were requested.
        when(requestCode){
            101 -> {
                // Check if the only required permission has been granted.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.openCamera(this, takePictureLauncher, imageUri)
                } else {
                    // Final denial
                    val shouldShowRationale = permissions.any { permission ->
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    }

                    // A denial with no rationale to show means further requests will not prompt,
                    // so the alert appears only then.
                    if (!shouldShowRationale) {
                        //When don't ask again is selected
                        CommonUtils.cameraPermissionDeniedAlert(this)
                    }
                }
            }
            1111 -> {
                // Check if permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.callImageChooserIntent(this, imageResultLauncher, "image/*", mimeTypes)
                } else {
                    // Any denial shows this toast, with no separate handling for a permanent
                    // denial.
                    Toast.makeText(
                        this,
                        getString(R.string.permission_required),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

}
