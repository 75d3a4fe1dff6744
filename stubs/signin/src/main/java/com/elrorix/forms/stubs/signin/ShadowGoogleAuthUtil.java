/* Stand-in for GoogleAuthUtil's OAuth tokens (see GoogleSignInStandIn): tokens come from the configured token source. */
package com.elrorix.forms.stubs.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {
  @Implementation
  protected static String getToken(Context context, Account account, String scope) throws GoogleAuthException {
    return getToken(context, account, scope, null);
  }

  @Implementation
  protected static String getToken(Context context, Account account, String scope, Bundle extras)
      throws GoogleAuthException {
    // Scope and extras are ignored; the token depends only on the account name.
    String token = GoogleSignInStandIn.tokenFor(account.name);
    if (token == null) throw new GoogleAuthException("No token for " + account.name);
    return token;
  }

  @Implementation
  protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
    return getToken(context, new Account(accountName, GoogleSignInStandIn.ACCOUNT_TYPE), scope, null);
  }

  /**
   * Empty here; GoogleAuthUtil invalidates the cached token.
   */
  @Implementation
  protected static void clearToken(Context context, String token) {}
}
