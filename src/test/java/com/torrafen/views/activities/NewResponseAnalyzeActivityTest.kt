package com.torrafen.views.activities

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.repository.UserRepository
import com.torrafen.views.OlderApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Kotlin generation's responses of a form: loaded from the form server into Room and counted on the overview tab. */
@RunWith(RobolectricTestRunner::class)
class NewResponseAnalyzeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun theFormsResponsesAreCounted() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Lunch order")
        OlderApp.respond("form/$formId", "Soup")
        OlderApp.respond("form/$formId", "Salad")

        UserRepository.setCurrentFormID(app, formId) // as NewFormControlActivity does before opening it
        val intent = Intent(app, NewResponseAnalyzeActivity::class.java).putExtra("INTENT_FORM_ID", formId).putExtra("FORM_TITLE", "Lunch order")
        val screen = Robolectric.buildActivity(NewResponseAnalyzeActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("two responses counted") {
            OlderApp.shownTexts(screen.window.decorView)
            screen.findViewById<TextView>(R.id.response_count_icon)?.text?.toString() == "2"
        }
    }
}
