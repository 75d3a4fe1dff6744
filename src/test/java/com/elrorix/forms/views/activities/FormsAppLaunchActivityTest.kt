package com.elrorix.forms.views.activities

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestGoogleForms
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The FormsApp home against the stand-in's Apps Script functions. */
@RunWith(RobolectricTestRunner::class)
class FormsAppLaunchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestGoogleForms.pointAppAtIt()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theChosenGoogleAccountsFormsAreListed() {
        val email = TestGoogleForms.addGoogleAccount(app)
        val other = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.createForm(app, email, "Picnic")
        TestGoogleForms.createForm(app, email, "Book club")
        TestGoogleForms.createForm(app, other, "Not mine")

        val home = Robolectric.buildActivity(FormsAppLaunchActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btn_google_sign_in).performClick()
        val chooser = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email))

        val grid = home.findViewById<RecyclerView>(R.id.gridview_forms)
        waitFor("the account's forms") { grid.adapter!!.itemCount == 2 }
        waitFor("the forms' cells") { grid.childCount == 2 }
        assertEquals(listOf("Book club", "Picnic"), texts(grid).filter { it == "Picnic" || it == "Book club" || it == "Not mine" })
        assertEquals(View.GONE, home.findViewById<View>(R.id.btn_google_sign_in).visibility)
    }
}
