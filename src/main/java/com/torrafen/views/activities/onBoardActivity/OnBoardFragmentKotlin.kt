/*
 * Renders one intro slide. It reads the slide index from its arguments, fills the title,
 * description and image for that index, and tells the intro library that the user may always move
 * on, along with the button and background colors to use.
 */
package com.torrafen.views.activities.onBoardActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrafen.R
import com.torrafen.databinding.LayoutTorraFenOnBoardBinding
import io.github.dreierf.materialintroscreen.SlideFragment

class OnBoardFragmentKotlin : SlideFragment() {
    private var _binding: LayoutTorraFenOnBoardBinding?= null
    private var index: Int? = 0
    /**
     * The binding is valid only after onCreateView has set it. Reading it earlier throws, because
     * of the non-null assertion.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LayoutTorraFenOnBoardBinding.inflate(inflater, container, false)
        // When there are no arguments, nothing is filled in, and the layout keeps its inflated
        // defaults.
        if (arguments != null) {
            // If the key is missing, the index becomes 0, which lands in the else branch.
            index = arguments?.getInt("BOARD_INDEX", 0)
            showOnBoardScreen(index)
        }
        return binding.root
    }

    // This is used to show slide views according to the position of the slide
    private fun showOnBoardScreen(index: Int?) {
        // These defaults apply to any index other than 1 to 3: an empty title and description,
        // plus the launcher icon. For example, index 2 replaces them with the notification title,
        // the notification promo and the live-notification drawable.
        var title = ""
        val description: String
        var image = R.mipmap.ic_launcher
        when (index) {
            1 -> {
                title = getString(R.string.builder)
                description = getString(R.string.form_builder_promo)
                image = R.drawable.ic_builder_onboard
            }
            2 -> {
                title = getString(R.string.notification)
                description = getString(R.string.notification_promo)
                image = R.drawable.onboard_live_notification
            }
            3 -> {
                title = getString(R.string.torrafen_home_url)
                description = getString(R.string.webapp_promo_text)
                image = R.drawable.ic_webapp_onboard
            }
            else -> {description = ""}
        }
        binding.textviewBoardTitle.text = title
        binding.textviewBoardDescription.text = description
        binding.imageviewBoard.setImageResource(image)
    }

    /**
     * Because this always returns true, the message below is empty and the user can swipe past
     * every slide.
     */
    override fun canMoveFurther(): Boolean {
        return true
    }

    override fun cantMoveFurtherErrorMessage(): String {
        return ""
    }

    /**
     * Both color methods return color resource ids, not resolved color values.
     */
    override fun buttonsColor(): Int {
        return R.color.colorPrimaryDark
    }

    override fun backgroundColor(): Int {
        return android.R.color.white
    }
}
