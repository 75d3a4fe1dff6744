/*
 * Opens the form control screen with a form fetched from the test server and serialized with Gson
 * into the extra its dashboard passes. One test toggles the accepting-responses switch and polls
 * the server's setting. The other opens the preview, checks the page its web view loads and
 * follows its edit button into the builder. Each next screen is rebuilt from the intent the
 * previous one recorded, because Robolectric records started activities rather than launching
 * them.
 */
package com.torrafen.views.activities

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.views.OlderApp
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Java generation's form control, opened with the form's JSON as its dashboard opens it: the accepting-responses switch, the preview. */
@RunWith(RobolectricTestRunner::class)
class FormControlActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    /**
     * Passes the form exactly as the server currently holds it, so the screen starts from the
     * server's state.
     */
    private fun control(formId: String): FormControlActivity {
        val intent = Intent(app, FormControlActivity::class.java)
            .putExtra("INTENT_SELECTED_FORM_DATA", Gson().toJson(OlderApp.getForm(app, formId)))
        return Robolectric.buildActivity(FormControlActivity::class.java, intent).setup().get()
    }

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Chess club")
        val control = control(formId)

        // The click flips the switch and runs its listener, which sends the change.
        control.findViewById<SwitchCompat>(R.id.switch_form_control_status).performClick()
        // Polls until the server reports the form inactive. A null setting does not match false
        // and keeps the wait going.
        TestAccounts.waitFor("the form turned off on the server") { OlderApp.getForm(app, formId).setting?.isActive == false }
    }

    @Test
    fun thePreviewShowsTheFormPageAndItsEditButtonOpensTheFormInTheBuilder() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Book club")
        val control = control(formId)
        control.findViewById<View>(R.id.btn_form_preview).performClick()
        // Builds the preview from the intent the control screen recorded.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(control).nextStartedActivity).setup().get()
        // Only the end of the URL is checked, so the host the test server runs on does not matter.
        assertTrue(shadowOf(preview.findViewById<WebView>(R.id.webview_load_url)).lastLoadedUrl.endsWith("/form/$formId"))

        preview.findViewById<View>(R.id.btn_builder_addFormItem).performClick()
        // The preview starts the builder for result, and that recorded intent is used to build it.
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java, shadowOf(preview).nextStartedActivityForResult.intent).setup().get()
        // The builder fills its questions asynchronously, so this polls until the form's numbered
        // question is shown.
        TestAccounts.waitFor("the form's question in the builder") { "1. Your answer" in OlderApp.shownTexts(builder.window.decorView) }
    }
}
