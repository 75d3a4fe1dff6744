package com.torrafen.views.activities

import android.content.Intent
import android.os.Looper
import android.view.View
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

/** The Java generation's builder: a template submitted through the settings sheet becomes a form on the server. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun aTemplateIsSubmittedAsANewFormAndItsControlOpens() {
        OlderApp.signIn(app)
        // As TorraFenTemplateFragment hands a template on.
        val intent = Intent(app, FormBuilderActivity::class.java).putExtra("INTENT_TEMPLATE_FORM", true)
            .putExtra("FORM_TYPE", "GENERAL").putExtra("INTENT_FORM_DATA", OlderApp.formTemplate(app).toString())
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java, intent).setup().get()
        val submit = builder.findViewById<View>(R.id.button_survey_heart_builder_submit)

        submit.performClick() // the first submit shows the settings sheet
        shadowOf(Looper.getMainLooper()).idle()
        submit.performClick() // then creates the form

        TestAccounts.waitFor("the form control screen") { shadowOf(builder).peekNextStartedActivityForResult() != null }
        val started = shadowOf(builder).nextStartedActivityForResult.intent
        assertEquals(FormControlActivity::class.java.name, started.component!!.className)
        val formId = JSONObject(started.getStringExtra("INTENT_SELECTED_FORM_DATA")!!).getString("_id")
        assertEquals("Customer feedback", OlderApp.getForm(app, formId).welcomeScreen?.title)
    }
}
