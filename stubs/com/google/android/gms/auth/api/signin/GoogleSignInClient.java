// Stand-in for Google sign-in's client (the sign-in service needs the Google Play services app,
// which is not here). No account exists until the sign-in screen answers. getSignInIntent() gives
// an Intent with action ACTION_SIGN_IN; the screen answers with an Intent whose extras
// EXTRA_ACCOUNT_ID and EXTRA_DISPLAY_NAME name the account that signed in (no id: no account).
// Auth.GoogleSignInApi.getSignInResultFromIntent reads it, and it becomes the process's last
// signed-in account: silentSignIn() gives it, or fails with SIGN_IN_REQUIRED without one, and
// signOut() forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Tasks.forResult(null);
    }
}
