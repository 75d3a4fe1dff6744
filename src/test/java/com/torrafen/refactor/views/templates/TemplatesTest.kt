/*
 * Covers creating from a template. chooseFirstTemplate goes from the dashboard's floating button,
 * through the form or quiz type dialog, to the matching templates screen, taps its first template,
 * and returns that screen with the intent it started. Each test checks that the intent targets the
 * right builder and carries template JSON in INTENT_FORM_DATA. It then starts the builder and
 * expects its title field to show the welcome title read from the same bundled asset.
 */
package com.torrafen.refactor.views.templates

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.templates.formTemplate.FormTemplates
import com.torrafen.refactor.views.templates.quizTemplate.QuizTemplates
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The dashboard's floating button: form or quiz, then a bundled template handed to the builder. */
@RunWith(RobolectricTestRunner::class)
class TemplatesTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /** Dashboard → floating button → the type chosen → the templates screen → its first template. */
    private fun <T : Activity> chooseFirstTemplate(typeButton: Int, templates: Class<T>): Pair<T, android.content.Intent> {
        TestAccounts.signIn(app)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Clears activities the dashboard may have started during setup, so the next one read is
        // the one the type dialog starts.
        shadowOf(dashboard).clearNextStartedActivities()
        dashboard.findViewById<android.view.View>(R.id.button_form_type_chooser).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(typeButton).performClick()
        val screen = Robolectric.buildActivity(templates, shadowOf(dashboard).nextStartedActivity).setup().get()
        // Advancing the clock 100 ms lets the RecyclerView lay out its items; getChildAt(0)
        // returns null until the first item is laid out.
        shadowOf(screen.mainLooper).idleFor(Duration.ofMillis(100))
        screen.findViewById<RecyclerView>(R.id.recycler_view_templates).getChildAt(0).performClick()
        return screen to shadowOf(screen).nextStartedActivity
    }

    /**
     * Reads the welcome-screen title of the asset's first entry, the same entry that
     * chooseFirstTemplate taps.
     */
    private fun firstTitle(asset: String) =
        org.json.JSONArray(app.assets.open(asset).bufferedReader().readText()).getJSONObject(0)
            .getJSONObject("welcome_screen").getString("title")

    @Test
    fun aFormTemplateOpensInTheFormBuilder() {
        val (_, intent) = chooseFirstTemplate(R.id.button_general_form_type, FormTemplates::class.java)
        assertEquals(FormBuilderContainer::class.java.name, intent.component!!.className)
        val title = firstTitle("templates/sh_templates_en.json")
        // For a form template, the JSON handed on has the same welcome title as the asset entry.
        assertEquals(title, JSONObject(intent.getStringExtra("INTENT_FORM_DATA")!!).getJSONObject("welcome_screen").getString("title"))

        val builder = Robolectric.buildActivity(FormBuilderContainer::class.java, intent).setup().get()
        // Idling lets the builder bind the intent's form before its title field is read.
        shadowOf(builder.mainLooper).idle()
        assertEquals(title, builder.findViewById<EditText>(R.id.edt_form_compose_title).text.toString())
    }

    @Test
    fun aQuizTemplateOpensInTheQuizBuilder() {
        val (_, intent) = chooseFirstTemplate(R.id.button_quiz_form_type, QuizTemplates::class.java)
        assertEquals(QuizBuilderContainer::class.java.name, intent.component!!.className)
        val title = firstTitle("quiz-templates/quiz_templates_en.json")
        // The quiz intent's JSON carries an empty _id.
        assertEquals("", JSONObject(intent.getStringExtra("INTENT_FORM_DATA")!!).getString("_id"))

        val builder = Robolectric.buildActivity(QuizBuilderContainer::class.java, intent).setup().get()
        shadowOf(builder.mainLooper).idle()
        assertEquals(title, builder.findViewById<EditText>(R.id.edt_form_compose_title).text.toString())
    }
}
