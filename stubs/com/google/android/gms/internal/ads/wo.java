package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public class wo {
    // Logs an error
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
