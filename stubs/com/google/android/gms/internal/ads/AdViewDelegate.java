package com.google.android.gms.internal.ads;

import adsupport.AdEventListener;
import adsupport.AdRequest;
import adsupport.AdSizeSpec;

/**
 * Stand-in for the ad SDK's banner delegate: it keeps the banner's listener, size and unit id.
 * No ad service is here, so no ad ever loads.
 */
public class AdViewDelegate {
    private AdEventListener listener;
    private AdSizeSpec adSize;
    private String adUnitId;

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSizeSpec adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdEventListener getAdListener() {
        return listener;
    }

    public AdSizeSpec getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    // None is served here
    public void loadAd(AdRequest request) {
    }
}
