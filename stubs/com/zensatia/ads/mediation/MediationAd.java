// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): what its three
// ad kinds share. A request is answered later on the main looper by the first platform of the
// kind's default schedule, or fails when there is none or AdManager.init has not run; onPause holds
// an answer still pending until onResume posts it again, onDestroy drops it. The ads themselves are
// plain placeholders.
package com.zensatia.ads.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

abstract class MediationAd {
    final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending = null;

    MediationAd(Context context) {
        mContext = context;
    }

    abstract void loaded(String platform);

    abstract void failedToLoad(String platform, String reason);

    static String firstPlatform(List<String> schedule) {
        return schedule == null || schedule.isEmpty() ? "" : schedule.get(0);
    }

    void request(List<String> schedule) {
        String platform = firstPlatform(schedule);
        mPending = () -> {
            mPending = null;
            if (platform.isEmpty()) {
                failedToLoad(platform, "no platform in the default schedule");
            } else if (!AdManager.isInitialized()) {
                failedToLoad(platform, "AdManager.init has not run");
            } else {
                loaded(platform);
            }
        };
        mHandler.post(mPending);
    }

    /**
     * A placeholder ad: one solid colour, the platform's name on it in white.
     */
    static TextView placeholder(Context context, String platform, int color) {
        TextView view = new TextView(context);
        view.setText(platform);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public void onPause() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onResume() {
        if (mPending != null) {
            mHandler.post(mPending);
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPending = null;
    }
}
