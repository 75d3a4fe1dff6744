/*
 * Shows a dialog built from a PictureStyleModel: a title, a message, a positive button label and
 * an image resource. Both buttons forward clicks to the model's optional listener. Each show call
 * fills the views from the model, and an empty string hides its view.
 */
package com.elrorix.forms.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutDialogPictureCardBinding
import com.torrafen.modules.PictureStyleModel

class PictureCardStyleDialog(
    private val myContext: Context,
    private val pictureStyleModel: PictureStyleModel
) :
    Dialog(myContext) {

    lateinit var binding: LayoutDialogPictureCardBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutDialogPictureCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // If the model has no listener, clicks do nothing. Neither button dismisses the dialog
        // here.
        binding.buttonPositivePictureStyleDialog.setOnClickListener {
            pictureStyleModel.pictureCardClickListener?.triggerPositiveButtonAction()
        }

        binding.buttonNegativePictureStyleDialog.setOnClickListener {
            pictureStyleModel.pictureCardClickListener?.triggerNegativeButtonAction()
        }
    }

    override fun show() {
        super.show()

        // This runs after super.show() because binding is assigned in onCreate, which runs during
        // the first show. Reading binding earlier would fail as an uninitialized lateinit.
        validateViewText(binding.textviewPictureStyleDialogTitle, pictureStyleModel.title)
        validateViewText(binding.textMessagePictureStyleDialog, pictureStyleModel.message)

        // An empty positive label hides the whole button layout, not only the positive button.
        if (!validateViewText(binding.buttonPositivePictureStyleDialog, pictureStyleModel.positiveButtonText)) {
            binding.layoutButtonPictureStyleDialog.visibility = View.GONE
        }

        binding.imagePictureStyleDialog.setImageResource(pictureStyleModel.imageId)
    }

    /** Hides the view when the text is empty, otherwise shows the text; returns whether it was shown */
    private fun validateViewText(textView: TextView, text: String) : Boolean {
        if (text.isEmpty()) {
            textView.visibility = View.GONE
            return false
        }

        textView.text = text
        return true
    }

    /**
     * This looks the layout up by id, so it must be called after onCreate. Note that a later show
     * hides it again when the positive text is empty.
     */
    fun showButtonLayout(visiblity: Int) {
        findViewById<View>(R.id.layout_button_picture_style_dialog).visibility = visiblity
    }

}
