/*
 * Opens the support screen with the Email type and submits an empty request. The check is that the
 * help field shows an error, the screen stays open and the server's open-ticket list for the
 * signed-in account is still empty.
 */
package com.torrafen.refactor.views.monetize.support

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.google.android.material.textfield.TextInputLayout
import com.torrafen.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The support ticket screen (the whole ticket job runs from the More tab, in MoreFragmentTest). */
@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
        TestAccounts.signIn(app)
    }

    /**
     * Every test opens the screen the same way, with the "type" extra set to "Email".
     */
    private fun open() = Robolectric.buildActivity(
        SupportActivity::class.java, Intent(app, SupportActivity::class.java).putExtra("type", "Email")
    ).setup().get()

    @Test
    fun anEmptyRequestIsNotSent() {
        val support = open()
        support.findViewById<View>(R.id.submitButton).performClick()
        // Idles the looper so that any work posted by the click has run before the error is read.
        shadowOf(support.mainLooper).idle()
        assertNotNull(support.findViewById<TextInputLayout>(R.id.edt_help_container).error)
        assertFalse(support.isFinishing)
        // Checks on the server, not only in the UI, that no ticket reached it.
        assertTrue(runBlocking { TestAccounts.formApi(app).getOpenZohoDeskTickets().body()!!.openTickets!!.isEmpty() })
    }
}
