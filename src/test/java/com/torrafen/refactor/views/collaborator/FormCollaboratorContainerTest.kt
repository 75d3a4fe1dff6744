/*
 * Tests collaborators of a form end to end under Robolectric against the test server. Two accounts
 * are signed in: the first one's email is added as a collaborator, and the second creates the
 * form. The test opens FormControl, then the collaborator screen it starts, and then adds the
 * collaborator, changes their role and removes them. After each step it checks the form's
 * collaborators on the server. Role numbers follow the inline comments: 2 for administrator, 1 for
 * editor.
 */
package com.torrafen.refactor.views.collaborator

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.google.android.material.tabs.TabLayout
import com.torrafen.R
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.collaborator.roles.RolesActivity
import com.torrafen.refactor.views.formControl.FormControl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Collaborators of a form, from its control screen: add one, change the role, remove; the roles explained. */
@RunWith(RobolectricTestRunner::class)
class FormCollaboratorContainerTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun collaborators(formId: String) = TestForms.onServer(app, formId).collaborators

    @Test
    fun aCollaboratorIsAddedGivenAnotherRoleAndRemoved() {
        // signIn returns the account's email, which is typed into the add dialog later. The form
        // is created by the second account, the one signed in last.
        val friend = TestAccounts.signIn(app)
        TestAccounts.signIn(app)
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val control = Robolectric.buildActivity(FormControl::class.java, Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)).setup().get()
        // The condition is that the status switch has a click listener, taken as the sign that the
        // form has loaded.
        TestAccounts.waitFor("the form in form control") { control.findViewById<SwitchCompat>(R.id.switch_form_control_status).hasOnClickListeners() }
        control.findViewById<View>(R.id.btn_form_collaborate).performClick()
        val container = Robolectric.buildActivity(FormCollaboratorContainer::class.java, shadowOf(control).nextStartedActivity).setup().get()
        TestAccounts.waitFor("the collaborate settings") { container.findViewById<View>(R.id.add_collab) != null }

        container.findViewById<View>(R.id.add_collab).performClick()
        val add = ShadowDialog.getLatestDialog()
        // The roles link in the add dialog starts RolesActivity. It opens with two tabs and the
        // first one selected.
        add.findViewById<View>(R.id.seeRolesRights).performClick()
        val roles = Robolectric.buildActivity(RolesActivity::class.java, shadowOf(container).nextStartedActivity).setup().get()
        assertEquals(2, roles.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        assertEquals(0, roles.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        add.findViewById<EditText>(R.id.torraFenEditTextView).setText(friend)
        add.findViewById<View>(R.id.add_filter).performClick() // the first role offered: administrator
        // singleOrNull gives null when there are none or several collaborators. The condition
        // holds only for exactly one, with role 2.
        TestAccounts.waitFor("the collaborator on the server") { collaborators(form.id).singleOrNull()?.role == 2 }

        val list = container.findViewById<RecyclerView>(R.id.recyclerViewCollaborate)
        TestAccounts.waitFor("the collaborator listed") { list.childCount == 1 }
        // Spinner position 1 should save role 1 on the server.
        list.getChildAt(0).findViewById<Spinner>(R.id.role_spinner).setSelection(1) // editor
        TestAccounts.waitFor("the new role on the server") { collaborators(form.id).single().role == 1 }
        // The toast text is the success string formatted with the friend's email.
        TestAccounts.waitFor("the app told of the new role") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.role_changed_success, friend) }

        // The row's image opens a confirmation dialog, and its positive button removes the
        // collaborator.
        list.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        TestAccounts.waitFor("the collaborator removed on the server") { collaborators(form.id).isEmpty() }
    }
}
