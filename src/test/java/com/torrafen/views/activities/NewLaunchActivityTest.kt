package com.torrafen.views.activities

import androidx.lifecycle.ViewModelProvider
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

/** The Kotlin generation's home: a signed-in user's forms, listed from the form server on its forms tab. */
@RunWith(RobolectricTestRunner::class)
class NewLaunchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        OlderApp.pointAtServer()
        // A fresh start: process-wide values that other screens leave behind (a builder sets the tab to return to).
        NewLaunchActivity.isFormLoaded = false
        NewLaunchActivity.navigationVariable = ""
        // The view-model factory singleton keeps the first test's Application (one per process in a real run), whose account it would read.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aSignedInUserSeesOwnFormsListed() {
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Someone else's survey")
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Trip survey")

        val root = Robolectric.buildActivity(NewLaunchActivity::class.java).setup().get().window.decorView
        TestAccounts.waitFor("the form list") { "Trip survey" in OlderApp.shownTexts(root) }
        assertFalse("Someone else's survey" in OlderApp.texts(root))
    }
}
