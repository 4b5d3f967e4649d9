/*
 * Immutable carrier for one Appnext event: its type, ad name and error string, exposed through
 * getters.
 */
package com.aldelia.plugin;

public class PluginAppnextEvent {
    private String m_adName;
    private String m_error;
    private EventType m_type;

    public PluginAppnextEvent(EventType type, String name, String error) {
        m_adName  = name;
        m_type = type;
        m_error = error;
    }

    /**
     * The type is sent as its ordinal, so constant order is the contract: onAdLoaded is 0,
     * onAdError 4, onVideoLoaded 5; reordering changes these numbers.
     */
    public int getType() {
        return m_type.ordinal();
    }

    public String getAdName() {
        return m_adName;
    }

    public String getError() {
        return m_error;
    }

    public static enum EventType {
        onAdLoaded,
        onAdOpened,
        onAdClicked,
        onAdClosed,
        onAdError,
        onVideoLoaded,
        onVideoOpened,
        onVideoClicked,
        onVideoClosed,
        onVideoEnded,
        onVideoError,
    }
}
