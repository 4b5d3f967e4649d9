/*
 * Turns Appnext ad lifecycle callbacks into PluginAppnextEvent objects and hands each one to
 * NativeBridge on the "PluginAppnextEvent" channel. Every public callback funnels into
 * callbackWrapper, which builds the event on the calling thread and defers the emit to the GL
 * thread.
 */
package com.aldelia.plugin;

import com.aldelia.jnibridge.NativeBridge;

public class AldeLiaAppnextListener {

    //
    // interstitial
    //
    public void onAdLoaded(String name) {
        // Interstitial callbacks ignore their name argument and report an empty ad name; only the
        // video callbacks pass the name through.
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

    public void onAdError(String name, String error) {
        // Error callbacks are the only ones that carry an error string; every other event sends
        // "".
        callbackWrapper(PluginAppnextEvent.EventType.onAdError, "", error);
    }

    //
    // video
    //
    public void onVideoLoaded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoLoaded, name, "");
    }

    public void onVideoOpened(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoOpened, name, "");
    }

    public void onVideoClicked(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClicked, name, "");
    }

    public void onVideoClosed(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoClosed, name, "");
    }

    public void onVideoEnded(String name) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoEnded, name, "");
    }

    public void onVideoError(String name, String error) {
        callbackWrapper(PluginAppnextEvent.EventType.onVideoError, name, error);
    }

    /**
     * The event is built before posting so the Runnable captures a finished final object; the emit
     * itself happens only when the GL thread runs it.
     */
    private void callbackWrapper(PluginAppnextEvent.EventType type, String name, String error) {
        final PluginAppnextEvent event = new PluginAppnextEvent(type, name, error);
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeBridge.emit("PluginAppnextEvent", event);
            }
        });
    }
}
