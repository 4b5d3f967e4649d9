package com.zensatia.snackio.adlib;

/**
 * Settings shared by the ad views. setEnabled turns the ad library's test mode on or off;
 * WMediationAdView sets it from its TEST_MODE.
 */
public class ADContext {
    private static boolean sEnabled = false;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
