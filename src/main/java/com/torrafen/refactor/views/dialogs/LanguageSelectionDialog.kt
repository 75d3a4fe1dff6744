/*
 * In onCreate, one row per language is inflated into the container and added to it. Each row's
 * text, tick, background and divider are computed from its position and the current app language.
 * No state is kept beyond the binding.
 */
package com.torrafen.refactor.views.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateLanguageBinding
import com.torrafen.databinding.LayoutLanguageSelectionBinding
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.interfaces.LanguageSelectedInterface
import java.util.Locale

/**
 * The app languages, one row each in the order of CommonUtils.getLanguageFromPos, each named in
 * its own language; the current one is ticked. A tap reports the language code and its position
 * and closes the dialog; the close icon closes it without a choice.
 */
class LanguageSelectionDialog(
    context: Context,
    private val languageSelectedInterface: LanguageSelectedInterface
) : Dialog(context) {

    private lateinit var binding: LayoutLanguageSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.closeImageView.setOnClickListener { dismiss() }

        val current = CommonUtils.getAppLanguage()
        // Any children already in the container are removed before the rows are added.
        binding.linearLayoutAnswerSortContainer.removeAllViews()
        for (pos in 0 until LANGUAGE_COUNT) {
            val code = CommonUtils.getLanguageFromPos(pos)
            val row = LayoutInflateLanguageBinding.inflate(layoutInflater, binding.linearLayoutAnswerSortContainer, false)
            // The label is the language's name in its own locale, with the first letter
            // titlecased. For example, "fr" gives "français", which becomes "Français".
            val locale = Locale(code)
            row.txtRoundSelectTitle.text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
            // Resource 0 leaves rows other than the current one without a tick. The code is
            // compared with the current language ignoring case.
            row.imgRoundSelectIcon.setImageResource(
                if (code.equals(current, ignoreCase = true)) R.drawable.ic_round_selected_white else 0
            )
            row.imgRoundSelectIcon.setBackgroundResource(
                if (code.equals(current, ignoreCase = true)) R.drawable.circle_background_primary
                else R.drawable.circle_background_transparent_black
            )
            // Only the last row, position 12, hides its divider.
            row.dividerRoundSelect.visibility = if (pos == LANGUAGE_COUNT - 1) View.GONE else View.VISIBLE
            // The code and position are reported before the dialog closes.
            row.root.setOnClickListener {
                languageSelectedInterface.onLanguageSelected(code, pos)
                dismiss()
            }
            binding.linearLayoutAnswerSortContainer.addView(row.root)
        }
    }

    companion object {
        /** Positions 0 to 12 of CommonUtils.getLanguageFromPos. */
        private const val LANGUAGE_COUNT = 13
    }
}
