/*
 * Runs one interstitial at a time through the mediation library's AdManagerInterstitial, with this
 * object as its listener. loadAd creates a new instance for each request, and the loaded and
 * failed callbacks clear isLoading. show goes ahead only once an ad is held and no request is
 * pending. On show the instance moves to mShownAd; on dismissal it is destroyed and a new load
 * starts. A failed load is reported but not retried here.
 */
package com.zensatia.snackio.ads;

import android.util.Log;

import com.zensatia.ads.mediation.AdManagerInterstitial;

import org.cocos2dx.javascript.AppActivity;

public class WMediationInterstitial extends Ad implements AdManagerInterstitial.AdListenerV2  {
    private static final String TAG = "WMediationInterstitial";

    private static final String SLOT_ID = "YOUR_INTERSTITIAL_SLOT_ID";

    private AdManagerInterstitial mInterstitialAd;
    /**
     * The instance on screen, kept so that onAdDismissed can destroy it.
     */
    private AdManagerInterstitial mShownAd;
    private boolean isLoading = false;

    private Runnable m_loadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    WMediationInterstitial(AppActivity context) {
        super(context);
        loadAd();
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestroy();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isAdAvailable() {
        return mInterstitialAd != null || isLoading;
    }

    @Override
    public boolean isAdLoaded() {
        // False while a request is pending, even though mInterstitialAd already holds the new
        // instance.
        return mInterstitialAd != null && !isLoading;
    }

    @Override
    public void loadAd() {
        // After a finished load the guard is open, so a further call replaces the held instance
        // with a new request without destroying it.
        if (!isLoading) {
            isLoading = true;
            mInterstitialAd = new AdManagerInterstitial(mContext, SLOT_ID);
            mInterstitialAd.setAdListener(this);
            mInterstitialAd.requestInterstitial();
        }
    }

    @Override
    public void onAdClicked(String platform) {
        Log.d(TAG, "onAdClicked platform: " + platform);
        dispatchAdEvent("interstitial", "WMediation", ACTION_CLICKED);
    }

    @Override
    public void onAdDismissed(String platform) {
        Log.d(TAG, "onAdDismissed platform: " + platform);
        dispatchAdEvent("interstitial", "WMediation", ACTION_AD_ENDED);
        // Cleared before loadAd so that its guard lets the new request through.
        isLoading = false;
        if (mShownAd != null) {
            mShownAd.onDestroy();
        }
        mInterstitialAd = null;
        loadAd();
    }

    @Override
    public void onAdLoaded(String platform) {
        Log.d(TAG, "onAdLoaded platform: " + platform);
        isLoading = false;
        dispatchAdEvent("interstitial", "WMediation", ACTION_LOADED);
    }

    @Override
    public void onAdFailedToLoad(String platform, String reason) {
        Log.d(TAG, "onFailedToLoad platform: " + platform);
        isLoading = false;
        dispatchAdEvent("interstitial", "WMediation", ACTION_LOAD_FAILED);
        // Only the state and the event change; the next load starts when loadAd is called again.
        mInterstitialAd = null;
    }

    @Override
    public void onAdShown(String platform) {
        Log.d(TAG, "onAdShown platform: " + platform);
        dispatchAdEvent("interstitial", "WMediation", ACTION_AD_STARTED);
        // The reference is cleared on show, so isAdLoaded is false while the ad is on screen. The
        // shown ad is kept until it is dismissed, to be destroyed then.
        mShownAd = mInterstitialAd;
        mInterstitialAd = null;
    }

    @Override
    public void pause() {
        if (mInterstitialAd != null) {
            mInterstitialAd.onPause();
        }
    }

    @Override
    public void resume() {
        if (mInterstitialAd != null) {
            mInterstitialAd.onResume();
        }
    }

    @Override
    public void show() {
        try {
            if (isAdLoaded()) {
                mInterstitialAd.show();
            } else {
                // A show with nothing ready is reported as a load failure, so the game still gets
                // an answer.
                dispatchAdEvent("interstitial", "WMediation", ACTION_LOAD_FAILED);
            }
        } catch(Exception e) {
            // An exception from show resets the state the same way, and no new load starts.
            mInterstitialAd = null;
            isLoading = false;
            dispatchAdEvent("interstitial", "WMediation", ACTION_LOAD_FAILED);
        }
    }
}
