package adsupport;

/**
 * Stand-in for the ad SDK's ad listener.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
