// Stand-in for the Appnext ads SDK's rewarded video settings (an ad service, not here): the
// settings of VideoConfig, for a RewardedVideo.
package com.appnext.ads.fullscreen;

public class RewardedConfig extends VideoConfig {
}
