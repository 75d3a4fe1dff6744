/*
 * Tests FormControl, the screen for one form of the signed-in user, against the server and Realm.
 * Forms come either from openControlOfANewForm, which creates one through the API and copies it
 * into Realm, or from TestForms with one short-text question. open launches FormControl on the id
 * and waits until the status switch has a click listener. click presses a button, confirm presses
 * the dialog's positive button, and started reads the next launched activity; click and confirm
 * idle the main looper so posted work has run. Outcomes are read back from the server, from Realm
 * or from DashboardActivity's static deleted-form list.
 */
package com.torrafen.refactor.views.formControl

import android.content.Intent
import android.net.ConnectivityManager
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import io.realm.kotlin.UpdatePolicy
import kotlinx.coroutines.runBlocking
import android.view.View
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.responses.ResponseActivity
import com.torrafen.refactor.views.webviews.WebViewActivity
import io.realm.kotlin.ext.query
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Form control on a form of the signed-in user: its accepting-responses switch. */
@RunWith(RobolectricTestRunner::class)
class FormControlTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Lazy, so the client is made on first use, after pointAtServer and signIn.
     */
    private val api by lazy { TestAccounts.formApi(app) }

    /** A form of a signed-in user, on the server and in Realm (where the dashboard keeps it), opened in FormControl. */
    private fun openControlOfANewForm(): Pair<FormControl, String> {
        TestAccounts.signIn(app)
        val form = runBlocking {
            api.createForm(UpdateForm(Form().apply { welcomeScreen = WelcomeScreen().apply { title = "Trip survey" } }))
                .body()!!.formData!!
        }
        val realm = DataBaseDomainModule.provideRealm()
        // Puts the server's version of the form into Realm. UpdatePolicy.ALL overwrites an
        // existing row with the same id.
        realm.writeBlocking { copyToRealm(form, UpdatePolicy.ALL) }
        realm.close()
        val intent = Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)
        val control = Robolectric.buildActivity(FormControl::class.java, intent).setup().get()
        TestAccounts.waitFor("the form in form control") { status(control).hasOnClickListeners() }
        return control to form.id
    }

    private fun status(control: FormControl) = control.findViewById<SwitchCompat>(R.id.switch_form_control_status)

    /**
     * Null when the form has no setting block. false only when the server reports the form off.
     */
    private fun isActiveOnServer(formId: String) = runBlocking { api.getSpecificForm(formId).body()!!.setting?.isActive }

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        val (control, formId) = openControlOfANewForm()
        status(control).performClick()
        // A new form starts accepting responses, so one click turns it off. The test then waits
        // until the server agrees.
        TestAccounts.waitFor("the form turned off on the server") { isActiveOnServer(formId) == false }
    }

    @Test
    fun offlineTheSwitchGoesBackToOnAndNothingIsSent() {
        val (control, formId) = openControlOfANewForm()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities make the active network look unconnected, while the network
        // itself still exists.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        status(control).performClick()
        shadowOf(control.mainLooper).idle()
        assertTrue(status(control).isChecked)
        // assertNotEquals also lets a missing setting pass. Only a false value, meaning the change
        // reached the server, fails.
        assertNotEquals(false, isActiveOnServer(formId))
    }

    private fun open(form: Form): FormControl {
        val intent = Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)
        val control = Robolectric.buildActivity(FormControl::class.java, intent).setup().get()
        TestAccounts.waitFor("the form in form control") { status(control).hasOnClickListeners() }
        return control
    }

    private fun click(control: FormControl, id: Int) {
        control.findViewById<View>(id).performClick()
        // Idling runs whatever the click posted, such as a dialog or an activity start, before the
        // caller checks.
        shadowOf(control.mainLooper).idle()
    }

    private fun confirm(control: FormControl) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        shadowOf(control.mainLooper).idle()
    }

    /**
     * nextStartedActivity removes the intent it returns. Each call yields the next started
     * activity, or null if none was started.
     */
    private fun started(control: FormControl) = shadowOf(control).nextStartedActivity

    /** A response sent through the form's page on the stand-in, and the form as the dashboard then keeps it. */
    private fun answered(form: Form): Form {
        // The answer targets the first question of the first page, so the form needs at least one
        // question, as newForm's has.
        val body = """{"responses":[{"question_id":"${form.pages[0].questions[0].id}","text":"Ann"}]}"""
        OkHttpClient().newCall(
            Request.Builder().url(TestServer.server.url() + "form/${form.id}/submit").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
        // Re-reads the form from the server after the submission and stores that copy, so the
        // device holds the server's state.
        return TestForms.onServer(app, form.id).also { TestForms.store(it) }
    }

    private fun newForm() = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))

    @Test
    fun favouriteReachesTheServer() {
        TestAccounts.signIn(app)
        val form = newForm()
        click(open(form), R.id.btn_form_favourite)
        TestAccounts.waitFor("the favourite on the server") { TestForms.onServer(app, form.id).dateFavoured != null }
    }

    @Test
    fun editAsksFirstAboutAnOpenDraftOrExistingResponses() {
        TestAccounts.signIn(app)
        val answered = answered(newForm())
        val control = open(answered)
        click(control, R.id.btn_form_edit)
        // Null shows the edit did not go straight to the builder; with responses present, a dialog
        // comes first.
        assertNull(started(control))
        confirm(control)
        val edit = started(control)
        assertEquals(FormBuilderContainer::class.java.name, edit.component?.className)
        assertEquals(true, edit.getBooleanExtra("INTENT_EDIT_FORM", false))

        val drafted = newForm()
        val realm = DataBaseDomainModule.provideRealm()
        // A FormDraft row with the form's own id is what the second half treats as an open draft
        // of that form.
        realm.writeBlocking { copyToRealm(FormDraft().apply { id = drafted.id; welcomeScreen = WelcomeScreen().apply { title = "Trip survey" } }, UpdatePolicy.ALL) }
        realm.close()
        val draftControl = open(drafted)
        click(draftControl, R.id.btn_form_edit)
        confirm(draftControl)
        val draft = started(draftControl)
        // Confirming on a form with a draft opens the builder in draft mode on the same id,
        // instead of in edit mode.
        assertEquals(true, draft.getBooleanExtra("INTENT_DRAFT_FORM", false))
        assertEquals(drafted.id, draft.getStringExtra("INTENT_FORM_ID"))
    }

    @Test
    fun duplicateOpensTheBuilderOnACopy() {
        TestAccounts.signIn(app)
        val form = newForm()
        val control = open(form)
        click(control, R.id.btn_form_duplicate)
        val intent = started(control)
        assertEquals(FormBuilderContainer::class.java.name, intent.component?.className)
        assertEquals(true, intent.getBooleanExtra("INTENT_DUPLICATE_FORM", false))
        assertEquals(form.id, intent.getStringExtra("INTENT_FORM_ID"))
    }

    @Test
    fun deleteRemovesTheFormFromTheDeviceAndHandsItToTheDashboard() {
        TestAccounts.signIn(app)
        val form = newForm()
        val control = open(form)
        click(control, R.id.btn_form_delete)
        confirm(control)
        assertTrue(control.isFinishing)
        // The deleted form is handed over through DashboardActivity's static fields.
        assertTrue(DashboardActivity.isFormDeleted && DashboardActivity.deletedForms.any { it.id == form.id })
        // These statics are reset by hand, because they would otherwise carry into later tests in
        // the same process.
        DashboardActivity.deletedForms.clear() // no dashboard here to take them
        DashboardActivity.isFormDeleted = false
        val realm = DataBaseDomainModule.provideRealm()
        // Deletion from Realm may finish after the activity is finishing, so it is polled.
        TestAccounts.waitFor("the form gone from the device") { realm.query<Form>("id == $0", form.id).first().find() == null }
        realm.close()
    }

    @Test
    fun aCollaboratorLeavesASharedForm() {
        val me = TestAccounts.signIn(app)
        // The first signIn only supplies an address for me; the second account is the owner that
        // creates the form.
        val owner = TestAccounts.signIn(app)
        val form = newForm()
        runBlocking {
            // Adds me as a role-1 collaborator while signed in as the owner. The call's result is
            // not checked.
            api.addCollaborator("""{"form_id":"${form.id}","role":1,"user_id":"$me","shared_by":"$owner"}""".toRequestBody("application/json".toMediaType()))
        }
        TestAccounts.signIn(app, me)
        // Switched back to me, the form is fetched and stored as me sees it, so FormControl shows
        // the leave button.
        TestForms.store(TestForms.onServer(app, form.id))
        val control = open(form)
        assertEquals(View.VISIBLE, control.findViewById<View>(R.id.btn_leave_collaboration).visibility)
        click(control, R.id.btn_leave_collaboration)
        confirm(control)
        TestAccounts.waitFor("leaving") { control.isFinishing }
        TestAccounts.signIn(app, owner)
        // Back as the owner, the server must list no collaborators left on the form.
        assertTrue(TestForms.onServer(app, form.id).collaborators.isEmpty())
    }

    @Test
    fun responsesOpenOnceThereAreSome() {
        TestAccounts.signIn(app)
        val control = open(newForm())
        click(control, R.id.btn_form_responses)
        // A form with no responses starts nothing from the responses button.
        assertNull(started(control))
        val answered = answered(newForm())
        val answeredControl = open(answered)
        click(answeredControl, R.id.btn_form_responses)
        val intent = started(answeredControl)
        assertEquals(ResponseActivity::class.java.name, intent.component?.className)
        assertEquals(answered.id, intent.getStringExtra("INTENT_FORM_ID"))
    }

    @Test
    fun previewOpensTheFormsPage() {
        TestAccounts.signIn(app)
        val form = newForm()
        val control = open(form)
        click(control, R.id.btn_form_preview)
        val intent = started(control)
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val url = intent.getStringExtra("WEB_ACTIVITY_URL")!!
        assertTrue(url.endsWith("/form/" + form.id))
        // The preview URL must actually be served, answering 200.
        assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code })
    }
}
