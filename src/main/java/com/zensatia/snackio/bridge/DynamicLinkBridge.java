/*
 * Creates and reads Firebase Dynamic Links for the script side. createLink builds a long link from
 * a fixed host plus the caller's query, asks Firebase for a short link and returns it
 * asynchronously. getLink reads any link carried by the activity's launch intent. Both report
 * through onLink with the caller's ID and send an empty string on failure or when there is no
 * link.
 */
package com.zensatia.snackio.bridge;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class DynamicLinkBridge {
    private static final String DOMAIN_URI_PREFIX="https://game.links.example";

    private static final String BUNDLE_ID="com.example.game";
    private static final String HOST = "https://www.game.example";
    private static final String PACKAGE_NAME = "com.example.game";

    /**
     * path is appended after "?" unchanged, so the caller supplies an already encoded query string
     * such as "room=12&mode=duo".
     */
    public static void createLink(final String callbackId, String path) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(HOST + "?" + path))
                .setDomainUriPrefix(DOMAIN_URI_PREFIX)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(PACKAGE_NAME).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder(BUNDLE_ID).build())
                .buildShortDynamicLink()
                .addOnCompleteListener(task -> {
                    if ( task.isSuccessful() ) {
                        Uri shortLink = task.getResult().getShortLink();

                        onLink(callbackId, shortLink.toString());
                    } else {
                        onLink(callbackId, "");
                    }
                });
    }

    public static void getLink(final String callbackId) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(Cocos2dxBridge.activity.getIntent())
                .addOnSuccessListener(Cocos2dxBridge.activity, pendingDynamicLinkData -> {
                    // Get deep link from result (may be null if no link is found)
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if ( deepLink != null ) {
                        // Replacing the intent with an empty one consumes the link, so a later
                        // getLink call does not report the same link again.
                        Cocos2dxBridge.activity.setIntent(new Intent());
                        onLink(callbackId, deepLink.toString());
                    } else {
                        onLink(callbackId, "");
                    }
                })
                .addOnFailureListener(Cocos2dxBridge.activity, e -> onLink(callbackId, ""));
    }

    private static void onLink(String callbackId, String link) {
        // The link comes from outside, so it is escaped before going into the JS string literal.
        String escapedLink = link.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        Cocos2dxBridge.evaluateJavascript(String.format("W.DynamicLinks.__onLink(\"%s\",\"%s\")", callbackId, escapedLink));
    }
}
