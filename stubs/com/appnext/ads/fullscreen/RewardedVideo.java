// Stand-in for the Appnext ads SDK's rewarded video ad (an ad service, not here): a full-screen
// video placeholder in purple reading "Rewarded video"; it keeps the setRewards... values by name
// and shows them after the settings (e.g. "{rewardsUserId=u1}").
package com.appnext.ads.fullscreen;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class RewardedVideo extends FullScreenVideo {
    private final Map<String, String> rewards = new TreeMap<String, String>();

    public RewardedVideo(Context context, String placementId, RewardedConfig config) {
        super(context, placementId, config, "Rewarded video", 0xFF6A1B9A);
    }

    public void setRewardsAmountRewarded(String value) {
        rewards.put("rewardsAmountRewarded", value);
    }

    public void setRewardsCustomParameter(String value) {
        rewards.put("rewardsCustomParameter", value);
    }

    public void setRewardsRewardTypeCurrency(String value) {
        rewards.put("rewardsRewardTypeCurrency", value);
    }

    public void setRewardsTransactionId(String value) {
        rewards.put("rewardsTransactionId", value);
    }

    public void setRewardsUserId(String value) {
        rewards.put("rewardsUserId", value);
    }

    @Override
    protected String describe() {
        return super.describe() + "\n" + rewards;
    }
}
