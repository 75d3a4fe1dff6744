/*
 * Walks from a form's control screen to the roles screen. It signs in, creates a form on the
 * server and copies it into Room. It then opens the control screen by id and clicks collaborators,
 * add, and the roles link in the add dialog. The roles activity is built from the intent the
 * control screen started, and its non-empty tab texts are compared in order.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The roles explained, from the add-collaborator dialog of a form's collaborators panel: a forms tab and a quizzes tab. */
@RunWith(RobolectricTestRunner::class)
class RolesActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun theAddCollaboratorDialogOpensTheRolesWithTheirTabs() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Choir")
        // The server copy is also stored in Room, because the intent below carries only the form
        // id.
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId)) }
        val intent = Intent(app, NewFormControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", formId)
        val control = Robolectric.buildActivity(NewFormControlActivity::class.java, intent).setup().get()
        // Polls until the form's title is among the shown texts, which marks the control screen as
        // loaded.
        TestAccounts.waitFor("the form on its control screen") { "Choir" in OlderApp.shownTexts(control.window.decorView) }

        control.findViewById<View>(R.id.btn_form_collaborate).performClick()
        // The returned texts are discarded; the call sits between opening the panel and clicking
        // its add button, as these tests do before looking up newly shown views.
        OlderApp.shownTexts(control.window.decorView)
        control.findViewById<View>(R.id.add_collab).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.seeRolesRights).performClick()

        val roles = Robolectric.buildActivity(RolesActivity::class.java, shadowOf(control).nextStartedActivity).setup().get()
        // Blank texts are dropped, so exactly the two titles, in this order, must remain.
        assertEquals(listOf("Forms", "Quizzes"), OlderApp.shownTexts(roles.findViewById(R.id.tabLayout)).filter { it.isNotEmpty() })
    }
}
