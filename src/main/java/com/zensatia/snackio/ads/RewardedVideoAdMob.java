/*
 * Loads one rewarded video through the Google Mobile Ads RewardedAd API and holds it in
 * mRewardedAd until it is shown. It turns the SDK callbacks into game events through
 * dispatchAdEvent and dispatchRewardEvent. A load result reaches the inner listener only once that
 * listener exists, and the listener then clears isLoading and reports the result. Showing attaches
 * the same listener as the full-screen callback. Each dismissal, failed show or failed load drops
 * the held ad and starts a new load at once, so the class keeps trying to have an ad ready.
 */
package com.zensatia.snackio.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;

public class RewardedVideoAdMob extends Ad {
    private static final String TAG = "RewardedVideoAdMob";
    private static final String AD_UNIT_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    private static final String ADX_AD_UNIT_ID = "YOUR_ADX_REWARDED_AD_UNIT_ID";
    /**
     * Non-null only while a loaded ad waits to be shown; each path that ends an ad's use sets it
     * back to null before calling loadAd.
     */
    private RewardedAd mRewardedAd;
    /**
     * True from the request until the listener hears the load result; isAdAvailable counts a
     * pending load as available.
     */
    private boolean isLoading = false;
    private RewardedVideoAdListenerImpl mListener;

    /**
     * One instance is both the full-screen callback set in show and the target that the show
     * call's reward listener forwards to.
     */
    private class RewardedVideoAdListenerImpl extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        public void onRewardedVideoAdLoaded() {
            isLoading = false;
            dispatchAdEvent("reward", "AdMob", ACTION_LOADED);
        }

        /**
         * The error code is not used; the ad is cleared so that loadAd's guard lets the retry
         * through.
         */
        public void onRewardedVideoAdFailedToLoad(int error) {
            isLoading = false;
            dispatchAdEvent("reward", "AdMob", ACTION_LOAD_FAILED);
            mRewardedAd = null;
            loadAd();
        }

        @Override
        public void onAdClicked() {
            dispatchAdEvent("reward", "AdMob", ACTION_CLICKED);
        }

        @Override
        public void onAdDismissedFullScreenContent() {

            dispatchAdEvent("reward", "AdMob", ACTION_AD_ENDED);
            // Clearing first matters because loadAd skips the request while isAdLoaded is true.
            mRewardedAd = null;
            loadAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            dispatchAdEvent("reward", "AdMob", ACTION_AD_ENDED);
            mRewardedAd = null;
            loadAd();
        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdShowedFullScreenContent() {
            dispatchAdEvent("reward", "AdMob", ACTION_AD_STARTED);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            dispatchRewardEvent("reward", "AdMob", true);
        }
    }

    RewardedVideoAdMob(AppActivity context) {
        super(context);
        // The load starts before mListener is set. The load callbacks check for null, so a result
        // that arrives while mListener is still null reports no event.
        loadAd();
        mListener = new RewardedVideoAdListenerImpl();
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isAdAvailable() {
        return mRewardedAd != null || isLoading;
    }

    @Override
    public boolean isAdLoaded() {
        return mRewardedAd != null;
    }

    @Override
    public void loadAd() {
        // The guard checks only for a held ad, not isLoading, so a call while a load is pending
        // sends another request.
        if (!isAdLoaded()) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(mContext, ADX_AD_UNIT_ID,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            if (mListener != null) {
                                try {
                                    mListener.onRewardedVideoAdFailedToLoad(loadAdError.getCode());
                                } catch(Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            // The ad is stored before the listener runs, so a handler of the
                            // loaded event already sees isAdLoaded as true.
                            mRewardedAd = rewardedAd;
                            if (mListener != null) {
                                try {
                                    mListener.onRewardedVideoAdLoaded();
                                } catch(Exception e) {

                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // With no loaded ad the call does nothing and sends no event.
        if (isAdLoaded()) {
            // Set before show so that a dismissal or a failed show reaches the listener, which
            // clears the ad and reloads.
            mRewardedAd.setFullScreenContentCallback(mListener);
            mRewardedAd.show(mContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    mListener.onUserEarnedReward(rewardItem);
                }
            });
        }
    }
}
