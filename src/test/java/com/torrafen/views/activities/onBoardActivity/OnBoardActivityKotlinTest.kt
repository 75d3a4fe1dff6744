/*
 * Checks that finishing the newer intro screens stores the onboarding flag as true and starts
 * NewLaunchActivity. The flag is cleared before the activity is built, so a later true value was
 * written by the intro. The launch is checked on the intent the Robolectric shadow recorded, and
 * that activity is never run.
 */
package com.torrafen.views.activities.onBoardActivity

import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.NewLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Kotlin generation's intro slides: done, they mark onboarding as seen and open the home. */
@RunWith(RobolectricTestRunner::class)
class OnBoardActivityKotlinTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun finishingTheSlidesOpensTheHome() {
        PreferenceStorage.setPreferenceBoolean(app, "ON_BOARD_KEY", false)
        val intro = Robolectric.buildActivity(OnBoardActivityKotlin::class.java).setup().get()
        OlderApp.finishIntro(intro)
        // Read with a false default, so only a true value that was actually stored passes.
        assertTrue(PreferenceStorage.getPreferenceBoolean(app, "ON_BOARD_KEY", false))
        assertEquals(NewLaunchActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }
}
