/*
 * Hosts an ad as a ViewGroup: ad unit, size, listener and load requests all pass straight to a
 * delegate, which holds that state. Layout centers the first child; measuring uses the child's
 * size when it is visible, otherwise the ad size in pixels, or zero when no size is available.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.AdViewDelegate;
import com.google.android.gms.internal.ads.xf;

import adsupport.AdEventListener;
import adsupport.AdRequest;
import adsupport.AdSizeSpec;

@xf
public final class AdViewContainer extends ViewGroup {
    /**
     * Created only by the inflater constructor; the no-argument constructor leaves it null, so
     * every forwarding method, getAdSize included, would throw NullPointerException.
     */
    private AdViewDelegate delegate;

    protected AdViewContainer() {
        super(null);
    }

    // Called by the layout inflater
    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.delegate = new AdViewDelegate();
    }

    // Centers the first child within this view's bounds
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View childAt = getChildAt(0);
        if (!(childAt == null || childAt.getVisibility() == View.GONE)) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view, not the parent; with width 320 and a 300-pixel
            // child, childLeft is (320 - 300) / 2 = 10.
            int childLeft = ((r - l) - measuredWidth) / 2;
            int childTop = ((b - t) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    // Without a visible child the ad size decides the measured dimensions
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSizeSpec adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLog.error("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthPixels(context);
                height = adSize.getHeightPixels(context);
            } else {
                width = 0;
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // resolveSize caps the wanted size by the spec: wanting 250 under AT_MOST 200 yields 200,
        // while EXACTLY always yields the spec size.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void loadAd(AdRequest request) {
        this.delegate.loadAd(request);
    }

    public final void setAdListener(AdEventListener listener) {
        this.delegate.setAdListener(listener);
    }

    public final void setAdSize(AdSizeSpec adSize) {
        this.delegate.setAdSize(adSize);
    }

    public final void setAdUnitId(String str) {
        this.delegate.setAdUnitId(str);
    }

    public final AdEventListener getAdListener() {
        return this.delegate.getAdListener();
    }

    public final AdSizeSpec getAdSize() {
        return this.delegate.getAdSize();
    }

    public final String getAdUnitId() {
        return this.delegate.getAdUnitId();
    }
}
