// Stand-in for Firebase Dynamic Links (the Firebase service can't be had here): a short link is
// the domain URI prefix, "/" and a short code computed from the link request (an MD5-based name
// UUID's high 64 bits, unsigned, in base 36), and is remembered for the life of the process, so
// that getDynamicLink of an Intent whose data is that short link gives back the long link. An
// Intent with no link, or with one not made here, gives a successful task with null; the Intent
// must not be null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks sInstance = new FirebaseDynamicLinks();

    /** Long links by the short links made for them. */
    private final Map<String, Uri> mLongLinks = new ConcurrentHashMap<>();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return sInstance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        Uri link = data != null ? mLongLinks.get(data.toString()) : null;
        return Tasks.forResult(link != null ? new PendingDynamicLinkData(link) : null);
    }

    Uri shorten(String domainUriPrefix, Uri link, String request) {
        UUID hash = UUID.nameUUIDFromBytes(request.getBytes(StandardCharsets.UTF_8));
        String shortLink = domainUriPrefix + "/" + Long.toUnsignedString(hash.getMostSignificantBits(), 36);
        mLongLinks.put(shortLink, link);
        return Uri.parse(shortLink);
    }
}
