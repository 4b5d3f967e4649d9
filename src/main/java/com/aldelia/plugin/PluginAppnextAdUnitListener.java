/*
 * Ad-unit variant of the Appnext listener that reports lifecycle events to its PluginAppnext
 * through notifyPlayAdResult instead of emitting NativeBridge events. Each override posts its work
 * to the GL thread and does not call super, so only onAdOpened and onVideoOpened, which are not
 * overridden, still emit events through the base class. Closing an interstitial, ending a video
 * and a video error also trigger a reload so the next play has fresh content.
 */
package com.aldelia.plugin;

import com.aldelia.reflect.AdActionType;

public class PluginAppnextAdUnitListener extends AldeLiaAppnextListener {
    private PluginAppnext _unit;

    public PluginAppnextAdUnitListener(PluginAppnext unit) {
        super();
        _unit = unit;
    }

    @Override
    public void onAdClicked(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.CLICKED, null);
            }
        });
    }

    @Override
    public void onAdClosed(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.AD_ENDED, null);
                // Reloads right after reporting the end, so available() turns true again only once
                // the new load finishes.
                _unit.refreshAds();
            }
        });
    }

    @Override
    public void onAdError(final String name, String error) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The error text is dropped; only the failure kind reaches the unit. Unlike video
                // errors, interstitial errors start no reload.
                _unit.notifyPlayAdResult(name, AdActionType.LOAD_FAILED, null);
            }
        });
    }

    @Override
    public void onAdLoaded(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.LOADED, null);
            }
        });
    }

    @Override
    public void onVideoClicked(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.CLICKED, null);
            }
        });
    }

    /**
     * Closing a video reports nothing; the end result and the reload come from onVideoEnded.
     */
    @Override
    public void onVideoClosed(String name) {
    }

    @Override
    public void onVideoEnded(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.AD_ENDED, null);
                _unit.refreshVideo(name);
            }
        });
    }

    @Override
    public void onVideoError(final String name, String error) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.LOAD_FAILED, null);
                _unit.refreshVideo(name);
            }
        });
    }

    @Override
    public void onVideoLoaded(final String name) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                _unit.notifyPlayAdResult(name, AdActionType.LOADED, null);
            }
        });
    }
}
