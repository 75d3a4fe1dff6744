/*
 * Exercises FormBuilderActivity against TestGoogleForms. The first test types a title and fills
 * the container's third child as a question with one option. It submits through the options dialog
 * and waits for the share dialog's link. It then reads the form back with editFormsUpdated3 to
 * check its name, link and items. The second test runs AppScriptExecutionTask on a thread pool
 * with deleteForm on a form that does not exist. It checks that the failure callback comes exactly
 * once, with an IOException, on the main looper.
 */
package com.elrorix.forms

import android.os.AsyncTask
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.util.AppScriptExecutionTask
import com.elrorix.forms.util.IAppScriptExecutionListener
import com.elrorix.forms.utils.AppConstants
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.util.Collections

/** The oldest FormsApp builder (FormBuilderActivity.java): a new Google Form through createFormUpdated1. */
@RunWith(RobolectricTestRunner::class)
class OldFormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aNewFormIsCreatedFromTheStartingChoiceQuestion() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS") // the user allows it
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java).setup().get()
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Bake sale")
        // The test treats child 2 of the item container as the starting question.
        val question = builder.findViewById<ViewGroup>(R.id.linearLayout_form_item_container).getChildAt(2)
        question.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Cake")
        // One tap on add option gives the question a single option, expected back as ["Option 1"].
        question.findViewById<android.view.View>(R.id.btn_form_item_add_option).performClick()

        builder.findViewById<android.view.View>(R.id.btn_form_builder_submit).performClick()
        // Submit opens an options dialog, and that dialog's own submit button starts the creation.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_form_options_submit).performClick()
        // The link view exists only in the share dialog, which appears after the form is created.
        waitFor("the share dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_view_form_link) != null }

        // The account is new, so its first form is the one just made.
        val form = TestGoogleForms.forms(app, email).getJSONObject(0)
        assertEquals("Bake sale", form.getString("name"))
        assertEquals(form.getString("publishURL"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_view_form_link).text.toString())
        val items = JSONObject(TestGoogleForms.run(app, email, "editFormsUpdated3", listOf(form.getString("editURL"))))
            .getJSONArray("formItems")
        assertEquals("Cake", items.getJSONObject(0).getString("itemTitle"))
        // itemOption1 comes back as a JSON array in a string, hence the escaped quotes.
        assertEquals("[\"Option 1\"]", items.getJSONObject(0).getString("itemOption1"))
    }

    @Test
    fun aScriptErrorIsReportedOnceOnTheMainThread() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java).setup().get()
        // The credential is built directly for the added account, so this test needs neither
        // chooseAccount nor the permission grant.
        val credential = GoogleAccountCredential.usingOAuth2(app, AppConstants.SCOPES.toList())
        credential.selectedAccountName = email
        // Synchronized because the callback may run off the test thread. Each entry records the
        // exception and whether it arrived on the main looper.
        val failures = Collections.synchronizedList(mutableListOf<Pair<Exception?, Boolean>>())
        val task = AppScriptExecutionTask(builder, credential, object : IAppScriptExecutionListener {
            override fun appScriptOnSuccess(jsonResponse: String) {}
            override fun appScriptOnFailure(exception: Exception?) {
                failures.add(exception to (Looper.myLooper() == Looper.getMainLooper()))
            }
            override fun appScriptAuthError() {}
        })
        task.setMethodName("deleteForm") // a form that is gone: the script answers with an error
        task.setParameter(listOf<Any>("https://docs.example/forms/d/gone/edit"))
        // Running on the pool rather than inline gives the main-thread check meaning. waitFor
        // idles the main looper so that posted callbacks run.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        waitFor("the task to end") { task.status == AsyncTask.Status.FINISHED }

        // Exactly one entry is required, so a failure reported both in the background and on the
        // main thread fails here.
        assertEquals(1, failures.size)
        assertTrue(failures[0].first is IOException)
        assertTrue(failures[0].second)
    }
}
