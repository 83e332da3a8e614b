package n0;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start call: there is no ad service here, so there is nothing to start.
 */
public class h_2 {
    public static void a(Context context, String appId) {
    }
}
