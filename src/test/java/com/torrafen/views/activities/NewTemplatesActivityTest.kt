package com.torrafen.views.activities

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Kotlin generation's form templates (from the app's assets): a chosen template opens the builder with it. */
@RunWith(RobolectricTestRunner::class)
class NewTemplatesActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aChosenTemplateOpensTheBuilder() {
        val templates = Robolectric.buildActivity(NewTemplatesActivity::class.java).setup().get()
        var list: RecyclerView? = null
        TestAccounts.waitFor("the template list") {
            OlderApp.shownTexts(templates.window.decorView)
            list = OlderApp.views(templates.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.childCount > 0 }
            list != null
        }
        list!!.getChildAt(0).performClick()

        val started = shadowOf(templates).nextStartedActivity
        assertEquals(NewFormBuilderActivity::class.java.name, started.component!!.className)
        val form = JSONObject(started.getStringExtra("INTENT_FORM_DATA")!!)
        assertEquals("Customer feedback", form.getJSONObject("welcome_screen").getString("title"))
    }
}
