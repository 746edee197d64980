/*
 * Follows MainActivity's start of the intro, builds WizzardIntro from that same intent, and checks
 * the first slide's title and how the buttons behave. Two next clicks reach the last slide, where
 * the next button hides and the CTA finishes the intro.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WizzardIntroTest {

    @Test
    public void showsFirstSlideAndFinishesAfterTheLast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WizzardIntro.class.getName(), started.getComponent().getClassName());
        WizzardIntro intro = Robolectric.buildActivity(WizzardIntro.class, started).setup().get();
        ViewPager pager = intro.findViewById(R.id.mi_pager);
        View first = null;
        // The pager's children are not in page order, so the shown slide is the child whose left
        // edge equals the scroll offset; if none matches, first stays null and the title read
        // throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                first = pager.getChildAt(i);
            }
        }
        assertEquals("Welcome", ((TextView) first.findViewById(R.id.mi_title)).getText().toString());
        View cta = intro.findViewById(R.id.mi_button_cta);
        // The CTA stays hidden until the last slide.
        assertEquals(View.GONE, cta.getVisibility());
        intro.findViewById(R.id.mi_button_next).performClick();
        intro.findViewById(R.id.mi_button_next).performClick();
        // Two clicks move the pager from slide 0 to slide 2, the last one.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, intro.findViewById(R.id.mi_button_next).getVisibility());
        cta.performClick();
        // The CTA on the last slide finishes the intro.
        assertTrue(intro.isFinishing());
    }
}
