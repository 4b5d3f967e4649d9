// Stand-in for Google sign-in's result reader (the sign-in service needs the Google Play services
// app, which is not here): reads the account from the sign-in screen's answer (extras named in
// GoogleSignInClient) and makes it the last signed-in one; null data or no account id gives an
// unsuccessful result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data != null ? data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID) : null;
        if (id == null) {
            return new GoogleSignInResult(null);
        }

        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME));
        GoogleSignIn.setLastSignedInAccount(account);
        return new GoogleSignInResult(account);
    }
}
