package com.google.android.gms.internal.ads;

import adsupport.AdEventListener;
import adsupport.AdSizeSpec;
import n0.d_2;

/**
 * Stand-in for the ad SDK's banner delegate: it keeps the banner's listener, size and unit id.
 * No ad service is here, so no ad ever loads.
 */
public class d0_2 {
    private AdEventListener listener;
    private AdSizeSpec adSize;
    private String adUnitId;

    public void m(AdEventListener listener) {
        this.listener = listener;
    }

    public void n(AdSizeSpec adSize) {
        this.adSize = adSize;
    }

    public void o(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdEventListener b() {
        return listener;
    }

    public AdSizeSpec c() {
        return adSize;
    }

    public String e() {
        return adUnitId;
    }

    // Loads an ad for the request: none is served here
    public void a(d_2 request) {
    }
}
