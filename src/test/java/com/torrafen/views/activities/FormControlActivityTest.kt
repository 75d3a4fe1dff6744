package com.torrafen.views.activities

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.views.OlderApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Java generation's form control, opened with the form's JSON as its dashboard opens it: the accepting-responses switch. */
@RunWith(RobolectricTestRunner::class)
class FormControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Chess club")
        val intent = Intent(app, FormControlActivity::class.java)
            .putExtra("INTENT_SELECTED_FORM_DATA", Gson().toJson(OlderApp.getForm(app, formId)))
        val control = Robolectric.buildActivity(FormControlActivity::class.java, intent).setup().get()

        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        TestAccounts.waitFor("the form turned off on the server") { OlderApp.getForm(app, formId).setting?.isActive == false }
    }
}
