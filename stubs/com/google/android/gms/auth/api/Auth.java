// Stand-in for Google sign-in's entry point (the sign-in service needs the Google Play services
// app, which is not here): GoogleSignInApi reads the account that the sign-in screen returned, as
// GoogleSignInClient's top describes.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
