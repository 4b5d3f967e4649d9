// Stand-in for the Appnext ads SDK's full-screen video settings (an ad service, not here): the
// settings of VideoConfig, for a FullScreenVideo.
package com.appnext.ads.fullscreen;

public class FullscreenConfig extends VideoConfig {
}
