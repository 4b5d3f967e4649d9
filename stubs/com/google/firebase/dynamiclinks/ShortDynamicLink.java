// Stand-in for Firebase Dynamic Links' built short link (the Firebase service can't be had here):
// the short link that FirebaseDynamicLinks made and remembers.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri mShortLink;

    ShortDynamicLink(Uri shortLink) {
        mShortLink = shortLink;
    }

    public Uri getShortLink() {
        return mShortLink;
    }
}
