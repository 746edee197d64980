/*
 * Starts each small-components screen, checks its toolbar title against its string resource, and
 * then exercises its control. The radio buttons must stay mutually exclusive, a checkbox must
 * exist somewhere in the content, and the seek bar and progress bar must be present, with the seek
 * bar's range and start value checked. findFirst finds a control by type with a depth-first search
 * of the content frame.
 */
package com.ixmera.android.uiapptemplate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallComponentsTest {

    /**
     * Builds the screen and asserts its title in one place, so each screen check below takes a
     * single call.
     */
    private static <T extends Activity> T start(Class<T> screen, int title) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(activity.getString(title),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        return activity;
    }

    @Test
    public void eachScreenShowsItsTitleAndControl() {
        FrameLayout radio = start(SmallComponentsRadio.class, R.string.radio_box_title).findViewById(R.id.content_frame);
        RadioGroup group = findFirst(radio, RadioGroup.class);
        RadioButton one = (RadioButton) group.getChildAt(0);
        RadioButton two = (RadioButton) group.getChildAt(1);
        // The first button starts checked; clicking either button unchecks the other, in both
        // directions.
        assertTrue(one.isChecked());
        two.performClick();
        assertTrue(two.isChecked());
        assertFalse(one.isChecked());
        one.performClick();
        assertTrue(one.isChecked());
        assertFalse(two.isChecked());

        FrameLayout check = start(SmallComponentsCheck.class, R.string.check_box_title).findViewById(R.id.content_frame);
        assertNotNull(findFirst(check, CheckBox.class));

        SeekBar seek = start(SmallComponentsSeek.class, R.string.seek_bar_title).findViewById(R.id.seekBar2);
        // The seek bar runs from 0 to 100 and starts at 40.
        assertEquals(100, seek.getMax());
        assertEquals(40, seek.getProgress());

        ProgressBar progress = start(SmallComponentsProgress.class, R.string.progress_bar_title).findViewById(R.id.progressBar2);
        assertNotNull(progress);
    }

    private static <V> V findFirst(android.view.View view, Class<V> type) {
        // The view itself is tested before its children, so the search is pre-order and returns
        // the first match in child order, or null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
