/* Stand-in for Credential Manager's "Sign in with Google" (see GoogleSignInStandIn): answers with the device's Google account. */
package com.elrorix.forms.stubs.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialManagerImpl;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.util.UUID;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CredentialManagerImpl.class)
public class ShadowCredentialManagerImpl {
  @Implementation
  protected void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
      Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
    // Unlike Credential Manager, the request's options and the cancellation signal are ignored and
    // no picker is shown.
    Account account = GoogleSignInStandIn.googleAccount(context);
    if (account == null) {
      executor.execute(() -> callback.onError(new NoCredentialException("No Google account on this device")));
      return;
    }
    // The ID token is a random UUID, not a signed Google JWT.
    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
        .setId(account.name)
        .setIdToken(UUID.randomUUID().toString())
        .setDisplayName(account.name)
        .build();
    executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
  }

  @Implementation
  protected void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
      Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
    executor.execute(() -> callback.onResult(null));
  }
}
