// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): what the
// interstitial and the rewarded ad share. show() of a loaded ad puts up a full-screen dialog: a
// placeholder in the ad's colour with the platform's name, which reports a click when tapped, and
// a "Close" button. Closing the dialog, by the button or by cancelling it, reports the dismissal.
package com.zensatia.ads.mediation;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class FullScreenAd extends MediationAd {
    private final int mColor;
    AdManagerInterstitial.AdListenerV2 mListener;
    private String mLoadedPlatform = null;

    FullScreenAd(Context context, int color) {
        super(context);
        mColor = color;
    }

    @Override
    void loaded(String platform) {
        mLoadedPlatform = platform;
        mListener.onAdLoaded(platform);
    }

    @Override
    void failedToLoad(String platform, String reason) {
        mListener.onAdFailedToLoad(platform, reason);
    }

    /**
     * Throws IllegalStateException when no ad is loaded. A loaded ad is shown once.
     */
    public void show() {
        if (mLoadedPlatform == null) {
            throw new IllegalStateException("No ad is loaded");
        }
        String platform = mLoadedPlatform;
        mLoadedPlatform = null;

        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mContext);
        TextView body = placeholder(mContext, platform, mColor);
        body.setOnClickListener(v -> mListener.onAdClicked(platform));
        root.addView(body, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button close = new Button(mContext);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> closed(platform));
        dialog.show();
        mListener.onAdShown(platform);
    }

    void closed(String platform) {
        mListener.onAdDismissed(platform);
    }
}
