package com.torrafen.refactor.views.monetize.support

import android.app.Activity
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The support ticket screen that the More tab opens for a result. */
@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
        TestAccounts.signIn(app)
    }

    private fun open() = Robolectric.buildActivity(
        SupportActivity::class.java, Intent(app, SupportActivity::class.java).putExtra("type", "Email")
    ).setup().get()

    @Test
    fun aMailRequestIsFiledAndItsTicketNumberReturned() {
        val support = open()
        support.findViewById<EditText>(R.id.edt_help_text).setText("The export button does nothing")
        support.findViewById<View>(R.id.submitButton).performClick()
        TestAccounts.waitFor("the ticket filed") { support.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(support).resultCode)
        val result = shadowOf(support).resultIntent
        assertEquals("Email", result.getStringExtra("type"))
        val open = runBlocking { TestAccounts.formApi(app).getOpenZohoDeskTickets().body()!!.openTickets!! }
        assertEquals(listOf(result.getStringExtra("_id")), open.map { it.ticketNumber })
    }

    @Test
    fun anEmptyRequestIsNotSent() {
        val support = open()
        support.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(support.mainLooper).idle()
        assertNotNull(support.findViewById<TextInputLayout>(R.id.edt_help_container).error)
        assertFalse(support.isFinishing)
        assertTrue(runBlocking { TestAccounts.formApi(app).getOpenZohoDeskTickets().body()!!.openTickets!!.isEmpty() })
    }
}
