/*
 * Covers the drafts screen. A FormDraft for the signed-in user is written into Realm and
 * DraftActivity is launched; it must list that one draft with the empty notice hidden. A click
 * must open FormBuilderContainer in draft mode on the draft's id. A long click brings up a confirm
 * dialog whose positive button deletes the draft, checked both in Realm and by the empty notice
 * showing again. One Realm instance stays open from the write to the final query and is closed at
 * the end.
 */
package com.torrafen.refactor.views.draft

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drafts screen of the More tab: the user's drafts, one opened in its builder, one deleted. */
@RunWith(RobolectricTestRunner::class)
class DraftActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aDraftIsListedOpensInTheFormBuilderAndCanBeDeleted() {
        val email = TestAccounts.signIn(app)
        val draft = FormDraft().apply {
            // nanoTime keeps the id fresh on each run. UpdatePolicy.ALL below overwrites a row
            // with the same id instead of failing.
            id = "draft-" + System.nanoTime()
            userId = email
            welcomeScreen = WelcomeScreen().apply { title = "Half-done survey" }
            dateCreated = System.currentTimeMillis().toString()
        }
        val realm = DataBaseDomainModule.provideRealm()
        realm.writeBlocking { copyToRealm(draft, UpdatePolicy.ALL) }

        val drafts = Robolectric.buildActivity(DraftActivity::class.java).setup().get()
        val list = drafts.findViewById<RecyclerView>(R.id.listView_forms_draft)
        // Both the adapter count and the laid-out child count must be 1 before getChildAt(0) can
        // be clicked.
        TestAccounts.waitFor("the draft listed") { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(View.GONE, drafts.findViewById<View>(R.id.txt_empty_draft).visibility)

        list.getChildAt(0).performClick()
        val opened = shadowOf(drafts).nextStartedActivity
        assertEquals(FormBuilderContainer::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("INTENT_DRAFT_FORM", false))
        assertEquals(draft.id, opened.getStringExtra("INTENT_FORM_ID"))

        list.getChildAt(0).performLongClick()
        // Idling lets the long click's dialog be shown before getLatestDialog fetches it.
        shadowOf(drafts.mainLooper).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // $0 binds the draft id as a query argument. The wait ends when no row with that id
        // remains.
        TestAccounts.waitFor("the draft deleted") { realm.query<FormDraft>("id == $0", draft.id).find().isEmpty() }
        TestAccounts.waitFor("the empty list") { drafts.findViewById<View>(R.id.txt_empty_draft).visibility == View.VISIBLE }
        realm.close()
    }
}
