/*
 * Inflates the chooser layout into a dialog with a transparent window and wires its two type
 * buttons. In each button, the listener call comes before dismiss, so the listener runs while the
 * dialog is still showing.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.torrafen.databinding.LayoutInflateTorraFenFormTypeChooserBinding
import com.torrafen.views.interfaces.FormTypeSelectionListener

/**
 * Lets the user pick a general form or a quiz; each button tells the listener, then closes.
 */
class FormTypeSelectionDialog(
    context: Context,
    private val formTypeSelectionListener: FormTypeSelectionListener
) : Dialog(context) {

    private lateinit var binding: LayoutInflateTorraFenFormTypeChooserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutInflateTorraFenFormTypeChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The transparent window background lets only the layout's own background show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.buttonGeneralFormType.setOnClickListener {
            formTypeSelectionListener.onGeneralFormSelected()
            dismiss()
        }
        binding.buttonQuizFormType.setOnClickListener {
            formTypeSelectionListener.onQuizSelected()
            dismiss()
        }
    }
}
