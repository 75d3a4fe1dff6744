/*
 * Runs the collect-responses flow under Robolectric. A signed-in user's new form is opened in
 * FormControl, and its collect button starts CollectResponses, whose WebView must load the form's
 * page with the app-collector flag. The test then does by hand what that page does on submit: it
 * posts an answer to the test server and calls the JavaScript bridge. It checks that the count
 * reaches one in Realm, in the add-another dialog and on the server.
 */
package com.torrafen.refactor.views.responses.collect_responses

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.formControl.FormControl
import io.realm.kotlin.ext.query
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Collecting responses on this device: the form's page from the stand-in in a WebView, whose bridge counts each submission. */
@RunWith(RobolectricTestRunner::class)
class CollectResponsesTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aSubmissionOnThePageRaisesTheResponseCount() {
        TestAccounts.signIn(app)
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val control = Robolectric.buildActivity(FormControl::class.java, android.content.Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)).setup().get()
        // Waits for the status switch to get its click listener, taken here as the sign that
        // FormControl has bound the form, before the collect button is pressed.
        TestAccounts.waitFor("the form in form control") { control.findViewById<SwitchCompat>(R.id.switch_form_control_status).hasOnClickListeners() }
        control.findViewById<View>(R.id.btn_form_collect_responses).performClick()
        // Robolectric does not start activities itself, so the intent FormControl started is read
        // back from its shadow and launched here with the extras FormControl gave it.
        val collect = Robolectric.buildActivity(CollectResponses::class.java, shadowOf(control).nextStartedActivity).setup().get()

        val web = collect.findViewById<WebView>(R.id.webview_load_url)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url.contains("/form/${form.id}?appresponsecollector=true"))
        // The page is fetched over HTTP to check that its script calls the bridge's submitSuccess,
        // because the WebView here does not run that script.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("TorraFenInterfaceObject.submitSuccess"))

        // What the page does on submit: post the answers, then call the bridge.
        val body = """{"responses":[{"question_id":"${form.pages[0].questions[0].id}","text":"Ann"}]}"""
        // The answer is posted before submitSuccess is called, so the server already holds the
        // response when the app reacts.
        OkHttpClient().newCall(
            Request.Builder().url(TestServer.server.url() + "form/${form.id}/submit").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
        (shadowOf(web).getJavascriptInterface("TorraFenInterfaceObject") as CollectResponses.WebAppInterface).submitSuccess()

        val realm = DataBaseDomainModule.provideRealm()
        // The count is polled in a fresh Realm because the update lands asynchronously, and that
        // Realm is closed once it reads 1.
        TestAccounts.waitFor("the count on the device") { realm.query<Form>("id == $0", form.id).first().find()?.responseCount == 1 }
        realm.close()
        TestAccounts.waitFor("the add-another sheet") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_response_total_count)?.text.toString() == "1"
        }
        assertEquals(1, TestForms.onServer(app, form.id).responseCount)
    }
}
