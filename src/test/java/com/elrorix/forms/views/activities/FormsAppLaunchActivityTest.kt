/*
 * Robolectric tests for the home screen that lists a Google account's forms, and for the options
 * sheet that opens when a form's cell is tapped. Each test first sets up accounts and forms
 * through TestGoogleForms, then builds FormsAppLaunchActivity, then drives its views. Most checks
 * read the Intent the activity started next, through `shadowOf(home)`, or the dialog Robolectric
 * recorded last. Because loading is asynchronous, `waitFor` holds a test until the list's adapter
 * and its laid-out children reach the expected counts. Only after that does the test click or read
 * a cell.
 */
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
import android.app.AlertDialog
import android.app.Dialog
import androidx.appcompat.widget.SwitchCompat
import com.elrorix.forms.utils.AppConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The FormsApp home against the stand-in's Apps Script functions. */
@RunWith(RobolectricTestRunner::class)
class FormsAppLaunchActivityTest {
    /**
     * The application context is shared by every helper call, so accounts and forms created in a
     * test are visible to the activity it builds.
     */
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    /**
     * Runs before every test, so each activity starts against the backend that
     * `TestGoogleForms.pointAppAtIt` sets up.
     */
    @Before
    fun pointAtServer() {
        TestGoogleForms.pointAppAtIt()
    }

    /**
     * Collects the text of every TextView under `view` in depth-first, child-index order, so the
     * result follows the on-screen order of the cells; views that are neither TextViews nor groups
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theChosenGoogleAccountsFormsAreListed() {
        // Two accounts are added so the test can show that only the chosen account's forms appear:
        // "Not mine" belongs to `other` and must never be listed.
        val email = TestGoogleForms.addGoogleAccount(app)
        val other = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.createForm(app, email, "Picnic")
        TestGoogleForms.createForm(app, email, "Book club")
        TestGoogleForms.createForm(app, other, "Not mine")

        val home = Robolectric.buildActivity(FormsAppLaunchActivity::class.java).setup().get()
        // Tapping sign-in starts the account chooser for a result; feeding back RESULT_OK with
        // KEY_ACCOUNT_NAME set to `email` is how the activity learns which account was picked.
        home.findViewById<View>(R.id.btn_google_sign_in).performClick()
        val chooser = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email))

        val grid = home.findViewById<RecyclerView>(R.id.gridview_forms)
        // Waits first for the adapter to hold both forms and then for both cells to be laid out,
        // because `texts` reads child views, which exist only after layout.
        waitFor("the account's forms") { grid.adapter!!.itemCount == 2 }
        waitFor("the forms' cells") { grid.childCount == 2 }
        // The filter drops every other label in the cells but keeps all three titles, so a leaked
        // "Not mine" would fail the check; the expected order is the cells' order in the grid.
        assertEquals(listOf("Book club", "Picnic"), texts(grid).filter { it == "Picnic" || it == "Book club" || it == "Not mine" })
        // After a successful choice the sign-in button is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.btn_google_sign_in).visibility)
    }

    /** The home of a signed-in account holding one form, with that form's sheet open. */
    private class Sheet(val home: FormsAppLaunchActivity, val sheet: Dialog, val form: JSONObject, val email: String)

    /**
     * Builds the shared fixture: one account, made the chosen one before the activity starts, and
     * one "Picnic" form with a single question. The form gets `responses` empty answers, and its
     * cell is tapped to open the options sheet.
     */
    private fun openSheet(responses: Int = 0): Sheet {
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        val form = TestGoogleForms.createForm(app, email, "Picnic", """[{"itemTitle":"Dish","itemType":0}]""")
        /**
         * Each `respond` call adds one answer, so `openSheet(responses = 2)` gives the form a
         * response count of 2.
         */
        repeat(responses) { TestGoogleForms.respond(form.getString("formId"), emptyMap()) }
        val home = Robolectric.buildActivity(FormsAppLaunchActivity::class.java).setup().get()
        val grid = home.findViewById<RecyclerView>(R.id.gridview_forms)
        waitFor("the form's cell") { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        /**
         * The sheet is taken as the latest dialog, so this must run right after the click that
         * shows it.
         */
        return Sheet(home, ShadowDialog.getLatestDialog(), form, email)
    }

    /**
     * Clicks a button on the sheet and returns the next Intent the home started, or null when the
     * button opens a dialog instead of an activity.
     */
    private fun Sheet.tap(id: Int): Intent? {
        sheet.findViewById<View>(id).performClick()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun editOpensTheBuilderOnTheForm() {
        val s = openSheet()
        val edit = s.tap(R.id.btn_form_option_1)!!
        assertEquals(FormBuilderActivity::class.java.name, edit.component!!.className)
        assertEquals(s.form.getString("editURL"), edit.getStringExtra("FORM_URL"))
        // The default of false means this passes only if the extra is present and true.
        assertTrue(edit.getBooleanExtra(AppConstants.INTENT_IS_EDIT_FORM, false))
        // A default of true makes the assertion fail if the extra is missing, so the builder must
        // be told explicitly that this is not a duplicate.
        assertFalse(edit.getBooleanExtra(AppConstants.INTENT_DUPLICATE_FORM, true))
    }

    @Test
    fun duplicateOpensTheBuilderToCopyTheForm() {
        val s = openSheet()
        val copy = s.tap(R.id.btn_form_option_duplicate_form)!!
        assertEquals(FormBuilderActivity::class.java.name, copy.component!!.className)
        assertTrue(copy.getBooleanExtra(AppConstants.INTENT_DUPLICATE_FORM, false))
    }

    @Test
    fun responsesOpenTheFormsResponsesScreen() {
        val s = openSheet(responses = 2)
        val responses = s.tap(R.id.btn_form_option_2)!!
        assertEquals(FormResponseActivity::class.java.name, responses.component!!.className)
        assertEquals(s.form.getString("formId"), responses.getStringExtra(AppConstants.INTENT_FORM_ID))
        // The count of 2 comes from `openSheet(responses = 2)` and must reach the responses screen
        // as an extra.
        assertEquals(2, responses.getIntExtra("FORM_RESPONSE_COUNT", 0))
    }

    @Test
    fun previewOpensTheFormsPublicPage() {
        val s = openSheet()
        val page = s.tap(R.id.btn_form_option_4)!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(s.form.getString("publishURL"), page.dataString)
    }

    @Test
    fun shareOffersTheFormsPublicLink() {
        val s = openSheet()
        // Share opens a dialog rather than an activity, so the returned Intent is ignored and the
        // latest dialog is read instead.
        s.tap(R.id.btn_form_option_3)
        val share = ShadowDialog.getLatestDialog()
        assertEquals(s.form.getString("publishURL"), share.findViewById<TextView>(R.id.txt_view_form_link).text.toString())
    }

    @Test
    fun deleteRemovesTheFormFromTheAccountAndTheList() {
        val s = openSheet()
        s.tap(R.id.btn_form_option_5)
        // The confirmation dialog appears on top of the sheet; pressing its positive button
        // performs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val grid = s.home.findViewById<RecyclerView>(R.id.gridview_forms)
        waitFor("the form gone from the list") { grid.adapter!!.itemCount == 0 }
        // Checks the server side too: the account has no forms left, not only an empty grid.
        assertEquals(0, TestGoogleForms.forms(app, s.email).length())
    }

    @Test
    fun switchingAcceptingResponsesOffClosesTheForm() {
        val s = openSheet()
        // Setting `isChecked` fires the switch's change listener the same way a user toggle would.
        s.sheet.findViewById<SwitchCompat>(R.id.switch_form_control_status).isChecked = false
        waitFor("the form closed") { !TestGoogleForms.forms(app, s.email).getJSONObject(0).getBoolean("formControl") }
        // The status label on the still-open sheet must switch to the "inactive" string once the
        // server reports the form closed.
        assertEquals(s.home.getString(R.string.inactive), s.sheet.findViewById<TextView>(R.id.txt_form_status).text.toString())
    }
}
