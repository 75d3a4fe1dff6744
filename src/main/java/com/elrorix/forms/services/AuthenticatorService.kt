/*
 * Serves the sync account type to AccountManager. onCreate builds one Authenticator, and onBind
 * hands out its binder, through which the system makes the account calls. No account data is
 * stored, so every call ends in one of the fixed answers below.
 */
package com.elrorix.forms.services

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 * The account type of the FormsApp's sync account (res/xml/authenticator.xml). The account only
 * lets the sync adapter run: it has no credentials, so every operation is unsupported.
 */
class AuthenticatorService : Service() {

    /**
     * Null until onCreate runs; a bind before that gets a null binder.
     */
    private var authenticator: Authenticator? = null

    override fun onCreate() {
        super.onCreate()
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The binder comes from AbstractAccountAuthenticator, and the account calls made through
        // it reach the overrides below.
        return authenticator?.iBinder
    }

    /**
     * Holds no state; the context only goes to the base constructor.
     */
    private class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
            throw UnsupportedOperationException()
        }

        /**
         * Unlike the other operations, adding and confirming an account return a null Bundle
         * instead of throwing UnsupportedOperationException.
         */
        override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
                                requiredFeatures: Array<out String>?, options: Bundle?): Bundle? = null

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
                                  options: Bundle?): Bundle {
            throw UnsupportedOperationException()
        }

        override fun getAuthTokenLabel(authTokenType: String?): String {
            throw UnsupportedOperationException()
        }

        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
                                       options: Bundle?): Bundle {
            throw UnsupportedOperationException()
        }

        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?,
                                 features: Array<out String>?): Bundle {
            throw UnsupportedOperationException()
        }
    }
}
