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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The login screen against the servers' stand-in: e-mail sign-up, sign-in and a wrong password. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun LoginActivity.signUp(email: String, password: String) {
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

        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(email, UserRepository.getUserAccountEmail(app))
        assertTrue(UserRepository.getFormUserAPIToken(app).isNotEmpty())
    }

    @Test
    fun aWrongPasswordIsRefusedAndShown() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUp(TestAccounts.newEmail("bob"), "Secret#123")
        login.enterPassword("Wrong#1234")

        waitFor("the wrong password notice") { login.binding.invalidPassword.visibility == View.VISIBLE }
        assertEquals("", UserRepository.getFormUserAPIToken(app))
    }
}
