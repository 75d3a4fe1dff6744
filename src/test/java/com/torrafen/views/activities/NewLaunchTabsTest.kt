/*
 * Robolectric tests that sign in through OlderApp, create forms and quizzes on the servers, start
 * NewLaunchActivity on one bottom-navigation tab and wait until its lists show the expected
 * titles. Each test then drives a row, button or dialog and checks the next started activity's
 * class and extras, or the server state. Before each test, the setup resets the activity's static
 * load flags and navigation variable and clears the view-model factory singleton, because these
 * values persist across tests in one process. The helpers open a tab, find the list row that holds
 * a title, pop the next started intent and press a dialog's positive button.
 */
package com.torrafen.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.views.activities.FormsAppLaunchActivity
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.AddCollaboratorBody
import com.torrafen.modules.AddCollaboratorQuizBody
import com.torrafen.modules.Form
import com.torrafen.modules.WelcomeScreen
import com.torrafen.network.Network
import com.torrafen.utils.HelperKotlin
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.newformcontrol.NewFormControlActivity
import com.torrafen.views.activities.quizcontrol.NewQuizControlActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Kotlin generation's home reached through its bottom navigation: quizzes, shared, More, drafts, and the forms tab's delete and sort. */
@RunWith(RobolectricTestRunner::class)
class NewLaunchTabsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private val json = "application/json"

    @Before
    fun pointAtServer() {
        OlderApp.pointAtServer()
        RuntimeEnvironment.setQualifiers("h2000dp") // a tall screen: every row of the lists is laid out
        // These flags are read through the class name, so a value set by an earlier test would
        // otherwise carry into this one.
        NewLaunchActivity.isFormLoaded = false; NewLaunchActivity.isQuizLoaded = false
        NewLaunchActivity.isSharedFormLoaded = false; NewLaunchActivity.isSharedQuizLoaded = false
        NewLaunchActivity.navigationVariable = ""
        // Uses reflection to null the private `_instance` field, so the next request for the
        // factory builds a new one instead of reusing one made with an earlier test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * `setup()` takes the activity through create, start and resume, then the tab is tapped, so
     * the returned activity already shows that tab.
     */
    private fun home(tab: Int): Activity = Robolectric.buildActivity(NewLaunchActivity::class.java).setup().get().also { tap(it, tab) }

    /**
     * Idling the main looper runs the work the click queued, so callers can inspect the views
     * right after a tap.
     */
    private fun tap(activity: Activity, id: Int) { activity.findViewById<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }

    private fun shows(activity: Activity, text: String) = text in OlderApp.shownTexts(activity.window.decorView)

    /** The list row (a RecyclerView's child) that shows this text. */
    private fun row(activity: Activity, text: String): View {
        // Matches the whole text exactly; `first` throws if no TextView shows it.
        var v: View = OlderApp.views(activity.window.decorView).first { it is TextView && it.text.toString() == text }
        // Climbs the parent chain until the direct child of a RecyclerView, which is the view the
        // adapter handles clicks on.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Each call removes one intent from the shadow's queue, so successive calls return launches in
     * the order they were started.
     */
    private fun opened(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Presses the button with this id in whichever dialog was shown most recently.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()

    @Test
    fun quizzesTabListsOwnQuizzesAndATapOpensTheQuizControl() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Rivers quiz")
        val home = home(R.id.fragment_quiz_dashboard)
        // The list fills asynchronously from the server, so the test waits for the title instead
        // of checking it once.
        TestAccounts.waitFor("the quiz list") { shows(home, "Rivers quiz") }
        row(home, "Rivers quiz").performClick()
        val next = opened(home)
        assertEquals(NewQuizControlActivity::class.java.name, next.component!!.className)
        // The quiz control receives the quiz id under the same key the form screens use.
        assertEquals(quizId, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
    }

    @Test
    fun sharedTabListsWhatAnOwnerSharedAndATapOpensItsControl() {
        val guest = TestAccounts.newEmail("guest")
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Team outing form")
        val quizId = OlderApp.createQuiz(app, "Team trivia quiz")
        // The owner is still signed in here, so the owner's tokens add the guest on each server;
        // `execute()` makes the call synchronously.
        Network.apiService.addCollaborator(AddCollaboratorBody(formId, 1, guest), OlderApp.formToken(app), json).execute()
        Network.quizApiService.addCollaborator(AddCollaboratorQuizBody(quizId, 1, guest), OlderApp.quizToken(app), json).execute()
        // Switching to the guest makes the shared tab list what the owner shared.
        OlderApp.signIn(app, guest)

        val home = home(R.id.fragment_shared_dashboard)
        TestAccounts.waitFor("the shared form") { shows(home, "Team outing form") }
        home.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false) // the quizzes tab (a tab tap scrolls smoothly, which the host does not finish)
        TestAccounts.waitFor("the shared quiz") { shows(home, "Team trivia quiz") }
        row(home, "Team trivia quiz").performClick()
        val next = opened(home)
        assertEquals(NewQuizControlActivity::class.java.name, next.component!!.className)
        assertEquals(quizId, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
    }

    @Test
    fun moreTabShowsStorageUsedAndOpensItsScreens() {
        OlderApp.signIn(app)
        val home = home(R.id.fragment_more_features)
        TestAccounts.waitFor("the storage used on both servers") { shows(home, "0B / 500MB") }
        val buttons = listOf(R.id.button_draft, R.id.button_launch_templates, R.id.button_launch_quiz_templates,
            R.id.button_launch_feedback, R.id.button_launch_google_forms, R.id.button_launch_privacy)
        // Each button is clicked and its intent is popped at once, so `screens[i]` belongs to
        // `buttons[i]`.
        val screens = buttons.map { home.findViewById<View>(it).performClick(); opened(home) }
        // The feedback and privacy buttons both open FormSubmitActivity, so only the URL checked
        // below tells the privacy screen apart.
        assertEquals(listOf(DraftContainer::class, NewTemplatesActivity::class, QuizTemplateActivityKotlin::class,
            FormSubmitActivity::class, FormsAppLaunchActivity::class, FormSubmitActivity::class).map { it.java.name },
            screens.map { it.component!!.className })
        val privacy = Robolectric.buildActivity(FormSubmitActivity::class.java, screens.last()).setup().get()
        // `single()` fails unless the screen holds exactly one WebView.
        val page = OlderApp.views(privacy.window.decorView).filterIsInstance<android.webkit.WebView>().single()
        // Robolectric's WebView shadow records the requested URL without loading it.
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/html/privacy-policy.html"))
    }

    @Test
    fun draftsAreListedOpenInTheBuilderAndALongPressDeletesOne() {
        val email = OlderApp.signIn(app)
        // The id and creation date come from the clock, so each run inserts a distinct draft into
        // the process-wide database.
        val form = Form(id = "drafts" + System.currentTimeMillis(), dateCreated = System.currentTimeMillis().toString(), userId = email, welcomeScreen = WelcomeScreen(title = "Half-done survey", description = "", buttonText = "Start"))
        // `runBlocking` waits until the draft is stored before the drafts screen is opened.
        runBlocking { TorraFenDatabase.getDatabase(app).draftDAO.insertDraft(HelperKotlin().draftFromForm(form)) }
        val home = home(R.id.fragment_more_features)
        tap(home, R.id.button_draft)
        // The drafts screen is built from the intent the More tab's draft button started.
        val drafts = Robolectric.buildActivity(DraftContainer::class.java, opened(home)).setup().get()
        TestAccounts.waitFor("the draft list") { shows(drafts, "Half-done survey") }
        row(drafts, "Half-done survey").performClick()
        val builder = opened(drafts)
        assertEquals(NewFormBuilderActivity::class.java.name, builder.component!!.className)
        assertEquals(form.id, builder.getStringExtra("DRAFT_KEY"))
        // The drafts activity is still the one driven here, so the same row can be long-pressed
        // after the builder was opened.
        row(drafts, "Half-done survey").performLongClick()
        confirm()
        TestAccounts.waitFor("the draft deleted") { !shows(drafts, "Half-done survey") }
    }

    @Test
    fun formsTabDeletesLongPressedFormsOnTheServerAndSortsByTitle() {
        OlderApp.signIn(app)
        val doomed = OlderApp.createForm(app, "Apple sort form")
        OlderApp.createForm(app, "Banana sort form")
        val home = home(R.id.fragment_form_dashboard)
        TestAccounts.waitFor("the form list") { shows(home, "Apple sort form") }
        val texts = { OlderApp.shownTexts(home.window.decorView) }
        // Before sorting, the form created later ("Banana") is listed above "Apple"; `texts` reads
        // the shown texts again on each call.
        assertTrue(texts().indexOf("Banana sort form") < texts().indexOf("Apple sort form"))
        tap(home, R.id.img_sort)
        // Finds the sort option whose label is the title string and clicks its parent, the row
        // that reacts to taps.
        OlderApp.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == app.getString(R.string.title) }
            .let { (it.parent as View).performClick() }
        assertTrue(texts().indexOf("Apple sort form") < texts().indexOf("Banana sort form"))

        // The long press selects the row, and the toolbar's delete icon then acts on that
        // selection.
        row(home, "Apple sort form").performLongClick()
        tap(home, R.id.img_toolbar_long_press_delete_forms)
        confirm()
        TestAccounts.waitFor("the form deleted") { !shows(home, "Apple sort form") }
        // Once the form is gone from the server, fetching it by id yields no body or a body
        // without an id.
        assertTrue(Network.apiService.getSpecificForm(doomed, OlderApp.formToken(app), json)!!.execute().body()?.id == null)
    }
}
