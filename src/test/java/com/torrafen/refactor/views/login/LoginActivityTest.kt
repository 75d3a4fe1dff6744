/*
 * Drives LoginActivity through its binding against the test server, whose sent mails the tests
 * read. signUp and enterPassword are extension helpers that tap through the screen in a fixed
 * order. signUp switches to sign-up, chooses e-mail, fills both password fields and waits for the
 * mail notice. enterPassword returns to sign-in, presses Next, waits for the password step and
 * submits. Results are checked on the started activity, on the e-mail and API token kept by
 * UserRepository, on view visibility and on the server's mail log.
 */
package com.torrafen.refactor.views.login

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.dashboard.DashboardActivity
import android.accounts.Account
import android.accounts.AccountManager
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.torrafen.refactor.views.webviews.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The login screen against the servers' stand-in: e-mail sign-up, sign-in, a wrong password, a bad address, the
 * confirmation mail sent again, a password reset, the privacy and terms pages and Google sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun LoginActivity.signUp(email: String, password: String) {
        // The first click switches the screen to sign-up mode. The second picks e-mail sign-up
        // before the fields are filled.
        binding.textViewSignUPBlue.performClick()
        binding.textViewSignUsingEmail.performClick()
        binding.emailId.setText(email)
        binding.password.setText(password)
        binding.retypePassword.setText(password)
        binding.cardView.performClick()
        waitFor("the confirmation mail notice") { binding.sentMailContainer.visibility == View.VISIBLE }
    }

    /** From sign-up mode back to sign-in with the e-mail kept: Next asks the server whether the account exists. */
    private fun LoginActivity.enterPassword(password: String) {
        binding.textViewSignUPBlue.performClick()
        binding.cardView.performClick()
        // The button text changing to the sign-in string marks the password step. Only then is the
        // password typed and cardView pressed again.
        waitFor("the password field") { binding.signInNext.text == getString(R.string.sign_in) }
        binding.password.setText(password)
        binding.cardView.performClick()
    }

    @Test
    fun aUserSignsUpWithEmailThenSignsIn() {
        val email = TestAccounts.newEmail("ada")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.signUp(email, "Secret#123")
        login.enterPassword("Secret#123")

        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(email, UserRepository.getUserAccountEmail(app))
        // A non-empty token shows a session was stored after sign-in.
        assertTrue(UserRepository.getFormUserAPIToken(app).isNotEmpty())
    }

    @Test
    fun aWrongPasswordIsRefusedAndShown() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUp(TestAccounts.newEmail("bob"), "Secret#123")
        login.enterPassword("Wrong#1234")

        waitFor("the wrong password notice") { login.binding.invalidPassword.visibility == View.VISIBLE }
        // An empty token shows no session was stored for the refused password.
        assertEquals("", UserRepository.getFormUserAPIToken(app))
    }

    @Test
    fun aBadAddressIsRefusedWithoutAServerCall() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.textViewSignUsingEmail.performClick()
        // An address with no @ sign, which must be refused on the device.
        login.binding.emailId.setText("ada.example.org")
        login.binding.cardView.performClick()
        shadowOf(login.mainLooper).idle()

        assertEquals(login.getString(R.string.invalid_email), login.binding.invalidEmail.text.toString())
        // A null validationResponse shows the view model received no server answer.
        assertNull(ViewModelProvider(login)[LoginViewModel::class.java].validationResponse.value)
    }

    @Test
    fun anUnconfirmedUserHasTheConfirmationMailSentAgain() {
        val email = TestAccounts.newEmail("cy")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUp(email, "Secret#123")
        login.binding.textViewSignUPBlue.performClick()
        // Signing in with the still unconfirmed address must show the resend link instead of a
        // session.
        login.binding.cardView.performClick()
        waitFor("the resend link") { login.binding.resendContainter.visibility == View.VISIBLE }

        login.binding.resendText.performClick()
        // The original sign-up mail plus the resent one make two mails for this address.
        waitFor("a second confirmation mail") { TestServer.server.mails(email).size == 2 }
    }

    @Test
    fun signingUpAgainBeforeConfirmingOffersTheMailAgainWithoutTheTakenAddressError() {
        val email = TestAccounts.newEmail("eve")
        // A first activity signs the address up. A second activity signs up the same address again
        // before confirmation.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().signUp(email, "Secret#123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUp(email, "Secret#123")

        // signUp already waited for the mail notice, so these checks run on settled views.
        assertEquals(View.VISIBLE, login.binding.resendContainter.visibility)
        assertNotEquals(View.VISIBLE, login.binding.invalidEmail.visibility)
    }

    @Test
    fun aConfirmedUserResetsThePassword() {
        val email = TestAccounts.newEmail("dee")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUp(email, "Secret#123")
        // single requires exactly one mail so far. Its first http link is fetched, which the test
        // relies on to confirm the account.
        val link = Regex("http\\S+").find(TestServer.server.mails(email).single())!!.value
        java.net.URL(link).readText()
        login.binding.textViewSignUPBlue.performClick()
        login.binding.cardView.performClick()
        waitFor("the forgotten password link") { login.binding.forgetPassword.visibility == View.VISIBLE }

        login.binding.forgetPassword.performClick()
        // The newest mail for the address must be the reset mail.
        waitFor("the reset mail") { TestServer.server.mails(email).last().startsWith("Reset your password") }
        assertTrue(login.binding.textViewMailSentTo.text.contains(email))
    }

    @Test
    fun thePrivacyPolicyAndTheTermsOpenInTheWebView() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each pair is a link view and the path the WebView's loaded URL must end with.
        for ((link, path) in listOf(login.binding.textViewPrivacyPolicy to "/html/privacy-policy.html", login.binding.textViewTermsOfUse to "/terms")) {
            link.performClick()
            // The intent the link click started is used to build WebViewActivity, so its URL extra
            // drives what the WebView loads.
            val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
            val url = shadowOf(page.findViewById<WebView>(R.id.webView_load_url)).lastLoadedUrl
            assertTrue(url, url.endsWith(path))
            // the page is the stand-in's (its JDK server can't route "//terms", which the base URL's trailing "/" gives)
            assertTrue(java.net.URL(TestServer.server.url() + path.drop(1)).readText().isNotEmpty())
        }
    }

    @Test
    fun googleSignInRegistersTheDeviceAccountAndOpensTheDashboard() {
        val email = TestAccounts.newEmail("gus")
        // A device account of type com.google with a fresh address is added before the activity
        // starts. The test expects the sign-in to use it.
        shadowOf(AccountManager.get(app)).addAccount(Account(email, "com.google"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.imageViewGmailLogin.performClick()

        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The dashboard opening and the stored e-mail together show the device account was
        // registered and signed in.
        assertEquals(email, UserRepository.getUserAccountEmail(app))
    }
}
