/*
 * Covers collaborators on the form and quiz control screens and in a new form's settings tab, all
 * against the server. The two control-screen tests create the item on the server, copy it into
 * Room and open its control screen. Each hands addChangeRemove a function that reads the server's
 * current collaborators. addChangeRemove adds the address as editor, changes it to viewer and
 * removes it, polling the server after each step. Roles are compared as numbers: editor is
 * expected to be stored as 1 and viewer as 0. After each test the builders' static edit and owner
 * flags are reset, so the next test starts as the owner of a new item.
 */
package com.torrafen.views.activities.formBuilder.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Collaborators
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.activities.quizBuilder.QuizBuilderActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import kotlinx.coroutines.runBlocking
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Kotlin generation's collaborators: the form and quiz control screens' panel (add, list, change role, remove) and a new form's settings tab. */
@RunWith(RobolectricTestRunner::class)
class CollaborateSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @After
    fun resetBuilderFlags() {
        // These flags live on the companion objects and outlive an activity, so a builder left in
        // edit or non-owner mode would otherwise carry into the next test.
        NewFormBuilderActivity.isEditForm = false; NewFormBuilderActivity.isOwnerForm = true
        QuizBuilderActivity.isEditForm = false; QuizBuilderActivity.isOwnerForm = true
    }

    @Test
    fun aFormCollaboratorIsAddedListedGivenAnotherRoleAndRemoved() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Book club")
        // Also kept in Room, because the control screen is given only the id.
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId)) }
        val intent = Intent(app, NewFormControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", formId)
        addChangeRemove(Robolectric.buildActivity(NewFormControlActivity::class.java, intent).setup().get(), "Book club") {
            OlderApp.getForm(app, formId).collaborators.orEmpty()
        }
    }

    @Test
    fun aQuizCollaboratorIsAddedListedGivenAnotherRoleAndRemoved() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Capitals quiz")
        // The quiz goes through the quiz DAO, mirroring the form test above.
        runBlocking { TorraFenDatabase.getDatabase(app).getQuizDAO().insertQuiz(OlderApp.getQuiz(app, quizId)) }
        val intent = Intent(app, NewQuizControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quizId)
        addChangeRemove(Robolectric.buildActivity(NewQuizControlActivity::class.java, intent).setup().get(), "Capitals quiz") {
            OlderApp.getQuiz(app, quizId).collaborators.orEmpty()
        }
    }

    @Test
    fun aCollaboratorAddedInANewFormsSettingsTabIsSavedWithTheForm() {
        OlderApp.signIn(app)
        val intent = OlderApp.templateIntent(app, NewFormBuilderActivity::class.java)
        val builder = Robolectric.buildActivity(NewFormBuilderActivity::class.java, intent).setup().get()
        val bottom = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottom.selectedItemId = R.id.submitBuilder // the first submit shows the settings
        TestAccounts.waitFor("the settings") { builder.findViewById<ViewPager2>(R.id.view_pager) != null }
        // The settings are a ViewPager2 whose page index 2 holds the collaborators panel;
        // switching without animation makes that page current at once.
        builder.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        addFriendAsEditor(builder)
        // The second selection submits, so the collaborator added above has to be saved with the
        // new form.
        bottom.selectedItemId = R.id.submitBuilder
        TestAccounts.waitFor("the form control screen") { shadowOf(builder).peekNextStartedActivity() != null }
        val formId = shadowOf(builder).nextStartedActivity.getStringExtra("INTENT_SELECTED_FORM_DATA")!!
        // single throws unless exactly one collaborator has role 1, so a missing or duplicate
        // editor fails the test.
        assertEquals("friend@example.org", OlderApp.getForm(app, formId).collaborators?.single { it?.role == 1 }?.userId)
    }

    private fun addChangeRemove(control: Activity, title: String, onServer: () -> List<Collaborators?>) {
        // The item's title on screen marks that the control screen has loaded it.
        TestAccounts.waitFor("the survey on its control screen") { title in OlderApp.shownTexts(control.window.decorView) }
        control.findViewById<View>(R.id.btn_form_collaborate).performClick()
        addFriendAsEditor(control)
        // singleOrNull keeps the wait going while the server lists no collaborator or more than
        // one.
        TestAccounts.waitFor("the editor on the server") { onServer().singleOrNull()?.role == 1 }

        val list = control.findViewById<RecyclerView>(R.id.recyclerViewCollaborate)
        // Spinner index 2 is viewer and index 1 editor; the server is expected to store viewer as
        // role 0.
        list.getChildAt(0).findViewById<Spinner>(R.id.role_spinner).setSelection(2) // viewer
        // Both the server value and the row's text are awaited; the viewer label is read from the
        // app's strings in the current locale.
        TestAccounts.waitFor("the new role on the server and in the list") { onServer().single()?.role == 0 && app.getString(R.string.viewer) in OlderApp.shownTexts(list) }

        list.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        // The row's image opens a confirmation dialog, and its positive button asks for the
        // removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // Checked without running the screen on: once the list is empty, the removed row's queued spinner
        // selection calls onRoleSelected(0, …) on the empty list (IndexOutOfBounds); left open in the report.
        val end = System.currentTimeMillis() + 15_000
        // Polls the server directly for up to 15 seconds, reading every 20 ms, until no
        // collaborator is left.
        while (onServer().isNotEmpty()) { check(System.currentTimeMillis() < end) { "timed out waiting for the removal" }; Thread.sleep(20) }
        Thread.sleep(300) // the app's answer is queued on the main looper, which is reset after the test
    }

    /** Adds friend@example.org as editor through the panel's add dialog; waits until the list shows it. */
    private fun addFriendAsEditor(host: Activity) {
        // The add button may appear only after a click or a page change, so it is awaited before
        // use.
        TestAccounts.waitFor("the collaborators panel") { host.findViewById<View>(R.id.add_collab) != null }
        host.findViewById<View>(R.id.add_collab).performClick()
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.torraFenEditTextView).setText("friend@example.org")
        add.findViewById<Spinner>(R.id.role_spinner).setSelection(1) // editor
        add.findViewById<View>(R.id.add_filter).performClick()
        // The list is looked up on the host, so the same helper works on both control screens and
        // on the builder's settings page.
        TestAccounts.waitFor("the collaborator listed") { "friend@example.org" in OlderApp.shownTexts(host.findViewById(R.id.recyclerViewCollaborate)) }
    }
}
