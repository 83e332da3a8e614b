package adsupport;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad. No ad service is here: no ad ever loads,
 * so it is never loading nor loaded, and there is never one to show.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    // None is served here
    public void loadAd(AdRequest request) {
    }

    // None is ever loaded
    public void show() {
    }
}
