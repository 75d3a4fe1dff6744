/*
 * Shows a chooser with a transparent background and two buttons. Each button reports either
 * general form or quiz to the FormTypeSelectionListener and then dismisses the dialog.
 */
package com.torrafen.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.torrafen.databinding.LayoutInflateTorraFenFormTypeChooserBinding
import com.torrafen.views.interfaces.FormTypeSelectionListener

class FormTypeSelectionDialog(context: Context, private val formTypeSelectionListener: FormTypeSelectionListener) : Dialog(context) {

    private lateinit var binding: LayoutInflateTorraFenFormTypeChooserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateTorraFenFormTypeChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDialogTransparent()
        initializeUI()
    }

    private fun initializeUI() {
        // The listener runs before dismiss(), so it is called while the dialog is still showing.
        binding.buttonGeneralFormType.setOnClickListener {
            formTypeSelectionListener.onGeneralFormSelected()
            dismiss()
        }

        binding.buttonQuizFormType.setOnClickListener {
            // This follows the same order as the general button: the callback runs first, then
            // dismiss.
            formTypeSelectionListener.onQuizSelected()
            dismiss()
        }
    }

    private fun setDialogTransparent() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
