// Stand-in for Google sign-in (the sign-in service needs the Google Play services app, which is
// not here): keeps the process's last signed-in account, set when the sign-in screen's answer is
// read and cleared by signOut(), as GoogleSignInClient's top describes.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount sLastSignedInAccount = null;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    static void setLastSignedInAccount(GoogleSignInAccount account) {
        sLastSignedInAccount = account;
    }
}
