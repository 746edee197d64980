/*
 * Tests headers that react to scrolling: the parallax screen fades its title and toolbar at fixed
 * fractions of the app bar's scroll range, and the cards-over-header screen shows an overlay only
 * while collapsed and keeps a single card list across recreations. scroll feeds the app bar's
 * behaviour the nested pre-scroll and scroll calls directly, using the bar as both child and
 * target, and alpha reads the alpha at which a view's last fade ends.
 */
package com.ixmera.android.uiapptemplate2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ParallaxTest {

    // Scrolls the app bar by dy pixels (up when positive), as a nested scroll of the content does.
    private static void scroll(AppBarLayout bar, int dy) {
        CoordinatorLayout parent = (CoordinatorLayout) bar.getParent();
        // The behaviour comes from the bar's CoordinatorLayout params; if none is set, the calls
        // below throw a NullPointerException.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        // The pre-scroll lets the bar consume dy first; the consumed array is not read afterwards.
        behavior.onNestedPreScroll(parent, bar, bar, 0, dy, new int[2], ViewCompat.TYPE_TOUCH);
        behavior.onNestedScroll(parent, bar, bar, 0, 0, 0, dy, ViewCompat.TYPE_TOUCH);
    }

    // The alpha the view's last fade ends at; 1 when it has not faded.
    private static float alpha(View view) {
        Animation fade = view.getAnimation();
        if (fade == null) {
            return 1f;
        }
        Transformation end = new Transformation();
        // Starting at 0 and sampling at 1000 ms gives the final alpha only when the fade lasts 1 s
        // or less.
        fade.setStartTime(0);
        fade.getTransformation(1000, end);
        return end.getAlpha();
    }

    @Test
    public void parallaxHeaderHidesTheTitleAt70PercentAndShowsTheToolbarAt90() {
        ParallaxHeader activity = Robolectric.buildActivity(ParallaxHeader.class).setup().get();
        AppBarLayout bar = (AppBarLayout) activity.findViewById(R.id.app_bar);
        View title = activity.findViewById(R.id.main_linearlayout_title);
        View toolbar = activity.findViewById(R.id.toolbar);
        int range = bar.getTotalScrollRange();
        // The ceiling makes the offset reach at least the fraction: a range of 197 gives 137.9,
        // rounded up to 138, for 70% and 177.3, rounded up to 178, for 90%.
        int at70 = (int) Math.ceil(range * 0.7);
        int at90 = (int) Math.ceil(range * 0.9);

        // One pixel short of 70%, the title is still shown and the toolbar still hidden.
        scroll(bar, at70 - 1);
        assertEquals(1f, alpha(title), 0f);
        assertEquals(0f, alpha(toolbar), 0f);
        // This extra pixel crosses 70%, so the title fades out while the toolbar stays hidden.
        scroll(bar, 1);
        assertEquals(0f, alpha(title), 0f);
        assertEquals(0f, alpha(toolbar), 0f);
        // The total offset now reaches 90%, so the toolbar fades in.
        scroll(bar, at90 - at70);
        assertEquals(1f, alpha(toolbar), 0f);
        // Scrolling back by the whole range expands the bar and reverses both fades.
        scroll(bar, -range);
        assertEquals(1f, alpha(title), 0f);
        assertEquals(0f, alpha(toolbar), 0f);
    }

    @Test
    public void cardsOverHeaderKeepsOneCardListThroughRotations() {
        ActivityController<CardsOverHeader> controller = Robolectric.buildActivity(CardsOverHeader.class).setup();
        // rotated before the cards are added, then once more after
        controller.recreate();
        // Idling lets the posted work that adds the cards run between the two recreations.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup red = (ViewGroup) controller.get().findViewById(R.id.content_frame_red);
        // Exactly one child is expected, not one for each recreation.
        assertEquals(1, red.getChildCount());
    }

    @Test
    public void cardsOverHeaderShowsTheOverlayOnceCollapsed() {
        CardsOverHeader activity = Robolectric.buildActivity(CardsOverHeader.class).setup().get();
        AppBarLayout bar = (AppBarLayout) activity.findViewById(R.id.app_bar_collapsing);
        View overlay = activity.findViewById(R.id.overlay_frame);
        // Posted setup work runs before the starting state is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // Scrolling by the total range fully collapses the bar.
        scroll(bar, bar.getTotalScrollRange());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        scroll(bar, -bar.getTotalScrollRange());
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
