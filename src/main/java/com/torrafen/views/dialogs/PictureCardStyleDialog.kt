/*
 * Shows a transparent dialog with a title, message, image and two buttons, filled from a Kotlin
 * PictureStyleModel. The secondary constructor accepts the Java model instead. Each time show
 * runs, it copies that model's title, message, button texts and image id into the Kotlin model and
 * then binds them. Button clicks call the click listener of whichever model has one.
 */
package com.torrafen.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.torrafen.databinding.LayoutDialogTorraFenPictureCardBinding
import com.torrafen.modules.PictureStyleModel

/**
 * A custom dialog interface with images.
 */
class PictureCardStyleDialog(context: Context, val pictureStyleModel: PictureStyleModel) : Dialog(context) {

    /** The Java screens' model (com.torrafen.models), read at show and click time. */
    private var javaStyleModel: com.torrafen.models.PictureStyleModel? = null

    /**
     * Starts from an empty Kotlin model, so its fields come only from the Java model copied in
     * show().
     */
    constructor(context: Context, javaStyleModel: com.torrafen.models.PictureStyleModel) : this(context, PictureStyleModel()) {
        this.javaStyleModel = javaStyleModel
    }

    private lateinit var binding : LayoutDialogTorraFenPictureCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenPictureCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.buttonPositivePictureStyleDialog.setOnClickListener {
            // Neither button dismisses the dialog itself. If both models are set, both listeners
            // run, Kotlin first.
            pictureStyleModel.pictureCardClickListener?.triggerPositiveButtonAction()
            javaStyleModel?.pictureCardClickListener?.triggerPositiveButtonAction()
        }

        binding.buttonNegativePictureStyleDialog.setOnClickListener {
            pictureStyleModel.pictureCardClickListener?.triggerNegativeButtonAction()
            javaStyleModel?.pictureCardClickListener?.triggerNegativeButtonAction()
        }
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        // super.show() comes first because the first show runs onCreate, which creates the binding
        // used below.
        super.show()
        // Copying on every show lets changes made to the Java model between shows reach the views.
        javaStyleModel?.let {
            pictureStyleModel.title = it.title
            pictureStyleModel.message = it.message
            pictureStyleModel.negativeButtonText = it.negativeButtonText
            pictureStyleModel.positiveButtonText = it.positiveButtonText
            pictureStyleModel.imageId = it.imageId
        }
        validateViewText(binding.txtPictureStyleDialogTitle, pictureStyleModel.title)
        validateViewText(binding.textMessagePictureStyleDialog, pictureStyleModel.message)
        validateViewText(binding.buttonNegativePictureStyleDialog, pictureStyleModel.negativeButtonText)
        validateViewText(binding.buttonPositivePictureStyleDialog, pictureStyleModel.positiveButtonText)
        binding.imagePictureStyleDialog.setImageResource(pictureStyleModel.imageId)
    }

    private fun validateViewText(textView: TextView, text: String?) {
        // A null text throws. Empty text hides the view, and a later show() with non-empty text
        // makes it visible again.
        if (text!!.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * binding exists only after onCreate, so calling this before the first show() throws
     * UninitializedPropertyAccessException.
     */
    fun setPositiveButtonColor(@ColorInt color: Int){
        binding.buttonPositivePictureStyleDialog.setTextColor(color)
    }
}
