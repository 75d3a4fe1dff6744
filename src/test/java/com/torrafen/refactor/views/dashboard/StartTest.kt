package com.torrafen.refactor.views.dashboard

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The program's start: from the launcher to the login screen or the dashboard. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DashboardActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    @Test
    fun signedOutTheLauncherOpensTheLoginScreen() {
        val dashboard = launch()
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInUserLandsOnTheDashboardWithItsBottomNavigation() {
        TestAccounts.signIn(app)
        val dashboard = launch()
        assertNotEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.bottom_navigation).visibility)
    }
}
