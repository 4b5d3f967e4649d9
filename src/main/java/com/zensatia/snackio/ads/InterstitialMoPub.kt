/*
 * Wraps a MoPub interstitial as an Ad and reports its lifecycle through dispatchAdEvent.
 * Construction creates the interstitial with ADX_UNIT_ID, registers this object as its listener
 * and starts a load. The listener callbacks clear the loading flag and send events, and a
 * dismissal starts the next load.
 */
package com.zensatia.snackio.ads

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import org.cocos2dx.javascript.AppActivity

class InterstitialMoPub(activity: AppActivity) : Ad(activity), MoPubInterstitial.InterstitialAdListener {

    companion object {
        private const val TAG = "InterstitialMoPub"
        const val ADX_UNIT_ID = "YOUR_MOPUB_ADX_UNIT_ID"
        const val AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID"
    }

    private val mInterstitialAd: MoPubInterstitial
    /**
     * True from a load request until onInterstitialLoaded or onInterstitialFailed; a failed load
     * is not retried, so isAdAvailable stays false until loadAd is called again.
     */
    private var mIsLoading = false

    init {
        mInterstitialAd = MoPubInterstitial(activity, ADX_UNIT_ID)
        mInterstitialAd.interstitialAdListener = this
        loadAd()
    }

    override fun destroy() {
        mInterstitialAd.destroy()
    }

    override fun hide() {

    }

    override fun isAdAvailable(): Boolean {
        return mInterstitialAd.isReady || mIsLoading
    }

    override fun isAdLoaded(): Boolean {
        return mInterstitialAd.isReady
    }

    override fun loadAd() {
        // Only a ready ad skips the request; a load already in progress is requested again.
        if (!isAdLoaded()) {
            mIsLoading = true
            mInterstitialAd.load()
        }
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        dispatchAdEvent("interstitial", "MoPub", ACTION_CLICKED)
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        dispatchAdEvent("interstitial", "MoPub", ACTION_AD_ENDED)
        loadAd()
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        mIsLoading = false
        dispatchAdEvent("interstitial", "MoPub", ACTION_LOAD_FAILED)
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
        mIsLoading = false
        dispatchAdEvent("interstitial", "MoPub", ACTION_LOADED)
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        dispatchAdEvent("interstitial", "MoPub", ACTION_AD_STARTED)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun show() {
        // With no ready ad this does nothing and dispatches no event.
        if (isAdLoaded()) {
            mInterstitialAd.show()
        }
    }

}
