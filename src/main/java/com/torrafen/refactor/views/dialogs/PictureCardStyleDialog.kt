/*
 * Shows a model-driven picture card: onCreate builds the layout and wires both buttons, and each
 * show() fills the texts and image from the model again. Button clicks are routed by the
 * listener's runtime type. showAccountUI and setPositiveButtonColor use the layout, so they need a
 * first show() to have run.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.torrafen.databinding.LayoutDialogTorraFenPictureCardBinding
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.PictureCardDialogClickListeners
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener

/**
 * A dialog with a picture, a title, a message and two buttons. Neither button closes the dialog:
 * each calls the model's listener, whichever of the listener types the caller handed over, and the
 * listener decides.
 */
class PictureCardStyleDialog(context: Context, val pictureStyleModel: PictureStyleModel) : Dialog(context) {

    companion object {
        interface PictureCardClickListener {
            fun onCloseButtonClick()
            fun onPositiveButtonClick()
            fun onNegativeButtonClick()
            fun onViewButtonClick()
        }
    }

    private lateinit var binding: LayoutDialogTorraFenPictureCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenPictureCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.buttonPositivePictureStyleDialog.setOnClickListener {
            // The listener is read from the model on each click. The when takes the first matching
            // type, so an object that implements several of these types gets only one call. A null
            // listener, or one matching no type, makes the click do nothing.
            when (val listener = pictureStyleModel.pictureCardClickListener) {
                is IPictureCardClickListener -> listener.triggerPositiveButtonAction()
                is Companion.PictureCardClickListener -> listener.onPositiveButtonClick()
                is PictureCardDialogClickListeners -> listener.onPositiveButtonClick()
                is com.torrafen.refactor.views.interfaces.PictureCardClickListener -> listener.onPositiveButtonClicked()
                is com.torrafen.refactor.interfaces.PictureCardClickListener -> listener.onPositiveButtonClicked()
            }
        }

        binding.buttonNegativePictureStyleDialog.setOnClickListener {
            // The type order matches the positive button's, so an object implementing several
            // types is handled through the same interface for both buttons.
            when (val listener = pictureStyleModel.pictureCardClickListener) {
                is IPictureCardClickListener -> listener.triggerNegativeButtonAction()
                is Companion.PictureCardClickListener -> listener.onNegativeButtonClick()
                is PictureCardDialogClickListeners -> listener.onNegativeButtonClick()
                is com.torrafen.refactor.views.interfaces.PictureCardClickListener -> listener.onNegativeButtonClicked()
                is com.torrafen.refactor.interfaces.PictureCardClickListener -> listener.onNegativeButtonClicked()
            }
        }
        // Tapping outside the card cancels the dialog without calling any listener.
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        super.show()
        // These calls come after super.show() because the first show runs onCreate, which sets the
        // lateinit binding; earlier access would throw.
        validateViewText(binding.txtPictureStyleDialogTitle, pictureStyleModel.title)
        validateViewText(binding.textMessagePictureStyleDialog, pictureStyleModel.message)
        validateViewText(binding.buttonNegativePictureStyleDialog, pictureStyleModel.negativeButtonText)
        validateViewText(binding.buttonPositivePictureStyleDialog, pictureStyleModel.positiveButtonText)
        // The image is set on every show, with no empty check like the texts have.
        binding.imagePictureStyleDialog.setImageResource(pictureStyleModel.imageId)
    }

    /** Empty text hides the view. */
    private fun validateViewText(textView: TextView, text: String) {
        // For example, an empty negativeButtonText hides that button, leaving only the positive
        // one.
        if (text.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * The account dialog's two states: true shows the sign-out and cancel buttons, false hides
     * them once signing out has begun. Only valid after the first show().
     */
    fun showAccountUI(isAccountShown: Boolean) {
        // true makes both buttons visible even if show() hid one for empty text; the next show()
        // applies the text rule again.
        val visibility = if (isAccountShown) View.VISIBLE else View.GONE
        binding.buttonPositivePictureStyleDialog.visibility = visibility
        binding.buttonNegativePictureStyleDialog.visibility = visibility
    }

    /** Only valid after the first show(), when the binding exists. */
    fun setPositiveButtonColor(@ColorInt color: Int) {
        binding.buttonPositivePictureStyleDialog.setTextColor(color)
    }
}
