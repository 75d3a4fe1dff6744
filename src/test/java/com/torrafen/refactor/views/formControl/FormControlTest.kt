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
import org.junit.Assert.assertNotEquals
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

    private val api by lazy { TestAccounts.formApi(app) }

    /** A form of a signed-in user, on the server and in Realm (where the dashboard keeps it), opened in FormControl. */
    private fun openControlOfANewForm(): Pair<FormControl, String> {
        TestAccounts.signIn(app)
        val form = runBlocking {
            api.createForm(UpdateForm(Form().apply { welcomeScreen = WelcomeScreen().apply { title = "Trip survey" } }))
                .body()!!.formData!!
        }
        val realm = DataBaseDomainModule.provideRealm()
        realm.writeBlocking { copyToRealm(form, UpdatePolicy.ALL) }
        realm.close()
        val intent = Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)
        val control = Robolectric.buildActivity(FormControl::class.java, intent).setup().get()
        TestAccounts.waitFor("the form in form control") { status(control).hasOnClickListeners() }
        return control to form.id
    }

    private fun status(control: FormControl) = control.findViewById<SwitchCompat>(R.id.switch_form_control_status)

    private fun isActiveOnServer(formId: String) = runBlocking { api.getSpecificForm(formId).body()!!.setting?.isActive }

    @Test
    fun turningAcceptingResponsesOffReachesTheServer() {
        val (control, formId) = openControlOfANewForm()
        status(control).performClick()
        TestAccounts.waitFor("the form turned off on the server") { isActiveOnServer(formId) == false }
    }

    @Test
    fun offlineTheSwitchGoesBackToOnAndNothingIsSent() {
        val (control, formId) = openControlOfANewForm()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        status(control).performClick()
        shadowOf(control.mainLooper).idle()
        assertTrue(status(control).isChecked)
        assertNotEquals(false, isActiveOnServer(formId))
    }
}
