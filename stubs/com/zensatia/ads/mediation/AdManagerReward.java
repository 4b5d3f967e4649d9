// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): a rewarded ad,
// shown as an orange full-screen placeholder. Closing it reports the reward, then the dismissal.
package com.zensatia.ads.mediation;

import android.content.Context;

import java.util.List;

public class AdManagerReward extends FullScreenAd {
    private static List<String> sDefaultSchedule = null;

    private AdListener mRewardListener;

    /**
     * The interstitial's events, plus the reward.
     */
    public interface AdListener extends AdManagerInterstitial.AdListenerV2 {
        void onAdRewarded(String platform, RewardSession session);
    }

    public static void setDefaultSchedule(List<String> schedule) {
        sDefaultSchedule = schedule;
    }

    public AdManagerReward(Context context, String slotId) {
        super(context, 0xFFBF360C);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
        mRewardListener = listener;
    }

    public void requestReward() {
        request(sDefaultSchedule);
    }

    @Override
    void closed(String platform) {
        mRewardListener.onAdRewarded(platform, new RewardSession());
        super.closed(platform);
    }
}
