// Stand-in for Google Drive's API constants (the Drive service is not here): the OAuth scope of
// the app's own data folder, which the sign-in stand-in passes on in its sign-in Intent.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
