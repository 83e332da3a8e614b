package adsupport;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start call: there is no ad service here, so there is nothing to start.
 */
public class AdSdk {
    public static void initialize(Context context, String appId) {
    }
}
