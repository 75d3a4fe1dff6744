/*
 * Checks that the usage screen reports submissions as the server counts them. The test signs in
 * and creates a form through the form API. It then posts two submissions to the form's public
 * submit URL with a plain HTTP client, launches UsageDetails and polls until the submission figure
 * shows the expected count.
 */
package com.torrafen.refactor.views.dashboard.others.usageDetails

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Usage details: what the account has used against its plan, as the server counts it. */
@RunWith(RobolectricTestRunner::class)
class UsageDetailsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun theSubmissionsTheServerCountedAreShownAgainstThePlan() {
        TestAccounts.signIn(app)
        val form = runBlocking {
            TestAccounts.formApi(app).createForm(UpdateForm(Form().apply { welcomeScreen = WelcomeScreen().apply { title = "Poll" } }))
                .body()!!.formData!!
        }
        // Each submission is an empty form-encoded POST. check fails the test at once if the
        // server refuses one, so the later wait cannot time out for that reason.
        repeat(2) {
            val page = Request.Builder().url("${TestServer.server.url()}form/${form.id}/submit").post(FormBody.Builder().build()).build()
            OkHttpClient().newCall(page).execute().use { check(it.isSuccessful) }
        }
        val usage = Robolectric.buildActivity(UsageDetails::class.java).setup().get()
        // Polls instead of asserting once, because the count arrives after the screen is set up.
        // Only the prefix is compared, so any plan limit after "of" passes.
        TestAccounts.waitFor("2 submissions shown") {
            usage.findViewById<TextView>(R.id.submission_value).text.startsWith("2 of ")
        }
    }
}
