/*
 * Tests the ways the builder starts: blank, from a template, editing, duplicating and resuming a
 * local draft. Each test ends with the form found in the server's list. The first test drives the
 * activity directly with Robolectric; the rest use TestBuilder to open the builder with intent
 * extras, add questions and switch bottom-bar tabs. The extras choose the mode, and INTENT_FORM_ID
 * carries either a server form's id or a draft's local id. A blank or template form needs two
 * submit selections, the first opening settings; an edited, duplicated or resumed form is saved by
 * one.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import kotlinx.coroutines.runBlocking
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.formControl.FormControl
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The form builder: a blank form with a title and a question, saved to the server. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderContainerTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aBlankFormWithATitleAndAQuestionIsSavedToTheServer() {
        TestAccounts.signIn(app)
        // The blank-form flag goes in as a Boolean extra.
        val intent = Intent(app, FormBuilderContainer::class.java).putExtra("INTENT_BLANK_FORM", true)
        // setup() creates, starts and resumes the activity; idling the looper then runs work
        // posted during start-up before any view is touched.
        val builder = Robolectric.buildActivity(FormBuilderContainer::class.java, intent).setup().get()
        shadowOf(builder.mainLooper).idle()

        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Trip survey")
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        shadowOf(builder.mainLooper).idle()
        // The add button opens a dialog, and the grid of question types is taken from the latest
        // dialog.
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.listView_inflate_form_items_grid)
        grid.performItemClick(null, 0, 0) // short answer
        shadowOf(builder.mainLooper).idleFor(Duration.ofSeconds(1)) // the card scrolls into view after 100 ms
        // The question's text is typed in its card editor; here it is set on the shared question list.
        ViewModelProvider(builder)[FormBuilderViewModel::class.java].questionList.last().title = "Your name"

        val nav = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.submitBuilder // the first submit of a new form opens its settings
        // Running the looper between the two selections lets the first finish opening settings
        // before the second one saves.
        shadowOf(builder.mainLooper).idle()
        nav.selectedItemId = R.id.submitBuilder // the second saves

        // One API handle is fetched and reused on each check.
        val api = TestAccounts.formApi(app)
        TestAccounts.waitFor("the form on the server") {
            // runBlocking runs the API call to completion inside each check; body()!! throws if
            // the response has no body.
            runBlocking { api.getAllForms().body()!!.result.any { it.welcomeScreen?.title == "Trip survey" } }
        }
    }

    private fun title(builder: FormBuilderContainer) = builder.findViewById<EditText>(R.id.edt_form_compose_title)

    /**
     * Forms opened by id are filled in after open returns, so tests wait for the title field
     * instead of reading it at once.
     */
    private fun waitForTitle(builder: FormBuilderContainer, text: String) =
        TestAccounts.waitFor("the form in the builder") { title(builder).text.toString() == text }

    @Test
    fun aTemplateBecomesANewFormOfTheUser() {
        // The e-mail returned by sign-in is later compared with the saved form's userId, showing
        // the template became the signed-in user's own form.
        val email = TestAccounts.signIn(app)
        val template = Form().apply {
            welcomeScreen = WelcomeScreen().apply { title = "Event feedback" }
            pages.add(PagesItem().apply { questions.add(TestForms.question("LONG_TEXT", "What did you like?")) })
        }
        // The template goes in as a JSON string extra; it travels inside the intent, and its title
        // is checked right after open.
        val builder = TestBuilder.open("INTENT_TEMPLATE_FORM" to true, "INTENT_FORM_DATA" to CommonUtils.gsonForConversion.toJson(template))
        assertEquals("Event feedback", title(builder).text.toString())
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the template's form on the server") {
            // Owner, title and the first page's first question must all match on one server form.
            TestForms.allOnServer(app).any { it.welcomeScreen?.title == "Event feedback" && it.userId == email && it.pages[0].questions[0].title == "What did you like?" }
        }
    }

    @Test
    fun anEditedFormIsSavedUnderItsIdAndOpensItsControls() {
        TestAccounts.signIn(app)
        // The form is created on the server first, and its id is what the builder is opened with.
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val builder = TestBuilder.open("INTENT_FORM_ID" to form.id, "INTENT_EDIT_FORM" to true)
        waitForTitle(builder, "Trip survey")
        title(builder).setText("Trip survey 2027")
        // An edited form needs one submit selection; no settings step comes first.
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the new title on the server") { TestForms.onServer(app, form.id).welcomeScreen?.title == "Trip survey 2027" }
        // peekNextStartedActivity looks at the next started intent without removing it, so the
        // check can repeat until FormControl appears.
        TestAccounts.waitFor("form control") { shadowOf(builder).peekNextStartedActivity()?.component?.className == FormControl::class.java.name }
        // Still one form: the edit updated the existing form under its id instead of adding
        // another.
        assertEquals(1, TestForms.allOnServer(app).size)
    }

    @Test
    fun aDuplicateIsSavedAsASecondForm() {
        TestAccounts.signIn(app)
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val builder = TestBuilder.open("INTENT_FORM_ID" to form.id, "INTENT_DUPLICATE_FORM" to true)
        // The copy's title is the original followed by the app's localized "copy" string in
        // parentheses.
        waitForTitle(builder, "Trip survey (${app.getString(R.string.copy)})")
        TestBuilder.tab(builder, R.id.submitBuilder)
        // A second server form means the duplicate was saved as new; it is the one whose id
        // differs from the original's.
        TestAccounts.waitFor("the copy on the server") { TestForms.allOnServer(app).size == 2 }
        val copy = TestForms.allOnServer(app).first { it.id != form.id }
        assertEquals("Your name", copy.pages[0].questions[0].title)
    }

    @Test
    fun twoQuickTapsOnAQuestionsDuplicateAddOneCopy() {
        TestAccounts.signIn(app)
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val builder = TestBuilder.open("INTENT_FORM_ID" to form.id, "INTENT_EDIT_FORM" to true)
        waitForTitle(builder, "Trip survey")
        TestBuilder.idle(builder, 2000) // the list takes duplicate taps two seconds apart
        val list = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        // Both taps land at the same instant; the list should take only the first, so the count
        // goes from 1 to 2, not 3.
        val duplicate = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_duplicate_form_item)
        duplicate.performClick()
        duplicate.performClick()
        TestBuilder.idle(builder)
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun backSavesADraftWhichResumesAndIsSaved() {
        TestAccounts.signIn(app)
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        title(builder).setText("Half done")
        val card = TestBuilder.addQuestion(builder, 0)
        card.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Your name")
        TestBuilder.closeCard(builder, card)
        // Back finishes the builder and leaves a draft in the local Realm database, looked up
        // below by its title.
        builder.onBackPressedDispatcher.onBackPressed()
        assertTrue(builder.isFinishing)
        val realm = DataBaseDomainModule.provideRealm()
        // Set inside the wait's condition once the draft is found, and used to reopen and later
        // look for it.
        lateinit var draftId: String
        TestAccounts.waitFor("the draft on the device") {
            // $0 is bound to "Half done"; `also` records the draft's id as a side effect, and the
            // condition holds once a draft is found.
            realm.query<FormDraft>("welcomeScreen.title == $0", "Half done").first().find()?.also { draftId = it.id } != null
        }

        // Resuming needs the draft flag plus the draft's local id.
        val resumed = TestBuilder.open("INTENT_DRAFT_FORM" to true, "INTENT_FORM_ID" to draftId)
        assertEquals("Half done", title(resumed).text.toString())
        TestBuilder.tab(resumed, R.id.submitBuilder)
        TestAccounts.waitFor("the draft's form on the server") { TestForms.allOnServer(app).any { it.welcomeScreen?.title == "Half done" } }
        // After the draft's form is saved, the draft is removed from the device.
        TestAccounts.waitFor("the draft gone") { realm.query<FormDraft>("id == $0", draftId).first().find() == null }
        // The Realm opened for this test is closed when it ends.
        realm.close()
    }
}
