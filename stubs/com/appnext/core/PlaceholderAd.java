// Stand-in for what the Appnext ads SDK's three ad kinds share (an ad service, not here; no ad is
// fetched). loadAd answers later on the main looper: adError("No placement id") for an empty
// placement id, else adLoaded. showAd uses the ad up and puts up a full-screen Dialog: a body in
// the kind's colour (id android.R.id.text1) reading the kind, the placement id and the settings,
// and a "Close" button (id android.R.id.button1). Tapping the body reports adClicked; closing
// the dialog in any way reports closed().
package com.appnext.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public abstract class PlaceholderAd {
    private final Context context;
    private final String placementId;
    private final Configuration config;
    private final String word;
    private final int colour;
    private volatile boolean loaded = false;

    private OnAdLoaded onAdLoaded;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    protected PlaceholderAd(Context context, String placementId, Configuration config, String word, int colour) {
        this.context = context;
        this.placementId = placementId;
        this.config = config;
        this.word = word;
        this.colour = colour;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (loaded) {
                onAdLoaded.adLoaded();
            } else {
                onAdError.adError("No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        TextView body = new TextView(context);
        body.setId(android.R.id.text1);
        body.setText(describe());
        body.setBackgroundColor(colour);
        body.setTextColor(Color.WHITE);
        body.setTextSize(24);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> onAdClicked.adClicked());

        Button close = new Button(context);
        close.setId(android.R.id.button1);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(close);

        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
    }

    protected String describe() {
        return word + "\n" + placementId + "\n" + config;
    }

    protected void closed() {
        onAdClosed.onAdClosed();
    }
}
