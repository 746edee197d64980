/*
 * Checks the onboarding pager's autoplay: every 2.5 s of main-looper time advances one slide, and
 * after the third slide it wraps back to the first. The CTA button is hidden until the last slide,
 * and the pager's attached children are read to confirm that all three slide titles are present.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingWizzardsTest {

    @Test
    public void autoplayWalksThreeSlidesAndStartsOver() {
        OnboardingWizzards onboarding = Robolectric.buildActivity(OnboardingWizzards.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.mi_pager);
        TextView cta = onboarding.findViewById(R.id.mi_button_cta);
        assertEquals("BUY NOW", cta.getText().toString());
        assertEquals(View.GONE, cta.getVisibility());

        // One 2.5 s period moves the pager from slide 0 to slide 1.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        Set<String> titles = new HashSet<>();
        // With slide 1 current, both neighbours are attached as well, so all three titles are
        // collected; the set ignores child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.mi_title)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Superb App Theme", "For Developers", "And Designers")), titles);

        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        // The CTA shows only on the last slide.
        assertEquals(View.VISIBLE, cta.getVisibility());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // A third period wraps the pager from slide 2 back to slide 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
