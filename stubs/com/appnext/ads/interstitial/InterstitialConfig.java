// Stand-in for the Appnext ads SDK's interstitial settings (an ad service, not here): the
// interstitial settings, kept like those of Configuration.
package com.appnext.ads.interstitial;

import com.appnext.core.Configuration;

public class InterstitialConfig extends Configuration {
    public void setSkipText(String text) {
        values.put("skipText", text);
    }

    public void setMute(boolean mute) {
        values.put("mute", mute);
    }

    public void setAutoPlay(boolean autoPlay) {
        values.put("autoPlay", autoPlay);
    }

    public void setCreativeType(String type) {
        values.put("creativeType", type);
    }
}
