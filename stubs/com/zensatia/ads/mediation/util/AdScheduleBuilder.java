// Stand-in for the maker's ad mediation library (an ad service, not rebuilt here): builds a
// default schedule, the platform names in the order added. There is no rotation here, so the
// seconds each platform would be given are not kept.
package com.zensatia.ads.mediation.util;

import java.util.ArrayList;
import java.util.List;

public class AdScheduleBuilder {
    private final List<String> mPlatforms = new ArrayList<>();

    public void add(String platform, int seconds) {
        mPlatforms.add(platform);
    }

    public List<String> build() {
        return new ArrayList<>(mPlatforms);
    }
}
