/*
 * Submits the first form template from the newer builder and checks the result on the server.
 * Submit is selected twice, with the main looper idled in between, because the first selection on
 * a new form only shows its settings. The test then waits for the builder to start the control
 * screen and reads the form id from that intent. It fetches the form from the server and compares
 * its welcome title with the template's.
 */
package com.torrafen.views.activities.formBuilder

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Kotlin generation's form builder: a template submitted through the settings page becomes a form on the server. */
@RunWith(RobolectricTestRunner::class)
class NewFormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun aTemplateIsSubmittedAsANewFormAndItsControlOpens() {
        OlderApp.signIn(app)
        // As TorraFenTemplateFragmentKotlin hands a template on.
        val intent = OlderApp.templateIntent(app, NewFormBuilderActivity::class.java)
        val builder = Robolectric.buildActivity(NewFormBuilderActivity::class.java, intent).setup().get()
        val bottom = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)

        bottom.selectedItemId = R.id.submitBuilder // the first submit shows the settings
        // Running the queued main-thread work lets the settings page come up before the second
        // selection.
        shadowOf(Looper.getMainLooper()).idle()
        bottom.selectedItemId = R.id.submitBuilder // then creates the form

        // peek does not take the intent off the queue, so the next line still finds it.
        TestAccounts.waitFor("the form control screen") { shadowOf(builder).peekNextStartedActivity() != null }
        val started = shadowOf(builder).nextStartedActivity
        assertEquals(NewFormControlActivity::class.java.name, started.component!!.className)
        val formId = started.getStringExtra("INTENT_SELECTED_FORM_DATA")
        val saved = OlderApp.getForm(app, formId!!)
        // A null welcome screen yields null and fails the comparison, rather than throwing.
        assertEquals("Customer feedback", saved.welcomeScreen?.title)
    }
}
