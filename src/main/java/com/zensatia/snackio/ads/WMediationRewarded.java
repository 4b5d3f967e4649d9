/*
 * Runs one rewarded ad at a time through the mediation library's AdManagerReward, with this object
 * as its listener. Each loadAd builds a new instance and requests it, and the load callbacks clear
 * isLoading. show plays the ad only once it is held and no request is pending. onAdShown moves the
 * instance to mShownAd, onAdRewarded reports the reward, and onAdDismissed destroys the shown
 * instance and starts the next load. A failed load is reported but not retried here.
 */
package com.zensatia.snackio.ads;

import android.util.Log;

import com.zensatia.ads.mediation.AdManagerReward;
import com.zensatia.ads.mediation.RewardSession;

import org.cocos2dx.javascript.AppActivity;

public class WMediationRewarded extends Ad implements AdManagerReward.AdListener  {
    private static final String TAG = "WMediationRewarded";
    private static final String SLOT_ID = "YOUR_REWARD_SLOT_ID";
    private AdManagerReward mRewardedAd;
    private AdManagerReward mShownAd;
    private boolean isLoading = false;

    WMediationRewarded(AppActivity context) {
        super(context);
        loadAd();
    }

    @Override
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.onDestroy();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isAdAvailable() {
        return mRewardedAd != null || isLoading;
    }

    @Override
    public boolean isAdLoaded() {
        // False while a request is pending, even though mRewardedAd already holds the new
        // instance.
        return mRewardedAd != null && !isLoading;
    }

    private Runnable m_loadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };



    @Override
    public void loadAd() {
        if (!isLoading) {
            // If building or requesting throws, the state is reset so that a later call can try
            // again.
            try {
                isLoading = true;

                mRewardedAd = new AdManagerReward(mContext, SLOT_ID);
                mRewardedAd.setAdListener(this);
                mRewardedAd.requestReward();

            } catch (Exception e) {
                e.printStackTrace();
                mRewardedAd = null;
                isLoading = false;
            }
        }
    }

    @Override
    public void onAdClicked(String platform) {
        Log.d(TAG, "onAdClicked platform: " + platform);
        dispatchAdEvent("reward", "WMediation", ACTION_CLICKED);
    }

    @Override
    public void onAdDismissed(String platform) {
        Log.d(TAG, "onAdDismissed platform: " + platform);
        dispatchAdEvent("reward", "WMediation", ACTION_AD_ENDED);
        isLoading = false;
        if (mShownAd != null) {
            mShownAd.onDestroy();
        }
        mRewardedAd = null;
        // isLoading was cleared above, so this call passes the guard and requests a new ad.
        loadAd();
    }

    @Override
    public void onAdLoaded(String platform) {
        Log.d(TAG, "onAdLoaded platform: " + platform);
        isLoading = false;
        dispatchAdEvent("reward", "WMediation", ACTION_LOADED);
    }

    @Override
    public void onAdFailedToLoad(String platform, String reason) {
        Log.d(TAG, "onAdFailedToLoad platform: " + platform);
        isLoading = false;
        dispatchAdEvent("reward", "WMediation", ACTION_LOAD_FAILED);
        // Only the state and the event change; the next load starts when loadAd is called again.
        mRewardedAd = null;
    }

    @Override
    public void onAdRewarded(String platform, RewardSession rewardSession) {
        Log.d(TAG, "onAdRewarded platform: " + platform);
        // The reward is always reported as granted; the session object is not read.
        dispatchRewardEvent("reward", "WMediation", true);
    }

    @Override
    public void onAdShown(String platform) {
        Log.d(TAG, "onAdShown platform: " + platform);
        // The reference is cleared before the event is dispatched, so a handler reading isAdLoaded
        // already sees false. The shown ad is kept until it is dismissed, to be destroyed then.
        mShownAd = mRewardedAd;
        mRewardedAd = null;
        dispatchAdEvent("reward", "WMediation", ACTION_AD_STARTED);
    }

    @Override
    public void pause() {
        // After show the on-screen instance sits in mShownAd rather than mRewardedAd, so pause and
        // resume do not reach it.
        if (mRewardedAd != null) {
            mRewardedAd.onPause();
        }
    }

    @Override
    public void resume() {
        if (mRewardedAd != null) {
            mRewardedAd.onResume();
        }
    }

    @Override
    public void show() {

        try {
            if (isAdLoaded()) {
                mRewardedAd.show();
            } else {
                // With nothing ready, the game gets a load-failure event instead of an ad.
                dispatchAdEvent("reward", "WMediation", ACTION_LOAD_FAILED);
            }
        } catch(Exception e) {
            // An exception from show resets the state, and no new load starts.
            mRewardedAd = null;
            isLoading = false;
            dispatchAdEvent("reward", "WMediation", ACTION_LOAD_FAILED);
        }
    }
}
