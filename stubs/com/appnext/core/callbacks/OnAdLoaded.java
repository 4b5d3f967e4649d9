// Stand-in for the Appnext ads SDK's OnAdLoaded callback (an ad service, not here): called by the
// placeholder ads in com.appnext.core.PlaceholderAd on the main looper.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
