package com.aldelia.plugin;

import com.aldelia.jnibridge.NativeBridge;

/**
 * Default listener: wraps each event in a PluginAppnextEvent and emits it through NativeBridge.
 * Interstitial events carry an empty ad name, while video events carry the name.
 */
public class AldeLiaAppnextListener {

    //
    // interstitial
    //
    public void onAdLoaded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdLoaded, "", "");
    }

    public void onAdOpened(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdOpened, "", "");
    }

    public void onAdClicked(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdClicked, "", "");
    }

    public void onAdClosed(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdClosed, "", "");
    }

    /**
     * The name is dropped here too, and only the error text is passed.
     */
    public void onAdError(String name, String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onAdError, "", s);
    }

    //
    // video
    //
    public void onVideoLoaded(String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoLoaded, s, "");
    }

    public void onVideoOpened(String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoOpened, s, "");
    }

    public void onVideoClicked(String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClicked, s, "");
    }

    public void onVideoClosed(String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClosed, s, "");
    }

    public void onVideoEnded(String s) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoEnded, s, "");
    }

    public void onVideoError(String s, String error) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoError, s, error);
    }

    /**
     * The event object is built on the calling thread and emitted later on the GL thread.
     */
    private void callbackWrapper(PluginAppnextEvent.EventType type, String s, String error) {
        final PluginAppnextEvent event = new PluginAppnextEvent(type, s, error);
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeBridge.emit("PluginAppnextEvent", event);
            }
        });
    }
}
