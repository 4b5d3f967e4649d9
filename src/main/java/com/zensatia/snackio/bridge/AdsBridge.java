/*
 * Exposes ad control to the script side as static calls keyed by zone strings such as "banner" or
 * "reward", which convertType maps to AdType codes. Commands such as init, load, show and hide are
 * posted to the UI thread through Cocos2dxBridge and return at once. isAvailable and isLoaded need
 * an answer, so each builds an AdProxy that posts the query and blocks until the UI thread has
 * filled in the result. show also sizes and places banner and medium-rectangle views from
 * fractions of the screen before showing them.
 */
package com.zensatia.snackio.bridge;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import com.zensatia.snackio.ads.AdManager;
import com.zensatia.snackio.ads.AdType;

import org.cocos2dx.javascript.AppActivity;

public class AdsBridge {

    // Queries the ad state on the UI thread and blocks the caller until the answer is there.
    private static class AdProxy {
        private final AppActivity mContext;
        private final int mType;
        private boolean isAdLoaded = false;
        private boolean isAdAvailable = false;

        AdProxy(AppActivity context, int type) {
            mContext = context;
            mType = type;
        }

        /**
         * Runs on the UI thread; for a caller on another thread, the synchronized block cannot be
         * entered until the caller's wait() releases the monitor, so notifyAll comes after the
         * caller is waiting.
         */
        private void updateAvailable() {
            isAdAvailable = AdManager.getInstance().isAvailable(mType);
            synchronized (this) {
                notifyAll();
            }
        }

        private void updateLoaded() {
            isAdLoaded = AdManager.getInstance().isLoaded(mType);
            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * The caller holds this monitor from posting the task until wait(), which is what orders
         * the notify after the wait; an interrupted wait is swallowed and the field's current
         * value is returned, false for a fresh proxy.
         */
        public synchronized boolean isAdAvailable() {
            try {
                mContext.runOnUiThread(() -> updateAvailable());
                wait();
            } catch (Exception e) {
            }
            return isAdAvailable;
        }

        public synchronized boolean isAdLoaded() {
            try {
                mContext.runOnUiThread(() -> updateLoaded());
                wait();
            } catch (Exception e) {
            }
            return isAdLoaded;
        }
    }

    /**
     * Unrecognised zone strings, including null, map to TYPE_UNKNOWN; equals is called on the
     * literal, so null input does not throw.
     */
    private static int convertType(String type) {
        if ("banner".equals(type)) {
            return AdType.TYPE_BANNER;
        } else if ("medium_rectangle".equals(type)) {
            return AdType.TYPE_MEDIUM_RECTANGLE;
        } else if ("reward".equals(type)) {
            return AdType.TYPE_REWARD;
        } else if ("interstitial".equals(type)) {
            return AdType.TYPE_INTERSTITIAL;
        }
        return AdType.TYPE_UNKNOWN;
    }

    public static boolean isAldeliaAdsEnabled() {
        return false;
    }

    public static void hide(String zoneId) {
        try {
            Cocos2dxBridge.runOnUiThread(() -> AdManager.getInstance().hide(convertType(zoneId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {
        try {
            Cocos2dxBridge.runOnUiThread(() -> AdManager.getInstance().initialize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAvailable(String zoneId) {
        // A new proxy per query keeps concurrent queries from sharing a monitor or result fields.
        return new AdProxy(Cocos2dxBridge.activity, convertType(zoneId)).isAdAvailable();
    }

    public static boolean isLoaded(String zoneId) {
        return new AdProxy(Cocos2dxBridge.activity, convertType(zoneId)).isAdLoaded();
    }

    public static void load(String zoneId) {
        try {
            Cocos2dxBridge.runOnUiThread(() -> AdManager.getInstance().load(convertType(zoneId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * left and top give the ad's centre and width and height its target size, all as fractions of
     * the real screen size; other ad types ignore them and are only shown.
     */
    public static void show(String zoneId, float left, float top, float width, float height) {
        try {
            Cocos2dxBridge.runOnUiThread(() -> {
                int type = convertType(zoneId);
                if (type == AdType.TYPE_BANNER || type == AdType.TYPE_MEDIUM_RECTANGLE) {
                    AdManager.getInstance().createView(type);

                    // Real metrics include the system bars on API 17 and later, so the fractions
                    // refer to the whole physical screen.
                    DisplayMetrics metrics = new DisplayMetrics();
                    Display display = Cocos2dxBridge.activity.getWindowManager().getDefaultDisplay();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        display.getRealMetrics(metrics);
                    } else {
                        display.getMetrics(metrics);
                    }

                    if (type == AdType.TYPE_BANNER) {
                        // Base banner size is 320x50 dp; at density 2.625 this becomes 840x131
                        // pixels, with 131.25 truncated by the int cast.
                        int dpWidth = 320;
                        int dpHeight = 50;
                        AdManager.getInstance().setSize(
                                type,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, metrics),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, metrics));
                    } else {
                        int dpWidth = 300;
                        int dpHeight = 250;
                        AdManager.getInstance().setSize(
                                type,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, metrics),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, metrics));
                    }

                    // Reads the size back from the manager, so positioning and scaling use the
                    // size it actually applied.
                    Point adSize = AdManager.getInstance().getSize(type);

                    int windowWidth = metrics.widthPixels;
                    int windowHeight = metrics.heightPixels;
                    // Shifts from the centre by half the ad size, using integer division: left 0.5
                    // on a 1080-pixel screen with an 840-pixel banner gives 540 - 420 = 120.
                    int x = (int) (left * windowWidth - adSize.x / 2);
                    int y = (int) (top * windowHeight - adSize.y / 2);

                    AdManager.getInstance().setPosition(type, x, y);
                    // Scale is target pixels over base pixels, e.g. width 0.8 on 1080 pixels gives
                    // 864 / 840 ≈ 1.03, so the view stretches to fill the requested box.
                    AdManager.getInstance()
                            .setScale(type, (float) ((int) (width * windowWidth)) / adSize.x, (float) ((int) (height * windowHeight)) / adSize.y);
                }
                AdManager.getInstance().show(type);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
