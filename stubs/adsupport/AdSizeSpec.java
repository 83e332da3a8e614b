package adsupport;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad size: a width and a height in dp.
 */
public class AdSizeSpec {
    private final int width;
    private final int height;

    public AdSizeSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthPixels(Context context) {
        return toPixels(context, width);
    }

    public int getHeightPixels(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
