// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): a banner.
// onResume requests one; when it loads, a placeholder (blue for BANNER, green for BANNER_MRECT,
// the platform's name on it) fills the container, and tapping it reports a click.
package com.zensatia.ads.mediation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AdManagerAdView extends MediationAd {
    private static List<String> sDefaultSchedule = null;

    private final AdViewContainer mContainer;
    private AdListenerV2 mListener;
    private AdType mAdType = AdType.BANNER;

    public interface AdListenerV2 {
        void onAdLoaded(String platform);

        void onAdFailedToLoad(String platform, String reason);

        void onAdClicked(String platform);

        void onAdRequested(String platform);
    }

    public static void setDefaultSchedule(List<String> schedule) {
        sDefaultSchedule = schedule;
    }

    public AdManagerAdView(Context context, String slotId, AdViewContainer container) {
        super(context);
        mContainer = container;
    }

    public void setAdListener(AdListenerV2 listener) {
        mListener = listener;
    }

    public void setAdType(AdType adType) {
        mAdType = adType;
    }

    @Override
    public void onResume() {
        mListener.onAdRequested(firstPlatform(sDefaultSchedule));
        request(sDefaultSchedule);
    }

    @Override
    void loaded(String platform) {
        int color = mAdType == AdType.BANNER_MRECT ? 0xFF2E7D32 : 0xFF1565C0;
        TextView view = placeholder(mContext, platform, color);
        view.setOnClickListener(v -> mListener.onAdClicked(platform));
        mContainer.removeAllViews();
        mContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListener.onAdLoaded(platform);
    }

    @Override
    void failedToLoad(String platform, String reason) {
        mListener.onAdFailedToLoad(platform, reason);
    }
}
