package com.torrafen.refactor.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import com.torrafen.R
import com.torrafen.databinding.LayoutDialogTorraFenPictureCardBinding
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener

/**
 * The account-deletion warning: the picture-card layout with a warning picture, the model's
 * title, message and button texts. The buttons call the model's IPictureCardClickListener, which
 * decides whether to delete. showDeleteAlertUI, setupDeleteAccountListener and
 * setPositiveButtonColor work only after show(), when the layout exists.
 */
class DeleteAccountDialog(context: Context, private val pictureStyleModel: PictureStyleModel) : Dialog(context) {

    private lateinit var binding: LayoutDialogTorraFenPictureCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogTorraFenPictureCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
    }

    /** Fills the card: warning picture, title, message and the two button texts. */
    fun showDeleteAlertUI() {
        binding.imagePictureStyleDialog.setImageResource(R.drawable.ic_warning)
        setText(binding.txtPictureStyleDialogTitle, pictureStyleModel.title)
        setText(binding.textMessagePictureStyleDialog, pictureStyleModel.message)
        setText(binding.buttonPositivePictureStyleDialog, pictureStyleModel.positiveButtonText)
        setText(binding.buttonNegativePictureStyleDialog, pictureStyleModel.negativeButtonText)
    }

    /** The buttons report to the model's listener; neither closes the dialog by itself. */
    fun setupDeleteAccountListener() {
        binding.buttonPositivePictureStyleDialog.setOnClickListener {
            (pictureStyleModel.pictureCardClickListener as? IPictureCardClickListener)?.triggerPositiveButtonAction()
        }
        binding.buttonNegativePictureStyleDialog.setOnClickListener {
            (pictureStyleModel.pictureCardClickListener as? IPictureCardClickListener)?.triggerNegativeButtonAction()
        }
    }

    fun setPositiveButtonColor(@ColorInt color: Int) {
        binding.buttonPositivePictureStyleDialog.setTextColor(color)
    }

    /** Empty text hides the view. */
    private fun setText(textView: android.widget.TextView, text: String?) {
        if (text.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }
}
