/*
 * Builds a three-slide intro screen on top of MaterialIntroActivity. Each slide is an
 * OnBoardFragmentKotlin whose arguments hold its index 1, 2 or 3, and the fragment picks its
 * content from that index. Finishing the intro opens NewLaunchActivity, and the base context is
 * wrapped with the chosen language.
 */
package com.torrafen.views.activities.onBoardActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.NewLaunchActivity
import io.github.dreierf.materialintroscreen.MaterialIntroActivity

class OnBoardActivityKotlin : MaterialIntroActivity() {

    /**
     * This must equal the literal key the fragment reads. On a mismatch getInt falls back to 0,
     * and every slide shows blank text.
     */
    private val ON_BOARD_INDEX: String = "BOARD_INDEX"

    override fun onFinish() {
        super.onFinish()
        startActivity(Intent(this, NewLaunchActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeActivity()
    }

    private fun initializeActivity() {
        enableLastSlideAlphaExitTransition(true)
        hideBackButton()
        // Each slide gets a fresh Bundle. If one Bundle were shared, the last putInt would
        // overwrite it, and all three slides would read index 3.
        var bundle = Bundle()
        var onBoardFragment = OnBoardFragmentKotlin()
        bundle.putInt(ON_BOARD_INDEX, 1)
        onBoardFragment.arguments = bundle
        addSlide(onBoardFragment)

        val onBoardFragment2 = OnBoardFragmentKotlin()
        bundle = Bundle()
        bundle.putInt(ON_BOARD_INDEX, 2)
        onBoardFragment2.arguments = bundle
        addSlide(onBoardFragment2)

        bundle = Bundle()
        onBoardFragment = OnBoardFragmentKotlin()
        bundle.putInt(ON_BOARD_INDEX, 3)
        onBoardFragment.arguments = bundle
        addSlide(onBoardFragment)
        // The flag is written while the activity is being created, so it is set as soon as the
        // intro opens, before any slide is finished.
        PreferenceStorage.setPreferenceBoolean(this, "ON_BOARD_KEY", true)
    }

    /**
     * The locale is applied here, before any resource lookup, so slide strings load in the
     * selected language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Helper.setLocaleLanguage(newBase, Helper.getSelectedLanguage(newBase)))
    }

}
