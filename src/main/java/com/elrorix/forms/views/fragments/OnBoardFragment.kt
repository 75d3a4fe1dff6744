/*
 * Renders one onboarding slide inside a material-intro-screen slider. The host passes a
 * "BOARD_INDEX" argument, and onCreateView inflates the binding and hands that index to
 * showOnBoardScreen. showOnBoardScreen picks a title, a message and an image for that index and
 * writes them into the views.
 */
package com.elrorix.forms.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutOnBoardBinding
import io.github.dreierf.materialintroscreen.SlideFragment

class OnBoardFragment: SlideFragment() {

    private var _binding: LayoutOnBoardBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!


    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    override fun backgroundColor(): Int {
        return R.color.white
    }

    override fun buttonsColor(): Int {
        return R.color.colorPrimaryDark
    }

    /**
     * Returning true unconditionally lets the user swipe past this slide without any check.
     */
    override fun canMoveFurther(): Boolean {
        return true
    }

    override fun cantMoveFurtherErrorMessage(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutOnBoardBinding.inflate(inflater, container, false)

        var onBoardIndex = 0
        // Without arguments showOnBoardScreen is never called, so the views keep their layout
        // defaults.
        arguments?.let {
            onBoardIndex = it.getInt("BOARD_INDEX", 0)
            showOnBoardScreen(onBoardIndex)
        }

        return binding.root
    }

    /**
     * Indices 1 to 3 select the general, result and export slides. Any other value, including the
     * default 0, leaves title and messase empty and shows ic_chart_vector. imageSource is a val,
     * so every branch must assign it exactly once.
     */
    private fun showOnBoardScreen(onBoardIndex: Int) {
        var title = ""
        var messase = ""
        val imageSource: Int
        when(onBoardIndex) {
            1 -> {
                // onboard - general
                title = getString(R.string.app_name)
                messase = getString(R.string.onboard_create_form_message)
                imageSource = R.drawable.formsapp_onboard_general
            }
            2 -> {
                // onboard - result
                title = getString(R.string.results)
                messase = getString(R.string.onboard_result_message)
                imageSource = R.drawable.formsapp_onboard_result
            }
            3 -> {
                // onboard - export
                title = getString(R.string.export)
                messase = getString(R.string.onboard_export_message)
                imageSource = R.drawable.formsapp_onboard_export
            }
            else -> {
                imageSource = R.drawable.ic_chart_vector
            }
        }

        binding.textviewBoardTitle.text = title
        binding.textviewBoardDescription.text = messase
        // When the fragment is not attached, context is null and the image is cleared instead of
        // loaded.
        binding.imageviewBoard.setImageDrawable(if (context != null) ContextCompat.getDrawable(context!!, imageSource) else null)
    }

}
