package com.torrafen.views.activities

import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.views.OlderApp
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Java generation's home: its form dashboard lists the signed-in user's forms from the form server. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun aSignedInUserSeesOwnFormsOnTheFormDashboard() {
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Someone else's poll")
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Club poll")

        val root = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().window.decorView
        TestAccounts.waitFor("the form dashboard's list") { "Club poll" in OlderApp.shownTexts(root) }
        assertFalse("Someone else's poll" in OlderApp.texts(root))
    }
}
