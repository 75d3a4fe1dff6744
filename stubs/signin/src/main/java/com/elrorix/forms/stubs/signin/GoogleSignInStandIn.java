/*
 * Stand-in for Google account sign-in (Credential Manager's "Sign in with Google", GoogleAuthUtil tokens and the
 * Play services check), which needs Play services that a host JVM doesn't have. The Robolectric shadows in this
 * package let the app's own sign-in code run: the signed-in Google account is the first "com.google" account on
 * the (shadow) AccountManager, and OAuth tokens come from the token source that the tests or the start set
 * (the servers' stand-in issues tokens that it accepts). Tests name the three shadows in @Config(shadows = ...).
 */
package com.elrorix.forms.stubs.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import java.util.function.Function;

public final class GoogleSignInStandIn {
  public static final String ACCOUNT_TYPE = "com.google";

  private static volatile Function<String, String> tokenSource;

  private GoogleSignInStandIn() {}

  /** Gives the OAuth access token for an account e-mail. */
  public static void setTokenSource(Function<String, String> source) {
    tokenSource = source;
  }

  static String tokenFor(String email) {
    Function<String, String> source = tokenSource;
    return source == null ? null : source.apply(email);
  }

  /** The device's first Google account, or null. */
  static Account googleAccount(Context context) {
    Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    return accounts.length == 0 ? null : accounts[0];
  }
}
