/*
 * Robolectric tests for the two template galleries. The first test reads the first template from
 * the English asset file and opens it through the gallery. It then builds FormBuilderActivity from
 * the started Intent, to check that the template's title and questions reach the builder. The
 * second test checks the other gallery's blank-form button, and that the gallery finishes and
 * hands the builder's FORM_ID back to its own caller.
 */
package com.elrorix.forms.views.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.TestAccounts.waitFor
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The templates gallery (FAGF_templates_<lang>.json) and its older Java twin. */
@RunWith(RobolectricTestRunner::class)
class FormsTemplatesActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aTemplateOpensTheBuilderWithItsQuestions() {
        // The expected title and questions come from the same asset the gallery reads, so the test
        // follows the file's contents rather than fixed strings.
        val first = JSONArray(app.assets.open("FAGF_templates_en.json").bufferedReader().readText()).getJSONObject(0)
        val gallery = Robolectric.buildActivity(FormsTemplatesActivity::class.java).setup().get()
        // The grid is filled asynchronously; the safe call also covers the grid not yet being
        // inflated.
        waitFor("the first category's templates") { gallery.findViewById<GridView>(R.id.gridview_templates_new)?.adapter != null }

        // A null view and id 0 are enough here, because the click handler is driven by position 0,
        // the first template.
        gallery.findViewById<GridView>(R.id.gridview_templates_new).performItemClick(null, 0, 0)

        val open = shadowOf(gallery).nextStartedActivity
        // Building the builder from the exact Intent the gallery started checks that the Intent
        // carries everything the builder needs.
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java, open).setup().get()
        assertEquals(first.getString("title"), builder.findViewById<EditText>(R.id.edt_form_compose_title).text.toString())
        val questions = builder.findViewById<ViewGroup>(R.id.linearLayout_form_item_container)
        // The item container holds two children before the first question, so a template with 3
        // questions gives 5 children, and its first question sits at index 2.
        assertEquals(2 + first.getJSONArray("questions").length(), questions.childCount)
        assertEquals(first.getJSONArray("questions").getJSONObject(0).getString("title"),
            questions.getChildAt(2).findViewById<EditText>(R.id.edt_form_item_question_title).text.toString())
    }

    @Test
    fun theJavaGalleryShowsTheTemplatesAndPassesOnTheBuildersResult() {
        val gallery = Robolectric.buildActivity(FormTemplatesActivity::class.java).setup().get()
        waitFor("the first category's templates") { gallery.findViewById<GridView>(R.id.gridview_templates_new)?.adapter != null }

        gallery.findViewById<android.view.View>(R.id.button_blank_form).performClick()
        val open = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(FormBuilderActivity::class.java.name, open.intent.component!!.className)
        // Delivers a result with code 999 and FORM_ID "f1" to the gallery, as if the builder had
        // finished.
        shadowOf(gallery).receiveResult(open.intent, 999, Intent().putExtra("FORM_ID", "f1"))

        // The gallery must close itself and pass the same FORM_ID on in its own result.
        assertTrue(gallery.isFinishing)
        assertEquals("f1", shadowOf(gallery).resultIntent.getStringExtra("FORM_ID"))
    }
}
