/*
 * Checks through Robolectric how AdViewContainer measures and lays out. A single child is centred
 * inside the container's bounds. With no child, the measured size is zero until an ad size is set,
 * and then it is that size's pixel dimensions.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import adsupport.AdSizeSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewContainerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdViewContainer container = new AdViewContainer(context, null);
    /**
     * A spec with no limit, so the measured size shows only what the container itself asks for.
     */
    private final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    @Test
    public void centresItsChild() {
        View child = new View(context);
        container.addView(child, new ViewGroup.LayoutParams(100, 40));
        container.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 100);

        assertEquals(100, child.getLeft());
        // Centring works out as (300 − 100) / 2 = 100 across and (100 − 40) / 2 = 30 down, so the
        // child spans 100 to 200 by 30 to 70.
        assertEquals(30, child.getTop());
        assertEquals(200, child.getRight());
        assertEquals(70, child.getBottom());
    }

    @Test
    public void withNoChildMeasuresTheAdSizeOrNothing() {
        container.measure(unspecified, unspecified);
        assertEquals(0, container.getMeasuredWidth());
        assertEquals(0, container.getMeasuredHeight());

        AdSizeSpec adSize = new AdSizeSpec(320, 50);
        container.setAdSize(adSize);
        container.measure(unspecified, unspecified);
        // The expected pixels are read from the same AdSizeSpec with the same context, not taken
        // from the 320 and 50 passed in.
        assertEquals(adSize.getWidthPixels(context), container.getMeasuredWidth());
        assertEquals(adSize.getHeightPixels(context), container.getMeasuredHeight());
    }
}
