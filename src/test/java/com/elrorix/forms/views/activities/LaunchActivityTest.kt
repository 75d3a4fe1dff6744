/*
 * Robolectric tests for the launch chooser and the onboarding tour. On first launch the chooser
 * starts the tour and schedules the notification worker. Tapping "Google Forms" opens the Google
 * Forms home. Tapping "TorraFen" opens NewLaunchActivity and is remembered, so a later launch goes
 * straight there. The tour has three slides: its last Button reads NEXT twice and DONE on the
 * final slide, and DONE opens TorraFen and sets the IS_SH_SELECTED_AS_DEFAULT preference.
 */
package com.elrorix.forms.views.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.utils.AppConstants
import com.torrafen.views.activities.NewLaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The launch chooser (Google Forms or TorraFen) and the onboarding tour it opens once. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    /** WorkManager as androidx.startup's provider starts it with the app (the host starts no providers). */
    @Before
    fun startWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    /**
     * Returns the view and all its descendants in depth-first order, with each parent before its
     * children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Clicks the first TextView whose text is exactly `text`; `first` throws if no such view
     * exists, which fails the test with a clear cause.
     */
    private fun click(root: View, text: String) =
        views(root).first { it is TextView && it.text.toString() == text }.performClick()

    @Test
    fun theFirstLaunchShowsTheTourAndGoogleFormsOpensTheFormsAppHome() {
        val chooser = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The tour is the first activity the chooser starts, so this must be read before any
        // click.
        assertEquals(OnBoardActivity::class.java.name, shadowOf(chooser).nextStartedActivity.component!!.className)
        val polls = WorkManager.getInstance(app).getWorkInfosByTag(AppConstants.NOTIFICATION_WORKER_TAG).get()
        // Exactly one notification-worker job with this tag must be pending or running; a second
        // unfinished job would mean the work was enqueued twice.
        assertEquals(1, polls.count { !it.state.isFinished })

        click(chooser.window.decorView, "Google Forms")

        // The chooser's second started activity follows the tour that was already consumed.
        assertEquals(FormsAppLaunchActivity::class.java.name, shadowOf(chooser).nextStartedActivity.component!!.className)
    }

    @Test
    fun choosingTorraFenIsRememberedSoTheNextLaunchGoesStraightThere() {
        val chooser = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Drains the tour Intent so the next read returns the activity started by the click.
        shadowOf(chooser).nextStartedActivity // the tour
        click(chooser.window.decorView, "TorraFen")
        assertEquals(NewLaunchActivity::class.java.name, shadowOf(chooser).nextStartedActivity.component!!.className)
        // The chooser finishes itself after sending the user on.
        assertTrue(chooser.isFinishing)

        val next = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // A fresh chooser built after the choice starts NewLaunchActivity at once and finishes,
        // which shows the choice was stored.
        assertEquals(NewLaunchActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertTrue(next.isFinishing)
    }

    @Test
    fun theTourShowsThreeSlidesAndEndsInTorraFen() {
        val tour = Robolectric.buildActivity(OnBoardActivity::class.java).setup().get()
        val root = tour.window.decorView
        // The last Button in depth-first order is the tour's NEXT/DONE button, and the same view
        // is reused across slides.
        val next = views(root).filterIsInstance<Button>().last()
        // Two NEXT clicks move from slide 1 to slide 3.
        repeat(2) {
            assertEquals("NEXT", next.text.toString())
            next.performClick()
            // Lets the page change and the label update run before the next check.
            ShadowLooper.idleMainLooper()
        }
        assertEquals("DONE", next.text.toString())
        // The final slide shows the app's "export" string.
        assertTrue(views(root).any { it is TextView && it.text.toString() == tour.getString(com.elrorix.forms.R.string.export) })
        next.performClick()

        assertEquals(NewLaunchActivity::class.java.name, shadowOf(tour).nextStartedActivity.component!!.className)
        assertTrue(tour.isFinishing)
        // DONE also records TorraFen as the default, read back through the same preference store
        // under IS_SH_SELECTED_AS_DEFAULT.
        assertTrue(com.torrafen.utils.PreferenceStorage.getPreferenceBoolean(tour, "IS_SH_SELECTED_AS_DEFAULT", false))
    }
}
