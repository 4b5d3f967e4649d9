/*
 * Singleton facade that the game calls with AdType codes to drive banner, interstitial and
 * rewarded ads. init creates the instance. initialize then builds per-format mediation schedules
 * from the three DEFAULT_* lists, starts the mediation library with the config from getExtras, and
 * creates one banner view and two full-screen Ad objects. Until initialize runs, each public
 * method returns early, false, or a (-1,-1) size. Banner and medium-rectangle calls go to the
 * single shared view, and the other types go to their matching Ad.
 */
package com.zensatia.snackio.ads;

import android.graphics.Point;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdManagerInterstitial;
import com.zensatia.ads.mediation.AdManagerReward;
import com.zensatia.ads.mediation.util.AdScheduleBuilder;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class AdManager
{
	public static final boolean ALDELIA_ADS = false;
	/**
	 * List order is the order in which platforms are added to each schedule. These lists are
	 * public and mutable, so any change must happen before initialize reads them.
	 */
	public static List<String> DEFAULT_SCHEDULE = new ArrayList<String>();
	public static List<String> DEFAULT_INTERSTITIAL_SCHEDULE = new ArrayList<String>();
	public static List<String> DEFAULT_REWARD_SCHEDULE = new ArrayList<String>();

	/**
	 * Set by init and returned by getInstance, which yields null until init has run.
	 */
	private static AdManager instance = null;

	private final AppActivity mContext;

	private static final String TAG = AdManager.class.getSimpleName();

	static {
    	DEFAULT_SCHEDULE.add("WAD");
    	DEFAULT_SCHEDULE.add("Adfit");
    	DEFAULT_SCHEDULE.add("Cauly");
    	DEFAULT_SCHEDULE.add("Adpie");
    	DEFAULT_SCHEDULE.add("AdpieNative");

    	DEFAULT_INTERSTITIAL_SCHEDULE.add("WAD");
    	DEFAULT_INTERSTITIAL_SCHEDULE.add("Adpie");
    	DEFAULT_INTERSTITIAL_SCHEDULE.add("Admob");

		DEFAULT_REWARD_SCHEDULE.add("Admob");
	}
	private AdView mAdView;
	private Ad mInterstitialAd;
	private Ad mRewardedAd;
	private boolean mInit = false;

	private AdManager(AppActivity context)
	{
		mContext = context;
	}

	/**
	 * Builds one key/value config whose keys are grouped by a platform prefix. The string values,
	 * including the size strings, are passed to the mediation library as written.
	 */
	private static com.zensatia.ads.mediation.AdManager.Extras getExtras() {
		com.zensatia.ads.mediation.AdManager.ConfigBuilder cb = com.zensatia.ads.mediation.AdManager.newConfigBuilder();
		cb.add("appId", "YOUR_WBASE_APP_ID");

		// Adfit
		cb.add("adfit.app.id", null)
				.add("adfit.banner.id", "YOUR_ADFIT_BANNER_ID")
				.add("adfit.banner_mrect.id", "YOUR_ADFIT_BANNER_ID")
				.add("adfit.banner_mrect.size", "-2x-2");

		cb.add("adpie.app.id", "YOUR_ADPIE_APP_ID")
				.add("adpie.banner.id", "YOUR_ADPIE_BANNER_ID")
				.add("adpie.banner_mrect.id", "YOUR_ADPIE_BANNER_ID")
				.add("adpie.banner_mrect.size", "-2x-2");

		cb.add("wad.pub.id", "YOUR_WAD_PUBLISHER_ID")
				.add("wad.app.id", "YOUR_WAD_APP_ID")
				.add("wad.banner.id", "YOUR_WAD_BANNER_ID")
				.add("wad.banner.type", "ADAPTIVE_BANNER")
				.add("wad.banner_mrect.id", "YOUR_WAD_BANNER_ID")
				.add("wad.banner_mrect.size", "-2x-2")
				.add("wad.interstitial.id", "YOUR_WAD_INTERSTITIAL_ID");

		cb.add("admob.app.id", "")
				.add("admob.banner.id", "YOUR_ADMOB_BANNER_UNIT_ID")
				.add("admob.banner.type", "ADAPTIVE_BANNER")
				.add("admob.banner_mrect.id", "YOUR_ADMOB_BANNER_UNIT_ID")
				.add("admob.banner_mrect.type", "MEDIUM_RECTANGLE")
				.add("admob.banner_mrect.size", "-2x-2")
				.add("admob.interstitial.id", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
				.add("admob.reward.id", "YOUR_ADMOB_REWARD_UNIT_ID");

		return cb.build();
	}

	/**
	 * Each call replaces the stored instance without destroying the previous one or its ads.
	 */
	public static AdManager init(AppActivity context) {
		instance = new AdManager(context);
		return instance;
	}

	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * Each format's schedule is built in its own try, so an exception for one format is printed
	 * and the remaining formats are still set. Every platform is added with the same value, 15, in
	 * list order. The library init runs last, after all three default schedules are set.
	 */
	private void initAdPlatforms() {
		try {
			AdScheduleBuilder builder = new AdScheduleBuilder();
			for (String platformName : DEFAULT_SCHEDULE) {
				builder.add(platformName, 15);
			}
			AdManagerAdView.setDefaultSchedule(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AdScheduleBuilder builder = new AdScheduleBuilder();
			for (String platformName : DEFAULT_INTERSTITIAL_SCHEDULE) {
				builder.add(platformName, 15);
			}
			AdManagerInterstitial.setDefaultSchedule(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AdScheduleBuilder builder = new AdScheduleBuilder();
			for (String platformName : DEFAULT_REWARD_SCHEDULE) {
				builder.add(platformName, 15);
			}
			AdManagerReward.setDefaultSchedule(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		com.zensatia.ads.mediation.AdManager.init(mContext, getExtras());
	}

	/**
	 * Banner and medium rectangle share one view, so setAdType after createView decides which
	 * format that single view uses.
	 */
	public void createView(int adType) {

		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				mAdView.createView();
				mAdView.setAdType(adType);
				break;
			default:
				break;
		}
	}

	/**
	 * The references are nulled but mInit stays true. After this, hide, show, load, pause and
	 * resume become no-ops through their null checks, and initialize will not recreate the ads.
	 */
	public void destroy() {
		if (!mInit) return;

		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
			mInterstitialAd = null;
		}
		if (mRewardedAd != null) {
			mRewardedAd.destroy();
			mRewardedAd = null;
		}
	}

	/**
	 * Interstitial, reward and unknown types fall through to the (-1,-1) result.
	 */
	public Point getSize(int adType) {
		if (!mInit) return new Point(-1, -1);

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				return mAdView.getSize();
			default:
				break;
		}

		return new Point(-1, -1);
	}

	public void hide(int adType) {

		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				if (mAdView == null) return;
				mAdView.hide();
				break;
			case AdType.TYPE_INTERSTITIAL:
				if (mInterstitialAd == null) return;
				mInterstitialAd.hide();
				break;
			case AdType.TYPE_REWARD:
				if (mRewardedAd == null) return;
				mRewardedAd.hide();
				break;
			default:
				break;
		}
	}

	/**
	 * mInit is set before anything else, so a repeated call returns at once instead of
	 * re-initialising the platforms or replacing the ads.
	 */
	public void initialize() {
		if (mInit) return;

		mInit = true;

		initAdPlatforms();

		// 광고 시작점
		mAdView = new WMediationAdView(mContext);
		mInterstitialAd = new WMediationInterstitial(mContext);
		mRewardedAd = new WMediationRewarded(mContext);
	}

	/**
	 * This defers to each Ad's own notion of availability; for example, InterstitialAdMob also
	 * counts as available while a load is in flight. Banner types always return false here.
	 */
	public boolean isAvailable(int adType) {
		if (!mInit) return false;

		switch (adType) {
			case AdType.TYPE_INTERSTITIAL:
				return (mInterstitialAd != null && mInterstitialAd.isAdAvailable());
			case AdType.TYPE_REWARD:
				return (mRewardedAd != null && mRewardedAd.isAdAvailable());
			case AdType.TYPE_BANNER:
			default:
				break;
		}
		return false;
	}

	/**
	 * This is true only when the full-screen ad actually holds a loaded ad; banner types always
	 * return false.
	 */
	public boolean isLoaded(int adType) {
		if (!mInit) return false;

		switch (adType) {
			case AdType.TYPE_INTERSTITIAL:
				return (mInterstitialAd != null && mInterstitialAd.isAdLoaded());
			case AdType.TYPE_REWARD:
				return (mRewardedAd != null && mRewardedAd.isAdLoaded());
			case AdType.TYPE_BANNER:
			default:
				break;
		}
		return false;
	}

	/**
	 * Only the two full-screen types start a load here; banner and unknown types are ignored.
	 */
	public void load(int adType) {
		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_INTERSTITIAL:
				if (mInterstitialAd == null) return;
				mInterstitialAd.loadAd();
				break;
			case AdType.TYPE_REWARD:
				if (mRewardedAd == null) return;
				mRewardedAd.loadAd();
				break;
			case AdType.TYPE_BANNER:
			default:
				break;
		}
	}

	/**
	 * Pause and resume forward to whichever of the three ad objects still exist.
	 */
	public void pause() {
		if (!mInit) return;

		if (mAdView != null) {
			mAdView.pause();
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.pause();
		}
		if (mRewardedAd != null) {
			mRewardedAd.pause();
		}
	}

	public void resume() {
		if (!mInit) return;

		if (mAdView != null) {
			mAdView.resume();
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.resume();
		}
		if (mRewardedAd != null) {
			mRewardedAd.resume();
		}
	}

	/**
	 * Position, scale and size apply only to the shared banner view; full-screen types ignore
	 * them.
	 */
	public void setPosition(int adType, int left, int top) {

		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				mAdView.setPosition(left, top);
				break;
			case AdType.TYPE_INTERSTITIAL:
			case AdType.TYPE_REWARD:
			default:
				break;
		}
	}

	public void setScale(int adType, float scaleX, float scaleY) {
		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				mAdView.setScale(scaleX, scaleY);
				break;
			case AdType.TYPE_INTERSTITIAL:
			case AdType.TYPE_REWARD:
			default:
				break;
		}
	}

	public void setSize(int adType, int width, int height) {

		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				mAdView.setSize(width, height);
				break;
			case AdType.TYPE_INTERSTITIAL:
			case AdType.TYPE_REWARD:
			default:
				break;
		}
	}

	/**
	 * Each type is null-checked, so calling show after destroy does nothing.
	 */
	public void show(int adType) {

		if (!mInit) return;

		switch (adType) {
			case AdType.TYPE_BANNER:
			case AdType.TYPE_MEDIUM_RECTANGLE:
				if (mAdView == null) return;
				mAdView.show();
				break;
			case AdType.TYPE_INTERSTITIAL:
				if (mInterstitialAd == null) return;
				mInterstitialAd.show();
				break;
			case AdType.TYPE_REWARD:
				if (mRewardedAd == null) return;
				mRewardedAd.show();
				break;
			default:
				break;
		}
	}
}
