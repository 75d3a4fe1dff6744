package com.torrafen.views.activities.newformcontrol

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.views.OlderApp
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Kotlin generation's form control, on a form kept in Room as its dashboard keeps it: the accepting-responses switch. */
@RunWith(RobolectricTestRunner::class)
class NewFormControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Book club")
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId)) }

        val intent = Intent(app, NewFormControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", formId)
        val control = Robolectric.buildActivity(NewFormControlActivity::class.java, intent).setup().get()
        val status = control.findViewById<SwitchCompat>(R.id.switch_form_control_status)
        TestAccounts.waitFor("the form on its control screen") { "Book club" in OlderApp.shownTexts(control.window.decorView) }
        status.performClick()
        TestAccounts.waitFor("the form turned off on the server") { OlderApp.getForm(app, formId).setting?.isActive == false }
    }
}
