/*
 * Robolectric tests for the form API client, with each call run inside `runBlocking`. The first
 * test creates a form for a signed-in user and checks that it is listed for that user and for no
 * other. The second test sets the stored token to an empty string and expects the server to answer
 * 401.
 */
package com.torrafen.refactor.network

import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The form server's client against the stand-in: ownership of forms and the answers to a missing token. */
@RunWith(RobolectricTestRunner::class)
class FormApiClientTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aCreatedFormIsListedForItsOwnerAndNotForAnother() = runBlocking {
        // Signs in first, because the client built next sends that user's token.
        TestAccounts.signIn(app)
        val api = TestAccounts.formApi(app)
        // A form with only a welcome-screen title is enough to create one and recognize it in the
        // list.
        val form = Form().apply { welcomeScreen = WelcomeScreen().apply { title = "Trip survey" } }
        val created = api.createForm(UpdateForm(form))
        assertTrue(created.isSuccessful)

        val ownTitles = api.getAllForms().body()!!.result.map { it.welcomeScreen?.title }
        // The new user owns exactly this one form, so the list must equal it in full, not just
        // contain it.
        assertEquals(listOf("Trip survey"), ownTitles)

        // A second sign-in makes the same `api` instance act for another user; the next assertion
        // expects that user's list to lack the form.
        TestAccounts.signIn(app)
        assertFalse(api.getAllForms().body()!!.result.any { it.welcomeScreen?.title == "Trip survey" })
    }

    @Test
    fun withoutATokenTheServerAnswers401() = runBlocking {
        // Sets the stored form-user token to an empty string before the client is built.
        UserRepository.setFormUserAPIToken(app, "")
        assertEquals(401, TestAccounts.formApi(app).getAllForms().code())
    }
}
