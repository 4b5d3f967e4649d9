/*
 * Connects MoPub banners and interstitials to the Adlib core by reporting each outcome through the
 * core's queryAd, gotAd and failed calls. The constructor starts MoPub initialization, and about
 * 100 ms after it finishes, initMoPubView creates the banner view and sets isInitSDK. Until then
 * query keeps re-posting itself. Once initialized, query attaches and loads the banner and starts
 * a 3-second timeout, which stays quiet if a banner callback has already set bGotAd. The static
 * loadInterstitial works apart from the banner and reports interstitial results to a
 * caller-supplied Handler.
 */
package com.zensatia.snackio.adlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mocoplex.adlib.SubAdlibAdViewCore;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class SubAdlibAdViewMopub extends SubAdlibAdViewCore {

    protected final static String MOPUB_ID = "YOUR_MOPUB_AD_UNIT_ID";
    protected final static String MOPUB_INTERSTITIAL_ID = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";

    protected MoPubView ad;

    public SubAdlibAdViewMopub(Context context) {
        this(context, null);
    }

    /**
     * Set to true by both banner callbacks and reset by each query, so the 3-second timeout calls
     * failed only when neither callback has arrived.
     */
    protected boolean bGotAd = false;
    /**
     * Becomes true only inside initMoPubView, so query waits for the delayed SDK callback before
     * it touches the banner.
     */
    protected boolean isInitSDK = false;

    /**
     * Shared by every interstitial listener; each call replaces it, so an earlier interstitial's
     * callbacks go to the newest Handler.
     */
    protected static Handler intersHandler;

    public static void loadInterstitial(Context context, Handler h, String extra) {
        // The context must be an Activity, or this cast throws before any listener is set.
        final MoPubInterstitial mInterstitial = new MoPubInterstitial((Activity)context, MOPUB_INTERSTITIAL_ID);
        intersHandler = h;

        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The interstitial has been loaded and is ready to be displayed.
                try {
                    if (intersHandler != null) {
                        // Sends what=1 with "MOPUB" before the ad is shown; the exception is
                        // swallowed, so showing still runs if sending fails.
                        intersHandler.sendMessage(Message.obtain(intersHandler, 1, "MOPUB"));
                    }

                    if (mInterstitial.isReady()) {
                        mInterstitial.show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The interstitial has failed to load.
                try {
                    if (intersHandler != null) {
                        // Sends what=-1 on a load failure, then releases the interstitial.
                        intersHandler.sendMessage(Message.obtain(intersHandler, -1, "MOPUB"));
                    }
                    if (mInterstitial != null) {
                        mInterstitial.destroy();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // The interstitial is being shown.
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // The interstitial has been clicked.
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // The interstitial has been dismissed.
                try {
                    if (intersHandler != null) {
                        // Sends what=8527 when the ad is dismissed, then releases the
                        // interstitial.
                        intersHandler.sendMessage(Message.obtain(intersHandler, 8527, "MOPUB"));
                    }
                    if (mInterstitial != null) {
                        mInterstitial.destroy();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Loading is asynchronous, and every outcome arrives through the listener above, so this
        // method returns before any message is sent.
        mInterstitial.load();
    }


    public void clearAdView() {

        if (ad != null) {
            removeView(ad);
            ad.destroy();
            // Setting ad to null lets a later query rebuild the view through initMoPubView.
            ad = null;
        }

        super.clearAdView();
    }

    protected void initConfig() {

        SdkConfiguration sdkConfig = new SdkConfiguration.Builder(MOPUB_ID).build();
        // MoPub reports initialization finished through this callback, and the banner is created
        // 100 ms after it, on the main looper.
        MoPub.initializeSdk(getContext(), sdkConfig, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // wait for initialization finished
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SubAdlibAdViewMopub.this.initMoPubView();
                    }
                }, 100);

            }
        });
    }

    protected void initMoPubView(){

        isInitSDK = true;

        ad  = new MoPubView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ad.setLayoutParams(params);

        ad.setAdUnitId(MOPUB_ID);
        setGravity(Gravity.CENTER);
        ad.setBannerAdListener(new MoPubView.BannerAdListener() {

            @Override
            public void onBannerClicked(MoPubView view) {
            }

            @Override
            public void onBannerCollapsed(MoPubView view) {
            }

            @Override
            public void onBannerExpanded(MoPubView view) {
            }

            @Override
            public void onBannerFailed(MoPubView view,
                                       MoPubErrorCode errorCode) {
                // A failure still sets bGotAd, so the pending timeout does not report failed a
                // second time.
                bGotAd = true;
                failed();
            }

            @Override
            public void onBannerLoaded(MoPubView view) {
                // queryAd comes before gotAd, in the same order the duplicate path uses before
                // failed.
                queryAd();
                bGotAd = true;
                gotAd();
                // notify to Ad distributor
                ADContext.notifyFilled("MOPUB");
            }

        });
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }

        removeAllViews();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void query() {
        bGotAd = false;

        // check duplicated request
        if (ADContext.checkDuplicated("MOPUB")) {
            // For a duplicate request nothing is loaded: the request is counted and failed at
            // once.
            queryAd();
            failed();
            return;
        }

        // Retries every 100 ms, with no limit, until initMoPubView has run.
        if (!isInitSDK) {
            // wait for initialization finished
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    SubAdlibAdViewMopub.this.query();
                }
            }, 100);

        } else {
            // ad is null after clearAdView or onDestroy, so the view is rebuilt here while the SDK
            // stays initialized.
            if (ad == null) {
                initMoPubView();
            }

            // Leaves only the current banner as a child.
            removeAllViews();
            addView(ad);

            ad.loadAd();

            // report failure if no banner callback arrives in time
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // With no callback within 3000 ms, for example on a slow network, bGotAd is
                    // still false and failed is reported; a callback that arrives later still
                    // calls gotAd or failed.
                    if (bGotAd) {
                        return;
                    }

                    failed();
                }
            }, 3000);
        }
    }

    public SubAdlibAdViewMopub(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor delegates here, so every instance starts SDK
        // initialization.
        initConfig();
    }
}
