/*
 * Tests the newer form control screen on forms created on the server and copied into Room by
 * openControl. Its kept hook can change the Room copy before it is stored. One test flips the
 * status switch and polls the server's isActive flag. The preview and collector tests build the
 * activity the control screen started and fetch the URL its WebView loaded over HTTP, because they
 * need the page's content. The collector test posts an answer itself, then calls the page's
 * JavaScript bridge on another thread and waits for the shown count to go from 0 to 1.
 */
package com.torrafen.views.activities.newformcontrol

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Form
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.CollectResponseActivity
import com.torrafen.views.activities.NewPreviewActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.concurrent.thread

/** The Kotlin generation's form control, on a form kept in Room as its dashboard keeps it: status, preview, collecting responses. */
@RunWith(RobolectricTestRunner::class)
class NewFormControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        val (control, formId) = openControl("Book club")
        // A click toggles the loaded status; the wait expects false, so the new form is taken to
        // start active.
        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        TestAccounts.waitFor("the form turned off on the server") { OlderApp.getForm(app, formId).setting?.isActive == false }
    }

    @Test
    fun previewShowsTheFormsPage() {
        val (control, _) = openControl("Garden survey")
        control.findViewById<View>(R.id.btn_form_preview).performClick()
        val preview = Robolectric.buildActivity(NewPreviewActivity::class.java, shadowOf(control).nextStartedActivity).setup().get()
        // The shadow only records the loaded URL, so the page is fetched directly and searched for
        // the title.
        val page = fetch(shadowOf(preview.findViewById<WebView>(R.id.webview_load_url)).lastLoadedUrl)
        assertTrue(page.contains("Garden survey"))
    }

    @Test
    fun aSubmissionOnTheCollectorRaisesTheResponseCount() {
        val (control, formId) = openControl("Bake sale")
        control.findViewById<View>(R.id.btn_form_collect_responses).performClick()
        val collect = Robolectric.buildActivity(CollectResponseActivity::class.java, shadowOf(control).nextStartedActivity).setup().get()
        val web = collect.findViewById<WebView>(R.id.webview_load_url)
        val url = shadowOf(web).lastLoadedUrl
        // The URL ends with the form path and the collector flag; for form id abc that is
        // /form/abc?appresponsecollector=true.
        assertTrue(url.endsWith("/form/$formId?appresponsecollector=true"))
        // The served page must contain the bridge call made on success; the test then plays that
        // part itself.
        assertTrue(fetch(url).contains("TorraFenInterfaceObject.submitSuccess"))

        // What the page does on submit: post the answer, then call the bridge (on the WebView's own thread).
        OlderApp.respond("form/$formId", "Cookies")
        val bridge = shadowOf(web).getJavascriptInterface("TorraFenInterfaceObject") as CollectResponseActivity.WebAppInterface
        // Reads the count text from the bottom sheet after reading the shown texts, so each poll
        // sees the current screen.
        val shownCount = { OlderApp.shownTexts(collect.window.decorView); collect.bottomSheetBinding.txtResponseTotalCount.text.toString() }
        // Waiting for 0 first means a later 1 can only come from the submission below.
        TestAccounts.waitFor("the form's count from Room") { shownCount() == "0" }
        // The bridge is called off the main thread, as a WebView calls it, and join makes the call
        // return before the wait starts.
        thread { bridge.submitSuccess() }.join()
        TestAccounts.waitFor("the count raised in Room") { shownCount() == "1" }
    }

    @Test
    fun collectingResponsesOnAFormWithoutSettingsShowsTheLimitAlert() {
        // Only the Room copy loses its settings; the control screen then shows the alert instead
        // of opening the collector.
        val (control, _) = openControl("Chess club") { it.setting = null }
        control.findViewById<View>(R.id.btn_form_collect_responses).performClick()
        // Null means the click started no activity.
        assertNull(shadowOf(control).nextStartedActivity)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    /** Opens the control screen of a new form of a signed-in user, kept in Room as the dashboard keeps it. */
    private fun openControl(title: String, kept: (Form) -> Unit = {}): Pair<NewFormControlActivity, String> {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, title)
        // also(kept) changes the fetched form in place and returns that same object, which is then
        // inserted.
        runBlocking { TorraFenDatabase.getDatabase(app).getFormDAO().insertForm(OlderApp.getForm(app, formId).also(kept)) }
        val intent = Intent(app, NewFormControlActivity::class.java).putExtra("INTENT_SELECTED_FORM_DATA", formId)
        val control = Robolectric.buildActivity(NewFormControlActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("the form on its control screen") { title in OlderApp.shownTexts(control.window.decorView) }
        return control to formId
    }

    /**
     * A blocking GET on the test thread; body!! fails on a response without a body, and use closes
     * the response.
     */
    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
}
