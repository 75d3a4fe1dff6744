package com.torrafen.views.activities

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.controllers.util.Helper
import com.torrafen.modules.PostFormID
import com.torrafen.network.Network
import com.torrafen.views.OlderApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Java generation's offline filling: a response the form page hands to the bridge is uploaded (UploadOfflineResponsesService). */
@RunWith(RobolectricTestRunner::class)
class OfflineFormSubmitActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun aFilledInResponseIsUploadedToTheForm() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Visitor book")
        submitOffline(formId, "Hello")
    }

    @Test
    fun aResponseInAnotherScriptReachesTheServerUnchanged() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Visitor book")
        submitOffline(formId, "Привет, 世界")
        val respondents = Network.apiService.getFormResponses(PostFormID(formId), OlderApp.formToken(app)).execute().body()!!.formResponses?.respondents
        assertEquals("Привет, 世界", respondents!![0].responses!![0].text)
    }

    @Test
    fun aResponseGivenWhileAnUploadRunsIsKeptAndUploadedAfterIt() {
        OlderApp.signIn(app)
        val formId = OlderApp.createForm(app, "Visitor book")
        val submit = openOffline(formId)
        submit("First")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the first upload starts
        submit("Second") // before that upload's answer comes back
        TestAccounts.waitFor("the first upload's answer") { Helper.getOfflineResponseList(app, formId).length() < 2 }
        assertEquals(1, Helper.getOfflineResponseList(app, formId).length())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        TestAccounts.waitFor("both responses on the server") { OlderApp.getForm(app, formId).responseCount == 2 }
    }

    /** Fills the form's offline page with one text answer and waits until the upload reaches the server. */
    private fun submitOffline(formId: String, answer: String) {
        openOffline(formId)(answer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        TestAccounts.waitFor("the response on the server") { OlderApp.getForm(app, formId).responseCount == 1 }
    }

    /** Opens the form's offline page; the function returned hands one text answer to its bridge. */
    private fun openOffline(formId: String): (String) -> Unit {
        val intent = Intent(app, OfflineFormSubmitActivity::class.java).putExtra("INTENT_FORM_ID", formId)
            .putExtra("INTENT_FORM_DATA", Gson().toJson(OlderApp.getForm(app, formId)))
        val screen = Robolectric.buildActivity(OfflineFormSubmitActivity::class.java, intent).setup().get()

        // The page the screen loads ships with the app; its script takes the form and hands the response to the bridge (Robolectric runs no script).
        val webView = shadowOf(screen.findViewById<WebView>(R.id.webview_load_url))
        val page = app.assets.open(webView.lastLoadedUrl.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue("function setFormPreviewData(encoded)" in page && "TorraFenInterfaceObject.submitOfflineResponse(JSON.stringify(response))" in page)

        // What offline_form/form.html calls on submit.
        val bridge = webView.getJavascriptInterface("TorraFenInterfaceObject")
        return { answer ->
            bridge.javaClass.getMethod("submitOfflineResponse", String::class.java)
                .apply { isAccessible = true }.invoke(bridge, """{"submit_time":"1","responses":[{"question_id":"q1","type":"SHORT_TEXT","text":"$answer"}]}""")
        }
    }
}
