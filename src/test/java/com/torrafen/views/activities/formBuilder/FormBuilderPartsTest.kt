/*
 * Exercises the newer form builder against the server: settings checkboxes, a question changed in
 * its separate editor activity, a card's drag controls, and the logo dialog. Each test opens the
 * first form template through openTemplate and acts on the views. Where the saved result matters,
 * it calls submit, which selects the bottom navigation's submit item, waits for the control screen
 * to be started and fetches the saved form by the id that intent carries. The shown helper is
 * needed because several settings tabs inflate views with the same id, so only the visible one is
 * clicked.
 */
package com.torrafen.views.activities.formBuilder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.torrafen.R
import com.torrafen.modules.Form
import com.torrafen.utils.RecyclerViewTouchHelper
import com.torrafen.views.OlderApp
import com.torrafen.views.interfaces.RecyclerItemTouchListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The Kotlin generation's form builder: its question editor and settings tabs reach the form it saves. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderPartsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun controlSettingsTogglesReachTheSavedForm() {
        val builder = openTemplate().get()
        // Switches the bottom navigation to settings; tab index 1 then holds the shuffle and
        // summary checkboxes.
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.settingsFormBuilderFragment
        OlderApp.shownTexts(builder.window.decorView)
        builder.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        OlderApp.shownTexts(builder.window.decorView)
        shown(builder, R.id.checkbox_torrafen_shuffle_question).performClick()
        shown(builder, R.id.checkbox_torrafen_view_summary).performClick()

        // The !! fails here if the form came back without settings, before either flag is
        // compared.
        val setting = submit(builder).setting!!
        assertEquals(true, setting.isShuffled)
        assertEquals(true, setting.allowSummaryView)
    }

    @Test
    fun aQuestionChangedInItsEditorReachesTheSavedForm() {
        val controller = openTemplate()
        val builder = controller.get()
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        // Scrolling first makes the RecyclerView lay out position 2;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        cards.scrollToPosition(2)
        OlderApp.shownTexts(cards)
        cards.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.edt_form_item_question_title).performClick() // the multiple-choice question
        val editorIntent = shadowOf(builder).nextStartedActivity
        controller.pause().stop() // the editor covers the builder
        val editor = Robolectric.buildActivity(QuestionCardEditorActivityKotlin::class.java, editorIntent).setup().get()
        OlderApp.changeQuestionInEditor(editor)
        editor.onBackPressed()
        // The editor's result code is handed to the builder by hand, with no data intent, because
        // the two activities were built separately.
        shadowOf(builder).receiveResult(editorIntent, shadowOf(editor).resultCode, null)
        controller.restart().resume() // back on top: the result arrives as it starts

        // settingsFirst is true because this form's settings were never opened, so a single submit
        // would only show them; index 2 is the question edited above.
        val question = submit(builder, settingsFirst = true).pages!![0]!!.questions!![2]!!
        // Type and required flag are compared together; the expected values are the ones the
        // editor step above leaves.
        assertEquals(listOf("CHECKBOX_CHOICE", false), listOf(question.type, question.isRequired))
        // Labels are compared in order, so both the kept choices and the position of the fifth
        // label are checked.
        assertEquals(listOf("Very satisfied", "Satisfied", "Neutral", "Unsatisfied", "Delighted"), question.choices!!.map { it!!.label })
        assertEquals("https://www.example.org/menu", question.attachment?.url)
    }

    @Test
    fun aDroppedCardGetsItsControlsBack() {
        val builder = openTemplate().get()
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        OlderApp.shownTexts(cards)
        // Clicking the drag-drop button puts card 0 into its dragging state, which the drop below
        // must undo.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_drag_drop_form_item).performClick()
        OlderApp.shownTexts(cards)
        // The drop: ItemTouchHelper ends every drag with its callback's clearView.
        RecyclerViewTouchHelper(cards.adapter as RecyclerItemTouchListener).clearView(cards, cards.findViewHolderForAdapterPosition(0)!!)
        OlderApp.shownTexts(cards)
        // The holder is looked up again after the re-layout, because the one passed to clearView
        // may have been rebound.
        val card = cards.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.linear_layout_question_control_container).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.btn_drag_form_item).visibility)
    }

    @Test
    fun theLogoDialogOpensTheGalleryOnceImagesMayBeRead() {
        val builder = openTemplate().get()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Reports Wi-Fi on the active network, so the builder sees a connection when the logo
        // dialog is used.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES) // the user allows reading images
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.settingsFormBuilderFragment
        shown(builder, R.id.checkbox_torrafen_show_logo).performClick() // opens the logo dialog
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_inflate_logo_change).performClick()
        // nextStartedActivity is null if nothing was started; the ?. turns that into a failed
        // comparison instead of an exception.
        assertEquals(Intent.ACTION_PICK, shadowOf(builder).nextStartedActivity?.action)
    }

    /** A form template opened in the builder, as TorraFenTemplateFragmentKotlin hands it on. */
    private fun openTemplate(): ActivityController<NewFormBuilderActivity> {
        OlderApp.signIn(app)
        val intent = OlderApp.templateIntent(app, NewFormBuilderActivity::class.java)
        // setup() runs create, start and resume; the controller is returned so tests can pause and
        // restart the builder around the editor.
        return Robolectric.buildActivity(NewFormBuilderActivity::class.java, intent).setup()
    }

    /** Submits the form (a first submit on a form whose settings were not seen only shows them) and gets it back from the server. */
    private fun submit(builder: NewFormBuilderActivity, settingsFirst: Boolean = false): Form {
        // On a form whose settings were never opened, the first selection only brings them up; the
        // texts are read before the second selection, which then submits.
        if (settingsFirst) {
            builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.submitBuilder
            OlderApp.shownTexts(builder.window.decorView)
        }
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.submitBuilder
        // Polls until the builder has started an activity; peek leaves the intent queued for the
        // next line to take.
        TestAccounts.waitFor("the form control screen") { shadowOf(builder).peekNextStartedActivity() != null }
        // The started intent carries the new form's id, which is then fetched from the server.
        return OlderApp.getForm(app, shadowOf(builder).nextStartedActivity.getStringExtra("INTENT_SELECTED_FORM_DATA")!!)
    }

    companion object {
        /** The shown view with this id (the settings tabs keep views with the same id). */
        fun shown(activity: Activity, id: Int): View {
            OlderApp.shownTexts(activity.window.decorView)
            // first throws NoSuchElementException when no visible view has the id, so the test
            // fails at once.
            return OlderApp.views(activity.window.decorView).first { it.id == id && it.isShown }
        }
    }
}
