package adsupport;

/**
 * Stand-in for the ad SDK's banner listener type.
 */
public interface AdEventListener {
}
