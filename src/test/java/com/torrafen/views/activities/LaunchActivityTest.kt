/*
 * Runs the home screen and its four tabs under Robolectric against a test server. Each test signs
 * in, creates forms or quizzes, launches the home activity, switches tabs by clicking navigation
 * items and acts on list rows found by their exact text. Setup clears process-wide state: the
 * draft-list flag and, by reflection, the view-model factory singleton, so each test's Application
 * is the one that gets used. Started activities are read from the shadow. Where a flow goes on,
 * they are rebuilt from the recorded intent, and their results are returned with receiveResult.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.controllers.util.PreferenceStorage
import com.torrafen.network.Network
import com.torrafen.repos.FormRepository
import com.torrafen.quiz.views.activities.QuizControlActivity
import com.torrafen.quiz.views.activities.QuizTemplatesActivity
import com.torrafen.views.OlderApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Java generation's home: its four bottom-navigation tabs, each run as a user does. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        OlderApp.pointAtServer()
        LaunchActivity.isDraftListUpdated = false // a builder sets it
        // The view-model factory singleton keeps an earlier test's Application, whose account the quiz tab would read.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * setup drives the activity to resumed. The forms list shows without a tab click, which the
     * first test relies on.
     */
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    /** Taps a bottom-navigation tab; the tab's fragment view (tags "1" forms … "4" more). */
    private fun tab(home: LaunchActivity, item: Int, tag: String): View {
        // Clicking the item's view selects the tab. The fragment is then found by tag, and
        // requireView throws if its view has not been created.
        home.findViewById<View>(item).performClick()
        return home.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /** The list row that shows a text. */
    private fun row(root: View, text: String): View {
        // Takes the first TextView whose whole text equals the given text, so the match must be
        // exact.
        var v: View = OlderApp.views(root).first { it is TextView && it.text.toString() == text }
        // Climbs parents until the view sits directly in the list, which gives the row itself. If
        // no RecyclerView or ListView is above it, the cast fails once the climb passes the root
        // view.
        while (v.parent !is RecyclerView && v.parent !is ListView) v = v.parent as View
        return v
    }

    /**
     * Clicks the latest dialog's positive button, so the confirmation dialog must be the last one
     * shown.
     */
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()

    /**
     * True while the server still returns the form for the owner's token. A deleted form gives a
     * failed response.
     */
    private fun formOnServer(id: String) = Network.apiService.getSpecificForm(id, OlderApp.formToken(app), "application/json")!!.execute().isSuccessful

    @Test
    fun aSignedInUserSeesOwnFormsOnTheFormDashboard() {
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Someone else's poll")
        // The form created before this second sign-in is expected to be missing from the list of
        // the account signed in last.
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Club poll")

        val root = launch().window.decorView
        TestAccounts.waitFor("the form dashboard's list") { "Club poll" in OlderApp.shownTexts(root) }
        // Checked once, after the wait has shown that the list loaded.
        assertFalse("Someone else's poll" in OlderApp.texts(root))
    }

    @Test
    fun aBlockedAccountsFormTabStopsItsSpinner() {
        // The account signIn returns is the one the server blocks, so the app's own requests are
        // refused.
        TestServer.server.setBlocked(OlderApp.signIn(app), true)
        val forms = tab(launch(), R.id.fragment_form_dashboard, "1")
        // The block is recorded in preferences, which shows that the list request came back
        // refused.
        TestAccounts.waitFor("the form list refused") { PreferenceStorage.getPreferenceBoolean(app, "BLOCK_USER_PREFERENCE_KEY", false) }
        // After the refusal the spinner must be GONE, not merely invisible.
        assertEquals(View.GONE, forms.findViewById<View>(R.id.progress_circular_launch).visibility)
    }

    @Test
    fun theQuizTabListsOwnQuizzesOpensOneAndDeletesSelected() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Rivers quiz")
        val home = launch()
        val quizzes = tab(home, R.id.fragment_quiz_dashboard, "2")
        TestAccounts.waitFor("the quiz list") { "Rivers quiz" in OlderApp.shownTexts(quizzes) }

        // A plain click starts the quiz control for result, and the quiz id in its JSON extra must
        // match.
        row(quizzes, "Rivers quiz").performClick()
        val control = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(QuizControlActivity::class.java.name, control.component!!.className)
        assertEquals(quizId, JSONObject(control.getStringExtra("INTENT_SELECTED_FORM_DATA")!!).getString("_id"))

        // A long press selects the row and shows the selection toolbar that holds the delete
        // button.
        row(quizzes, "Rivers quiz").performLongClick()
        quizzes.findViewById<View>(R.id.img_toolbar_long_press_delete_forms).performClick()
        confirmDialog()
        // Succeeds once fetching the quiz by id no longer returns a successful response.
        TestAccounts.waitFor("the quiz deleted on the server") {
            !Network.quizApiService.getQuizById(quizId, OlderApp.quizToken(app), "application/json").execute().isSuccessful
        }
    }

    @Test
    fun aQuizOpensFromTheQuizTabsSearchBeforeAnythingIsTyped() {
        OlderApp.signIn(app)
        val quizId = OlderApp.createQuiz(app, "Lakes quiz")
        val home = launch()
        val quizzes = tab(home, R.id.fragment_quiz_dashboard, "2")
        TestAccounts.waitFor("the quiz list") { "Lakes quiz" in OlderApp.shownTexts(quizzes) }

        // Opening search with nothing typed must keep the full list visible, with rows that still
        // open.
        quizzes.findViewById<View>(R.id.img_toolbar_search).performClick()
        assertTrue("Lakes quiz" in OlderApp.shownTexts(quizzes))
        row(quizzes, "Lakes quiz").performClick()
        val control = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(quizId, JSONObject(control.getStringExtra("INTENT_SELECTED_FORM_DATA")!!).getString("_id"))
    }

    @Test
    fun theDraftTabListsADraftTheBuilderSavedAndResumesIt() {
        OlderApp.signIn(app)
        // The builder keeps an unsent form as a draft when the user leaves it (onPause).
        val intent = OlderApp.templateIntent(app, FormBuilderActivity::class.java)
        // Pausing the builder right after setup is what stores the draft. The activity is not
        // destroyed.
        Robolectric.buildActivity(FormBuilderActivity::class.java, intent).setup().pause()

        val home = launch()
        val drafts = tab(home, R.id.fragment_draft_dashboard, "3")
        // "Customer feedback" is the title the form template gives, as the builder test also
        // checks.
        TestAccounts.waitFor("the draft list") { "Customer feedback" in OlderApp.shownTexts(drafts) }
        // The draft list is a ListView, so the row is clicked through performItemClick on its
        // parent at position 0.
        val draft = row(drafts, "Customer feedback")
        (draft.parent as ListView).performItemClick(draft, 0, 0)

        // The draft resumes through a plain start, not a start for result.
        val resumed = shadowOf(home).nextStartedActivity
        assertEquals(FormBuilderActivity::class.java.name, resumed.component!!.className)
        assertTrue(resumed.getBooleanExtra("INTENT_DRAFT_FORM", false))
        assertEquals("Customer feedback", JSONObject(resumed.getStringExtra("INTENT_FORM_DATA")!!).getJSONObject("welcome_screen").getString("title"))
    }

    @Test
    fun theMoreTabSwitchesNotificationsAndOpensItsScreens() {
        OlderApp.signIn(app)
        val home = launch()
        val more = tab(home, R.id.fragment_more_features, "4")

        // The preference is read with a default of true, so false shows that the toggle wrote it.
        more.findViewById<View>(R.id.btn_notification_control).performClick()
        assertFalse(PreferenceStorage.getPreferenceBoolean(app, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true))

        // Clicks a button and takes the intent it started, removing it from the queue so each call
        // sees only its own intent.
        fun open(button: Int): Intent { more.findViewById<View>(button).performClick(); return shadowOf(home).nextStartedActivity }
        assertEquals(TemplatesActivity::class.java.name, open(R.id.button_launch_templates).component!!.className)
        assertEquals(QuizTemplatesActivity::class.java.name, open(R.id.button_launch_quiz_templates).component!!.className)
        // Share and FAQ use implicit intents, so only their actions are compared.
        assertEquals(Intent.ACTION_SEND, open(R.id.button_launch_share_app).action)
        assertEquals(Intent.ACTION_VIEW, open(R.id.button_launch_faq_videos).action)
        assertEquals("com.elrorix.forms.views.activities.FormsAppLaunchActivity", open(R.id.button_launch_google_forms).component!!.className)
        assertEquals(WebViewActivity::class.java.name, open(R.id.button_launch_feedback).component!!.className)
        val privacy = open(R.id.button_launch_privacy)
        // Builds the privacy page from its intent to check the URL it loads.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, privacy).setup().get()
        // single throws unless the page holds exactly one WebView.
        val webView = OlderApp.views(page.window.decorView).filterIsInstance<android.webkit.WebView>().single()
        // The web view must load the URL from the extra unchanged.
        assertEquals(privacy.getStringExtra("WEB_ACTIVITY_URL"), shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/html/privacy-policy.html"))
    }

    @Test
    fun theFormTabSearchesByTitleAndDeletesTheSelectedForm() {
        OlderApp.signIn(app)
        val tennis = OlderApp.createForm(app, "Tennis poll")
        val club = OlderApp.createForm(app, "Club poll")
        val home = launch()
        val forms = tab(home, R.id.fragment_form_dashboard, "1")
        TestAccounts.waitFor("the form list") { "Club poll" in OlderApp.shownTexts(forms) }

        forms.findViewById<View>(R.id.img_toolbar_search).performClick()
        // Upper-case "CLUB" must still match "Club poll" and hide "Tennis poll".
        forms.findViewById<AutoCompleteTextView>(R.id.edt_toolbar_search).setText("CLUB")
        val found = OlderApp.shownTexts(forms)
        assertTrue("Club poll" in found)
        assertFalse("Tennis poll" in found)

        row(forms, "Club poll").performLongClick()
        forms.findViewById<View>(R.id.img_toolbar_long_press_delete_forms).performClick()
        confirmDialog()
        // Only the selected form may be deleted: the club form must be gone from the server while
        // the tennis form remains.
        TestAccounts.waitFor("the form deleted on the server") { !formOnServer(club) }
        assertTrue(formOnServer(tennis))
        TestAccounts.waitFor("the form deleted from the list") { "Club poll" !in OlderApp.shownTexts(forms) }
        assertTrue(tennis in FormRepository.getFormsListOffline(app).toString()) // the forms the search hid stay stored
    }

    @Test
    fun aFormDeletedFromItsControlsDuringSearchStaysGoneWhenTheSearchCloses() {
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Tennis poll")
        OlderApp.createForm(app, "Club poll")
        // Keeps the controller so the home's lifecycle can be stepped around the control screen
        // the way a real task would.
        val launched = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val home = launched.get()
        val forms = tab(home, R.id.fragment_form_dashboard, "1")
        TestAccounts.waitFor("the form list") { "Club poll" in OlderApp.shownTexts(forms) }

        forms.findViewById<View>(R.id.img_toolbar_search).performClick()
        forms.findViewById<AutoCompleteTextView>(R.id.edt_toolbar_search).setText("CLUB")
        assertFalse("Tennis poll" in OlderApp.shownTexts(forms))
        row(forms, "Club poll").performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        // The home is paused before the control screen is created and stopped after it, as when
        // one activity covers another.
        launched.pause()
        val control = Robolectric.buildActivity(FormControlActivity::class.java, request.intent).setup().get()
        launched.stop()
        control.findViewById<View>(R.id.btn_form_delete).performClick()
        confirmDialog()
        // The delete finishes the control screen once the server call returns.
        TestAccounts.waitFor("the form control screen closed") { control.isFinishing }
        launched.restart()
        // Delivers the control screen's result between restart and resume, the same order the
        // system uses on return.
        shadowOf(home).receiveResult(request.intent, shadowOf(control).resultCode, shadowOf(control).resultIntent)
        launched.resume()

        // Clicking the search icon again closes search. The restored list must keep the tennis
        // form and leave out the deleted club form.
        forms.findViewById<View>(R.id.img_toolbar_search).performClick()
        val shown = OlderApp.shownTexts(forms)
        assertTrue("Tennis poll" in shown)
        assertFalse("Club poll" in shown)
    }

    @Test
    fun deletingALetterOfTheFormSearchKeepsItFiltered() {
        OlderApp.signIn(app)
        OlderApp.createForm(app, "Tennis poll")
        OlderApp.createForm(app, "Club poll")
        val forms = tab(launch(), R.id.fragment_form_dashboard, "1")
        TestAccounts.waitFor("the form list") { "Club poll" in OlderApp.shownTexts(forms) }

        forms.findViewById<View>(R.id.img_toolbar_search).performClick()
        val search = forms.findViewById<AutoCompleteTextView>(R.id.edt_toolbar_search)
        // "CLUBS" matches no title. Deleting index 4 to 5 drops the final "S" and leaves "CLUB",
        // which must filter down to the club form alone again.
        search.setText("CLUBS")
        search.text.delete(4, 5)
        val found = OlderApp.shownTexts(forms)
        assertTrue("Club poll" in found)
        assertFalse("Tennis poll" in found)
    }

    @Test
    fun aFormsResponsesButtonShowsItsResponses() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Lunch order")
        // Posts two responses to the form's public path.
        OlderApp.respond("form/$formId", "Soup")
        OlderApp.respond("form/$formId", "Salad")
        val home = launch()
        val forms = tab(home, R.id.fragment_form_dashboard, "1")
        TestAccounts.waitFor("the form list") { "Lunch order" in OlderApp.shownTexts(forms) }

        row(forms, "Lunch order").performClick()
        // Builds the form control from the intent recorded when the row was clicked.
        val control = Robolectric.buildActivity(FormControlActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        control.findViewById<View>(R.id.btn_form_responses).performClick()
        val responses = shadowOf(control).nextStartedActivityForResult.intent
        assertEquals(ResponseAnalyzeActivity::class.java.name, responses.component!!.className)
        val screen = Robolectric.buildActivity(ResponseAnalyzeActivity::class.java, responses).setup().get()
        // The count fills asynchronously, so this polls until the badge reads "2" for the two
        // responses posted.
        TestAccounts.waitFor("two responses counted") {
            OlderApp.shownTexts(screen.window.decorView)
            screen.findViewById<TextView>(R.id.response_count_icon)?.text?.toString() == "2"
        }
    }
}
