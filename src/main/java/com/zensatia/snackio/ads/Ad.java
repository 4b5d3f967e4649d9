/*
 * Base class for full-screen ad wrappers that hold the game activity and report ad events to the
 * JavaScript side of the game. It builds a call string and hands it to
 * Cocos2dxBridge.evaluateJavascript. Subclasses implement loading, showing and lifecycle handling.
 * From their SDK callbacks they call dispatchAdEvent or dispatchRewardEvent with one of the
 * ACTION_* codes.
 */
package com.zensatia.snackio.ads;

import android.os.Handler;

import com.zensatia.snackio.bridge.Cocos2dxBridge;

import org.cocos2dx.javascript.AppActivity;

public abstract class Ad {
	protected final AppActivity mContext;
	/**
	 * The Handler is shared by every Ad instance and is created when the class first loads. The
	 * no-argument constructor binds it to the Looper of the loading thread, so the class must
	 * first be touched on a thread that has one, such as the main thread.
	 */
	protected static final Handler mHandler = new Handler();

    /**
     * These integers are sent as the state argument of W.AD.onAdAction, so the script side depends
     * on their exact values.
     */
    public static final int ACTION_LOADED 				   = 0;
    public static final int ACTION_LOAD_FAILED 			   = 1;
    public static final int ACTION_CLICKED 				   = 2;
    public static final int ACTION_REWARD_STARTED 		   = 3;
    public static final int ACTION_REWARD_ENDED 		   = 4;
    public static final int ACTION_REWARD_CANCELED 		   = 5;
    public static final int ACTION_AD_STARTED 			   = 6;
    public static final int ACTION_AD_CANCELED 			   = 7;
    public static final int ACTION_AD_ENDED 			   = 8;
    public static final int ACTION_UNKNOWN 				   = 9;


	protected Ad(AppActivity context) {
		mContext = context;
	}

	public abstract void loadAd();
	public abstract void pause();
	public abstract void destroy();
	public abstract void resume();

	public abstract boolean isAdLoaded();
	public abstract boolean isAdAvailable();
	public abstract void show();
	public abstract void hide();

	private void dispatchEvent(final String jsString) {
		Cocos2dxBridge.evaluateJavascript(jsString);
	}

    /**
     * W.AD.onAdAction(adType, provider, state);
     */
    protected void dispatchAdEvent(String adType, String provider, int state) {
        // For example, ("interstitial", "AdMob", ACTION_LOADED) produces
        // W.AD.onAdAction("interstitial","AdMob",0). adType and provider are placed between double
        // quotes unchanged, so they must not contain a quote or backslash.
        String jsString = String.format("W.AD.onAdAction(\"%s\",\"%s\",%d)", adType, provider, state);

        dispatchEvent(jsString);
    }

    /**
     * W.AD.onRewardAction(adType, provider, 1, rewarded);
     */
    protected void dispatchRewardEvent(String adType, String provider, boolean rewarded) {
        // The third argument is always 1, and the boolean becomes 1 or 0. For example,
        // rewarded=true gives W.AD.onRewardAction("reward","Admob",1,1).
        String jsString = String.format("W.AD.onRewardAction(\"%s\",\"%s\",1,%d)", adType, provider, rewarded ? 1 : 0);
        dispatchEvent(jsString);
    }

}
