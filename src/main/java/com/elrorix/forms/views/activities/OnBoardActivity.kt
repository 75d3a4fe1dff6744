/*
 * Three-slide intro tour opened by LaunchActivity on a first launch, built on
 * MaterialIntroActivity. Each slide is an OnBoardFragment, and its BOARD_INDEX argument of 1, 2 or
 * 3 selects which page it renders. Opening the tour marks it as seen. Finishing it stores the
 * TorraFen flags and opens NewLaunchActivity.
 */
package com.elrorix.forms.views.activities

import android.content.Intent
import android.os.Bundle
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.fragments.OnBoardFragment
import com.torrafen.views.activities.NewLaunchActivity
import io.github.dreierf.materialintroscreen.MaterialIntroActivity

class OnBoardActivity : MaterialIntroActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableLastSlideAlphaExitTransition(true)
        hideBackButton()
        val aboutFourStepsFragment = OnBoardFragment().apply {
            val bundle = Bundle()
            bundle.putInt("BOARD_INDEX", 1)
            this.arguments = bundle
        }
        addSlide(aboutFourStepsFragment)
        val publishResponseFragment = OnBoardFragment().apply {
            val bundle = Bundle()
            bundle.putInt("BOARD_INDEX", 2)
            this.arguments = bundle
        }
        addSlide(publishResponseFragment)

        val defaultLoginFragment = OnBoardFragment().apply {
            val bundle = Bundle()
            bundle.putInt("BOARD_INDEX", 3)
            this.arguments = bundle
        }
        addSlide(defaultLoginFragment)
        // Set as soon as the slides are added, so leaving the tour early still counts as seen and
        // LaunchActivity will not offer it again.
        PreferenceStorage.setPreferenceBoolean(this, "TOUR_KEY", true)
    }


    override fun onFinish() {
        super.onFinish()
        // Same flag that LaunchActivity writes on every launch.
        com.torrafen.utils.PreferenceStorage.setPreferenceBoolean(this, "ON_BOARD_KEY", true)
        // Completing the tour makes TorraFen the default, so LaunchActivity redirects there on
        // the next launch.
        com.torrafen.utils.PreferenceStorage.setPreferenceBoolean(this, "IS_SH_SELECTED_AS_DEFAULT", true)
        val intent = Intent(this, NewLaunchActivity::class.java)
        startActivity(intent)

    }
}
