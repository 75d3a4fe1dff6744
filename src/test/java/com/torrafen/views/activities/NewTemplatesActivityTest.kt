/*
 * Robolectric tests that build a form or quiz templates screen, wait for the first list that has
 * rows and tap its first row. Each test reads the intent that was started and checks the builder
 * class and the welcome-screen title inside the JSON passed as INTENT_FORM_DATA. One test first
 * stores "es" as the language preference and expects the same English template as the default.
 */
package com.torrafen.views.activities

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Kotlin generation's form and quiz templates (from the app's assets): a chosen template opens its builder with it. */
@RunWith(RobolectricTestRunner::class)
class NewTemplatesActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aChosenTemplateOpensTheBuilder() {
        val started = chooseFirstTemplate(Robolectric.buildActivity(NewTemplatesActivity::class.java).setup().get())
        assertEquals(NewFormBuilderActivity::class.java.name, started.component!!.className)
        // The template travels as a JSON string; `!!` fails if the extra is missing.
        val form = JSONObject(started.getStringExtra("INTENT_FORM_DATA")!!)
        assertEquals("Customer feedback", form.getJSONObject("welcome_screen").getString("title"))
    }

    @Test
    fun aChosenQuizTemplateOpensTheQuizBuilder() {
        val started = chooseFirstTemplate(Robolectric.buildActivity(QuizTemplateActivityKotlin::class.java).setup().get())
        assertEquals(QuizBuilderActivity::class.java.name, started.component!!.className)
        val quiz = JSONObject(started.getStringExtra("INTENT_FORM_DATA")!!)
        assertEquals("World capitals", quiz.getJSONObject("welcome_screen").getString("title"))
    }

    @Test
    fun aLanguageWithoutItsOwnTemplatesShowsTheEnglishOnes() {
        // The preference is stored before the screen is built, so the screen finds it when it
        // loads its templates.
        PreferenceStorage.setPreferenceString(app, "SELECTED_LANGUAGE_CODE", "es")
        val started = chooseFirstTemplate(Robolectric.buildActivity(NewTemplatesActivity::class.java).setup().get())
        val form = JSONObject(started.getStringExtra("INTENT_FORM_DATA")!!)
        assertEquals("Customer feedback", form.getJSONObject("welcome_screen").getString("title"))
    }

    /** Taps the first template of the first category tab; the screen it starts. */
    private fun chooseFirstTemplate(templates: Activity): Intent {
        // Assigned inside the wait condition, so the list found there can be used after the wait
        // ends.
        var list: RecyclerView? = null
        TestAccounts.waitFor("the template list") {
            OlderApp.shownTexts(templates.window.decorView)
            // The first RecyclerView with at least one row; other lists in the screen may still be
            // empty.
            list = OlderApp.views(templates.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.childCount > 0 }
            list != null
        }
        list!!.getChildAt(0).performClick()
        // The builder intent started by tapping the first row.
        return shadowOf(templates).nextStartedActivity
    }
}
