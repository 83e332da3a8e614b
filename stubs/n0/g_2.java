package n0;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad. No ad service is here: no ad ever loads,
 * so it is never loading nor loaded, and there is never one to show.
 */
public class g_2 {
    private String adUnitId;
    private b_2 listener;

    public g_2(Context context) {
    }

    // Sets the ad unit id
    public void g(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Sets the listener
    public void e(b_2 listener) {
        this.listener = listener;
    }

    // Is an ad loading?
    public boolean c() {
        return false;
    }

    // Is an ad loaded?
    public boolean b() {
        return false;
    }

    // Loads an ad for the request: none is served here
    public void d(d_2 request) {
    }

    // Shows the loaded ad: none ever is
    public void j() {
    }
}
