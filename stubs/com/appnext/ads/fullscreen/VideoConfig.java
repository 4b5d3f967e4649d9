// Stand-in for the Appnext ads SDK's video settings (an ad service, not here): the video
// settings, kept like those of Configuration.
package com.appnext.ads.fullscreen;

import com.appnext.core.Configuration;

public class VideoConfig extends Configuration {
    public void setProgressType(String type) {
        values.put("progressType", type);
    }

    public void setProgressColor(String color) {
        values.put("progressColor", color);
    }

    public void setShowClose(boolean showClose) {
        values.put("showClose", showClose);
    }

    public void setVideoLength(String length) {
        values.put("videoLength", length);
    }
}
