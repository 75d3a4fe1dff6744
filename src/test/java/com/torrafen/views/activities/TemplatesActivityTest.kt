/*
 * Follows the home screen's add flow into a template list and checks what the builder is opened
 * with. The helper clicks the add button and then a form-kind button in the chooser dialog. It
 * builds whatever activity was started for result, looked up by class name, so the test does not
 * fix which template screen that is. It then waits for a RecyclerView showing text, clicks its
 * first row and returns the intent that row started. Each test checks the target class, the
 * FORM_TYPE extra and the welcome title parsed from the JSON form data.
 */
package com.torrafen.views.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.views.OlderApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Java generation's template screens (from the app's assets), opened from the home screen's add button: a chosen template opens the builder with it. */
@RunWith(RobolectricTestRunner::class)
class TemplatesActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    /** Home, add button, the kind's button, then the first template shown; the intent the template screen starts. */
    private fun firstTemplateFromHome(kindButton: Int): Intent {
        OlderApp.signIn(app)
        val home = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        home.findViewById<View>(R.id.button_form_type_chooser).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(kindButton).performClick()
        // The chooser starts the template screen for a result, so it is taken from the for-result
        // queue, not the plain one.
        val opened = shadowOf(home).nextStartedActivityForResult.intent
        val templates = Robolectric.buildActivity(Class.forName(opened.component!!.className).asSubclass(Activity::class.java), opened).setup().get()
        var list: RecyclerView? = null
        TestAccounts.waitFor("the template list") {
            // Only a list that already shows some text counts, so an empty or unfilled
            // RecyclerView is passed over; the match is kept in list for use after the wait.
            list = OlderApp.views(templates.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { OlderApp.shownTexts(it).isNotEmpty() }
            list != null
        }
        // Row 0 is the first template; the !! holds because the wait above ends only once list is
        // set.
        list!!.getChildAt(0).performClick()
        return shadowOf(templates).nextStartedActivity
    }

    /**
     * The form travels as a JSON string; for a welcome_screen object whose title is Customer
     * feedback, this returns Customer feedback, and a missing extra fails at !!.
     */
    private fun title(started: Intent) = JSONObject(started.getStringExtra("INTENT_FORM_DATA")!!).getJSONObject("welcome_screen").getString("title")

    @Test
    fun aChosenFormTemplateOpensTheBuilder() {
        val started = firstTemplateFromHome(R.id.button_general_form_type)
        assertEquals(FormBuilderActivity::class.java.name, started.component!!.className)
        // Type and title are compared as one pair, so a failure shows both at once.
        assertEquals("GENERAL" to "Customer feedback", started.getStringExtra("FORM_TYPE") to title(started))
    }

    @Test
    fun aChosenQuizTemplateOpensTheBuilderForAQuiz() {
        val started = firstTemplateFromHome(R.id.button_quiz_form_type)
        assertEquals(FormBuilderActivity::class.java.name, started.component!!.className)
        assertEquals("QUIZ" to "World capitals", started.getStringExtra("FORM_TYPE") to title(started))
    }
}
