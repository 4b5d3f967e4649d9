// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): an
// interstitial, shown as a purple full-screen placeholder.
package com.zensatia.ads.mediation;

import android.content.Context;

import java.util.List;

public class AdManagerInterstitial extends FullScreenAd {
    private static List<String> sDefaultSchedule = null;

    public interface AdListenerV2 {
        void onAdClicked(String platform);

        void onAdDismissed(String platform);

        void onAdLoaded(String platform);

        void onAdShown(String platform);

        void onAdFailedToLoad(String platform, String reason);
    }

    public static void setDefaultSchedule(List<String> schedule) {
        sDefaultSchedule = schedule;
    }

    public AdManagerInterstitial(Context context, String slotId) {
        super(context, 0xFF6A1B9A);
    }

    public void setAdListener(AdListenerV2 listener) {
        mListener = listener;
    }

    public void requestInterstitial() {
        request(sDefaultSchedule);
    }
}
