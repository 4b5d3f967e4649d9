// Stand-in for a Google Play games services player (its server can't be had here): the signed-in
// account's display name and id. No titles are earned here, so the title is null.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Player {
    private final GoogleSignInAccount mAccount;

    Player(GoogleSignInAccount account) {
        mAccount = account;
    }

    public String getDisplayName() {
        return mAccount.getDisplayName();
    }

    public String getPlayerId() {
        return mAccount.getId();
    }

    public String getTitle() {
        return null;
    }
}
