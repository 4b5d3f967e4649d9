/*
 * Wraps the Appnext SDK as an ad unit that loads and shows interstitial, fullscreen-video and
 * rewarded-video ads named in a JSON config. configure installs the ad-unit listener and runs
 * nativeInit, which records each entry of the "ads" object as an AppnextAdItem keyed by its name
 * and starts loading it at once. Loading builds an SDK object from the item's placement id and
 * options, wires its callbacks to mListener with the item name, and calls loadAd; available and
 * play then dispatch on the item's type. Only one SDK object per ad type is held, so a later item
 * of the same type replaces the earlier one's reference.
 */
package com.aldelia.plugin;

import android.content.Context;
import android.content.Intent;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.FullscreenConfig;
import com.appnext.ads.fullscreen.RewardedConfig;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.fullscreen.VideoConfig;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.Configuration;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginAppnext extends AbstractAdUnit implements PluginListener {

    public static final String PLUGIN_TAG = "PluginAppnext";
    private Context mContext = null;

    /**
     * One live SDK instance per type: the create methods overwrite these, and readiness and show
     * calls always act on the most recent one.
     */
    private Interstitial mInterstitialAd = null;
    private FullScreenVideo mFullscreenAd = null;
    private RewardedVideo mRewardedAd = null;

    private boolean m_debug = false;

    /**
     * Per-name record built in nativeInit: type decides which create method runs, placementid is
     * the entry's "id", and config is the whole entry object, later read for display options.
     */
    private class AppnextAdItem {
        public AppnextAdItem(AppNextItemType type, String placementID) {
            this.type = type;
            this.placementid = placementID;
        }

        public AppNextItemType type;
        public JSON config;
        public String placementid;
        /**
         * nativeInit sets this true for every accepted item, so every item is loaded during init.
         */
        public boolean cache = false;
    }

    /**
     * Keys are the names under "ads"; all type checks look names up here, so an unknown name
     * counts as neither video type.
     */
    private Map<String, AppnextAdItem> m_adItems = new HashMap<String, AppnextAdItem>();

    private enum AppNextItemType {
        INTERSTITIAL,
        FULLSCREEN,
        REWARD,
    }

    //
    // Json Configuration
    //
    private static String kId = "id";
    /**
     * Each entry under "ads" needs "type" and "id"; the option keys below are looked up in that
     * same entry object.
     */
    private static String kItemType = "type";
    private static String kItems = "ads";
    private static String kDefaultAd = "default";

    private static String kItemTypeInterstitial = "interstitial";
    private static String kItemTypeFullScreen = "fullscreen";
    private static String kItemTypeReward = "reward";

    private static String kCache = "cache";

    private static String kButtonText = "button_text";
    private static String kButtonColor = "button_color";
    private static String kCategories = "categories";
    private static String kPostback = "postback";
    private static String kCanClose = "can_close";
    private static String kSkipText = "skip_text";
    private static String kMute = "mute";
    private static String kAutoPlay = "autoplay";
    private static String kCreativeType = "creative_type";
    private static String kProgressType = "progress_type";
    private static String kProgressColor = "progress_color";
    private static String kShowClose = "show_close_button";
    /**
     * Matched literally, so a config must spell the key exactly as written here.
     */
    private static String kVideoLength = "video_lenght";

    private void LogD(String message) {
    }

    /**
     * Starts as the event-emitting base listener and is replaced in configure; SDK callbacks read
     * this field when they fire, so they use whichever listener is current.
     */
    private AldeLiaAppnextListener mListener;

    public PluginAppnext(Context ctx) {
        super(ctx);
        mContext = ctx;
        mListener = new AldeLiaAppnextListener();
    }

    /**
     * Returns false for names not in m_adItems, so unknown names fall through to the interstitial
     * path in available and play.
     */
    private boolean isRewardVideo(String vname) {
        if (!m_adItems.containsKey(vname)) {
            return false;
        }
        AppnextAdItem item = m_adItems.get(vname);
        return item.type == AppNextItemType.REWARD;
    }

    private boolean isFullscreenVideo(String vname) {
        if (!m_adItems.containsKey(vname)) {
            return false;
        }
        AppnextAdItem item = m_adItems.get(vname);
        return item.type == AppNextItemType.FULLSCREEN;
    }

    @Override
    public String getId() {
        return "Appnext";
    }

    @Override
    public String identify() {
        return "Appnext 1.3";
    }

    @Override
    public void play() {
        showAd();
    }

    /**
     * Video names answer with their video's load state; any other name, including unknown ones,
     * answers with the shared interstitial's state.
     */
    @Override
    public boolean available(String pos) {
        if (isRewardVideo(pos) || isFullscreenVideo(pos)) {
            return isVideoReady(pos);
        }

        return isAdReady();
    }

    @Override
    public void cache(String pos) {
    }

    /**
     * Returns true whether or not anything was shown; showVideo and showAd do nothing when the ad
     * is not loaded yet.
     */
    @Override
    public boolean play(String pos, JSON info) {
        if (isRewardVideo(pos) || isFullscreenVideo(pos)) {
            showVideo(pos);
        } else {
            showAd();
        }

        return true;
    }

    /**
     * Interstitial creation is posted to the main thread; the catch covers only the posting, not
     * the creation, which runs later.
     */
    public void cacheAd(final String name) {
        try {
            AldeLia.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    createInterstitialAd(name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike cacheAd, video creation runs on the calling thread; names of other types do nothing
     * here.
     */
    public void cacheVideo(String name) {
        if (isFullscreenVideo(name)) {
            createFullscreenVideo(name);
        } else if (isRewardVideo(name)) {
            createRewardVideo(name);
        }
    }

    /**
     * Both video configs share the option handling in updateVideoConfig and differ only in the SDK
     * config class.
     */
    private FullscreenConfig createFullscreenConfig(JSON config) {
        FullscreenConfig cfg = new FullscreenConfig();
        updateVideoConfig(cfg, config);

        return cfg;
    }

    private RewardedConfig createRewardedConfig(JSON config) {
        RewardedConfig cfg = new RewardedConfig();
        updateVideoConfig(cfg, config);

        return cfg;
    }

    /**
     * Applies the options common to every ad type. A key is applied only when get returns an
     * object other than JSON.EmptyJSON (compared by reference), so absent keys leave the SDK
     * defaults.
     */
    private void updateConfig(Configuration cfg, JSON config) {
        if (config.get(kButtonText) != JSON.EmptyJSON) {
            cfg.setButtonText(config.get(kButtonText).getStringValue());
        }

        if (config.get(kButtonColor) != JSON.EmptyJSON) {
            cfg.setButtonColor(config.get(kButtonColor).getStringValue());
        }

        if (config.get(kCategories) != JSON.EmptyJSON) {
            cfg.setCategories(config.get(kCategories).getStringValue());
        }

        if (config.get(kPostback) != JSON.EmptyJSON) {
            cfg.setPostback(config.get(kPostback).getStringValue());
        }

        if (config.get(kCanClose) != JSON.EmptyJSON) {
            cfg.setBackButtonCanClose(config.get(kCanClose).getBooleanValue());
        }
    }

    private void updateVideoConfig(final VideoConfig cfg, JSON config) {
        updateConfig(cfg, config);

        // Accepts clock, bar or none in any letter case and passes the lowercase form; any other
        // value is logged and the SDK default stays.
        if (config.get(kProgressType) != JSON.EmptyJSON) {
            String str = config.get(kProgressType).getStringValue();
            if (str.equalsIgnoreCase("clock")) {
                cfg.setProgressType("clock");
            } else if (str.equalsIgnoreCase("bar")) {
                cfg.setProgressType("bar");
            } else if (str.equalsIgnoreCase("none")) {
                cfg.setProgressType("none");
            } else {
                AldeliaLog.d(PLUGIN_TAG, kProgressType + " :invalid value: " + str);
            }
        }

        if (config.get(kProgressColor) != JSON.EmptyJSON) {
            cfg.setProgressColor(config.get(kProgressColor).getStringValue());
        }

        if (config.get(kShowClose) != JSON.EmptyJSON) {
            cfg.setShowClose(config.get(kShowClose).getBooleanValue());
        }

        // Maps words to SDK values: "Short" gives "15", "LONG" gives "30", and any other string,
        // even "15" itself, gives "default".
        if (config.get(kVideoLength) != JSON.EmptyJSON) {
            String str = config.get(kVideoLength).getStringValue();
            if (str.equalsIgnoreCase("short")) {
                cfg.setVideoLength("15");
            } else if (str.equalsIgnoreCase("long")) {
                cfg.setVideoLength("30");
            } else {
                cfg.setVideoLength("default");
            }
        }
    }

    private void updateInterstitialConfig(InterstitialConfig cfg, JSON config) {
        updateConfig(cfg, config);

        if (config.get(kSkipText) != JSON.EmptyJSON) {
            cfg.setSkipText(config.get(kSkipText).getStringValue());
        }

        if (config.get(kMute) != JSON.EmptyJSON) {
            cfg.setMute(config.get(kMute).getBooleanValue());
        }

        if (config.get(kAutoPlay) != JSON.EmptyJSON) {
            cfg.setAutoPlay(config.get(kAutoPlay).getBooleanValue());
        }

        // Same pattern as the progress type: managed, video or static in any case; anything else
        // is logged and not set.
        if (config.get(kCreativeType) != JSON.EmptyJSON) {
            String str = config.get(kCreativeType).getStringValue();
            if (str.equalsIgnoreCase("managed")) {
                cfg.setCreativeType("managed");
            } else if (str.equalsIgnoreCase("video")) {
                cfg.setCreativeType("video");
            } else if (str.equalsIgnoreCase("static")) {
                cfg.setCreativeType("static");
            } else {
                AldeliaLog.d(PLUGIN_TAG, kCreativeType + " :invalid type: " + str);
            }
        }
    }

    /**
     * Missing names are logged and skipped. Each callback captures name so listener events report
     * the config name; the outcome of loadAd arrives through the loaded or error callback.
     */
    private void createFullscreenVideo(final String name) {

        if (!m_adItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find fullscreen video for " + name);
            return;
        }

        AppnextAdItem item = m_adItems.get(name);

        mFullscreenAd = new FullScreenVideo(mContext, item.placementid, createFullscreenConfig(item.config));
        mFullscreenAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                mListener.onVideoLoaded(name);
            }
        });

        mFullscreenAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                mListener.onVideoClicked(name);
            }
        });

        mFullscreenAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                mListener.onVideoClosed(name);
            }
        });

        mFullscreenAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                mListener.onVideoError(name, error);
            }
        });


        mFullscreenAd.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                mListener.onVideoEnded(name);
            }
        });

        mFullscreenAd.loadAd();
    }

    /**
     * Mirrors createFullscreenVideo with the rewarded classes; it overwrites mRewardedAd, so the
     * reward setters afterwards act on this new instance.
     */
    void createRewardVideo(final String name) {

        if (!m_adItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find fullscreen video for-" + name);
            return;
        }

        AppnextAdItem item = m_adItems.get(name);

        mRewardedAd = new RewardedVideo(mContext, item.placementid, createRewardedConfig(item.config));
        mRewardedAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                mListener.onVideoLoaded(name);
            }
        });

        mRewardedAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                mListener.onVideoClicked(name);
            }
        });

        mRewardedAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                mListener.onVideoClosed(name);
            }
        });

        mRewardedAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                mListener.onVideoError(name, error);
            }
        });

        mRewardedAd.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                mListener.onVideoEnded(name);
            }
        });

        mRewardedAd.loadAd();
    }

    /**
     * Interstitials register no video-ended callback, and their opened event is raised by showAd
     * rather than by the SDK.
     */
    private void createInterstitialAd(final String name) {
        if (!m_adItems.containsKey(name)) {
            AldeliaLog.w(PLUGIN_TAG, "can't find ad for " + name);
            return;
        }

        AppnextAdItem item = m_adItems.get(name);

        InterstitialConfig cfg = new InterstitialConfig();
        updateInterstitialConfig(cfg, item.config);

        mInterstitialAd = new Interstitial(mContext, item.placementid, cfg);
        mInterstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                mListener.onAdLoaded(name);
            }
        });

        mInterstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                mListener.onAdClicked(name);
            }
        });

        mInterstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                mListener.onAdClosed(name);
            }
        });

        mInterstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                mListener.onAdError(name, error);
            }
        });

        mInterstitialAd.loadAd();
    }

    /**
     * Does not depend on a name: reports the load state of the most recently created interstitial.
     */
    public boolean isAdReady() {
        return (mInterstitialAd != null && mInterstitialAd.isAdLoaded());
    }

    /**
     * Name type and instance must agree: a fullscreen name is ready only if mFullscreenAd has
     * loaded, even when mRewardedAd has.
     */
    public boolean isVideoReady(String name) {
        boolean rw = isRewardVideo(name);
        boolean fs = isFullscreenVideo(name);

        return (fs && mFullscreenAd != null && mFullscreenAd.isAdLoaded())
                || (rw && mRewardedAd != null && mRewardedAd.isAdLoaded());
    }

    /**
     * Callers need an interstitial created first, since mInterstitialAd is used directly.
     */
    public void refreshAds() {
        mInterstitialAd.loadAd();
    }

    /**
     * Reloads the same SDK instance instead of building a new one, so its callbacks and config
     * stay in place; a name of neither video type does nothing.
     */
    public void refreshVideo(String name) {
        if (isFullscreenVideo(name) && mFullscreenAd != null) {
            mFullscreenAd.loadAd();
        }

        if (isRewardVideo(name) && mRewardedAd != null) {
            mRewardedAd.loadAd();
        }
    }

    /**
     * Readiness is checked on the calling thread and the show is posted to the main thread;
     * onAdOpened goes out with an empty name right after showAd returns, not on an SDK signal.
     */
    public void showAd() {
        if (isAdReady()) {
            try {
                AldeLia.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.showAd();
                        mListener.onAdOpened("");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Nothing is posted if the video is not loaded at call time; inside the Runnable the type is
     * checked again to pick the instance.
     */
    public void showVideo(final String name) {
        if (isVideoReady(name)) {
            AldeLia.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isFullscreenVideo(name)) {
                        mFullscreenAd.showAd();
                        mListener.onVideoOpened(name);
                    } else if (isRewardVideo(name)) {
                        mRewardedAd.showAd();
                        mListener.onVideoOpened(name);
                    }
                }
            });
        }
    }

    /**
     * Returns false only for a null config, otherwise true even if no entry was accepted. Entries
     * whose "type" is not interstitial, fullscreen or reward (any case) are skipped, and a
     * repeated name overwrites the stored item.
     */
    public boolean nativeInit(JSON config) {
        if (config == null) {
            AldeliaLog.w(PLUGIN_TAG, "config json is null");
            return false;
        }

        if (config.get("debug") != JSON.EmptyJSON) {
            m_debug = config.get("debug").getBooleanValue();
        }

        // Example: {"ads":{"promo":{"type":"Reward","id":"p1"}}} stores item "promo" as REWARD
        // with placement "p1" and loads a rewarded video at once.
        Iterator<Map.Entry<String, JSON>> it = config.get(kItems).getObjectElements().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JSON> entry = it.next();

            String name = entry.getKey();
            JSON ent = entry.getValue();

            AppnextAdItem item = null;
            String type = ent.get(kItemType).getStringValue();

            if (type.equalsIgnoreCase(kItemTypeInterstitial)) {
                item = new AppnextAdItem(AppNextItemType.INTERSTITIAL, ent.get(kId).getStringValue());
            } else if (type.equalsIgnoreCase(kItemTypeFullScreen)) {
                item = new AppnextAdItem(AppNextItemType.FULLSCREEN, ent.get(kId).getStringValue());
            } else if (type.equalsIgnoreCase(kItemTypeReward)) {
                item = new AppnextAdItem(AppNextItemType.REWARD, ent.get(kId).getStringValue());
            }

            if (item != null) {
                // Every accepted item is flagged, so the check below always passes and each item
                // starts loading during init.
                item.cache = true;
                item.config = ent;

                m_adItems.put(name, item);

                if (item.cache) {
                    if (item.type == AppNextItemType.INTERSTITIAL) {
                        cacheAd(name);
                    } else {
                        cacheVideo(name);
                    }
                }
            }
        }

        return true;
    }

    /**
     * The reward setters act only on the rewarded video currently held and do nothing before one
     * exists.
     */
    public void setRewardsAmountRewarded(String rewards) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsAmountRewarded(rewards);
        }
    }

    public void setRewardsCustomParameter(String rewards) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsCustomParameter(rewards);
        }
    }

    public void setRewardsRewardTypeCurrency(String rewards) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsRewardTypeCurrency(rewards);
        }
    }

    public void setRewardsTransactionId(String rewards) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsTransactionId(rewards);
        }
    }

    public void setRewardsUserId(String rewards) {
        if (mRewardedAd != null) {
            mRewardedAd.setRewardsUserId(rewards);
        }
    }

    /**
     * The listener is swapped before nativeInit so callbacks from ads loaded during init report to
     * this unit through notifyPlayAdResult instead of emitting bridge events.
     */
    @Override
    public void configure(JSON config) {
        super.configure(config);
        mListener = new PluginAppnextAdUnitListener(this);
        nativeInit(config);
        _adunit_config = config;
    }

    /**
     * Lifecycle hooks do nothing; onActivityResult and onBackPressed return false.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
