// Stand-in for the Appnext ads SDK's interstitial ad (an ad service, not here): a PlaceholderAd
// in blue reading "Interstitial"; closing it reports onAdClosed.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.PlaceholderAd;

public class Interstitial extends PlaceholderAd {
    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        super(context, placementId, config, "Interstitial", 0xFF1565C0);
    }
}
