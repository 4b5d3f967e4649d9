// Stand-in for the Appnext ads SDK's full-screen video ad (an ad service, not here): a
// PlaceholderAd in green reading "Fullscreen video"; closing it reports videoEnded, then
// onAdClosed.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.PlaceholderAd;
import com.appnext.core.callbacks.OnVideoEnded;

public class FullScreenVideo extends PlaceholderAd {
    private OnVideoEnded onVideoEnded;

    public FullScreenVideo(Context context, String placementId, FullscreenConfig config) {
        this(context, placementId, config, "Fullscreen video", 0xFF2E7D32);
    }

    protected FullScreenVideo(Context context, String placementId, VideoConfig config, String word, int colour) {
        super(context, placementId, config, word, colour);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    @Override
    protected void closed() {
        onVideoEnded.videoEnded();
        super.closed();
    }
}
