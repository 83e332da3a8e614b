package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's marker annotation.
 */
public @interface xf {
}
