/*
 * Interstitial ad from the Google Mobile Ads SDK that holds at most one loaded ad and reloads
 * after each use. The constructor starts a load. On success, the callback stores the ad, attaches
 * AdListenerImpl as its full-screen callback, and reports LOADED. On failure, it reports
 * LOAD_FAILED and starts another load. After the ad is dismissed or fails to show, the reference
 * is cleared and loadAd runs again. hide and the lifecycle methods do nothing.
 */
package com.zensatia.snackio.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;

public class InterstitialAdMob extends Ad
{
	private class AdListenerImpl extends FullScreenContentCallback
	{
		@Override
		public void onAdClicked() {
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_CLICKED);
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_AD_ENDED);

			// The field must be cleared before loadAd, because loadAd returns at once while
			// isAdLoaded is true, so otherwise no new ad would be requested.
			mInterstitialAd = null;
			loadAd();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			// A failed show still reports AD_ENDED, so the script side sees the ad finish either
			// way.
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_AD_ENDED);
			mInterstitialAd = null;
			loadAd();
		}

		@Override
		public void onAdShowedFullScreenContent() {
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_AD_STARTED);
		}

		@Override
		public void onAdImpression() {}

		/**
		 * These two methods are not SDK overrides; the load callback in loadAd calls them
		 * directly. A failure starts another load right away.
		 */
		public void onFailedToLoad(int errorCode) {
			isLoading = false;
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_LOAD_FAILED);
			mInterstitialAd = null;
			loadAd();
		}

		public void onAdLoaded() {
			isLoading = false;
			dispatchAdEvent("interstitial", "AdMob", Ad.ACTION_LOADED);
		}
	}

	private static final String TAG = InterstitialAdMob.class.getSimpleName();
	private static final String AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	private InterstitialAd mInterstitialAd;
	/**
	 * True from the start of loadAd until one of the two load callbacks runs.
	 */
	private boolean isLoading = false;
	private AdListenerImpl mAdListenerImpl = new AdListenerImpl();

	InterstitialAdMob(AppActivity context) {
		super(context);

		loadAd();
	}

	@Override
	public void destroy() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public boolean isAdLoaded() {
		return mInterstitialAd != null;
	}

	@Override
	public boolean isAdAvailable() {
		// For example, just after construction and before the load callback, this returns true
		// while isAdLoaded returns false.
		return mInterstitialAd != null || isLoading;
	}

	@Override
	public void loadAd() {

		// Only a held ad stops a new request; isLoading is not checked, so a call made during a
		// load starts another request.
		if (isAdLoaded()) return;

		isLoading = true;

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(mContext,AD_UNIT_ID, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						super.onAdLoaded(interstitialAd);

						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(mAdListenerImpl);

						// Exceptions raised while dispatching to the script side are swallowed so
						// they do not propagate out of the SDK callback.
						if (mAdListenerImpl != null) {
							try {
								mAdListenerImpl.onAdLoaded();
							} catch (Exception ex) {
							}
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error
						super.onAdFailedToLoad(loadAdError);
						if (mAdListenerImpl != null) {
							try {
								int errorCode = loadAdError.getCode();
								mAdListenerImpl.onFailedToLoad(errorCode);
							} catch (Exception ex) {
							}
						}
					}
				});
	}

	@Override
	public void show() {
		// When no ad is held, nothing is shown and no event is dispatched.
		if (isAdLoaded()) {
			mInterstitialAd.show(mContext);
		}
	}
}
